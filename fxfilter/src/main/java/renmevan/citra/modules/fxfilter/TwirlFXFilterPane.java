/*
 * Edits the radius, angle, edge handling and centre of a twirl distortion held in filterOp. Each
 * slider mirrors a formatted field. Only committed field values, combo choices and tool moves
 * write into filterOp and then call the inherited render(), which is skipped while refreshValue is
 * set, as during reset(). The radius field is a percentage that is turned into pixels against the
 * canvas's rendered image, and a circle of that radius is given to the ShapeMoveTool. Moving that
 * shape moves the twirl centre, kept in filterOp as fractions of image width and height, so the
 * radius and tool handlers read each other's centre through filterOp and the shared ellipse.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.TwirlFilter;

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

/**
 * An Effect Filter Settings Pane for Twirl Filter
 * @see com.jhlabs.image.TwirlFilter
 */
public class TwirlFXFilterPane extends AbstractFXFilterSettingsPane {
    
    /** internal resource string */
    protected ResourceBundle bundle;
    
    /** internal filterOp variable */
    protected TwirlFilter filterOp;
    
    /** internal tool variable */
    protected ShapeMoveTool tool;
    
    /** internal ellipse variable that will be used for the ShapeMoveTool */
    protected Ellipse2D ellipse;
    
    /** internal flag to refresh settings value */
    protected boolean refreshValue;
    
    
    /** Creates new form TwirlFXFilterPane */
    public TwirlFXFilterPane() {
        // Builds a pane with no filter; the radius handler then finds no image and uses the radius
        // value as pixels.
        this(null);
    }
    
    /** Creates new form TwirlFXFilterPane */
    public TwirlFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        
        // The bundle must be loaded before initComponents(), which reads the label texts from it.
        bundle = ResourceBundle.getBundle(TwirlFXFilterPane.class.getName());
        
        initComponents();
        
        // filterOp must exist before any listener is attached or reset() runs, since the handlers
        // write into it.
        filterOp = new TwirlFilter();
        
        // One ellipse instance is reused: the radius handler and the tool handler both reshape it
        // in place and hand it back to the tool.
        ellipse = new Ellipse2D.Double();
        
        /** listen to the tool state change for ellipse origin location */
        tool = new ShapeMoveTool();
        // Tool state changes, such as the user moving the shape, reach toolStateChanged, which
        // recentres the ellipse and the twirl.
        tool.addToolListener(new ToolAdapter(){
            public void stateChanged(ToolEvent evt) {
                toolStateChanged(evt);
            }
        });
        
        // One listener serves both sliders; sliderStateChanged tells them apart by the event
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
        
