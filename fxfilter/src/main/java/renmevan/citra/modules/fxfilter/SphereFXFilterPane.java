/*
 * Provides the settings panel for a sphere distortion filter, with linked slider and number-field
 * pairs for radius and refraction, an edge-mode combo box, and a draggable ellipse on the canvas
 * that places the sphere. Slider moves are written into the fields. Committed field values then
 * update the slider and the SphereFilter. Tool drags move the ellipse and store its centre in the
 * filter as fractions of the image size. Each change calls render() except while refreshValue is
 * set. reset() raises that flag while it loads the defaults, so the filter gets configured without
 * drawing. The constructor builds the components, attaches the listeners and only then calls
 * reset().
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.SphereFilter;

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

import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;
import renmevan.citra.canvas.tool.FXTool;
import renmevan.citra.canvas.tool.ShapeMoveTool;
import renmevan.citra.event.ToolAdapter;
import renmevan.citra.event.ToolEvent;

public class SphereFXFilterPane extends AbstractFXFilterSettingsPane {
    protected ResourceBundle bundle = ResourceBundle.getBundle(SphereFXFilterPane.class.getName());
    protected SphereFilter filterOp;
    protected ShapeMoveTool tool;
    protected Ellipse2D ellipse;
    /**
     * Is true only inside reset(). While it is set, the handlers configure filterOp but skip
     * render(), and the radius handler centres the ellipse on the image instead of keeping the
     * stored centre.
     */
    protected boolean refreshValue;
    
    /**
     * Creates new form SphereFXFilterPane
     */
    public SphereFXFilterPane() {
        // With a null filter the radius handler finds no image, so the radius percentage itself is
        // stored as the filter radius.
        this(null);
    }
    
    public SphereFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        
        // Must run before the listeners below are attached, because the slider, field and combo
        // fields stay null until it has run.
        initComponents();
        
        // initialize filter algorithm
        filterOp = new SphereFilter();
        // This one ellipse is handed to the tool and reused on every change; its width and height
        // carry the sphere size from one drag to the next.
        ellipse = new Ellipse2D.Double();
        
        // initialize tool;
        tool = new ShapeMoveTool();
        tool.addToolListener(new ToolAdapter() {
            public void stateChanged(ToolEvent evt) {
                toolStateChanged(evt);
            }
        });
        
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
        
        ActionListener controlActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                controlActionPerformed(evt);
            }
        };
        
        // adding listener
        radiusSlider.addChangeListener(sliderChangeListener);
        refractionSlider.addChangeListener(sliderChangeListener);
        
        // Only the "value" property is watched, so text typed or set through setText reaches the
        // filter only once it is committed as a value.
        radiusField.addPropertyChangeListener("value", fieldValuePropertyListener);
        refractionField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        edgeCombo.addActionListener(controlActionListener);
        
        // Runs last, so the listeners above push the default values into filterOp; refreshValue
        // keeps this from rendering.
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        radiusField = new javax.swing.JFormattedTextField();
        radiusSlider = new javax.swing.JSlider();
        jLabel2 = new javax.swing.JLabel();
        refractionField = new javax.swing.JFormattedTextField();
        refractionSlider = new javax.swing.JSlider();
        jLabel6 = new javax.swing.JLabel();
        edgeCombo = new javax.swing.JComboBox<String>();
        jPanel1 = new javax.swing.JPanel();

        // The grid has two columns of labels and fields, with full-width sliders under them.
        // jPanel1 in row 5 carries all the weight and takes the spare space, which keeps the
        // controls at the top.
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Radius.Text"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        radiusField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(radiusField, gridBagConstraints);

        // The radius is a percentage from 0 to 200 of half the larger image side; the field
        // handler turns it into pixels.
        radiusSlider.setMaximum(200);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(radiusSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Refraction.Text"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        refractionField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(refractionField, gridBagConstraints);

        // The range 100..400 is divided by 100 in the field handler, which gives refraction
        // indices from 1.0 to 4.0.
        refractionSlider.setMaximum(400);
        refractionSlider.setMinimum(100);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(refractionSlider, gridBagConstraints);

        jLabel6.setText(bundle.getString("CTL_Edge.Text"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 5);
        add(jLabel6, gridBagConstraints);

        // The selected index is passed straight to setEdgeAction, and reset() selects
        // SphereFilter.CLAMP by index, so this order decides which edge mode each entry gives.
        edgeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Transparent", "Clamp", "Warp" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(edgeCombo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);

    }//GEN-END:initComponents
    
    public void reset() {
        refreshValue = true;
        
        // A placeholder frame. If an image exists, the radius update below replaces it with one
        // centred on the image.
        ellipse.setFrame(-1.0, -1.0, -1.0, -1.0);
        // Defaults are a radius of 50 percent and a refraction of 200, which is an index of 2.0.
        radiusField.setValue(Integer.valueOf(50));
        refractionField.setValue(Integer.valueOf(200));
        edgeCombo.setSelectedIndex(SphereFilter.CLAMP);
        
        refreshValue = false;
    }
    
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    public FXTool getTool() {
        return tool;
    }
    
    /**
     * While the knob is being dragged, only the field text changes, so no value event fires and
     * nothing renders on each tick. On release, setValue commits the final number, which triggers
     * one filter update and render.
     */
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider) evt.getSource();
        int value = source.getValue();
        
        if (source == radiusSlider) {
            if (source.getValueIsAdjusting()) {
                radiusField.setText(Integer.toString(value));
            } else {
                radiusField.setValue(Integer.valueOf(value));
            }
        } else if (source == refractionSlider) {
            if (source.getValueIsAdjusting()) {
                refractionField.setText(Integer.toString(value));
            } else {
                refractionField.setValue(Integer.valueOf(value));
            }
        }
    }
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number) evt.getNewValue();
        
        // A null value, as from a field with no value, is ignored.
        if (value == null) {
            return;
        }
        
        float floatValue = value.floatValue();
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if (source.equals(radiusField)) {
            // The slider is set first. When sliderClamped then reports true, the handler returns
            // before the radius, centre or render are applied.
            radiusSlider.setValue((int) floatValue);
            if (sliderClamped(radiusSlider, (int) floatValue, radiusField,
                    Integer.valueOf(radiusSlider.getValue()))) return;
            
            // we have to approx radius using ellipse2D when moving the shape with the tool
            double radiusValue = floatValue;
            // A pane made without a filter has no image.
            BufferedImage image = filter == null ? null
                    : filter.getContext().getCanvas().getRenderedImage();
            
            if (image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                
                // Integer division, so an odd size rounds down; for example a width of 801 gives
                // cx = 400.
                double cx = w/2; // default to centre
                double cy = h/2; // default to centre
                
                // Outside a reset, keep the centre the user dragged the ellipse to, which the
                // tool gave the filter; the placeholder frame of a reset without an image is no
                // centre.
                if (!refreshValue) {
                    // dont reset if refreshValue
                    cx = filterOp.getCentreX() * w;
                    cy = filterOp.getCentreY() * h;
                }
                
                double max = Math.max(w, h)/2;
                
                // For example, an 800x600 image gives max = 400, and 50 percent gives a radius of
                // 200 pixels. The ellipse frame then runs from (cx-200, cy-200) to (cx+200,
                // cy+200).
                radiusValue = max * (floatValue / 100f);
                ellipse.setFrameFromCenter(cx, cy, cx + radiusValue, cy + radiusValue);
                tool.setShape(ellipse);
                // The sphere is centred in the ellipse, also when a reset re-centres it.
                filterOp.setCentreX((float) (cx / w));
                filterOp.setCentreY((float) (cy / h));
            } else {
                // init with the default radius value
                radiusValue = floatValue;
            }
            // The value is in pixels when an image exists; otherwise it is the raw percentage.
            filterOp.setRadius((float) radiusValue);
        } else if (source.equals(refractionField)) {
            refractionSlider.setValue(Math.round(floatValue));
            if (sliderClamped(refractionSlider, Math.round(floatValue), refractionField,
                    Integer.valueOf(refractionSlider.getValue()))) return;
            // For example, 250 in the field becomes a refraction index of 2.5.
            filterOp.setRefractionIndex(floatValue / 100f);
        }
        
        // Inside reset() the filter is only configured and not drawn.
        if (refreshValue) {
            return;
        }
        
        render();
    }
    
    private void controlActionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        
        if (source.equals(edgeCombo)) {
            int index = edgeCombo.getSelectedIndex();
            filterOp.setEdgeAction(index);
        }
        
        if (refreshValue) {
            return;
        }
        
        render();
    }
    
    
    /**
     * Only the centre of the moved shape's bounds is used. The ellipse keeps its own width and
     * height, so the size changes only through the radius field. For example, a bounds centre of
     * (300, 200) with a 400x400 ellipse gives a frame from (100, 0) to (500, 400).
     */
    private void toolStateChanged(ToolEvent evt) {
        ShapeMoveTool source = (ShapeMoveTool) evt.getSource();
        Shape shape = source.getShape();
        
        if (shape == null) {
            return;
        }
        
        Rectangle2D r = shape.getBounds2D();
        
        double cx = r.getCenterX();
        double cy = r.getCenterY();
        double cornerX = cx + ellipse.getWidth()/2d;
        double cornerY = cy + ellipse.getHeight()/2d;
        
        ellipse.setFrameFromCenter(cx, cy, cornerX, cornerY);
        // The ellipse is given back to the tool so the tool keeps moving this same object.
        tool.setShape(ellipse);
        
        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        
        if (image == null) {
            return;
        }
        
        int w = image.getWidth();
        int h = image.getHeight();
        
        // Turns pixels into fractions of the image. For example, 300 / 800 gives 0.375, which the
        // radius handler later turns back into pixels.
        cx /= w;
        cy /= h;
        
        // update the filterOp;
        filterOp.setCentreX((float) cx);
        filterOp.setCentreY((float) cy);
        
        if (refreshValue) {
            return;
        }
        
        render();
    }
    
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox<String> edgeCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JFormattedTextField radiusField;
    private javax.swing.JSlider radiusSlider;
    private javax.swing.JFormattedTextField refractionField;
    private javax.swing.JSlider refractionSlider;
    // End of variables declaration//GEN-END:variables
    
}
