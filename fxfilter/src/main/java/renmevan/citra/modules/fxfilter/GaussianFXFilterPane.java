/*
 * Provides a Swing settings panel for a GaussianFilter: a radius field paired with a slider, plus
 * a checkbox for the filter's useAlpha setting, each re-rendering after a committed change. The
 * radius field may hold a fraction while the slider holds whole units, and the filter receives the
 * field value unscaled. Slider moves write into the field; field value changes move the slider,
 * update the filter and render; checkbox changes update useAlpha and render. reset applies the
 * defaults under the refreshValue flag, so no render runs during it.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.GaussianFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

public class GaussianFXFilterPane extends AbstractFXFilterSettingsPane {
    /**
     * Loaded by a field initializer so it is ready for initComponents; the keys CTL_Radius.Text
     * and CTL_Premultiply.Text must exist in it.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(GaussianFXFilterPane.class.getName());

    protected GaussianFilter filterOp;
    /**
     * True only inside reset; field and checkbox changes still reach filterOp while it is set, but
     * neither handler renders.
     */
    protected boolean refreshValue;
    
    /**
     * Creates new form GaussianFXFilterPane
     */
    public GaussianFXFilterPane() {
        this(null);
    }
    
    public GaussianFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        // Must exist before reset, which reads getUseAlpha from it and whose events call setRadius
        // and setUseAlpha.
        filterOp = new GaussianFilter();
        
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
        
        ItemListener checkBoxItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        };

        radiusSlider.addChangeListener(sliderChangeListener);
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        // All three listeners are attached before reset, so its radius and checkbox values travel
        // through them to the slider and filterOp.
        useAlphaCheck.addItemListener(checkBoxItemListener);
        
        reset();
    }

    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel3 = new JLabel();
        radiusField = new JFormattedTextField();
        // Keeps the JSlider default range of 0 to 100. A larger radius typed in the field pins the
        // slider at 100, and the field and the filter then take 100.
        radiusSlider = new JSlider();
        useAlphaCheck = new JCheckBox();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel3.setText(bundle.getString("CTL_Radius.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel3, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        useAlphaCheck.setText(bundle.getString("CTL_Premultiply.Text")); // NOI18N
        // A zero-size empty border replaces the checkbox's default border, so no padding surrounds
        // its box and text beyond the insets given here.
        useAlphaCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(useAlphaCheck, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);

    }//</editor-fold>//GEN-END:initComponents

    public void reset() {
        refreshValue = true;
        
        // The default radius 10 moves the slider to 10 and sets the filter radius to 10.0 through
        // the field listener, without rendering.
        radiusField.setValue(10);
        // Mirrors whatever useAlpha the filter already holds instead of forcing a value. If the
        // checkbox state changes here, the item listener writes it back to the filter, again
        // without rendering.
        useAlphaCheck.setSelected(filterOp.getUseAlpha());
        
        refreshValue = false;
    }
    
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider)evt.getSource();
        int value = source.getValue();
        
        if (source == radiusSlider) {
            // While dragging, only the integer text is shown and no value event fires. The release
            // commits through setValue, which updates the filter and renders.
            if (source.getValueIsAdjusting()) {
                radiusField.setText(Integer.toString(value));
            } else {
                radiusField.setValue(value);
            }
        }
    }
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number number = (Number)evt.getNewValue();
        if (number == null) { return; }
        // Kept as a float, so the slider gets the rounded value and the filter the unrounded one.
        // For example, 12.6 puts the slider at 13 but passes 12.6 to setRadius.
        float value = number.floatValue();
        JFormattedTextField source = (JFormattedTextField)evt.getSource();
        if (source.equals(radiusField)) {
            radiusSlider.setValue(Math.round(value));
            // The requested rounded radius and the clamped slider position differ when the radius
            // is above 100 or below 0. When sliderClamped returns true, the radius stays unchanged
            // and nothing renders here.
            if (sliderClamped(radiusSlider, Math.round(value), radiusField,
                    radiusSlider.getValue())) return;
            filterOp.setRadius(value);
        }
        
        // Checked after the filter update, so reset still sets the radius while skipping the
        // render.
        if (refreshValue) { return; }
        render();
    }
    
    /**
     * Runs on each selection change of useAlphaCheck, including one caused by reset. The filter is
     * updated either way, and only the render is skipped while refreshValue is set.
     */
    private void checkBoxItemStateChanged(ItemEvent evt) {
        JCheckBox source = (JCheckBox)evt.getSource();
        if (source == useAlphaCheck) {
            filterOp.setUseAlpha(source.isSelected());
        }
        
        if (refreshValue) { return; }
        render();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    private JCheckBox useAlphaCheck;
    // End of variables declaration//GEN-END:variables

}
