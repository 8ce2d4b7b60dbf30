/*
 * Builds the settings panel for the vivid-color filter: a strength slider and field, a tolerance
 * slider and field, and a color button with a dropper, all writing into the single VividFilter
 * that getFilterOp hands out. Each slider and its field mirror each other. Dragging a slider only
 * rewrites the field text; releasing it sets the field value. That value change moves the slider,
 * writes the filter setting and calls render(). The refreshValue flag lets reset() push defaults
 * through the same listener chain without rendering. A color picked with the dropper tool on the
 * canvas updates the button and the filter color, then re-renders.
 */
package renmevan.citra.modules.fxfilter;

import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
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
import renmevan.citra.canvas.tool.DropperTool;
import renmevan.swing.button.ColorChooserButton;

/**
 * <em> Vivid color FX Filter Settings Pane </em>
 *
 * </p>
 *
 */
public class VividFXFilterPane extends AbstractFXFilterSettingsPane  {

    /** resource bundle for this class */
    protected ResourceBundle bundle = ResourceBundle.getBundle(VividFXFilterPane.class.getName());
    /** the vivid filter */
    protected VividFilter filterOp;
    /** fraction number format */
    protected NumberFormat floatFormat;
    /** ignore value changed event?*/
    protected boolean refreshValue;
    /** dropper tool */
    protected DropperTool dropperTool;
    
    /** 
     * Creates new form VividFXFilterPane 
     */
    public VividFXFilterPane() {
        // Delegates to the main constructor with a null filter, so the widgets, listeners and
        // defaults are still built.
        this(null);
    }
    
