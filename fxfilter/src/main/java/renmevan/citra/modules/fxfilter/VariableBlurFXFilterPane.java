/*
 * Settings pane for a variable blur: three formatted fields hold the horizontal radius, the
 * vertical radius and the iteration count, and each is paired with a slider. All three values are
 * written into one VariableBlurFilter, which getFilterOp hands out. A slider move is copied into
 * its field. A committed field value moves the slider back, is checked with sliderClamped, is
 * stored in the filter and then triggers render(). The constructor must build the widgets and the
 * filter before it wires the listeners and calls reset, which loads the defaults through that same
 * field path without rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.VariableBlurFilter;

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
 * An Effect Filter Settings Pane for Variable Blur Filter
 * @see com.jhlabs.image.VariableBlurFilter
 */
public class VariableBlurFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle = ResourceBundle.getBundle(VariableBlurFXFilterPane.class.getName());
    
    /** internal filterOp variable */
    protected VariableBlurFilter filterOp;
    
    /**
     * While true, field changes still update the sliders and filterOp, but render() is skipped.
     * Only reset() sets it.
     */
    protected boolean refreshValue;
    
    
    /** Creates new form VariableBlurFXFilterPane */
    public VariableBlurFXFilterPane() {
        // Passes a null filter on; the widgets, the filter op and the defaults are still all set
        // up.
        this(null);
    }
    
    /** Creates new form VariableBlurFXFilterPane */
    public VariableBlurFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        // The widgets must exist before the listeners below can be attached to them.
        initComponents();
        
        // Created before reset(), because the field events that reset fires write straight into
        // filterOp.
        filterOp = new VariableBlurFilter();
        
        // One listener serves all three sliders; sliderStateChanged tells them apart by the event
        // source.
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
        
        // Bound only to the "value" property, which changes when a field commits a number, not on
        // setText or on each typed character.
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };
        
        hRadiusSlider.addChangeListener(sliderChangeListener);
        vRadiusSlider.addChangeListener(sliderChangeListener);
        iterationsSlider.addChangeListener(sliderChangeListener);
        
        hRadiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        vRadiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        iterationsField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        // Runs after the listeners are registered, so the defaults reach the sliders and filterOp
        // as well as the fields, and all three start in step.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        hRadiusField = new JFormattedTextField();
        hRadiusSlider = new JSlider();
        jLabel2 = new JLabel();
        vRadiusField = new JFormattedTextField();
        vRadiusSlider = new JSlider();
        jLabel3 = new JLabel();
        iterationsField = new JFormattedTextField();
        iterationsSlider = new JSlider();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        // A key missing from the bundle makes getString throw MissingResourceException and stops
        // the pane from being built.
        jLabel1.setText(bundle.getString("CTL_HorizontalRadius.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        hRadiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(hRadiusField, gridBagConstraints);

        // Both radii are in pixels, 0 to 100 (the JSlider default range). Without a blur mask the
        // filter scales them from none at the left edge to the full radius at the right edge.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(hRadiusSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_VerticalRadius.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        vRadiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(vRadiusField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(vRadiusSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Iterations.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        iterationsField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(iterationsField, gridBagConstraints);

        // The blur is repeated 1 to 10 times.
        iterationsSlider.setMaximum(10);
        // The maximum is set first, which pulls the slider's default value of 50 down to 10; reset
        // later sets the slider to 1.
        iterationsSlider.setMinimum(1);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(iterationsSlider, gridBagConstraints);

        // The empty panel in the last row has the only non-zero weights, so it takes all spare
        // space and keeps the controls at their preferred size at the top.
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
        
        // Defaults: horizontal and vertical radius 10, one iteration; refreshValue keeps these
        // from rendering.
        hRadiusField.setValue(Integer.valueOf(10));
        // A "value" event fires only when the new value differs from the old one, so a field that
        // already holds its default sends nothing, and its slider and filter setting stay as they
        // are.
        vRadiusField.setValue(Integer.valueOf(10));
        iterationsField.setValue(Integer.valueOf(1));
        
        // Cleared so that edits made after the reset render again.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Returns the same instance every time; field edits change it in place and never replace
        // it.
        return filterOp;
    }
    
    /**
     * While the thumb is dragged, only the text changes, which fires no "value" event, so the
     * filter is neither updated nor rendered until release; setValue then commits the number and
     * fieldValuePropertyChange takes over.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        if (source == hRadiusSlider) {
            if (source.getValueIsAdjusting()) {
                hRadiusField.setText(Integer.toString(value));
            } else {
                // The handler sets the slider back to this same value, which fires no new change
                // event, so the round trip stops there.
                hRadiusField.setValue(Integer.valueOf(value));
            }
        } else if (source == vRadiusSlider) {
            if (source.getValueIsAdjusting()) {
                vRadiusField.setText(Integer.toString(value));
            } else {
                vRadiusField.setValue(Integer.valueOf(value));
            }
        } else if (source == iterationsSlider) {
            if (source.getValueIsAdjusting()) {
                iterationsField.setText(Integer.toString(value));
            } else {
                iterationsField.setValue(Integer.valueOf(value));
            }
        }
    }
    
    /**
     * Rounds the committed number, moves the matching slider, and returns early if sliderClamped
     * reports true; otherwise it stores the number in filterOp and renders unless reset() is
     * running. Example: 150 typed as the horizontal radius leaves the slider at 100, and
     * sliderClamped gets 150 and 100.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A field can hold no value; nothing is changed then.
        if (value == null) {
            return;
        }
        // Every setting in this filter is a whole number, so each branch rounds this float; for
        // example 7.6 becomes 8 for both the slider and the filter.
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(hRadiusField)) {
            // JSlider keeps its value between its minimum and maximum, so the slider may hold less
            // than was asked for.
            hRadiusSlider.setValue(Math.round(floatValue));
            // When this returns true, filterOp keeps its previous radius and nothing is rendered.
            if (sliderClamped(hRadiusSlider, Math.round(floatValue), hRadiusField,
                    Integer.valueOf(hRadiusSlider.getValue()))) return;
            filterOp.setHRadius(Math.round(floatValue));
        } else if (source.equals(vRadiusField)) {
            vRadiusSlider.setValue(Math.round(floatValue));
            if (sliderClamped(vRadiusSlider, Math.round(floatValue), vRadiusField,
                    Integer.valueOf(vRadiusSlider.getValue()))) return;
            filterOp.setVRadius(Math.round(floatValue));
        } else if (source.equals(iterationsField)) {
            // With the 1 to 10 range, an iteration count of 0 leaves the slider at 1 and 12 leaves
            // it at 10 before sliderClamped is asked.
            iterationsSlider.setValue(Math.round(floatValue));
            if (sliderClamped(iterationsSlider, Math.round(floatValue), iterationsField,
                    Integer.valueOf(iterationsSlider.getValue()))) return;
            filterOp.setIterations(Math.round(floatValue));
        }
        
        if (refreshValue) return;
        
        // Called once for each accepted commit or slider release; nothing here batches or delays
        // it.
        render();
    }
    
    /**
     * Each field and slider pair is kept in step only by the two handlers above; the labels and
     * the panel serve the layout alone.
     */
    private JFormattedTextField hRadiusField;
    private JSlider hRadiusSlider;
    private JFormattedTextField iterationsField;
    private JSlider iterationsSlider;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JFormattedTextField vRadiusField;
    private JSlider vRadiusSlider;
    
}
