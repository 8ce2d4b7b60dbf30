/*
 * Settings pane for a water ripple effect: three formatted fields, each with a slider, hold the
 * wavelength, the amplitude and the radius, and they feed one WaterFilter that getFilterOp
 * returns. A slider change is copied into its field. A committed field value sets the slider, is
 * checked with sliderClamped, is stored in the filter as a float and then causes render(). The
 * constructor builds the widgets and the filter first, then registers the listeners, then calls
 * reset, which pushes the defaults through the field handler with rendering turned off.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.WaterFilter;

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
 * An Effect Filter Settings Pane for Water Filter
 * @see com.jhlabs.image.WaterFilter
 */
public class WaterFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(WaterFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected WaterFilter filterOp;
    
    /**
     * While true, field changes still update the sliders and filterOp, but render() is skipped.
     * Only reset() sets it.
     */
    protected boolean refreshValue;
    
    
    /** Creates new form WaterFXFilterPane */
    public WaterFXFilterPane() {
        // Passes a null filter on; the widgets, the filter op and the defaults are still all
        // built.
        this(null);
    }
    
    /** Creates new form WaterFXFilterPane */
    public WaterFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        // The widgets have to exist before any listener can be attached below.
        initComponents();
        
        // Must exist before reset(), since the field events that reset fires call setters on
        // filterOp.
        filterOp = new WaterFilter();
        
        // A single listener for all three sliders; sliderStateChanged picks the field by comparing
        // the event source.
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
        
        // Registered only for "value", which changes when a field commits a number, not when
        // setText changes its text.
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };
        
        wavelengthSlider.addChangeListener(sliderChangeListener);
        amplitudeSlider.addChangeListener(sliderChangeListener);
        radiusSlider.addChangeListener(sliderChangeListener);
        
        wavelengthField.addPropertyChangeListener("value", fieldValuePropertyListener);
        amplitudeField.addPropertyChangeListener("value", fieldValuePropertyListener);
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Comes after the listeners so the defaults reach the sliders and filterOp too, not just
        // the fields.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        wavelengthField = new JFormattedTextField();
        wavelengthSlider = new JSlider();
        jLabel2 = new JLabel();
        amplitudeField = new JFormattedTextField();
        amplitudeSlider = new JSlider();
        jLabel3 = new JLabel();
        radiusField = new JFormattedTextField();
        radiusSlider = new JSlider();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        // A key missing from the bundle makes getString throw MissingResourceException while the
        // pane is built.
        jLabel1.setText(bundle.getString("CTL_Wavelength.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        wavelengthField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(wavelengthField, gridBagConstraints);

        // The wavelength is in pixels, 1 to 100.
        wavelengthSlider.setMinimum(1);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(wavelengthSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Amplitude.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        amplitudeField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(amplitudeField, gridBagConstraints);

        // The amplitude is in pixels, 0 to 100 (the JSlider default range).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(amplitudeSlider, gridBagConstraints);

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

        // The radius of the ripples around the image centre is in pixels, 0 to 500.
        radiusSlider.setMaximum(500);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        // Only this empty panel has weight, so it takes the spare space and the rows above keep
        // their preferred height.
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
        
        // Defaults: wavelength 16, amplitude 10, radius 100; refreshValue keeps these from
        // rendering.
        wavelengthField.setValue(Integer.valueOf(16));
        // A "value" event fires only when the value actually changes, so a field already at its
        // default sends nothing and its slider and filter setting are left alone.
        amplitudeField.setValue(Integer.valueOf(10));
        radiusField.setValue(Integer.valueOf(100));
        
        // Cleared so that later edits render again.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // The same WaterFilter every time; edits change its properties in place.
        return filterOp;
    }
    
    /**
     * While dragging, setText shows the number without firing a "value" event, so the filter is
     * updated and rendered only once the thumb is released and setValue commits it.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == wavelengthSlider) {
            if (source.getValueIsAdjusting()) {
                wavelengthField.setText(Integer.toString(value));
            } else {
                // The handler then sets the slider to this same value, which fires no further
                // change, ending the round trip.
                wavelengthField.setValue(Integer.valueOf(value));
            }
        } else if (source == amplitudeSlider) {
            if (source.getValueIsAdjusting()) {
                amplitudeField.setText(Integer.toString(value));
            } else {
                amplitudeField.setValue(Integer.valueOf(value));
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
     * Moves the slider to the rounded number, returns early if sliderClamped reports true, and
     * otherwise passes the unrounded float to filterOp and renders unless reset() is running.
     * Example: a radius of 600 leaves the slider at 500, and sliderClamped receives 600 and 500.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A field can be without a value; nothing is updated in that case.
        if (value == null) {
            return;
        }
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(wavelengthField)) {
            // JSlider keeps values within its range, so a wavelength of 0 leaves the slider at 1.
            wavelengthSlider.setValue(Math.round(floatValue));
            if (sliderClamped(wavelengthSlider, Math.round(floatValue), wavelengthField,
                    Integer.valueOf(wavelengthSlider.getValue()))) return;
            // The filter gets the float as is, so 12.5 would set a wavelength of 12.5 while the
            // slider shows 13.
            filterOp.setWavelength(floatValue);
        } else if (source.equals(amplitudeField)) {
            amplitudeSlider.setValue(Math.round(floatValue));
            if (sliderClamped(amplitudeSlider, Math.round(floatValue), amplitudeField,
                    Integer.valueOf(amplitudeSlider.getValue()))) return;
            filterOp.setAmplitude(floatValue);
        } else if (source.equals(radiusField)) {
            radiusSlider.setValue(Math.round(floatValue));
            if (sliderClamped(radiusSlider, Math.round(floatValue), radiusField,
                    Integer.valueOf(radiusSlider.getValue()))) return;
            filterOp.setRadius(floatValue);
        }
        
        // During reset the filter is already updated at this point; only the render is skipped.
        if (refreshValue) return;
        
        // Runs once for each accepted commit or slider release; nothing batches these calls.
        render();
    }
    
    /**
     * The pairs of field and slider are kept in step only by the two handlers above.
     */
    private JFormattedTextField amplitudeField;
    private JSlider amplitudeSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    private JFormattedTextField wavelengthField;
    private JSlider wavelengthSlider;
    
}
