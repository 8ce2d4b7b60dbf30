/*
 * Builds the Swing settings panel for a circle distortion and keeps one CircleFilter in step with
 * it. Each of four parameters has a slider and a formatted field. Moving a slider writes into its
 * field, and each committed field value flows through fieldValuePropertyChange, which moves the
 * slider, converts the number, sets it on the filter and then asks for a render. Radius and height
 * are read as percentages of half the larger side of the rendered image, while both angles sit on
 * their sliders in hundredths of a degree and reach the filter in radians. The refreshValue flag,
 * raised only during reset, lets defaults reach the filter without rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.CircleFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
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
 * Filter settings pane for CircleFilter from JHLabs.
 */
public class CircleFXFilterPane extends AbstractFXFilterSettingsPane {

    /** Bundle for localization */
    protected ResourceBundle bundle =
        ResourceBundle.getBundle(CircleFXFilterPane.class.getName());

    /** A CircleFilter to set parameters and render change */
    protected CircleFilter filterOp;

    /** This flag intend to prevent rendering when we want to
     *  set all values of components to their default value */
    protected boolean refreshValue;

    /** Float format for double parameters */
    protected NumberFormat floatFormat;
    
    /** Creates new form CircleFXFilterPane */
    public CircleFXFilterPane() {
        // With no owning filter, the radius and height handlers find no image and pass the typed
        // numbers to CircleFilter unscaled.
        this(null);
    }

    /**
     * Order matters here: components must exist before listeners are attached, filterOp must exist
     * before reset fires the first value events, and reset runs last so those events push the
     * defaults into the filter.
     */
    public CircleFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();

        filterOp = new CircleFilter();

