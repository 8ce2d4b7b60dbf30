/*
 * Builds a settings panel for a pinch effect, where radius, angle and amount each have a formatted
 * field kept in step with a slider, and a combo picks the edge action. Slider moves are copied
 * into the fields, and a change to a field's value is what pushes the setting into the shared
 * PinchFilter and calls render(). A ShapeMoveTool drags an ellipse over the canvas image: its
 * centre becomes the filter centre as a fraction of the image size, while the radius field sets
 * the ellipse size. The refreshValue flag, raised during reset(), keeps the handlers from
 * rendering and makes the radius handler re-centre on the image.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.PinchFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;
import renmevan.citra.canvas.tool.FXTool;
import renmevan.citra.canvas.tool.ShapeMoveTool;
import renmevan.citra.event.ToolAdapter;
import renmevan.citra.event.ToolEvent;

public class PinchFXFilterPane extends AbstractFXFilterSettingsPane {

    /**
     * Labels are read from a bundle named after this class's fully qualified name; if it cannot be
     * found, getBundle throws MissingResourceException and the pane cannot be built.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(PinchFXFilterPane.class.getName());
    /**
     * Created once in the constructor and returned by getFilterOp(); every handler edits this same
     * instance in place.
     */
    protected PinchFilter filterOp;
    protected ShapeMoveTool tool;
    /**
     * The one ellipse the tool works on; handlers resize or move it and then hand it back with
     * setShape.
     */
    protected Ellipse2D ellipse;
    /**
     * True while reset() writes defaults: handlers then skip render(), and the radius handler
     * centres the ellipse on the image instead of on the filter's current centre.
     */
    protected boolean refreshValue;

    /** Creates new form PinchFXFilterPane */
    public PinchFXFilterPane(){
        // With no filter there is no canvas image, so the radius handler uses the radius setting
        // as a raw pixel radius and leaves the ellipse unsized.
        this(null);
    }

    /** Creates new form PinchFXFilterPane.
     * @param filter The filter associated to this component.
     */
    public PinchFXFilterPane(final AbstractFXFilter filter) {
        super(filter);
        initComponents();

        // The filter, ellipse and tool must exist before reset() runs at the end, because the
        // field handlers it triggers write to all three.
        filterOp = new PinchFilter();

        ellipse = new Ellipse2D.Double();
        tool = new ShapeMoveTool();
        tool.setShape(ellipse);
        tool.addToolListener(new ToolAdapter() {
            public void stateChanged(ToolEvent evt){
                toolStateChanged(evt);
            }
        });

        // One listener per kind of control is shared by its controls, so each handler tells them
        // apart by the event source.
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                sliderStateChanged(evt);
            }
        };

        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt){
                fieldValuePropertyChange(evt);
            }
        };

        ActionListener comboActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                comboActionPerformed(evt);
            }
        };

        radiusSlider.addChangeListener(sliderChangeListener);
        angleSlider.addChangeListener(sliderChangeListener);
        amountSlider.addChangeListener(sliderChangeListener);

        // Only the "value" property is watched, so the text that sliderStateChanged writes while a
        // slider is dragged does not reach the filter.
        radiusField.addPropertyChangeListener("value",
                fieldValuePropertyListener);
         angleField.addPropertyChangeListener("value",
                fieldValuePropertyListener);
        amountField.addPropertyChangeListener("value",
                fieldValuePropertyListener);
        
        edgeCombo.addActionListener(comboActionListener);

        // Runs the field handlers with the defaults, loading filter, sliders and ellipse while
        // rendering is held off.
        reset();
    }


    /**
     * Two-column grid: each setting has a label and field row followed by a full-width slider row,
     * and the combo sits on row 6.
     */
    private void initComponents() {
        jLabel2 = new JLabel();
        radiusField = new JFormattedTextField();
        radiusSlider = new JSlider();
        jLabel3 = new JLabel();
        angleField = new JFormattedTextField();
        angleSlider = new JSlider();
        jLabel4 = new JLabel();
        amountField = new JFormattedTextField();
        amountSlider = new JSlider();
        jLabel6 = new JLabel();
        edgeCombo = new JComboBox<String>();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel2.setText(bundle.getString("CTL_Radius.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel2, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        // Radius is a percentage of half the larger image side, here 0 to 200.
        radiusSlider.setMaximum(200);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Angle.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        add(jLabel3, gridBagConstraints);

        angleField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(angleField, gridBagConstraints);

        // Angle in degrees, up to two full turns either way.
        angleSlider.setMaximum(720);
        angleSlider.setMinimum(-720);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(angleSlider, gridBagConstraints);

        jLabel4.setText(bundle.getString("CTL_Amount.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel4, gridBagConstraints);

        amountField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(amountField, gridBagConstraints);

        // Only the minimum is set, so the maximum stays at JSlider's default of 100; with the
        // handler's division by 100 the filter amount runs from -1 to 1.
        amountSlider.setMinimum(-100);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(amountSlider, gridBagConstraints);

        jLabel6.setText(bundle.getString("CTL_Edge.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        add(jLabel6, gridBagConstraints);

        // The selected index is passed straight to setEdgeAction, so this order must match the
        // filter's edge-action constants.
        edgeCombo.setModel(new DefaultComboBoxModel<String>(new String[]{"Transparent", "Clamp", "Warp"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(edgeCombo, gridBagConstraints);

        // The weighted empty panel takes all spare space, keeping the controls packed at the top
        // left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);
    }


    /** Reset the settings to default value. */
    public void reset() {
        refreshValue = true;

        // The ellipse is zeroed first; the radius handler then rebuilds it around the image
        // centre.
        ellipse.setFrame(0,0,0,0);

        radiusField.setValue(50);
        angleField.setValue(0);
        amountField.setValue(50);
        // Selects the entry whose index equals PinchFilter.ZERO, since the combo index is the edge
        // action.
        edgeCombo.setSelectedIndex(PinchFilter.ZERO);

        refreshValue = false;
    }

    /**
     * Get the <code>BufferedImageOp</code> associated with this filter.
     * @return The <code>BufferedImageOp</code> associated with <code>FXFilter</code> or null
     * if not available.
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }

    /**
     * Get the associated <code>FXTool</code> associated to this component.
     * @return The <code>FXTool</code> or null if not available.
     */
    public FXTool getTool(){
        // Dragging this tool's ellipse reaches toolStateChanged.
        return tool;
    }

    private void sliderStateChanged(ChangeEvent evt){
        JSlider source = (JSlider)evt.getSource();
        float value = source.getValue();
        if(source == radiusSlider){
            // While dragging, only the text changes, which fires no "value" event, so the filter
            // is neither updated nor rendered until release; setValue then calls
            // fieldValuePropertyChange.
            if (source.getValueIsAdjusting()){
                radiusField.setText(Integer.toString((int)value));
            } else {
                // The value is a Float, e.g. 120.0 for the slider at 120; the field handler reads
                // it as a Number.
                radiusField.setValue(value);
            }
        }else if(source == angleSlider){
                if (source.getValueIsAdjusting()){
                    angleField.setText(Integer.toString((int)value));
                } else {
                    angleField.setValue(value);
                }
        }else if(source == amountSlider){
                if (source.getValueIsAdjusting()){
                    amountField.setText(Integer.toString((int)value));
                } else {
                    amountField.setValue(value);
                }
        }
    }

    private void fieldValuePropertyChange(PropertyChangeEvent evt){
        Number value = (Number)evt.getNewValue();
        // A null value is ignored, leaving slider and filter as they are.
        if (value == null) return;
        float floatValue = value.floatValue();

        JFormattedTextField source = (JFormattedTextField)evt.getSource();

        if(source.equals(radiusField)){
            // The slider follows the field; setting the value it already holds fires no change
            // event, which ends the field-slider round trip.
            radiusSlider.setValue((int)floatValue);
            // When sliderClamped returns true the handler stops here, leaving the filter radius
            // unchanged and skipping render().
            if (sliderClamped(radiusSlider, (int)floatValue, radiusField,
                    (float)radiusSlider.getValue())) return;
            double radiusValue = floatValue;
            // set the tool ellipse (a pane made without a filter has no image)
            BufferedImage image = filter == null ? null
                    : filter.getContext().getCanvas().getRenderedImage();
            if (image != null){
                int w = image.getWidth();
                int h = image.getHeight();
                // get the centre
                double cx = w / 2;
                double cy = h / 2;
                // Otherwise the effect's centre, which the tool moves with the ellipse.
                if (!refreshValue){
                    cx = filterOp.getCentreX() * w;
                    cy = filterOp.getCentreY() * h;
                }
                // Example: an 800x600 image with radius 50 gives max 400 and radiusValue 200, so
                // the ellipse is 400 pixels across around (400, 300).
                double max = Math.max(w,h) / 2;
                radiusValue = max * (floatValue/100f);
                ellipse.setFrameFromCenter(cx, cy, cx + radiusValue, cy + radiusValue);
                tool.setShape(ellipse);
                // The effect is centred in the ellipse, also when a reset re-centres it.
                filterOp.setCentreX((float)(cx / w));
                filterOp.setCentreY((float)(cy / h));
            } else {
                // No image: the field value is the pixel radius, so 50 gives radius 50.
                radiusValue = floatValue;
            }
            filterOp.setRadius((float)radiusValue);
        }else if(source.equals(angleField)){
            angleSlider.setValue((int)floatValue);
            if (sliderClamped(angleSlider, (int)floatValue, angleField,
                    (float)angleSlider.getValue())) return;
            // The field holds degrees and the filter takes radians: 90 becomes about 1.571.
            filterOp.setAngle((float)Math.toRadians(floatValue));
        }else if(source.equals(amountField)){
            // Rounded rather than truncated, so 49.6 moves the slider to 50, while the filter
            // still gets the unrounded 0.496.
            amountSlider.setValue(Math.round(floatValue));
            if (sliderClamped(amountSlider, Math.round(floatValue), amountField,
                    (float)amountSlider.getValue())) return;
            filterOp.setAmount(floatValue/100f);
        }

        // During reset() the filter is updated but not rendered; the caller decides when to
        // render.
        if (refreshValue) return;
        render();
        
    }

    private void comboActionPerformed(ActionEvent evt) {       
        Object source = evt.getSource();
        if (source.equals(edgeCombo)){
           int index = edgeCombo.getSelectedIndex();
           // The index is used as the edge action with no mapping.
           filterOp.setEdgeAction(index);
        }
        if (refreshValue) return;
        render();
    }

    private void toolStateChanged(ToolEvent evt){
        // Only the centre of the tool's shape is used; the size still comes from the radius field.
        ShapeMoveTool source = (ShapeMoveTool)evt.getSource();

        Shape shape = source.getShape();
        if (shape == null) return;

        Rectangle2D r = shape.getBounds2D();
        double cx = r.getCenterX();
        double cy = r.getCenterY();

        // The new centre is combined with the ellipse's current width and height, so dragging
        // moves the ellipse without resizing it.
        double cornerX = cx + ellipse.getWidth()/2;
        double cornerY = cy + ellipse.getHeight()/2;
        ellipse.setFrameFromCenter(cx, cy, cornerX, cornerY);
        tool.setShape(ellipse);

        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        // Without an image the ellipse has already moved, but the filter centre stays unchanged.
        if (image == null) return;

        int w = image.getWidth();
        int h = image.getHeight();

        // Pixel centre to fraction: (200, 150) in an 800x600 image gives (0.25, 0.25), the form
        // the radius handler reads back through getCentreX() * w.
        cx = cx / w; cy = cy / h;

        filterOp.setCentreX((float)cx);
        filterOp.setCentreY((float)cy);

        if (refreshValue) return;
        render();        
    }


    // Variables declaration - do not modify
    private JFormattedTextField amountField;
    private JSlider amountSlider;
    private JFormattedTextField angleField;
    private JSlider angleSlider;
    private JComboBox<String> edgeCombo;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    // End of variables declaration

}
