/*
 * Edits a single LightFilter through four pairs of formatted text field and slider: azimuth,
 * elevation, intensity and bump height. Moving a slider writes its number into the paired field. A
 * committed field value goes to fieldValuePropertyChange, which moves the slider and converts the
 * number into the unit the filter takes. It then sets that number on the filter's first light or
 * on the filter itself, and calls render(). The constructor creates filterOp once and getFilterOp
 * returns it, so edits keep changing that object. reset() sends defaults through the same path
 * with refreshValue raised, which configures the filter without rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.LightFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

/**
 * An Effect Filter Settings Pane for Light Filter. Azimuth, elevation and intensity belong to the
 * filter's first light; the bump height belongs to the filter itself.
 * @see com.jhlabs.image.LightFilter
 */
public class LightFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(LightFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected LightFilter filterOp;
    
    /**
     * While true, field changes still update the sliders and filterOp, but render() is skipped.
     * Only reset() sets it.
     */
    protected boolean refreshValue;
    
    /** internal number format */
    protected NumberFormat floatFormat;
    
    
    /** Creates new form LightFXFilterPane */
    public LightFXFilterPane() {
        // Builds the pane with no owning filter, running the same setup as the one-argument
        // constructor.
        this(null);
    }
    
    /** Creates new form LightFXFilterPane */
    public LightFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        // Widgets are built first because every later step in the constructor attaches to them or
        // writes into them.
        initComponents();
        
        // Must exist before reset() runs at the end, since the field events it fires make
        // fieldValuePropertyChange read this filter's first light.
        filterOp = new LightFilter();
        
        floatFormat = NumberFormat.getNumberInstance();
        // The bump height field shows at least two decimals, so 1 shows as 1.00.
        floatFormat.setMinimumFractionDigits(2);
        
        // Only the bump height field gets a formatter here; the other three get one when reset()
        // first gives them Integer values, because JFormattedTextField picks a formatter factory
        // from the value's class when none is set.
        bumpHeightField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
        
        // Each listener hands off to one method, which tells the widgets apart by the event
        // source.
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
        
        azimuthSlider.addChangeListener(sliderChangeListener);
        elevationSlider.addChangeListener(sliderChangeListener);
        intensitySlider.addChangeListener(sliderChangeListener);
        bumpHeightSlider.addChangeListener(sliderChangeListener);
        
        // Listening to "value" rather than the text means only committed edits reach the filter;
        // text written while a slider is dragged does not.
        azimuthField.addPropertyChangeListener("value", fieldValuePropertyListener);
        elevationField.addPropertyChangeListener("value", fieldValuePropertyListener);
        intensityField.addPropertyChangeListener("value", fieldValuePropertyListener);
        bumpHeightField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Called last, once the listeners are attached, so the defaults flow through them into the
        // sliders and filterOp.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        azimuthField = new JFormattedTextField();
        azimuthSlider = new JSlider();
        jLabel2 = new JLabel();
        elevationField = new JFormattedTextField();
        elevationSlider = new JSlider();
        jLabel3 = new JLabel();
        intensityField = new JFormattedTextField();
        intensitySlider = new JSlider();
        jLabel4 = new JLabel();
        bumpHeightField = new JFormattedTextField();
        bumpHeightSlider = new JSlider();
        jPanel1 = new JPanel();

        // In each pair, the label and field share one row and the slider under them spans both
        // columns, so the four settings take rows 0 to 7.
        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Azimuth.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        azimuthField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(azimuthField, gridBagConstraints);

        // Azimuth and elevation are in degrees and are converted to radians for the filter.
        azimuthSlider.setMaximum(360);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(azimuthSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Elevation.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        elevationField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(elevationField, gridBagConstraints);

        // Elevation stops at 90 degrees, and the slider's default minimum of 0 stays.
        elevationSlider.setMaximum(90);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(elevationSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Intensity.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        intensityField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(intensityField, gridBagConstraints);

        // The intensity is a percentage, 0 to 200.
        intensitySlider.setMaximum(200);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(intensitySlider, gridBagConstraints);

        jLabel4.setText(bundle.getString("CTL_BumpHeight.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel4, gridBagConstraints);

        bumpHeightField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(bumpHeightField, gridBagConstraints);

        // The bump height slider counts hundredths: -500 to 500 means -5.00 to 5.00 in the field.
        bumpHeightSlider.setMaximum(500);
        // Until reset() runs, the slider keeps JSlider's default value of 50, which lies inside
        // -500..500 and stands for 0.50.
        bumpHeightSlider.setMinimum(-500);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(bumpHeightSlider, gridBagConstraints);

        // The empty panel in row 8 takes all spare space with weight 100 both ways, so the rows
        // above stay together at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);
    }
    
    
    /** reset the current settings */
    public void reset() {
        // Raised before the defaults are set, so their value events update the sliders and
        // filterOp but stop short of render().
        refreshValue = true;
        
        // Defaults: azimuth 270, elevation 30, intensity 100 percent (1.0 to the light), bump
        // height 1.00; refreshValue keeps these from rendering.
        azimuthField.setValue(Integer.valueOf(270));
        // A field that already holds its default fires no property change, so that setting is left
        // as it is in filterOp.
        elevationField.setValue(Integer.valueOf(30));
        intensityField.setValue(Integer.valueOf(100));
        bumpHeightField.setValue(Float.valueOf(1f));
        
        // Lowered only after all four calls, so edits made from then on render.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Returns the field itself, so settings changed later in this pane apply to the op the
        // caller already holds.
        return filterOp;
    }
    
    /**
     * Copies a slider's number into its paired field. Slider changes made by
     * fieldValuePropertyChange also land here. The exchange stops because a field set to an equal
     * value fires no property change, and a slider set to its current value fires no change event.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == azimuthSlider) {
            // During a drag only the text changes, so no value event fires and nothing renders. On
            // release, setValue commits the number and runs fieldValuePropertyChange.
            if (source.getValueIsAdjusting()) {
                azimuthField.setText(Integer.toString(value));
            } else {
                azimuthField.setValue(Integer.valueOf(value));
            }
        } else if (source == elevationSlider) {
            if (source.getValueIsAdjusting()) {
                elevationField.setText(Integer.toString(value));
            } else {
                elevationField.setValue(Integer.valueOf(value));
            }
        } else if (source == intensitySlider) {
            if (source.getValueIsAdjusting()) {
                intensityField.setText(Integer.toString(value));
            } else {
                intensityField.setValue(Integer.valueOf(value));
            }
        } else if (source == bumpHeightSlider) {
            // Slider ticks become field values by dividing by 100: 250 becomes 2.5.
            float floatValue = (float) value / 100;
            if (source.getValueIsAdjusting()) {
                // The dragged text goes through floatFormat, so 250 ticks read 2.50, the same as
                // the formatter shows once the value is committed.
                bumpHeightField.setText(floatFormat.format(floatValue));
            } else {
                bumpHeightField.setValue(Float.valueOf(floatValue));
            }
        }
    }
    
    /**
     * Applies one committed field value. It moves the paired slider and asks sliderClamped whether
     * to stop, then converts the number, sets it on the light or filter, and renders unless
     * reset() is running.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null value has no number to apply, so the filter keeps its last setting and nothing
        // renders.
        if (value == null) {
            return;
        }
        // Integers from sliders or reset(), the Float bump height, and any Number the field's
        // formatter parses are all read the same way as a float.
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        // The filter is made with one light, and this pane drives that one.
        LightFilter.Light light = (LightFilter.Light) filterOp.getLights().get(0);
        
        if (source.equals(azimuthField)) {
            // JSlider holds its value inside its range, so typing 400 leaves the azimuth slider at
            // 360. The requested 400 and the slider's 360 go to sliderClamped, and a true result
            // returns before the light changes or anything renders.
            azimuthSlider.setValue(Math.round(floatValue));
            if (sliderClamped(azimuthSlider, Math.round(floatValue), azimuthField,
                    Integer.valueOf(azimuthSlider.getValue()))) return;
            // The default 270 degrees reaches the light as about 4.712 radians.
            light.setAzimuth((float) Math.toRadians(floatValue));
        } else if (source.equals(elevationField)) {
            // Elevation input outside 0..90 is held to the slider's range in the same way; the
            // default of 30 degrees becomes about 0.524 radians.
            elevationSlider.setValue(Math.round(floatValue));
            if (sliderClamped(elevationSlider, Math.round(floatValue), elevationField,
                    Integer.valueOf(elevationSlider.getValue()))) return;
            light.setElevation((float) Math.toRadians(floatValue));
        } else if (source.equals(intensityField)) {
            // Typing 150 moves the slider to 150 and gives the light 1.5.
            intensitySlider.setValue(Math.round(floatValue));
            if (sliderClamped(intensitySlider, Math.round(floatValue), intensityField,
                    Integer.valueOf(intensitySlider.getValue()))) return;
            // The intensity field is a percentage: 100 gives the light 1.0.
            light.setIntensity(floatValue / 100f);
        } else if (source.equals(bumpHeightField)) {
            // Rounding rather than truncating keeps float error from landing the slider one tick
            // low.
            bumpHeightSlider.setValue(Math.round(floatValue * 100));
            // The value offered back to the field is divided by 100 again: typing 7 leaves the
            // slider at 500 ticks and offers 5.0.
            if (sliderClamped(bumpHeightSlider, Math.round(floatValue * 100), bumpHeightField,
                    Float.valueOf((float) bumpHeightSlider.getValue() / 100))) return;
            // Bump height goes to the filter itself with no conversion, since the field already
            // holds the real height.
            filterOp.setBumpHeight(floatValue);
        }
        
        // Checked after the light or filter has been set, so reset() still configures filterOp and
        // only the repaint is skipped.
        if (refreshValue) return;
        
        // Reached only for a value that got past sliderClamped while reset() is not running.
        render();
    }
    
    /**
     * Each field sits above its slider, and the listeners attached in the constructor keep each
     * pair in step.
     */
    private JFormattedTextField azimuthField;
    private JSlider azimuthSlider;
    private JFormattedTextField bumpHeightField;
    private JSlider bumpHeightSlider;
    private JFormattedTextField elevationField;
    private JSlider elevationSlider;
    private JFormattedTextField intensityField;
    private JSlider intensitySlider;
    /**
     * Each label takes its text from the bundle under a CTL_ key; jPanel1 holds nothing and only
     * takes the spare room.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    
}
