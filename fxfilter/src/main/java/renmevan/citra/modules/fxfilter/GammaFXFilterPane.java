/*
 * Provides a Swing settings panel that edits the gamma of a GammaFilter through a text field
 * paired with a slider, re-rendering after each committed change. The field and slider both hold
 * gamma in whole hundredths, the slider spanning 0 to 300, and the filter receives the value
 * divided by 100, so 150 means gamma 1.5. Slider moves write into the field, and field value
 * changes move the slider, update the filter and render. reset uses the refreshValue flag to apply
 * the default without rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.GammaFilter;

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

public class GammaFXFilterPane extends AbstractFXFilterSettingsPane {
    /**
     * Loaded by a field initializer so it is ready for initComponents; the key CTL_Gamma.Text must
     * exist in it.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(GammaFXFilterPane.class.getName());

    protected GammaFilter filterOp;
    /**
     * True only inside reset; while it is set, a field change still updates filterOp but does not
     * render.
     */
    protected boolean refreshValue;
    
    /**
     * Creates new form GammaFXFilterPane
     */
    public GammaFXFilterPane() {
        this(null);
    }
    
    public GammaFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        // Must exist before reset, whose field event calls setGamma on it.
        filterOp = new GammaFilter();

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

        gammaSlider.addChangeListener(sliderChangeListener);
        // Attached before reset so the default value reaches the slider and filterOp through this
        // listener.
        gammaField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        reset();
    }

    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        gammaField = new JFormattedTextField();
        gammaSlider = new JSlider();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Gamma.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        gammaField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(gammaField, gridBagConstraints);

        // Caps the slider at 300, i.e. gamma 3.0; the minimum stays at the JSlider default of 0.
        gammaSlider.setMaximum(300);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(gammaSlider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);

    }//</editor-fold>//GEN-END:initComponents

    public void reset() {
        refreshValue = true;
        
        // The default 100 moves the slider to 100 and sets gamma to 1.0 through the field
        // listener, without rendering.
        gammaField.setValue(100);
        
        refreshValue = false;
    }
    
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider)evt.getSource();
        int value = source.getValue();
        
        if (source == gammaSlider) {
            // While dragging, only the plain integer text is shown, so no value event fires. The
            // release commits through setValue and so reaches the filter.
            if (source.getValueIsAdjusting()) {
                gammaField.setText(Integer.toString(value));
            } else {
                gammaField.setValue(value);
            }
        }
    }
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number number = (Number)evt.getNewValue();
        if (number == null) { return; }
        // intValue drops any fraction, e.g. 150.7 becomes 150 for both the slider and the filter.
        int value = number.intValue();
        JFormattedTextField source = (JFormattedTextField)evt.getSource();
        if (source.equals(gammaField)) {
            gammaSlider.setValue(value);
            // JSlider clamps setValue to 0..300, so typing 400 asks for 400 while the slider reads
            // back 300. When sliderClamped returns true, gamma stays unchanged and nothing renders
            // here.
            if (sliderClamped(gammaSlider, value, gammaField, gammaSlider.getValue())) return;
            // For example, 150 becomes gamma 1.5 and 0 becomes gamma 0.0.
            filterOp.setGamma(value / 100f);
        }
        
        // Checked after the filter update, so reset still sets gamma while skipping the render.
        if (refreshValue) { return; }
        render();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField gammaField;
    private JSlider gammaSlider;
    private JLabel jLabel1;
    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
