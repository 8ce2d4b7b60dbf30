/*
 * Edits the angle, radius and transition of a CurlFilter through three pairs of a formatted field
 * and a slider, then renders the canvas with it. A field's value event is the one place where a
 * setting reaches the op: it moves the slider, drops a value the slider clamped, converts the
 * value for the filter and calls render(). Slider moves go back to the field, as text while
 * dragging and as a value on release. The constructor needs the components built before the
 * listeners are added, and reset() called last.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.CurlFilter;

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
 * An Effect Filter Settings Pane for Curl Filter
 * @see com.jhlabs.image.CurlFilter
 */
public class CurlFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(CurlFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected CurlFilter filterOp;
    
    /**
     * While true, field changes still update the sliders and filterOp, but render() is skipped.
     * Only reset() sets it.
     */
    protected boolean refreshValue;
    
    
    /** Creates new form CurlFXFilterPane */
    public CurlFXFilterPane() {
        // With no filter, the base class's render() returns at once, so this pane only updates its
        // op.
        this(null);
    }
    
    /** Creates new form CurlFXFilterPane */
    public CurlFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        // Made after initComponents and before the listeners, because the first value events,
        // fired by reset(), already write into it.
        filterOp = new CurlFilter();
        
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
        
        // The two kinds of listener feed each other: a field value moves its slider, and a slider
        // release sets the field value. The loop stops because a slider set to its current value,
        // or a field set to an equal value, fires no event.
        angleSlider.addChangeListener(sliderChangeListener);
        radiusSlider.addChangeListener(sliderChangeListener);
        transitionSlider.addChangeListener(sliderChangeListener);
        
        angleField.addPropertyChangeListener("value", fieldValuePropertyListener);
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        transitionField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Runs after the listeners are added, so the defaults pass through
        // fieldValuePropertyChange into the sliders and filterOp; if it ran earlier, they would
        // set only the fields.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        angleField = new JFormattedTextField();
        angleSlider = new JSlider();
        jLabel2 = new JLabel();
        radiusField = new JFormattedTextField();
        radiusSlider = new JSlider();
        jLabel3 = new JLabel();
        transitionField = new JFormattedTextField();
        transitionSlider = new JSlider();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Angle.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        angleField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(angleField, gridBagConstraints);

        // The angle is in degrees, 0 to 360, and is converted to radians for the filter.
        angleSlider.setMaximum(360);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(angleSlider, gridBagConstraints);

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

        // The radius of the curl's shading, in pixels, 1 to 200.
        radiusSlider.setMaximum(200);
        // The slider cannot reach a radius of 0: a typed 0 is clamped to 1, and
        // fieldValuePropertyChange then drops the 0.
        radiusSlider.setMinimum(1);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Transition.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        transitionField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(transitionField, gridBagConstraints);

        // The transition is a percentage, 0 to 100 (the JSlider default range), of the page that
        // is curled.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(transitionSlider, gridBagConstraints);

        // The empty panel in the last row takes all the spare space through its weights, which
        // keeps the labels, fields and sliders packed at the top.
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
        refreshValue = true;
        
        // Defaults: angle 45 degrees, radius 50, transition 50 percent (0.5 to the filter);
        // refreshValue keeps these from rendering.
        angleField.setValue(Integer.valueOf(45));
        radiusField.setValue(Integer.valueOf(50));
        // The transition slider already starts at 50, so this value event reaches filterOp while
        // the slider fires no change.
        transitionField.setValue(Integer.valueOf(50));
        
        // Cleared only after all three fields are set, so later edits render again.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // The same CurlFilter instance every time; settings change it in place, so a caller
        // holding it sees later edits.
        return filterOp;
    }
    
    /**
     * Copies a slider's value to its field. While the thumb is dragged only the text changes, so
     * no value event fires and the filter is neither changed nor rendered at each step; on
     * release, setValue fires one value event that updates the op and renders.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == angleSlider) {
            if (source.getValueIsAdjusting()) {
                angleField.setText(Integer.toString(value));
            } else {
                angleField.setValue(Integer.valueOf(value));
            }
        } else if (source == radiusSlider) {
            if (source.getValueIsAdjusting()) {
                radiusField.setText(Integer.toString(value));
            } else {
                radiusField.setValue(Integer.valueOf(value));
            }
        } else if (source == transitionSlider) {
            if (source.getValueIsAdjusting()) {
                transitionField.setText(Integer.toString(value));
            } else {
                transitionField.setValue(Integer.valueOf(value));
            }
        }
    }
    
    /**
     * Applies a field's new value: for example, angle 45 moves angleSlider to 45 and sets the op's
     * angle to about 0.785 radians, then renders unless refreshValue is set.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A field set to null carries no setting and is ignored.
        if (value == null) {
            return;
        }
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(angleField)) {
            angleSlider.setValue(Math.round(floatValue));
            // Typing 400 here: the slider clamps it to 360, the field ends at 360 and its own
            // value event applies 360 degrees, and sliderClamped returns true, so 400 never
            // reaches the op.
            if (sliderClamped(angleSlider, Math.round(floatValue), angleField,
                    Integer.valueOf(angleSlider.getValue()))) return;
            filterOp.setAngle((float) Math.toRadians(floatValue));
        } else if (source.equals(radiusField)) {
            radiusSlider.setValue(Math.round(floatValue));
            if (sliderClamped(radiusSlider, Math.round(floatValue), radiusField,
                    Integer.valueOf(radiusSlider.getValue()))) return;
            // The radius goes to the filter as typed, with no conversion.
            filterOp.setRadius(floatValue);
        } else if (source.equals(transitionField)) {
            transitionSlider.setValue(Math.round(floatValue));
            if (sliderClamped(transitionSlider, Math.round(floatValue), transitionField,
                    Integer.valueOf(transitionSlider.getValue()))) return;
            // The transition field is a percentage: 50 gives the filter 0.5.
            filterOp.setTransition(floatValue / 100f);
        }
        
        if (refreshValue) return;
        
        // The base render() puts this pane's op on the canvas and renders; it does nothing when
        // there is no filter, context or canvas.
        render();
    }
    
    /**
     * Built by initComponents; each field sits in the row above its slider: angle, then radius,
     * then transition.
     */
    private JFormattedTextField angleField;
    private JSlider angleSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    private JFormattedTextField transitionField;
    private JSlider transitionSlider;
    
}
