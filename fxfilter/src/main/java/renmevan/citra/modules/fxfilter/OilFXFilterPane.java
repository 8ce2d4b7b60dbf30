/*
 * Edits the two OilFilter parameters, range and levels, each through a slider paired with a
 * formatted number field, and exposes that filter instance through getFilterOp. A slider move
 * writes text into its field while dragging and commits the number on release. A committed field
 * value sets the slider, passes the number to filterOp and calls render(). Values that
 * sliderClamped reports for the slider stop before the filter changes. reset() feeds the defaults
 * through the same listener path with refreshValue raised, so the filter is updated without
 * rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.OilFilter;

import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

public class OilFXFilterPane 
extends AbstractFXFilterSettingsPane {

    /**
     * Field initializers run after super(filter) and before the constructor body, so the bundle is
     * ready when initComponents reads the label texts from it.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(OilFXFilterPane.class.getName());
    
    protected OilFilter filterOp;
    /**
     * True only inside reset(); while it is set, fieldValuePropertyChange still updates the slider
     * and filterOp but skips render().
     */
    protected boolean refreshValue;
    protected NumberFormat floatFormat;
    
    /**
     * Creates new form OilFXFilterPane
     */
    public OilFXFilterPane() {
        this(null);
    }
    
    public OilFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        // Must come before the listeners are attached, since it creates the sliders and fields
        // they are added to.
        initComponents();
        
        // helper object
        filterOp = new OilFilter();
        
        // One listener serves both sliders; sliderStateChanged tells them apart by the event
        // source.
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
        
        rangeSlider.addChangeListener(sliderChangeListener);
        levelsSlider.addChangeListener(sliderChangeListener);

        // Listening to the "value" property rather than text edits means only text the formatter
        // has committed reaches the filter.
        rangeField.addPropertyChangeListener("value", fieldValuePropertyListener);
        levelsField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Runs last so the default values pass through the listeners into the sliders and
        // filterOp.
        reset();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel5 = new javax.swing.JLabel();
        rangeField = new javax.swing.JFormattedTextField();
        rangeSlider = new javax.swing.JSlider();
        jPanel1 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        levelsField = new javax.swing.JFormattedTextField();
        levelsSlider = new javax.swing.JSlider();

        setLayout(new java.awt.GridBagLayout());

        jLabel5.setText(bundle.getString("CTL_Range.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jLabel5, gridBagConstraints);

        rangeField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(rangeField, gridBagConstraints);

        // Range is limited to 1..5; a larger typed number is clamped by the slider, e.g. 9 becomes
        // 5.
        rangeSlider.setMaximum(5);
        rangeSlider.setMinimum(1);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(rangeSlider, gridBagConstraints);

        // jPanel1 fills row 4 and takes all the spare weight, holding the controls at the top of
        // the pane.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);

        jLabel6.setText(bundle.getString("CTL_Levels.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jLabel6, gridBagConstraints);

        levelsField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(levelsField, gridBagConstraints);

        // Levels span 1..256, which bounds what setLevels can receive through the slider.
        levelsSlider.setMaximum(256);
        levelsSlider.setMinimum(1);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(levelsSlider, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    public void reset() {
        refreshValue = true;
        
        // Defaults 3 and 150 lie inside both slider ranges, so neither is clamped.
        rangeField.setValue(3);
        levelsField.setValue(150);
        refreshValue = false;
    }
    
    /**
     * Returns the same OilFilter the listeners mutate, so the op always carries the latest
     * committed values.
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        
        if (source == rangeSlider) {
            // While the thumb is dragged only the text changes, so no value event fires and
            // nothing renders per tick; on release setValue commits, e.g. levels dragged from 150
            // to 200 shows 151..200 as text, then setValue(200) runs fieldValuePropertyChange
            // once.
            if (source.getValueIsAdjusting()) {
                rangeField.setText(Integer.toString(value));
            } else {
                rangeField.setValue(value);
            }
        } else if (source == levelsSlider) {
            if (source.getValueIsAdjusting()) {
                levelsField.setText(Integer.toString(value));
            } else {
                levelsField.setValue(value);
            }
        }
    }
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null new value is ignored, leaving the slider and filter as they were.
        if (value == null) {
            return;
        }
        
        int intValue = value.intValue();
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(rangeField)) {
            // The slider is set first so its possibly clamped value can be compared with the typed
            // one; if sliderClamped reports true the method returns before filterOp or render()
            // are touched.
            rangeSlider.setValue(intValue);
            if (sliderClamped(rangeSlider, intValue, rangeField, rangeSlider.getValue())) return;
            filterOp.setRange(intValue);
        } else if (source.equals(levelsField)) {
            levelsSlider.setValue(intValue);
            if (sliderClamped(levelsSlider, intValue, levelsField, levelsSlider.getValue())) return;
            filterOp.setLevels(intValue);
        }
        
        // Checked after filterOp is updated, so reset() still sets the filter parameters.
        if (refreshValue) {
            return;
        }
        
        render();
    }
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JFormattedTextField levelsField;
    private javax.swing.JSlider levelsSlider;
    private javax.swing.JFormattedTextField rangeField;
    private javax.swing.JSlider rangeSlider;
    // End of variables declaration//GEN-END:variables
}
