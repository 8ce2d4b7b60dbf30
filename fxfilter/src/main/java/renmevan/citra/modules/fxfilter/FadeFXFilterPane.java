/*
 * Builds a Swing settings pane for a JHLabs FadeFilter with three controls: an angle field and
 * slider, a fade width field and slider, and an invert check box. Each field is kept in step with
 * its slider. Moving a slider writes its number into the paired field, as plain text while
 * dragging and as a committed value on release. A committed field value moves the slider and
 * passes the sliderClamped check. It is then written into the one shared FadeFilter, and render()
 * runs unless refreshValue is set. The check box writes the invert flag the same way, reset()
 * loads the defaults without rendering, and getFilterOp hands out that filter.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.FadeFilter;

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

/**
 * An Effect Filter Settings Pane for Fade Filter
 * @see com.jhlabs.image.FadeFilter
 */
public class FadeFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(FadeFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected FadeFilter filterOp;
    
    /**
     * While true, field and check box changes still update the sliders and filterOp, but render()
     * is skipped. Only reset() sets it.
     */
    protected boolean refreshValue;
    
    
    /** Creates new form FadeFXFilterPane */
    public FadeFXFilterPane() {
        // Delegates with a null owning filter; the pane still builds its own FadeFilter and
        // defaults.
        this(null);
    }
    
    /** Creates new form FadeFXFilterPane */
    public FadeFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        // The components must exist before the listeners below are attached to them.
        initComponents();
        
        // Created before any listener fires or reset() runs, because every handler writes into
        // this one shared FadeFilter.
        filterOp = new FadeFilter();
        
        // One listener serves both sliders; sliderStateChanged tells them apart by comparing the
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
        
        angleSlider.addChangeListener(sliderChangeListener);
        fadeWidthSlider.addChangeListener(sliderChangeListener);
        
        // Only the committed "value" property is watched, so text shown while a slider drags, or
        // typed but not yet committed, leaves the filter alone.
        angleField.addPropertyChangeListener("value", fieldValuePropertyListener);
        fadeWidthField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        ItemListener checkBoxItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        };
        
        invertCheck.addItemListener(checkBoxItemListener);
        
        // Runs last, after every listener is attached, so the defaults travel through the handlers
        // into filterOp while refreshValue keeps them from rendering.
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
        fadeWidthField = new JFormattedTextField();
        fadeWidthSlider = new JSlider();
        invertCheck = new JCheckBox();
        jPanel1 = new JPanel();

        // Two-column grid: each label and its field share a row, and each slider spans both
        // columns on the row beneath.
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

        jLabel2.setText(bundle.getString("CTL_FadeWidth.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        fadeWidthField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(fadeWidthField, gridBagConstraints);

        // The width of the fade is in pixels, 0 to 500.
        fadeWidthSlider.setMaximum(500);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(fadeWidthSlider, gridBagConstraints);

        invertCheck.setText(bundle.getString("CTL_Invert.Text")); // NOI18N
        // An empty border removes the check box's default inset.
        invertCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(invertCheck, gridBagConstraints);

        // An empty filler panel in the last row takes all spare space through its weights, so the
        // controls above keep their preferred sizes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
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
        
        // Defaults: angle 0, fade width 100; refreshValue keeps these from rendering.
        angleField.setValue(Integer.valueOf(0));
        fadeWidthField.setValue(Integer.valueOf(100));
        // The check box copies the filter's invert flag. An item event fires only if this changes
        // the selection.
        invertCheck.setSelected(filterOp.getInvert());
        
        // Cleared so that later user edits render again.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Returns the same instance the handlers keep changing, so later setting changes show
        // through this reference.
        return filterOp;
    }
    
    /**
     * Copies a slider position into its paired field; only the two sliders registered in the
     * constructor are handled.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == angleSlider) {
            // While dragging, only the text changes, which fires no value event, so neither
            // filterOp nor the image is touched until release, when setValue commits and
            // fieldValuePropertyChange applies it.
            if (source.getValueIsAdjusting()) {
                angleField.setText(Integer.toString(value));
            } else {
                angleField.setValue(Integer.valueOf(value));
            }
        } else if (source == fadeWidthSlider) {
            if (source.getValueIsAdjusting()) {
                fadeWidthField.setText(Integer.toString(value));
            } else {
                fadeWidthField.setValue(Integer.valueOf(value));
            }
        }
    }
    
    /**
     * Applies a committed field value: syncs the slider, checks the range, updates filterOp, then
     * renders.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null value is ignored, leaving the slider and filter at their last setting.
        if (value == null) {
            return;
        }
        float floatValue = value.floatValue();
        
        // The event source decides which filter property the number feeds; any other source
        // changes nothing in the filter but still reaches the render step.
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(angleField)) {
            // The slider's model holds the value inside 0 to 360, and the change echoes back into
            // angleField through sliderStateChanged.
            angleSlider.setValue(Math.round(floatValue));
            // sliderClamped gets the rounded request and where the slider actually landed; a true
            // result ends the handler before filterOp or the image changes. Example: 400 entered
            // puts the slider at 360, so the check sees 400 and 360.
            if (sliderClamped(angleSlider, Math.round(floatValue), angleField,
                    Integer.valueOf(angleSlider.getValue()))) return;
            // FadeFilter takes radians: 90 degrees becomes about 1.5708.
            filterOp.setAngle((float) Math.toRadians(floatValue));
        } else if (source.equals(fadeWidthField)) {
            fadeWidthSlider.setValue(Math.round(floatValue));
            if (sliderClamped(fadeWidthSlider, Math.round(floatValue), fadeWidthField,
                    Integer.valueOf(fadeWidthSlider.getValue()))) return;
            // The width goes to the filter in pixels, without scaling.
            filterOp.setFadeWidth(floatValue);
        }
        
        // Set only inside reset(), so the defaults update filterOp without a render.
        if (refreshValue) return;
        
        render();
    }
    
    /**
     * Copies the check box state into the filter's invert flag.
     */
    private void checkBoxItemStateChanged(ItemEvent evt) {
        JCheckBox source = (JCheckBox) evt.getSource();
        if (source == invertCheck) {
            // Invert goes straight into the filter, with no slider or range check involved.
            filterOp.setInvert(source.isSelected());
        }
        
        // The same reset() guard as for the fields.
        if (refreshValue) return;
        
        render();
    }
    
    /**
     * Created by initComponents; the handlers identify event sources by comparing against these
     * references.
     */
    private JFormattedTextField angleField;
    private JSlider angleSlider;
    private JFormattedTextField fadeWidthField;
    private JSlider fadeWidthSlider;
    private JCheckBox invertCheck;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    
}
