/*
 * Edits the radius, amount and threshold of an unsharp-mask filter held in filterOp. Each
 * parameter has a formatted field and a slider that mirror each other. A committed field value
 * moves the slider, updates filterOp and calls the inherited render(), unless refreshValue is set,
 * as during reset(). The radius and amount sliders count hundredths, so their integer positions
 * are divided by 100 for the fields, while the threshold slider and field share one integer scale.
 * The amount field is a percentage that filterOp receives as a fraction.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.UnsharpFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

/**
 * An Effect Filter Settings Pane for UnsharpFilter
 * @see com.jhlabs.image.UnsharpFilter
 */
public class UnsharpMaskFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle;
    
    /** internal filterOp variable */
    protected UnsharpFilter filterOp;
    
    /** internal flag to refresh settings value */
    protected boolean refreshValue;
    
    /** internal number format */
    protected NumberFormat floatFormat;

    
    /** Creates new form UnsharpMaskFXFilterPane */
    public UnsharpMaskFXFilterPane() {
        // Builds a pane not tied to any filter.
        this(null);
    }
    
    /** Creates new form UnsharpMaskFXFilterPane */
    public UnsharpMaskFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        
        // The bundle must be loaded before initComponents(), which reads the label texts from it.
        bundle = ResourceBundle.getBundle(UnsharpMaskFXFilterPane.class.getName());
        
        initComponents();
        
        // filterOp is created before listeners and reset(), since the field handler writes into
        // it.
        filterOp = new UnsharpFilter();
        
        // This uses the default locale's number format with at least two fraction digits, so a
        // radius of 2 shows as 2.00, with that locale's separator.
        floatFormat = NumberFormat.getNumberInstance();
        floatFormat.setMinimumFractionDigits(2);
        
        // Radius and amount use this format; the threshold field keeps the formatter Swing picks
        // for its Integer value.
        radiusField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
        
        // One listener serves all three sliders, which are told apart by event source.
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
        
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };
        
        /** add change listeners */
        radiusSlider.addChangeListener(sliderChangeListener);
        amountSlider.addChangeListener(sliderChangeListener);
        thresholdSlider.addChangeListener(sliderChangeListener);
        
        // Only "value" events are handled, so text written while a slider drags triggers nothing.
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        amountField.addPropertyChangeListener("value", fieldValuePropertyListener);
        thresholdField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // reset() runs after the listeners are attached, so its defaults pass through the handlers
        // into filterOp and the sliders, with rendering suppressed.
        reset();
    }
    
    
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        radiusField = new JFormattedTextField();
        radiusSlider = new JSlider();
        jLabel2 = new JLabel();
        amountField = new JFormattedTextField();
        amountSlider = new JSlider();
        jLabel3 = new JLabel();
        thresholdField = new JFormattedTextField();
        thresholdSlider = new JSlider();
        jPanel1 = new JPanel();

        // Grid rows: 0 radius label and field, 1 radius slider, 2 amount label and field, 3 amount
        // slider, 4 threshold label and field, 5 threshold slider, 6 an empty filler panel.
        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Radius.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        // The range 0..10000 is in hundredths, so the radius runs from 0.00 to 100.00.
        radiusSlider.setMaximum(10000);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Amount.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        amountField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(amountField, gridBagConstraints);

        // Also in hundredths: the amount runs from 0.00 to 100.00 percent.
        amountSlider.setMaximum(10000);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(amountSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Threshold.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        thresholdField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(thresholdField, gridBagConstraints);

        // The threshold is unscaled: 0 to 255.
        thresholdSlider.setMaximum(255);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(thresholdSlider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        // The filler panel takes the spare space, keeping the control rows at the top left.
        add(jPanel1, gridBagConstraints);
    }
    
    
    /** reset the current settings */
    public void reset() {
        // With refreshValue set, each default still reaches its slider and filterOp through
        // fieldValuePropertyChange, but render() is skipped. The defaults are radius 2 (slider
        // 200), amount 50 percent (slider 5000, filter 0.5) and threshold 1.
        refreshValue = true;
        
        radiusField.setValue(Integer.valueOf(2));
        amountField.setValue(Integer.valueOf(50));
        thresholdField.setValue(Integer.valueOf(1));
        
        // Cleared so later edits render.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Returns the single instance that the field handler configures in place.
        return filterOp;
    }
    
    /**
     * Converts a slider position to its field value. For radius and amount the position is in
     * hundredths, so 250 becomes 2.5 and shows as 2.50; the threshold is copied as it is. While
     * dragging, only the text changes, so no value event fires and nothing renders; on release,
     * setValue commits the value and fieldValuePropertyChange applies it.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int intValue =  source.getValue();
        float floatValue = (float) intValue/100;
        if (source == radiusSlider) {
            if (source.getValueIsAdjusting()) {
                radiusField.setText(floatFormat.format(floatValue));
            } else {
                radiusField.setValue(Float.valueOf(floatValue));
            }
        } else if (source == amountSlider) {
            if (source.getValueIsAdjusting()) {
                amountField.setText(floatFormat.format(floatValue));
            } else {
                amountField.setValue(Float.valueOf(floatValue));
            }
        } else if (source == thresholdSlider) {
            if (source.getValueIsAdjusting()) {
                thresholdField.setText(Integer.toString(intValue));
            } else {
                thresholdField.setValue(Integer.valueOf(intValue));
            }
        }
    }
    
    
    /**
     * Applies a committed field value in order: move the slider, stop if sliderClamped reports the
     * value was out of range, update filterOp, then render unless refreshValue is set.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null value comes when the field holds no number; nothing is changed.
        if (value == null) {
            return; // ignore invalid field value
        }
        float floatValue = value.floatValue();
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(radiusField)) {
            
            // The value is rounded to hundredths: 2.5 gives slider 250. A radius of 150 would ask
            // for 15000, the slider stops at 10000, and sliderClamped receives 100.0 as the
            // in-range field value.
            radiusSlider.setValue(Math.round(floatValue*100));
            if (sliderClamped(radiusSlider, Math.round(floatValue*100), radiusField,
                    Float.valueOf((float) radiusSlider.getValue()/100))) return;
            // filterOp gets the field value itself, not the rounded slider position.
            filterOp.setRadius(floatValue);
            
        } else if (source.equals(amountField)) {
            amountSlider.setValue(Math.round(floatValue * 100));
            if (sliderClamped(amountSlider, Math.round(floatValue * 100), amountField,
                    Float.valueOf((float) amountSlider.getValue()/100))) return;
            // The field holds a percentage and filterOp takes a fraction: 50 becomes 0.5.
            filterOp.setAmount(floatValue/100);
            
        } else if (source.equals(thresholdField)) {
            // The threshold is rounded to a whole number, so 3.6 becomes 4; 300 would stop the
            // slider at 255 and be clamped.
            thresholdSlider.setValue(Math.round(floatValue));
            if (sliderClamped(thresholdSlider, Math.round(floatValue), thresholdField,
                    Integer.valueOf(thresholdSlider.getValue()))) return;
            filterOp.setThreshold(Math.round(floatValue));
        } 
        
        if (refreshValue) return;
        
        render();
    }
    
    
    
    /**
     * Controls created by initComponents(); each field is paired with the slider in the row below
     * it.
     */
    private JFormattedTextField amountField;
    private JSlider amountSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    private JFormattedTextField thresholdField;
    private JSlider thresholdSlider;
}
