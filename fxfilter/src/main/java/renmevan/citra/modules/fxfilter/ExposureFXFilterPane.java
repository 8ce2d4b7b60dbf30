/*
 * Builds the settings panel for an exposure effect, with one slider and one field in whole
 * percent, and keeps an ExposureFilter in step with them. Dragging the slider updates the field's
 * text, and releasing it commits the field value. A committed field value moves the slider and
 * sets the exposure to that percent divided by 100, then renders. reset uses the refreshValue flag
 * to apply the default through these listeners without calling render.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.ExposureFilter;

import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

public class ExposureFXFilterPane extends AbstractFXFilterSettingsPane {

    /**
     * Supplies the label text through the CTL_Exposure.Text key; a missing key makes getString
     * throw.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(ExposureFXFilterPane.class.getName());
    /**
     * A single filter instance is changed in place by the field handler and returned as-is by
     * getFilterOp.
     */
    protected ExposureFilter filterOp;
    /**
     * True only during reset, so the handler updates the filter but skips render.
     */
    protected boolean refreshValue;


    /** Creates new form ExposureFXFilterPane */
    public ExposureFXFilterPane() {
        this(null);
    }

    /** Creates new form ExposureFXFilterPane */
    public ExposureFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        filterOp = new ExposureFilter();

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

        // Listen for changes in the field or slider
        this.exposureSlider.addChangeListener(sliderChangeListener);
        this.exposureField.addPropertyChangeListener("value", fieldValuePropertyListener);

        // Runs after the listeners are attached, so the default value reaches the slider and the
        // filter.
        reset();
    } // constructor

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        exposureField = new javax.swing.JFormattedTextField();
        exposureSlider = new javax.swing.JSlider();
        jPanel1 = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Exposure.Text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints1);

        // No formatter is installed here; the first setValue in reset makes the field choose a
        // default number formatter from that Integer value.
        exposureField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(exposureField, gridBagConstraints1);

        // The slider runs from 0 to 500 percent, which means exposure factors from 0 to 5.0.
        exposureSlider.setMaximum(500);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(exposureSlider, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 100.0;
        gridBagConstraints1.weighty = 100.0;
        add(jPanel1, gridBagConstraints1);

    }//GEN-END:initComponents

    public void reset() {
        refreshValue = true;

        // 100 percent gives an exposure factor of 1.0.
        exposureField.setValue(100);

        refreshValue = false;
    }

    public BufferedImageOp getFilterOp() {
        return this.filterOp;
    }

    /** handle slider state change
     * @param evt        */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        // Unlike the emboss panel, slider units here equal field units, so no scaling is needed.
        int value = source.getValue();

        // if the source is slider, set the field value, but
        // we will set value only after adjusted to prevent
        // spam update
        if (source == exposureSlider) {
            // While dragging, only the text changes and no "value" event fires; on release,
            // setValue commits the value and drives fieldValuePropertyChange.
            if(source.getValueIsAdjusting()) {
                exposureField.setText(Integer.toString(value));
            } else {
                exposureField.setValue(value);
            }
        }
    }

    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        if (value == null) {
            return;
        }

        // Any fractional part is dropped, for example 12.7 becomes 12.
        int intValue = value.intValue();
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        if (source.equals(exposureField)) {
            // The slider holds the value inside 0 to 500, and its change event writes its value
            // back to the field. If sliderClamped then reports true, the method returns before the
            // filter or render is touched.
            exposureSlider.setValue(intValue);
            if (sliderClamped(exposureSlider, intValue, exposureField,
                    exposureSlider.getValue())) return;
            // Converts percent to a factor, for example 250 becomes 2.5.
            filterOp.setExposure((float)intValue / 100);
        }

        if(refreshValue) {
            return;
        }

        render();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField exposureField;
    private javax.swing.JSlider exposureSlider;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
