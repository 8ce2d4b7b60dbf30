/*
 * Builds the settings panel for an emboss effect and keeps one EmbossFilter in step with three
 * slider-and-field pairs (azimuth, elevation, depth) and a checkbox. Each slider works in
 * hundredths of its field's unit. A slider change is copied into its field, and a committed field
 * value moves the slider and sets the filter. The shared refreshValue flag lets reset push default
 * values through these same listeners without calling render. render and sliderClamped come from
 * the superclass.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.EmbossFilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

public class EmbossFXFilterPane extends AbstractFXFilterSettingsPane {

    /**
     * Label texts are looked up by key in a bundle named after this class, so the CTL_* keys used
     * in initComponents must exist there or getBundle/getString throw MissingResourceException.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(EmbossFXFilterPane.class.getName());
    /**
     * A single filter instance is changed in place by every listener, and getFilterOp returns this
     * same reference, so callers see later setting changes.
     */
    protected EmbossFilter filterOp;
    /**
     * True only while reset runs: the filter still takes the new parameters, but the handlers skip
     * render.
     */
    protected boolean refreshValue;
    /**
     * Locale-dependent number format shown in all three fields; with at least two fraction digits,
     * 30 is displayed as 30.00.
     */
    protected NumberFormat floatFormat;


    /** Creates new form EmbossFXFilterPane */
    public EmbossFXFilterPane() {
        this(null);
    }

    /** Creates new form EmbossFXFilterPane */
    public EmbossFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        // The widgets must exist before the formatters and listeners below are attached to them.
        initComponents();

        // Created before any listener is registered, because reset at the end of the constructor
        // fires handlers that dereference filterOp.
        filterOp = new EmbossFilter();

        floatFormat = NumberFormat.getNumberInstance();
        floatFormat.setMinimumFractionDigits(2); // at least 2 decimal digits

        // Every field parses its text with floatFormat, so fieldValuePropertyChange reads values
        // only as Number, never as a specific boxed type.
        this.azimuthField.setFormatterFactory(new DefaultFormatterFactory(
                new NumberFormatter(floatFormat)));
        this.elevationField.setFormatterFactory(new DefaultFormatterFactory(
                new NumberFormatter(floatFormat)));
        this.depthField.setFormatterFactory(new DefaultFormatterFactory(
                new NumberFormatter(floatFormat)));

        // One listener serves all three sliders; sliderStateChanged tells them apart by event
        // source.
        ChangeListener sliderChangeListener = new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };

        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };

        ItemListener checkBoxItemListener = new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        };


        // Listen for changes in the field or slider
        this.azimuthSlider.addChangeListener(sliderChangeListener);
        this.elevationSlider.addChangeListener(sliderChangeListener);
        this.depthSlider.addChangeListener(sliderChangeListener);
        // Listening to the "value" property reacts only to committed edits, not to every keystroke
        // or to setText calls.
        this.azimuthField.addPropertyChangeListener("value", fieldValuePropertyListener);
        this.elevationField.addPropertyChangeListener("value", fieldValuePropertyListener);
        this.depthField.addPropertyChangeListener("value", fieldValuePropertyListener);

        this.embossCheck.addItemListener(checkBoxItemListener);

        // Called last, so the default values flow through the listeners that are now attached and
        // reach both the sliders and filterOp.
        reset();


    } // constructor

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        azimuthSlider = new javax.swing.JSlider();
        azimuthField = new javax.swing.JFormattedTextField();
        jLabel2 = new javax.swing.JLabel();
        elevationSlider = new javax.swing.JSlider();
        elevationField = new javax.swing.JFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        depthField = new javax.swing.JFormattedTextField();
        depthSlider = new javax.swing.JSlider();
        embossCheck = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Azimuth.Text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jLabel1, gridBagConstraints1);

        // The slider counts hundredths of a degree: 36000 is 360.00 degrees.
        azimuthSlider.setMaximum(36000);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(azimuthSlider, gridBagConstraints1);

        azimuthField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(azimuthField, gridBagConstraints1);

        jLabel2.setText(bundle.getString("CTL_Elevation.Text")); // NOI18N
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jLabel2, gridBagConstraints1);

        // 18000 hundredths gives an elevation range of 0 to 180.00 degrees.
        elevationSlider.setMaximum(18000);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(elevationSlider, gridBagConstraints1);

        elevationField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(elevationField, gridBagConstraints1);

        jLabel3.setText(bundle.getString("CTL_Depth.Text")); // NOI18N
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jLabel3, gridBagConstraints1);

        depthField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(depthField, gridBagConstraints1);

        // 10000 hundredths gives a depth range of 0 to 100.00.
        depthSlider.setMaximum(10000);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(depthSlider, gridBagConstraints1);

        embossCheck.setText(bundle.getString("CTL_Emboss.Text")); // NOI18N
        embossCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 0);
        add(embossCheck, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 100.0;
        gridBagConstraints1.weighty = 100.0;
        // The empty panel takes all the spare space through its weights, keeping the controls
        // packed at the top left.
        add(jPanel1, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Restores azimuth 30, elevation 45 and depth 5 by committing field values, which update the
     * sliders and the filter without rendering. The checkbox is not forced to a default: it is set
     * from the flag the filter already holds.
     */
    public void reset() {
        refreshValue = true;

        azimuthField.setValue(30);
        elevationField.setValue(45);
        depthField.setValue(5);
        embossCheck.setSelected(filterOp.getEmboss());

        refreshValue = false;
    }

    /**
     * Returns the live filter rather than a copy, so later edits in this pane change what the
     * caller holds.
     */
    public BufferedImageOp getFilterOp() {
        return this.filterOp;
    }

    /** handle slider state change
     * @param evt        */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        // Converts slider units back to field units, for example 4550 becomes 45.5.
        float value = (float) source.getValue() / 100;

        // if the source is slider, set the field value, but
        // we will set value only after adjusted to prevent
        // spam update
        if (source == azimuthSlider) {
            // While the thumb is dragged, only the text changes; setText commits no value and
            // fires no "value" event, so the filter and render are untouched. On release, setValue
            // commits the value and runs fieldValuePropertyChange once.
            if(source.getValueIsAdjusting()) {
                this.azimuthField.setText(floatFormat.format(value));
            } else {
                this.azimuthField.setValue(value);
            }
        } else if (source == elevationSlider) {
            if(source.getValueIsAdjusting()) {
                this.elevationField.setText(floatFormat.format(value));
            } else {
                this.elevationField.setValue(value);
            }
        } else if (source == depthSlider) {
            if(source.getValueIsAdjusting()) {
                this.depthField.setText(floatFormat.format(value));
            } else {
                this.depthField.setValue(value);
            }
        }
    }

    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        // A null value is ignored. Values come from the number formatter, from reset's Integers or
        // from slider Floats, so the cast holds.
        Number value = (Number) evt.getNewValue();
        if (value == null) {
            return;
        }

        float floatValue = value.floatValue();
        // Rounds to slider units, for example 12.345 becomes Math.round(1234.5) = 1235.
        int intValue = Math.round(floatValue * 100);
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        if (source.equals(azimuthField)) {
            // JSlider keeps its value inside its range, so 400 degrees puts the slider at 36000.
            // The slider's own change event then writes its value back into the field. If
            // sliderClamped then reports true for the requested and actual values, the method
            // returns before the filter or render is touched.
            azimuthSlider.setValue(intValue);
            if (sliderClamped(azimuthSlider, intValue, azimuthField,
                    (float) azimuthSlider.getValue() / 100)) return;
            // Degrees are converted to radians for the filter, for example 30 gives about 0.5236.
            filterOp.setAzimuth((float)((floatValue * Math.PI) / 180.0));
        } else if (source.equals(elevationField)) {
            elevationSlider.setValue(intValue);
            if (sliderClamped(elevationSlider, intValue, elevationField,
                    (float) elevationSlider.getValue() / 100)) return;
            filterOp.setElevation((float)((floatValue * Math.PI) / 180.0));
        } else if (source.equals(depthField)) {
            depthSlider.setValue(intValue);
            if (sliderClamped(depthSlider, intValue, depthField,
                    (float) depthSlider.getValue() / 100)) return;
            // Depth is passed through unchanged as the bump height, with no unit conversion.
            filterOp.setBumpHeight(floatValue);
        }

        // During reset the filter has been updated, but no render happens.
        if(refreshValue) {
            return;
        }

        this.render();
    }

    private void checkBoxItemStateChanged(ItemEvent evt) {
        JCheckBox source = (JCheckBox) evt.getSource();
        if (source == embossCheck) {
            // The filter's emboss flag simply follows the checkbox, which reset also drives.
            filterOp.setEmboss(source.isSelected());
        }

        if(refreshValue) {
            return;
        }

        this.render();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField azimuthField;
    private javax.swing.JSlider azimuthSlider;
    private javax.swing.JFormattedTextField depthField;
    private javax.swing.JSlider depthSlider;
    private javax.swing.JFormattedTextField elevationField;
    private javax.swing.JSlider elevationSlider;
    private javax.swing.JCheckBox embossCheck;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