    /**
     * Creates new form VividFXFilterPane
     * @param filter the {@link AbstractFXFilter}
     */
    public VividFXFilterPane(AbstractFXFilter filter) {
        // initComponents must run before anything below, because the formatter and listener setup
        // reach into the widgets it creates.
        super(filter);
        initComponents();
        
        // create filter
        filterOp = new VividFilter();
        
        // setup formatter
        floatFormat = NumberFormat.getNumberInstance();
        // With at least two fraction digits, a strength of 45.5 is shown as "45.50" both in the
        // committed field and in the text written while dragging.
        floatFormat.setMinimumFractionDigits(2);

        // Only the strength field gets this formatter; the tolerance field formats whatever Number
        // is passed to its setValue.
        NumberFormatter floatFormatter = new NumberFormatter(floatFormat);
        strengthField.setFormatterFactory(new DefaultFormatterFactory(floatFormatter));

        // register event listener
        ChangeListener sliderChangeListener = new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {sliderStateChanged(evt);}
        };

        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {fieldValuePropertyChange(evt);}
        };
        
        ActionListener buttonActionListener = new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {buttonActionPerformed(evt);}
        };

        // One listener serves both sliders; sliderStateChanged tells them apart by comparing the
        // event source.
        strengthSlider.addChangeListener(sliderChangeListener);
        toleranceSlider.addChangeListener(sliderChangeListener);

        // The "value" property changes on setValue or on a committed edit, not on each keystroke,
        // so rendering follows only settled values.
        strengthField.addPropertyChangeListener("value", fieldValuePropertyListener);
        toleranceField.addPropertyChangeListener("value", fieldValuePropertyListener);
        colorButton.addActionListener(buttonActionListener);
        
        // setup and register dropper tool
        dropperTool = new DropperTool();
        // This button only switches the canvas to the dropper tool; the picked color arrives later
        // through the tool's property listener.
        dropperButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {dropperButtonActionPerformed(evt);};
        });
        
        dropperTool.addPropertyChangeListener(new PropertyChangeListener() {
           @Override
		public void propertyChange(PropertyChangeEvent pce) {dropperPropertyChange(pce);}
        });        
        // Runs last, after the filter and all listeners exist, so the default values flow through
        // the listeners into the filter.
        reset();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        jLabel3 = new JLabel();
        strengthField = new JFormattedTextField();
        strengthSlider = new JSlider();
        jLabel7 = new JLabel();
        jLabel4 = new JLabel();
        toleranceField = new JFormattedTextField();
        toleranceSlider = new JSlider();
        jPanel2 = new JPanel();
        colorButton = new ColorChooserButton();
        dropperButton = new JButton();
        jPanel1 = new JPanel();

        // Rows from top to bottom: strength label and field, strength slider, tolerance label and
        // field, tolerance slider, then color label with the button panel.
        setLayout(new GridBagLayout());

        jLabel3.setText(bundle.getString("CTL_Strength.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        strengthField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(strengthField, gridBagConstraints);

        // The strength slider works in hundredths of the field value, so 10000 corresponds to a
        // strength of 100.00 and a factor of 1.0 added in the filter.
        strengthSlider.setMaximum(10000);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(strengthSlider, gridBagConstraints);

        jLabel7.setText(bundle.getString("CTL_Color.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel7, gridBagConstraints);

        jLabel4.setText(bundle.getString("CTL_Tolerance.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel4, gridBagConstraints);

        toleranceField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(toleranceField, gridBagConstraints);

        // Tolerance is not scaled: the slider value and the field value are the same integer, from
        // 0 to 255.
        toleranceSlider.setMaximum(255);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(toleranceSlider, gridBagConstraints);

        jPanel2.setLayout(new BorderLayout(5, 0));

        // Blank text gives the button width; its face shows the chosen color.
        colorButton.setText("     ");
        colorButton.setFocusPainted(false);
        jPanel2.add(colorButton, BorderLayout.CENTER);

        dropperButton.setIcon(new ImageIcon(getClass().getResource("/renmevan/citra/canvas/tool/dropper.png"))); // NOI18N
        dropperButton.setMargin(new Insets(2, 2, 2, 2));
        jPanel2.add(dropperButton, BorderLayout.EAST);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel2, gridBagConstraints);

        // The empty jPanel1 is the only component with weights, so it takes all extra space and
        // keeps the controls packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);

    }//GEN-END:initComponents

	/* (non-Javadoc)
	 * @see renmevan.citra.canvas.AbstractFXFilterSettingsPane#reset()
	 */
    @Override
	public void reset() {
        // Raised so the setValue calls below still update the sliders and filter through the
        // listeners but skip render(); it must be lowered afterwards or later edits would never
        // render.
        refreshValue = true;
        // Strength 30 becomes filter factor 0.3 (stored internally as 1.3), replacing the filter's
        // own initial 0.1.
        strengthField.setValue(30);
        // Tolerance comes from the filter itself, 200 for a fresh filter, rather than from a fixed
        // constant.
        toleranceField.setValue(filterOp.getTolerance());
        ((ColorChooserButton)colorButton).setColor(new Color(filterOp.getColor()));
        refreshValue = false;
    }
    
    /* (non-Javadoc)
     * @see renmevan.citra.canvas.AbstractFXFilterSettingsPane#getFilterOp()
     */
    @Override
	public BufferedImageOp getFilterOp() {
        // Returns the same instance these controls mutate, so later setting changes affect the op
        // the caller already holds.
        return filterOp;
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider)evt.getSource();
        // Both forms are computed up front: the scaled float is used for strength (4550 gives
        // 45.50) and the raw int for tolerance.
        float fvalue = source.getValue() / 100.0f;
        int ivalue = source.getValue();
        
        if (source.equals(strengthSlider)) {
            
            // While the thumb is moving only the text changes, which fires no value event and
            // therefore no render per drag step.
            if (source.getValueIsAdjusting()) {
                // just reflect this information into text field
                strengthField.setText(floatFormat.format(fvalue));

            } else {

                // set field value and this will triggered
                // the property change event for the field
                // which will render the image
                strengthField.setValue(fvalue);
            }
            
        } else if (source.equals(toleranceSlider)){
            
            // Same split as for strength: text only while dragging, a committed value on release.
            if (source.getValueIsAdjusting()) {
                // just reflect this information into text field
                toleranceField.setText(Integer.toString(ivalue));

            } else {
                // set field value and this will triggered
                // the property change event for the field
                toleranceField.setValue(ivalue);
            }
        }
    }
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        
        // A cleared or uncommitted field reports null, which is ignored so the slider and filter
        // keep their last values.
        Number value = (Number)evt.getNewValue();
        if (value == null)
            return;
                
        float fvalue = value.floatValue();
        // ivalue is the slider position for strength: a field value of 30 gives 3000.
        int ivalue = Math.round(fvalue * 100);

        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        
        if(source.equals(strengthField)) {
            
            // Setting the slider fires sliderStateChanged, which sets the field again; the loop
            // stops once the values stop differing.
            strengthSlider.setValue(ivalue);
            // When sliderClamped returns true for this requested position, the method returns
            // before the filter is changed or anything is rendered.
            if (sliderClamped(strengthSlider, ivalue, strengthField,
                    strengthSlider.getValue() / 100.0f)) return;
            // The field holds a percentage, so 30 becomes 0.3, and the filter stores 1.3.
            filterOp.setFactor(fvalue / 100.0f);
            
        } else if (source.equals(toleranceField)) {
            // The fraction is cut off, so a tolerance of 12.9 becomes 12.
            toleranceSlider.setValue((int)fvalue);
            if (sliderClamped(toleranceSlider, (int)fvalue, toleranceField,
                    toleranceSlider.getValue())) return;
            filterOp.setTolerance((int)fvalue);
            
        }
        
        // The filter has already been updated above; only the re-render is skipped while reset()
        // is running.
        if (refreshValue)
            return;
            
        // re-render with the new settings
        render();
    }

    private void buttonActionPerformed(ActionEvent evt) {

        ColorChooserButton source = (ColorChooserButton)evt.getSource();
        Color color = source.getColor();
        // Setting the color also recomputes the filter's dominant channel from the color's largest
        // component.
        filterOp.setColor(color.getRGB());
        
        if (refreshValue)
            return;
        
        // re-render with the new settings
        render();
    }

    private void dropperButtonActionPerformed(ActionEvent evt) {
        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        // Without a rendered image there is nothing to pick from, so the tool is not activated.
        if (image == null) return; 
        filter.getContext().setTool(dropperTool);    
    }
    
    private void dropperPropertyChange(PropertyChangeEvent evt) {
        
        // watch out for this event to update the fxfilter
        if (!evt.getPropertyName().equals("color")) {
            // The tool may report other properties; only "color" changes the filter.
            return;
        }
        // Ignored while reset() is running, matching the other handlers.
        if (refreshValue) return;
        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        if (image == null) return; 
        // A null color leaves the button and filter unchanged.
        Color c = dropperTool.getColor();
        if (c == null) return;
        
        ((ColorChooserButton)colorButton).setColor(c);
        // The button and the filter are updated together so the displayed color matches the one
        // being rendered.
        filterOp.setColor(c.getRGB());
        render();
    }    

    //GEN-BEGIN:variables
    private JButton colorButton;
    private JButton dropperButton;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JFormattedTextField strengthField;
    private JSlider strengthSlider;
    private JFormattedTextField toleranceField;
    private JSlider toleranceSlider;
    //GEN-END:variables
    
}
