/*
 * Builds a settings panel for a single opacity value, kept in step between a 0..255 slider and a
 * formatted field and written into one OpacityFilter that getFilterOp returns. Slider moves reach
 * the field through sliderStateChanged; committed field values go through fieldValuePropertyChange
 * to the slider, past sliderClamped and into the filter, then render runs unless reset is in
 * progress.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.OpacityFilter;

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

public class TransparencyFXFilterPane extends AbstractFXFilterSettingsPane {
    /**
     * Loaded by fully qualified class name after super(filter) returns and before initComponents
     * reads CTL_Opacity.Text; a missing bundle or key throws MissingResourceException.
     */
    protected ResourceBundle bundle = 
        ResourceBundle.getBundle(TransparencyFXFilterPane.class.getName());
    
    protected OpacityFilter filterOp;
    /**
     * True only inside reset, so the default opacity reaches filterOp without a render.
     */
    protected boolean refreshValue;
        
    /** Creates new form TransparencyFXFilterPane */
    public TransparencyFXFilterPane() {
        // Hands a null filter to the main constructor; wiring and reset still run.
        this(null);
    } // end public TransparencyFXFilterPane()
    
    public TransparencyFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        // Created before reset so the value listener has a filter to set.
        this.filterOp = new OpacityFilter();
        
        ChangeListener sliderChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            } // end public void stateChanged(ChangeEvent evt)
            
        };
        
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);                
            } // end public void propertyChange(PropertyChangeEvent evt)
            
        };
        
        // Hooked up before reset so the default of 128 travels field to slider to filter like a
        // user edit.
        opacitySlider.addChangeListener(sliderChangeListener);
        opacityField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        reset();
    } // end public TransparencyFXFilterPane(AbstractFXFilter filter)

    /**
     * The label and field take default grid cells on the first row, the slider spans both columns
     * below, and a weighted empty panel in row 2 absorbs spare space to keep the controls at the
     * top.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        opacityField = new javax.swing.JFormattedTextField();
        opacitySlider = new javax.swing.JSlider();
        jPanel1 = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Opacity.Text"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints1);

        opacityField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(opacityField, gridBagConstraints1);

        // Raw slider units with no scaling; JSlider's default minimum of 0 gives an opacity range
        // of 0..255.
        opacitySlider.setMaximum(255);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(opacitySlider, gridBagConstraints1);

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
    
    /**
     * 128 sits mid-range; render is suppressed while it is applied and not called afterwards.
     */
    public void reset() {
        refreshValue = true;
        
        opacityField.setValue(128);
        
        refreshValue = false;                        
    } // end public void reset()
    
    /**
     * Returns the live filter, so later edits change the object callers already hold.
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    } // end public BufferedImageOp getFilterOp()
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JFormattedTextField opacityField;
    private javax.swing.JSlider opacitySlider;
    // End of variables declaration//GEN-END:variables
    
    private void sliderStateChanged(ChangeEvent evt) {
        // Dragging only rewrites the field text, which fires no value event; on release the value,
        // e.g. 200, is committed and reaches the filter through fieldValuePropertyChange.
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        
        if (source == opacitySlider) {
            if (source.getValueIsAdjusting()) {
                opacityField.setText(Integer.toString(value));
            } else {
                opacityField.setValue(value);
            }
        } // end if (source == opacitySlider)
    } // end private void sliderStateChanged(ChangeEvent evt)
    
    /**
     * Moving the slider clamps out-of-range input, so 300 stops at 255, and if the value changed
     * it re-enters this method through sliderStateChanged; when sliderClamped returns true, the
     * filter and render are skipped.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        
        Number value = (Number) evt.getNewValue();
        if (value == null) {
            return;
        } // end if (value == null)
        
        // intValue truncates toward zero, so a committed 100.9 becomes 100.
        int intValue = value.intValue();
                
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        if (source.equals(opacityField)) {
            opacitySlider.setValue(intValue);
            if (sliderClamped(opacitySlider, intValue, opacityField,
                    opacitySlider.getValue())) return;
            filterOp.setOpacity(intValue);
        } // end if (source.equals(opacityField))
    
        // Checked after setOpacity so reset still configures the filter and only the redraw is
        // held back.
        if (refreshValue) {
            return;
        } // end if (refreshValue)
        
        render();
    } // end private void fieldValuePropertyChange(PropertyChangeEvent)
    
} // end public class TransparencyFXFilterPane extends AbstractFXFilterSettingsPane
