/*
 * Builds the Swing settings panel for a contour effect and keeps one ContourFilter in step with
 * it. Levels, offset and scale each have an integer slider and a field. Dragging a slider rewrites
 * the field text, and each committed field value moves the slider, is converted, is set on the
 * filter, and triggers a render. Levels go to the filter unchanged, while offset and scale are
 * percentages divided by 100. reset loads the defaults with refreshValue raised, so the filter is
 * configured without rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.ContourFilter;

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
 * Filter settings pane for ContourFilter from JHLabs.
 */
public class ContourFXFilterPane extends AbstractFXFilterSettingsPane {

    /** Bundle for localization */
    protected ResourceBundle bundle =
        ResourceBundle.getBundle(ContourFXFilterPane.class.getName());

    /** A ContourFilter to set parameters and render change */
    protected ContourFilter filterOp;

    /** This flag intend to prevent rendering when we want to
     *  set all values of components to their default value */
    protected boolean refreshValue;

    /** Creates new form ContourFXFilterPane */
    public ContourFXFilterPane() {
        this(null);
    }

    /**
     * filterOp is created before any listener exists, and reset runs last, so the first value
     * events it fires find the filter ready and push the defaults into it.
     */
    public ContourFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();

        filterOp = new ContourFilter();

        ChangeListener sliderChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };

        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };

        levelsSlider.addChangeListener(sliderChangeListener);
        offsetSlider.addChangeListener(sliderChangeListener);
        scaleSlider.addChangeListener(sliderChangeListener);

        // Only committed values are observed; text that is typed but not yet committed changes
        // nothing.
        levelsField.addPropertyChangeListener("value", fieldValuePropertyListener);
        offsetField.addPropertyChangeListener("value", fieldValuePropertyListener);
        scaleField.addPropertyChangeListener("value", fieldValuePropertyListener);

        reset();
    }

    /**
     * Each parameter takes two rows: its label in column 0 and its field in column 1, then its
     * slider across both columns. The empty panel on row 6 soaks up spare space so the controls
     * stay at the top.
     */
    private void initComponents() {
        jLabel3 = new JLabel();
        levelsField = new JFormattedTextField();
        levelsSlider = new JSlider();
        jLabel4 = new JLabel();
        offsetField = new JFormattedTextField();
        offsetSlider = new JSlider();
        jLabel5 = new JLabel();
        scaleField = new JFormattedTextField();
        scaleSlider = new JSlider();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel3.setText(bundle.getString("CTL_Levels.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        levelsField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(levelsField, gridBagConstraints);

        // Levels run from 0 to 30, while offset and scale keep the JSlider default range of 0 to
        // 100.
        levelsSlider.setMaximum(30);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(levelsSlider, gridBagConstraints);

        jLabel4.setText(bundle.getString("CTL_Offset.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel4, gridBagConstraints);

        offsetField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(offsetField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(offsetSlider, gridBagConstraints);

        jLabel5.setText(bundle.getString("CTL_Scale.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel5, gridBagConstraints);

        scaleField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(scaleField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(scaleSlider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);
    }

    /**
     * Defaults are 5 levels, offset 0 and scale 100, which reaches the filter as 1.0. When a
     * slider moves in response, its handler writes the value back into the field and re-enters
     * fieldValuePropertyChange; refreshValue is still raised then, so no render happens.
     */
    public void reset() {
        refreshValue = true;

        levelsField.setValue(5);
        offsetField.setValue(0);
        scaleField.setValue(100);

        refreshValue = false;
    }

    /**
     * Returns the same ContourFilter instance every time, which the handlers update in place.
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }

    /**
     * While a knob is dragged only the field text changes, committing nothing, so the filter and
     * image wait until release, when setValue commits and the field handler runs.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();

        if (source == levelsSlider) {
            if (source.getValueIsAdjusting()) {
                levelsField.setText(Integer.toString(value));
            } else {
                levelsField.setValue(value);
            }
        } else if (source == offsetSlider) {
            if (source.getValueIsAdjusting()) {
                offsetField.setText(Integer.toString(value));
            } else {
                offsetField.setValue(value);
            }
        } else if (source == scaleSlider) {
            if (source.getValueIsAdjusting()) {
                scaleField.setText(Integer.toString(value));
            } else {
                scaleField.setValue(value);
            }
        }
    }

    /**
     * Syncs the slider, lets sliderClamped decide whether to stop, converts and stores the value,
     * then renders unless reset is running.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number)evt.getNewValue();
        if (value == null) {
            return;
        }

        // Any fraction in the committed number is dropped here, so 2.9 becomes 2 for both the
        // slider and the filter.
        int intValue = value.intValue();
        JFormattedTextField source = (JFormattedTextField) evt.getSource();

        if (source.equals(levelsField)) {
            levelsSlider.setValue(intValue);
            // JSlider keeps its value within range, so 45 levels leaves the slider at 30. Both
            // numbers go to sliderClamped, and a true result stops the handler before the filter
            // is changed.
            if (sliderClamped(levelsSlider, intValue, levelsField, levelsSlider.getValue())) return;
            filterOp.setLevels(intValue);
        } else if (source.equals(offsetField)) {
            offsetSlider.setValue(intValue);
            if (sliderClamped(offsetSlider, intValue, offsetField, offsetSlider.getValue())) return;
            // Offset is a percentage: 25 becomes 0.25.
            filterOp.setOffset(intValue/100.0f);
        } else if (source.equals(scaleField)) {
            scaleSlider.setValue(intValue);
            if (sliderClamped(scaleSlider, intValue, scaleField, scaleSlider.getValue())) return;
            // Scale works the same way: the default 100 becomes 1.0 and 50 becomes 0.5.
            filterOp.setScale(intValue/100.0f);
        } 

        // Tested after the filter update, so reset still sets the filter's values while skipping
        // the render.
        if (refreshValue) {
            return;
        }

        render();
    }

    // Variables declaration - do not modify
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JFormattedTextField levelsField;
    private JSlider levelsSlider;
    private JFormattedTextField offsetField;
    private JSlider offsetSlider;
    private JFormattedTextField scaleField;
    private JSlider scaleSlider;
    // End of variables declaration
}
