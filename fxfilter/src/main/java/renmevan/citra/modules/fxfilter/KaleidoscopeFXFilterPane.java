/*
 * Builds a Swing settings pane for a JHLabs KaleidoscopeFilter with three field-and-slider pairs:
 * sides, angle and radius. Each slider copies its position into the paired field, as plain text
 * while dragging and as a committed value on release. A committed field value moves the slider and
 * passes the sliderClamped check. It is then written into the one shared KaleidoscopeFilter, with
 * sides rounded to a whole number and the angle converted from degrees to radians. render()
 * follows unless refreshValue is set. reset() loads the defaults without rendering, and
 * getFilterOp hands out that same filter.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.KaleidoscopeFilter;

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
 * An Effect Filter Settings Pane for Kaleidoscope Filter
 * @see com.jhlabs.image.KaleidoscopeFilter
 */
public class KaleidoscopeFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(KaleidoscopeFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected KaleidoscopeFilter filterOp;
    
    /**
     * While true, field changes still update the sliders and filterOp, but render() is skipped.
     * Only reset() sets it.
     */
    protected boolean refreshValue;
    
    
    /** Creates new form KaleidoscopeFXFilterPane */
    public KaleidoscopeFXFilterPane() {
        // Delegates with a null owning filter; the pane still builds its own KaleidoscopeFilter
        // and defaults.
        this(null);
    }
    
    /** Creates new form KaleidoscopeFXFilterPane */
    public KaleidoscopeFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        // Must exist before reset() runs below, because the field handler writes straight into it.
        filterOp = new KaleidoscopeFilter();
        
        // One listener serves all three sliders; sliderStateChanged picks the paired field by
        // event source.
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
        
        // Shared by all three fields; fieldValuePropertyChange picks the filter property by event
        // source.
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };
        
        sidesSlider.addChangeListener(sliderChangeListener);
        angleSlider.addChangeListener(sliderChangeListener);
        radiusSlider.addChangeListener(sliderChangeListener);
        
        // Watching only "value" means drag text and uncommitted typing never reach the filter.
        sidesField.addPropertyChangeListener("value", fieldValuePropertyListener);
        angleField.addPropertyChangeListener("value", fieldValuePropertyListener);
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Called after every listener is attached, so the defaults pass through
        // fieldValuePropertyChange into filterOp.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        sidesField = new JFormattedTextField();
        sidesSlider = new JSlider();
        jLabel2 = new JLabel();
        angleField = new JFormattedTextField();
        angleSlider = new JSlider();
        jLabel3 = new JLabel();
        radiusField = new JFormattedTextField();
        radiusSlider = new JSlider();
        jPanel1 = new JPanel();

        // Two-column grid: each label and its field share a row, and each slider spans both
        // columns on the row beneath.
        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Sides.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        sidesField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(sidesField, gridBagConstraints);

        // The number of mirrored sides, 2 to 32.
        sidesSlider.setMaximum(32);
        // The slider starts at JSlider's default 50, so the maximum of 32 pulls it down to 32;
        // reset() later moves it to 3.
        sidesSlider.setMinimum(2);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(sidesSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Angle.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        angleField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(angleField, gridBagConstraints);

        // The angle is in degrees, 0 to 360, and is converted to radians for the filter.
        angleSlider.setMaximum(360);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(angleSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Radius.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        // The radius is in pixels, 0 to 500; 0 leaves the image unfolded along the radius.
        radiusSlider.setMaximum(500);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        // The empty panel in the last row absorbs all spare space through its weights, keeping the
        // controls at their preferred sizes.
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
        
        // Defaults: 3 sides, angle 0, radius 0; refreshValue keeps these from rendering.
        sidesField.setValue(Integer.valueOf(3));
        angleField.setValue(Integer.valueOf(0));
        radiusField.setValue(Integer.valueOf(0));
        
        // Cleared so that later user edits render again.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Returns the instance the handlers keep changing, so callers see later setting changes.
        return filterOp;
    }
    
    /**
     * Mirrors a slider into its paired field; only the three registered sliders are handled.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == sidesSlider) {
            // While dragging, only the text is set, which fires no value event; the release
            // commits through setValue, and fieldValuePropertyChange applies the value.
            if (source.getValueIsAdjusting()) {
                sidesField.setText(Integer.toString(value));
            } else {
                sidesField.setValue(Integer.valueOf(value));
            }
        } else if (source == angleSlider) {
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
        }
    }
    
    /**
     * Applies a committed field value: syncs the slider, checks the range, updates filterOp, then
     * renders.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null value is ignored; the slider and filter keep their last setting.
        if (value == null) {
            return;
        }
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        // Any source other than the three fields changes nothing in the filter but still reaches
        // the render step.
        if (source.equals(sidesField)) {
            // The slider's model keeps the request within 2 to 32 and echoes the result back into
            // sidesField via sliderStateChanged.
            sidesSlider.setValue(Math.round(floatValue));
            // sliderClamped gets the rounded request and the slider's actual value; a true result
            // ends the handler before filterOp or the image changes. Example: 40 entered leaves
            // the slider at 32, and 1 leaves it at 2.
            if (sliderClamped(sidesSlider, Math.round(floatValue), sidesField,
                    Integer.valueOf(sidesSlider.getValue()))) return;
            // The side count must be whole, so the filter also gets the rounded value: 5.6 becomes
            // 6.
            filterOp.setSides(Math.round(floatValue));
        } else if (source.equals(angleField)) {
            angleSlider.setValue(Math.round(floatValue));
            if (sliderClamped(angleSlider, Math.round(floatValue), angleField,
                    Integer.valueOf(angleSlider.getValue()))) return;
            // KaleidoscopeFilter takes radians: 45 degrees becomes about 0.785.
            filterOp.setAngle((float) Math.toRadians(floatValue));
        } else if (source.equals(radiusField)) {
            radiusSlider.setValue(Math.round(floatValue));
            // Range 0 to 500: for example, 600 entered leaves the slider at 500 before the check.
            if (sliderClamped(radiusSlider, Math.round(floatValue), radiusField,
                    Integer.valueOf(radiusSlider.getValue()))) return;
            // The radius passes through in pixels, without scaling.
            filterOp.setRadius(floatValue);
        }
        
        // Set only inside reset(), so the defaults update filterOp without a render.
        if (refreshValue) return;
        
        // Each change applied outside reset() ends in the inherited render().
        render();
    }
    
    /**
     * Created by initComponents; the handlers identify event sources by comparing against these
     * references.
     */
    private JFormattedTextField angleField;
    private JSlider angleSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    private JFormattedTextField sidesField;
    private JSlider sidesSlider;
    
}
