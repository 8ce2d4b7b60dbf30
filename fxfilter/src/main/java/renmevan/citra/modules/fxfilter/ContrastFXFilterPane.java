/*
 * Builds the brightness and contrast settings panel for a filter and keeps a jhlabs ContrastFilter
 * in step with it. Each setting pairs a slider with a formatted text field. Slider moves are
 * copied into the field. A committed field value is pushed back to the slider, scaled by 1/100
 * into the filter, and followed by a render of the owning filter. The refreshValue flag lets reset
 * load defaults into the controls and the filter without rendering, and getFilterOp hands out the
 * same ContrastFilter instance that the controls keep updating.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.ContrastFilter;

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
 * Pane for additional settings which applies to FXFilter engine, in this case
 * a separate ConstrastAndBrightness filter see {@link ContrastFilter}
 */
public class ContrastFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /**
     * Labels come from a resource bundle named after this class, so a bundle holding
     * CTL_Brightness.Text and CTL_Contrast.Text must exist beside it or construction fails.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(ContrastFXFilterPane.class.getName());
    protected ContrastFilter filterOp;
    /**
     * True only while reset runs; the field handler still writes into filterOp but skips the
     * render while it is set.
     */
    protected boolean refreshValue;
    
    /** Creates new form ContrastFXFilterPane */
    public ContrastFXFilterPane() {
        this(null);
    }
    
    public ContrastFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        // The filter must exist before reset runs, because the default field values reach
        // fieldValuePropertyChange, which writes into filterOp.
        filterOp = new ContrastFilter();
        
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
        
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };
        
        brightnessSlider.addChangeListener(sliderChangeListener);
        contrastSlider.addChangeListener(sliderChangeListener);
        
        // Only the value property is watched, so keystrokes alone do nothing until the field
        // commits an edit.
        brightnessField.addPropertyChangeListener("value", fieldValuePropertyListener);
        contrastField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Runs after every listener is attached, so the defaults also move the sliders and
        // configure the filter.
        reset();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        brightnessField = new JFormattedTextField();
        brightnessSlider = new JSlider();
        jLabel2 = new JLabel();
        contrastSlider = new JSlider();
        contrastField = new JFormattedTextField();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Brightness.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        brightnessField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(brightnessField, gridBagConstraints);

        // Both sliders run from the default minimum of 0 to 200, which after dividing by 100 gives
        // filter factors from 0.0 to 2.0, with 100 meaning 1.0.
        brightnessSlider.setMaximum(200);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(brightnessSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Contrast.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        contrastSlider.setMaximum(200);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(contrastSlider, gridBagConstraints);

        contrastField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(contrastField, gridBagConstraints);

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
    
    public void reset() {
        refreshValue = true;
        // Setting the fields rather than the sliders drives each default through
        // fieldValuePropertyChange, so each slider moves to 100 and the filter gets 1.0f for both
        // brightness and contrast.
        brightnessField.setValue(100);
        contrastField.setValue(100);
        refreshValue = false;
    }
    
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider)evt.getSource();
        int value = source.getValue();
        
        if(source == brightnessSlider) {
            // While the thumb is dragged only the text changes, which commits no value and so
            // neither touches the filter nor renders; the release sets the value, and that single
            // commit applies and renders it. Dragging brightness from 100 to 150 thus shows each
            // step as text but renders once with 1.5f.
            if(source.getValueIsAdjusting()) {
                brightnessField.setText(Integer.toString(value));
            } else {
                brightnessField.setValue(value);
            }
        } else if(source == contrastSlider) {
            if(source.getValueIsAdjusting()) {
                contrastField.setText(Integer.toString(value));
            } else {
                contrastField.setValue(value);
            }
        }
    }
    
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number)evt.getNewValue();
        // A null new value, for example when the field's value is cleared, is ignored.
        if(value == null) return;
        
        int intValue = value.intValue();
        
        JFormattedTextField source = (JFormattedTextField)evt.getSource();
        if(source.equals(brightnessField)) {
            // The slider is set first so that it clamps the number to its 0 to 200 range; a typed
            // 250 leaves the slider at 200. The requested and slider values both go to
            // sliderClamped, and a true result stops the method before the filter changes.
            brightnessSlider.setValue(intValue);
            if(sliderClamped(brightnessSlider, intValue, brightnessField,
                    brightnessSlider.getValue())) return;
            filterOp.setBrightness(intValue / 100f);
        } else if(source.equals(contrastField)) {
            contrastSlider.setValue(intValue);
            if(sliderClamped(contrastSlider, intValue, contrastField,
                    contrastSlider.getValue())) return;
            filterOp.setContrast(intValue / 100f);
        }
        // The filter is updated before this check, so reset still configures it even though no
        // render happens.
        if(refreshValue) return;
        render();
    }
    
    private JFormattedTextField brightnessField;
    private JSlider brightnessSlider;
    private JFormattedTextField contrastField;
    private JSlider contrastSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    
}
