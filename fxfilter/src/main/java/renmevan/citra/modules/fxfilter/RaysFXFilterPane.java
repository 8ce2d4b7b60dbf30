/*
 * Edits one RaysFilter through three pairs of field and slider, for opacity, threshold and
 * strength, each entered as a whole percentage. Moving a slider writes its number into the paired
 * field. A committed field value reaches fieldValuePropertyChange, which moves the slider, divides
 * the percentage by 100, sets the result on the filter and calls render(). The constructor builds
 * the filter once with a fixed zoom, and getFilterOp returns that object. reset() sends default
 * percentages through this path with refreshValue raised, which sets up the filter without
 * rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.RaysFilter;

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
 * An Effect Filter Settings Pane for Rays Filter
 * @see com.jhlabs.image.RaysFilter
 */
public class RaysFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(RaysFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected RaysFilter filterOp;
    
    /**
     * While true, field changes still update the sliders and filterOp, but render() is skipped.
     * Only reset() sets it.
     */
    protected boolean refreshValue;
    
    
    /** Creates new form RaysFXFilterPane */
    public RaysFXFilterPane() {
        // Builds the pane with no owning filter, running the same setup as the one-argument
        // constructor.
        this(null);
    }
    
    /** Creates new form RaysFXFilterPane */
    public RaysFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        // Widgets come first because every later step attaches to them or writes into them.
        initComponents();
        
        // Must exist before reset() runs at the end, because the field events it fires call
        // setters on this filter.
        filterOp = new RaysFilter();
        // The rays are a zoom blur, and its zoom is 0 until set; the pane has no setting for it.
        filterOp.setZoom(0.5f);
        
        // One listener for each kind of event, and each hands off to a method that branches on the
        // event source.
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
        
        opacitySlider.addChangeListener(sliderChangeListener);
        thresholdSlider.addChangeListener(sliderChangeListener);
        strengthSlider.addChangeListener(sliderChangeListener);
        
        // Only "value" changes are heard, so text written while a slider is dragged never reaches
        // the filter.
        opacityField.addPropertyChangeListener("value", fieldValuePropertyListener);
        thresholdField.addPropertyChangeListener("value", fieldValuePropertyListener);
        strengthField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Called last, once the listeners are attached, so the defaults reach filterOp and the
        // sliders through the usual path.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        opacityField = new JFormattedTextField();
        opacitySlider = new JSlider();
        jLabel2 = new JLabel();
        thresholdField = new JFormattedTextField();
        thresholdSlider = new JSlider();
        jLabel3 = new JLabel();
        strengthField = new JFormattedTextField();
        strengthSlider = new JSlider();
        jPanel1 = new JPanel();

        // In each pair, the label and field share a row and the slider under them spans both
        // columns, so the three settings take rows 0 to 5.
        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Opacity.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        opacityField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(opacityField, gridBagConstraints);

        // Opacity and threshold are percentages, 0 to 100 (the JSlider default range).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(opacitySlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Threshold.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        thresholdField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(thresholdField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(thresholdSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Strength.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        strengthField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(strengthField, gridBagConstraints);

        // The strength is a percentage, 0 to 200.
        strengthSlider.setMaximum(200);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(strengthSlider, gridBagConstraints);

        // jPanel1 in row 6 takes all spare space with weight 100 each way, so the settings stay
        // grouped at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);
    }
    
    
    /** reset the current settings */
    public void reset() {
        // Raised before the defaults are set, so their property changes update the sliders and
        // filterOp but do not call render().
        refreshValue = true;
        
        // Defaults: opacity 100, threshold 0 and strength 50 percent (1.0, 0 and 0.5 to the
        // filter); refreshValue keeps these from rendering.
        opacityField.setValue(Integer.valueOf(100));
        // A field that already holds its default fires no property change, so that setting stays
        // as it is in filterOp.
        thresholdField.setValue(Integer.valueOf(0));
        strengthField.setValue(Integer.valueOf(50));
        
        // Lowered after the three calls, so edits from then on render.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Hands out the field itself, so settings changed later in this pane apply to the op the
        // caller already holds.
        return filterOp;
    }
    
    /**
     * Copies a slider's number into its field unchanged, since both show the same whole
     * percentage.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == opacitySlider) {
            // During a drag only the text changes, so nothing renders until release. Then setValue
            // commits the number and fires the value change.
            if (source.getValueIsAdjusting()) {
                opacityField.setText(Integer.toString(value));
            } else {
                // Slider changes made by fieldValuePropertyChange also land here. The exchange
                // stops because a field set to an equal value fires no property change, and a
                // slider set to its current value fires no change event.
                opacityField.setValue(Integer.valueOf(value));
            }
        } else if (source == thresholdSlider) {
            if (source.getValueIsAdjusting()) {
                thresholdField.setText(Integer.toString(value));
            } else {
                thresholdField.setValue(Integer.valueOf(value));
            }
        } else if (source == strengthSlider) {
            if (source.getValueIsAdjusting()) {
                strengthField.setText(Integer.toString(value));
            } else {
                strengthField.setValue(Integer.valueOf(value));
            }
        }
    }
    
    /**
     * Applies one committed field value. It moves the paired slider and asks sliderClamped whether
     * to stop, then turns the percentage into a fraction for the filter and renders unless reset()
     * is running.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null value has no number to apply, so the filter keeps its last setting and nothing
        // renders.
        if (value == null) {
            return;
        }
        // Integers from sliders or reset(), and any Number the field's formatter parses, are read
        // the same way as a float.
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(opacityField)) {
            // JSlider keeps the value within 0..100 here, so typing 150 leaves the slider at 100.
            // The requested 150 and the slider's 100 go to sliderClamped, and a true result
            // returns before the filter changes.
            opacitySlider.setValue(Math.round(floatValue));
            if (sliderClamped(opacitySlider, Math.round(floatValue), opacityField,
                    Integer.valueOf(opacitySlider.getValue()))) return;
            // The fields are percentages: 100 gives the filter 1.0.
            filterOp.setOpacity(floatValue / 100f);
        } else if (source.equals(thresholdField)) {
            // Threshold uses the same 0..100 slider, so 30 reaches the filter as 0.3.
            thresholdSlider.setValue(Math.round(floatValue));
            if (sliderClamped(thresholdSlider, Math.round(floatValue), thresholdField,
                    Integer.valueOf(thresholdSlider.getValue()))) return;
            filterOp.setThreshold(floatValue / 100f);
        } else if (source.equals(strengthField)) {
            // Strength runs up to 200, so 200 gives the filter 2.0 and the default of 50 gives
            // 0.5.
            strengthSlider.setValue(Math.round(floatValue));
            if (sliderClamped(strengthSlider, Math.round(floatValue), strengthField,
                    Integer.valueOf(strengthSlider.getValue()))) return;
            filterOp.setStrength(floatValue / 100f);
        }
        
        // Tested after the setter has run, so during reset() the filter is still configured and
        // only render() is skipped.
        if (refreshValue) return;
        
        // Reached only for a value that got past sliderClamped while reset() is not running.
        render();
    }
    
    /**
     * Each label reads its text from the bundle under a CTL_ key; jPanel1 holds nothing and only
     * takes spare room.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    /**
     * Each field is paired with the slider declared after it, and the constructor's listeners keep
     * each pair matched.
     */
    private JFormattedTextField opacityField;
    private JSlider opacitySlider;
    private JFormattedTextField strengthField;
    private JSlider strengthSlider;
    private JFormattedTextField thresholdField;
    private JSlider thresholdSlider;
    
}
