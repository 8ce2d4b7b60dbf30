/*
 * Provides a Swing settings panel that edits the gain and bias of a GainFilter through two text
 * fields, each paired with a slider, and re-renders after each committed change. A field holds a
 * decimal value, and its slider holds the same value in hundredths from 0 to 10000, so field
 * values 0.00 to 100.00 fit the slider. The filter receives the field value divided by 100. A
 * slider move writes into its field, and a field value change moves the slider, updates the filter
 * and calls render, so every committed edit passes through fieldValuePropertyChange. The
 * refreshValue flag lets reset apply defaults and configure the filter without rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.GainFilter;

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

public class GainFXFilterPane extends AbstractFXFilterSettingsPane {
    /**
     * The bundle is named after this class and is loaded by a field initializer, so it is ready
     * before the constructor calls initComponents. getString throws if the keys CTL_Gain.Text or
     * CTL_Bias.Text are missing.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(GainFXFilterPane.class.getName());

    protected GainFilter filterOp;
    /**
     * Shared by both fields' formatters and by the slider drag preview, so typed and dragged
     * values show at least two decimals, e.g. 37.5 shows as 37.50.
     */
    protected NumberFormat floatFormat;
    /**
     * True only inside reset; while it is set, field changes still update filterOp but skip
     * render.
     */
    protected boolean refreshValue;
    
    /**
     * Creates new form GainFXFilterPane
     */
    public GainFXFilterPane() {
        this(null);
    }
    
    public GainFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        // Must exist before reset runs on the last line, because the listeners reset triggers call
        // setGain and setBias on it.
        filterOp = new GainFilter();
        floatFormat = NumberFormat.getNumberInstance();
        floatFormat.setMinimumFractionDigits(2);
        gainField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
        biasField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
        
        // Event Handler
        ChangeListener sliderChangeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
                
        
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };

        // Listeners are attached after the formatters and before reset, so reset's default values
        // travel through them to the sliders and filterOp.
        gainSlider.addChangeListener(sliderChangeListener);
        biasSlider.addChangeListener(sliderChangeListener);
        gainField.addPropertyChangeListener("value", fieldValuePropertyListener);
        biasField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        reset();
    }

    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        gainField = new JFormattedTextField();
        gainSlider = new JSlider();
        jLabel2 = new JLabel();
        biasSlider = new JSlider();
        biasField = new JFormattedTextField();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Gain.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        gainField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(gainField, gridBagConstraints);

        // Positions are hundredths of the field value, so 10000 stands for 100.00; the minimum
        // stays at the JSlider default of 0.
        gainSlider.setMaximum(10000);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(gainSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Bias.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        biasSlider.setMaximum(10000);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(biasSlider, gridBagConstraints);

        biasField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(biasField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);

    }//</editor-fold>//GEN-END:initComponents

    /**
     * Setting each field to 50 moves its slider to 5000 and sets gain and bias to 0.5 through the
     * listeners, with render suppressed. The flag is then cleared so later edits render.
     */
    public void reset() {
        refreshValue = true;
        
        gainField.setValue(50);
        biasField.setValue(50);
        
        refreshValue = false;
    }
    
    /**
     * Returns the same GainFilter instance that the controls mutate, so later slider or field
     * edits show up in the op already handed out.
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider)evt.getSource();
        // Converts the hundredths position back to a field value, e.g. 3725 becomes 37.25.
        float floatValue = source.getValue() / 100f;
        
        if (source == gainSlider) {
            // While dragging, only the text changes, so no value event fires and the filter is
            // neither updated nor rendered on each tick. On release, setValue commits the value
            // and goes through fieldValuePropertyChange.
            if (source.getValueIsAdjusting()) {
                gainField.setText(floatFormat.format(floatValue));
            } else {
                gainField.setValue(floatValue);
            }
        } else if (source == biasSlider) {
            if (source.getValueIsAdjusting()) {
                biasField.setText(floatFormat.format(floatValue));
            } else {
                biasField.setValue(floatValue);
            }
        }
    }
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number number = (Number)evt.getNewValue();
        // A null value, which a formatted field can hold, is ignored and leaves the slider and
        // filter unchanged.
        if (number == null) { return; }
        float floatValue = number.floatValue();
        // Maps the field value to slider hundredths, rounded to the nearest step, e.g. 37.25 gives
        // 3725.
        int intValue = Math.round(floatValue * 100f);
        JFormattedTextField source = (JFormattedTextField)evt.getSource();
        if (source.equals(gainField)) {
            gainSlider.setValue(intValue);
            // JSlider clamps setValue to its range, so the position read back can differ from
            // intValue. For example, typing 150 asks for 15000, but the slider stays at 10000 and
            // 100.0 is passed. When sliderClamped returns true, the filter keeps its old gain and
            // nothing renders here.
            if (sliderClamped(gainSlider, intValue, gainField,
                    gainSlider.getValue() / 100f)) return;
            // The filter gets the field value over 100, so 37.25 becomes 0.3725 and the reset
            // default 50 becomes 0.5.
            filterOp.setGain(floatValue / 100f);
        } else if (source.equals(biasField)) {
            biasSlider.setValue(intValue);
            if (sliderClamped(biasSlider, intValue, biasField,
                    biasSlider.getValue() / 100f)) return;
            // Same scaling as gain: a bias of 50 in the field becomes 0.5 in the filter.
            filterOp.setBias(floatValue / 100f);
        }
        
        // Checked after the filter update, so reset still configures filterOp while skipping the
        // render.
        if (refreshValue) { return; }
        render();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField biasField;
    private JSlider biasSlider;
    private JFormattedTextField gainField;
    private JSlider gainSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