        // create float format used by the formatted text field
        floatFormat = NumberFormat.getNumberInstance();
        // Serves both as the parser for the two angle fields and as the text format for all four
        // sliders while dragging, so 12.5 shows with at least two decimals in the default locale's
        // notation.
        floatFormat.setMinimumFractionDigits(2);
        angleField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
        spreadAngleField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));

        // One listener of each kind is shared by all controls; the handlers tell the controls
        // apart by event source.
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

        ActionListener comboActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboActionPerformed(evt);
            }
        };

        radiusSlider.addChangeListener(sliderChangeListener);
        heightSlider.addChangeListener(sliderChangeListener);
        angleSlider.addChangeListener(sliderChangeListener);
        spreadAngleSlider.addChangeListener(sliderChangeListener);

        // Only the committed "value" property is observed, so typing alone does nothing until the
        // field commits its edit.
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        heightField.addPropertyChangeListener("value", fieldValuePropertyListener);
        angleField.addPropertyChangeListener("value", fieldValuePropertyListener);
        spreadAngleField.addPropertyChangeListener("value", fieldValuePropertyListener);

        // Unlike the fields, the combo is not touched by reset, so its edge action is applied only
        // when the user picks an entry.
        edgeCombo.addActionListener(comboActionListener);

        reset();
    }

    /**
     * Lays out a two-column grid. Each parameter has its label in column 0 and its field in column
     * 1 on an even row, with its slider spanning both columns on the row below. The edge label and
     * combo share row 8, and the empty panel on row 9 takes all spare weight so the controls stay
     * packed at the top.
     */
    private void initComponents() {
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        // Radius and height sliders keep the JSlider default range of 0 to 100, so they carry
        // whole percentages.
        radiusSlider = new JSlider();
        heightSlider = new JSlider();
        angleSlider = new JSlider();
        spreadAngleSlider = new JSlider();
        edgeCombo = new JComboBox<String>();
        jPanel1 = new JPanel();
        radiusField = new JFormattedTextField();
        heightField = new JFormattedTextField();
        angleField = new JFormattedTextField();
        spreadAngleField = new JFormattedTextField();

        setLayout(new GridBagLayout());

        jLabel2.setText(bundle.getString("CTL_Radius.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel2, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Height.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel3, gridBagConstraints);

        jLabel4.setText(bundle.getString("CTL_Angle.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel4, gridBagConstraints);

        jLabel5.setText(bundle.getString("CTL_SpreadAngle.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel5, gridBagConstraints);

        jLabel6.setText(bundle.getString("CTL_Edge.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel6, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(heightSlider, gridBagConstraints);

        // 36000 hundredths of a degree gives 0.00 to 360.00 degrees; the handlers scale by 100 in
        // both directions.
        angleSlider.setMaximum(36000);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(angleSlider, gridBagConstraints);

        spreadAngleSlider.setMaximum(36000);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(spreadAngleSlider, gridBagConstraints);

        // The selected position, not the text, goes to setEdgeAction, so the order of these three
        // entries decides which edge action each label picks.
        edgeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "Transparent", "Clamp", "Warp" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(edgeCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        heightField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(heightField, gridBagConstraints);

        angleField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(angleField, gridBagConstraints);

        spreadAngleField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(spreadAngleField, gridBagConstraints);
    }

    /**
     * Puts the four fields at radius 25, height 50, angle 0 and spread 360. Each setValue that
     * changes a field fires fieldValuePropertyChange, which moves the slider and updates filterOp,
     * but refreshValue suppresses the render. Clearing the flag only after the last field keeps a
     * reset from rendering once per field.
     */
    public void reset() {
        refreshValue = true;

        // These are Integers, while the slider path writes Floats. When a slider actually moves in
        // response, its handler sets the field again, and fieldValuePropertyChange runs once more,
        // nested, with the same number.
        radiusField.setValue(25);
        heightField.setValue(50);
        angleField.setValue(0);
        spreadAngleField.setValue(360);

        refreshValue = false;
    }

    /**
     * Returns the one CircleFilter that every handler mutates in place, so a caller holding it
     * sees later setting changes without asking again.
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }

    /**
     * Mirrors a slider into its field. While the knob is dragged only the text is replaced, which
     * commits no value, so no filter update or render happens; when the drag ends, setValue
     * commits and fieldValuePropertyChange takes over.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        // Kept as a float so the angle division yields fractions: a slider at 1234 becomes 12.34
        // degrees.
        float value = source.getValue();

        if (source == radiusSlider) {
            if (source.getValueIsAdjusting()) {
                // Radius and height text also goes through floatFormat, so a slider at 25 shows
                // 25.00 during the drag.
                radiusField.setText(floatFormat.format(value));
            } else {
                radiusField.setValue(value);
            }
        } else if (source == heightSlider) {
            if (source.getValueIsAdjusting()) {
                heightField.setText(floatFormat.format(value));
            } else {
                heightField.setValue(value);
            }
        } else if (source == angleSlider) {
            if (source.getValueIsAdjusting()) {
                angleField.setText(floatFormat.format(value/100.0f));
            } else {
                angleField.setValue(value/100.0f);
            }
        } else if (source == spreadAngleSlider) {
            if (source.getValueIsAdjusting()) {
                spreadAngleField.setText(floatFormat.format(value/100.0f));
            } else {
                spreadAngleField.setValue(value/100.0f);
            }
        }
    }

    /**
     * Handles every committed field value: it syncs the matching slider, lets sliderClamped decide
     * whether to stop, converts the number for the filter, and renders unless reset is in
     * progress.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number)evt.getNewValue();
        // A null new value carries no number, so nothing is changed.
        if (value == null) {
            return;
        }

        float floatValue = value.floatValue();
        JFormattedTextField source = (JFormattedTextField) evt.getSource();

        if (source.equals(radiusField)) {
            // The cast truncates, so typing 25.7 puts the slider at 25 while the filter below
            // still gets 25.7, scaled. JSlider also keeps its value inside its range, so 150
            // leaves the slider at 100. sliderClamped receives both the requested and the actual
            // position, and a true result ends the handler before the filter is touched.
            radiusSlider.setValue((int) floatValue);
            if (sliderClamped(radiusSlider, (int) floatValue, radiusField,
                    (float) radiusSlider.getValue())) return;

            // get max from width or height
            double radiusValue = floatValue;
            // With an image, the value is a percentage of half the larger side. An 800x600 image
            // gives max 400 (integer division, so 801 also gives 400), and 25 gives a radius of
            // 100. Without an image, or without a filter, the number is used as is.
            BufferedImage image = filter == null ? null
                    : filter.getContext().getCanvas().getRenderedImage();
            if (image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                double max = Math.max(w, h)/2;
                radiusValue = max * (floatValue / 100.0f);
            } else {
                radiusValue = floatValue;
            }

            filterOp.setRadius((float)radiusValue);
        } else if (source.equals(heightField)) {
            heightSlider.setValue((int) floatValue);
            if (sliderClamped(heightSlider, (int) floatValue, heightField,
                    (float) heightSlider.getValue())) return;

            // get max from width or height
            double heightValue = floatValue;
            // Height uses the same scaling as the radius: a 600x400 image gives a max of 300, so
            // the default 50 becomes a height of 150.
            BufferedImage image = filter == null ? null
                    : filter.getContext().getCanvas().getRenderedImage();
            if (image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                double max = Math.max(w, h)/2;
                heightValue = max * (floatValue / 100.0f);
            } else {
                heightValue = floatValue;
            }
            
            filterOp.setHeight((float)heightValue);
        } else if (source.equals(angleField)) {
            // The slider stores the angle in hundredths, rounded to the nearest one: 45.5 degrees
            // becomes 4550, and 400 degrees is held at 36000 by the slider's range.
            angleSlider.setValue(Math.round(floatValue * 100.0f));
            if (sliderClamped(angleSlider, Math.round(floatValue * 100.0f), angleField,
                    angleSlider.getValue() / 100.0f)) return;
            // The filter takes radians, so 90 degrees becomes about 1.5708.
            filterOp.setAngle((float)Math.toRadians(floatValue));
        } else if (source.equals(spreadAngleField)) {
            spreadAngleSlider.setValue(Math.round(floatValue * 100.0f));
            if (sliderClamped(spreadAngleSlider, Math.round(floatValue * 100.0f), spreadAngleField,
                    spreadAngleSlider.getValue() / 100.0f)) return;
            // Dividing by 180 and multiplying by pi is the same degrees-to-radians step as for the
            // angle: the default 360 becomes about 6.2832, a full turn.
            filterOp.setSpreadAngle((float)(floatValue / 180.0f * Math.PI));
        }

        // Checked only after the filter is updated, so reset still configures filterOp even though
        // it suppresses the render.
        if (refreshValue) {
            return;
        }

        render();
    }

    /**
     * Sends the combo position to the filter as its edge action, then renders unless reset is
     * running.
     */
    private void comboActionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if (source.equals(edgeCombo)) {
            int index = edgeCombo.getSelectedIndex();
            filterOp.setEdgeAction(index);
        }

        if (refreshValue) return;
        
        render();
    }
    
    // Variables declaration - do not modify
    private JFormattedTextField angleField;
    private JSlider angleSlider;
    private JComboBox<String> edgeCombo;
    private JFormattedTextField heightField;
    private JSlider heightSlider;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    private JFormattedTextField spreadAngleField;
    private JSlider spreadAngleSlider;
    // End of variables declaration
    
}
