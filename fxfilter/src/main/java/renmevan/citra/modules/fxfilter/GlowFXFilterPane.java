/*
 * Builds a Swing settings pane for a JHLabs GlowFilter with an amount field and slider and a
 * radius field and slider, each pair kept in step. Dragging a slider shows its number as field
 * text, and releasing it commits the number as the field value. A committed value moves the slider
 * and passes the sliderClamped check. It is then written into the one shared GlowFilter, with the
 * amount scaled from percent to a fraction, and render() runs unless refreshValue is set. reset()
 * loads the defaults without rendering, and getFilterOp hands out that same filter.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.GlowFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

/**
 * An Effect Filter Settings Pane for Glow Filter
 * @see com.jhlabs.image.GlowFilter
 */
public class GlowFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(GlowFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected GlowFilter filterOp;
    
    /**
     * While true, field changes still update the sliders and filterOp, but render() is skipped.
     * Only reset() sets it.
     */
    protected boolean refreshValue;
    
    
    /** Creates new form GlowFXFilterPane */
    public GlowFXFilterPane() {
        // Delegates with a null owning filter; the pane still builds its own GlowFilter and
        // defaults.
        this(null);
    }
    
    /** Creates new form GlowFXFilterPane */
    public GlowFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        // Must exist before reset() runs below, since the field handler writes straight into it.
        filterOp = new GlowFilter();
        
        // One listener serves both sliders; sliderStateChanged picks the paired field by event
        // source.
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
        
        // Shared by both fields; fieldValuePropertyChange picks the filter property by event
        // source.
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };
        
        amountSlider.addChangeListener(sliderChangeListener);
        radiusSlider.addChangeListener(sliderChangeListener);
        
        // Watching only "value" means drag text and uncommitted typing never reach the filter.
        amountField.addPropertyChangeListener("value", fieldValuePropertyListener);
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Called after the listeners are attached, so the defaults pass through
        // fieldValuePropertyChange into filterOp.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        amountField = new JFormattedTextField();
        amountSlider = new JSlider();
        jLabel2 = new JLabel();
        radiusField = new JFormattedTextField();
        radiusSlider = new JSlider();
        jPanel1 = new JPanel();

        // Two-column grid: each label and its field share a row, and the slider spans both columns
        // on the next row.
        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Amount.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        amountField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(amountField, gridBagConstraints);

        // The amount is a percentage, 0 to 100 (the JSlider default range).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(amountSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Radius.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        // The blur radius of the glow, in pixels, 0 to 100 (the JSlider default range).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        // The empty panel in the last row absorbs all spare space through its weights, keeping the
        // controls at their preferred sizes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);
    }
    
    
    /** reset the current settings */
    public void reset() {
        refreshValue = true;
        
        // Defaults: amount 20 percent (0.2 to the filter), radius 10; refreshValue keeps these from
        // rendering.
        amountField.setValue(Integer.valueOf(20));
        radiusField.setValue(Integer.valueOf(10));
        
        // Cleared so that later edits render again.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Returns the instance the handlers keep changing, so callers see later setting changes.
        return filterOp;
    }
    
    /**
     * Mirrors a slider into its paired field; only the two registered sliders are handled.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == amountSlider) {
            // While dragging, only the text is set, which fires no value event; on release the
            // change commits through setValue and the field handler takes over.
            if (source.getValueIsAdjusting()) {
                amountField.setText(Integer.toString(value));
            } else {
                amountField.setValue(Integer.valueOf(value));
            }
        } else if (source == radiusSlider) {
            if (source.getValueIsAdjusting()) {
                radiusField.setText(Integer.toString(value));
            } else {
                radiusField.setValue(Integer.valueOf(value));
            }
        }
    }
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null value is ignored; the slider and filter keep their last setting.
        if (value == null) {
            return;
        }
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(amountField)) {
            // The slider's model holds the value within 0 to 100 and echoes it back into
            // amountField through sliderStateChanged.
            amountSlider.setValue(Math.round(floatValue));
            // A true result from sliderClamped, given the rounded request and the slider's actual
            // value, ends the handler before filterOp or the image changes. Example: 150 entered
            // leaves the slider at 100, so the check sees 150 and 100.
            if (sliderClamped(amountSlider, Math.round(floatValue), amountField,
                    Integer.valueOf(amountSlider.getValue()))) return;
            // The amount field is a percentage: 20 gives the filter 0.2.
            filterOp.setAmount(floatValue / 100f);
        } else if (source.equals(radiusField)) {
            // The same slider sync and range check as for the amount, over 0 to 100.
            radiusSlider.setValue(Math.round(floatValue));
            if (sliderClamped(radiusSlider, Math.round(floatValue), radiusField,
                    Integer.valueOf(radiusSlider.getValue()))) return;
            // The radius passes through to the filter without scaling.
            filterOp.setRadius(floatValue);
        }
        
        // Only reset() sets this, so its defaults update filterOp without rendering.
        if (refreshValue) return;
        
        // Each change applied outside reset() ends in the inherited render().
        render();
    }
    
    /**
     * Created by initComponents; the handlers compare event sources against these references.
     */
    private JFormattedTextField amountField;
    private JSlider amountSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    
}