        ActionListener comboActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                comboActionPerformed(evt);
            }
        };
        
        /** add change listeners */
        
        radiusSlider.addChangeListener(sliderChangeListener);
        angleSlider.addChangeListener(sliderChangeListener);
        
        // Only the bound "value" property is watched, so text written while a slider is dragging
        // causes no update; a value arrives when a field commits or setValue is called.
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        angleField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        edgeCombo.addActionListener(comboActionListener);
        
        // reset() runs last, after all listeners are attached, so its defaults flow through the
        // handlers into filterOp, the sliders and the ellipse without rendering.
        reset();
    }
    
    
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        radiusField = new JFormattedTextField();
        radiusSlider = new JSlider();
        jLabel2 = new JLabel();
        angleField = new JFormattedTextField();
        angleSlider = new JSlider();
        jLabel6 = new javax.swing.JLabel();
        edgeCombo = new JComboBox<String>();
        jPanel1 = new JPanel();

        // Grid rows: 0 radius label and field, 1 radius slider, 2 angle label and field, 3 angle
        // slider, 4 edge label and combo, 5 an empty filler panel.
        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Radius.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        // The radius slider spans 0 to 200, in the same percent units as the radius field.
        radiusSlider.setMaximum(200);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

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

        // The angle slider spans -360 to 360 degrees; the field handler converts the value to
        // radians.
        angleSlider.setMaximum(360);
        angleSlider.setMinimum(-360);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(angleSlider, gridBagConstraints);

        jLabel6.setText(bundle.getString("CTL_Edge.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        add(jLabel6, gridBagConstraints);

        // The selected index is passed unchanged as the filter's edge action, so this order must
        // match the TwirlFilter edge constants, and reset() selects TwirlFilter.CLAMP by index.
        edgeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Transparent", "Clamp", "Warp" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(edgeCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The filler panel takes the spare width and height, keeping the control rows at the top.
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);
    }
    
    
    /** reset the current settings */
    public void reset() {
        // With refreshValue set, each setValue below still reaches the sliders and filterOp
        // through the handlers but skips render(), and the radius handler centres the ellipse on
        // the image instead of keeping the current centre.
        refreshValue = true;
        
        radiusField.setValue(Integer.valueOf(50));
        angleField.setValue(Integer.valueOf(180));
        edgeCombo.setSelectedIndex(TwirlFilter.CLAMP);
        
        // Cleared afterwards so later user edits render again.
        refreshValue = false;
    }
    
    /** 
     * Get the underlying filter operation
     * @return The true implementation of BufferedImageOp
     */
    @Override
    public BufferedImageOp getFilterOp() {
        // Returns the single instance that the handlers configure in place.
        return filterOp;
    }
    
    /**
     * Get the FXTool to control the image effect parameter
     * @return the filter tool
     */    
    @Override
    public FXTool getTool() {
        // Once the radius handler has run with an image, the tool's shape is the shared ellipse.
        return tool;
    }
    
    /**
     * Mirrors a slider into its field. While the knob is dragging only the text changes, which
     * fires no "value" event, so the filter is neither updated nor rendered until release. Then
     * setValue commits the number and fieldValuePropertyChange applies it. For example, dragging
     * the radius slider shows 120 in the field, and the value is applied once the knob is
     * released.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value =  source.getValue();
        if (source == radiusSlider) {
            if (source.getValueIsAdjusting()) {
                radiusField.setText(Integer.toString(value));
            } else {
                radiusField.setValue(Integer.valueOf(value));
            }
        } else if (source == angleSlider) {
            if (source.getValueIsAdjusting()) {
                angleField.setText(Integer.toString(value));
            } else {
                angleField.setValue(Integer.valueOf(value));
            }
        }
    }
    
    /**
     * Applies a committed field value in order: move the matching slider, stop if sliderClamped
     * reports the value lay outside the slider range, update filterOp, then render unless
     * refreshValue is set.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        // A null value comes when the field holds no number; nothing is changed.
        if (value == null) {
            return; // ignore invalid field value
        }
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(radiusField)) {
            
            // JSlider keeps its value inside 0..200, so typing 300 leaves the slider at 200, and
            // sliderClamped gets 300 along with 200 as the value to put back into the field. When
            // the slider value changes, its listener also calls radiusField.setValue with it.
            radiusSlider.setValue((int) floatValue);
            // When the value is clamped, the handler returns before filterOp changes or anything
            // renders.
            if (sliderClamped(radiusSlider, (int) floatValue, radiusField,
                    Integer.valueOf(radiusSlider.getValue()))) return;
            
            double radiusValue = floatValue;
            /** the radius is a percentage of half the larger image side;
             * on a reset the ellipse is centered on the image; a pane made without a filter
             * has no image
             */
            BufferedImage image = filter == null ? null
                    : filter.getContext().getCanvas().getRenderedImage();
            // Without an image the field value is used as pixels, in the else branch below.
            if (image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                
                // Integer division happens before widening: a width of 801 gives a centre of
                // 400.0.
                double cx = w/2;
                double cy = h/2;
                
                // Otherwise the twirl's centre, which the tool moves with the ellipse.
                if(!refreshValue) {
                    // Example: a centre fraction of 0.25 on an 800-pixel width puts cx at 200.
                    cx = filterOp.getCentreX() * w;
                    cy = filterOp.getCentreY() * h;
                }
                
                // Half the larger side, again by integer division; an 800x600 image gives 400.
                double max = Math.max(w, h)/2;
                
                // A field value of 50 on that image gives 400 * 0.5 = 200 pixels.
                radiusValue = max * (floatValue / 100);
                
                // The corner sits one radius right of and below the centre, so the frame is a
                // circle 2 * radiusValue wide; 200 gives a 400 by 400 circle around (cx, cy).
                ellipse.setFrameFromCenter(cx, cy, cx + radiusValue, cy + radiusValue);
                
                tool.setShape(ellipse);
                // The twirl is centred in the ellipse, also when a reset re-centres it.
                filterOp.setCentreX((float) (cx / w));
                filterOp.setCentreY((float) (cy / h));
                
            } else {
                radiusValue = floatValue;
            }
            
            // filterOp takes the radius in pixels when an image exists, else the raw field value.
            filterOp.setRadius((float)radiusValue);
            
        } else if (source.equals(angleField)) {
            
            // The angle slider clamps to -360..360 in the same way as the radius slider.
            angleSlider.setValue(((int) floatValue));
            if (sliderClamped(angleSlider, (int) floatValue, angleField,
                    Integer.valueOf(angleSlider.getValue()))) return;
            
            // The field holds degrees and filterOp takes radians: 180 becomes about 3.1416.
            filterOp.setAngle((float) Math.toRadians(floatValue));
            
        }
        
        // Stop here during reset(); filterOp is already updated.
        if (refreshValue) return;
        
        render();
    }
    
    
    /**
     * Copies the edge choice into filterOp as the raw combo index and renders unless refreshValue
     * is set.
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

    private void toolStateChanged(ToolEvent evt) {
        // Reads where the tool's shape now sits and moves the twirl there.
        ShapeMoveTool source = (ShapeMoveTool) evt.getSource();
        Shape shape = source.getShape();
        // With no shape there is nothing to follow.
        if (shape == null) return;
        // Only the bounds' centre is used; the size comes from the current ellipse.
        Rectangle2D r = shape.getBounds2D();
        
        double cx = r.getCenterX();
        double cy = r.getCenterY();
        
        /** move the ellipse to the new center, keeping its current size */
        double cornerX = cx + ellipse.getWidth()/2;
        double cornerY = cy + ellipse.getHeight()/2;
        
        // Example: a 400-wide ellipse whose bounds centre moved to (300, 200) becomes the frame
        // from (100, 0) to (500, 400).
        ellipse.setFrameFromCenter(cx, cy, cornerX, cornerY);
        
        // The recentred ellipse is handed back so the tool keeps the same shared shape.
        tool.setShape(ellipse);
        
        // Without an image the ellipse still moves, but filterOp keeps its old centre.
        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        if (image == null) return;
        
        int w = image.getWidth();
        int h = image.getHeight();
        // The centre is stored as a fraction of the image size: 300 on an 800-wide image gives
        // 0.375, which the radius handler later multiplies back into pixels.
        cx = cx / w;
        cy = cy / h;

        filterOp.setCentreX((float)cx);
        filterOp.setCentreY((float)cy);
        
        if (refreshValue) return;
        
        render();
    }
    
    /**
     * Controls created by initComponents(); each field is paired with the slider laid out under
     * it.
     */
    private JFormattedTextField angleField;
    private JSlider angleSlider;
    private javax.swing.JComboBox<String> edgeCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private JPanel jPanel1;
    private JFormattedTextField radiusField;
    private JSlider radiusSlider;
    
}
