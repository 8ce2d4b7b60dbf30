/*
 * Builds the settings panel for a jhlabs CrystallizeFilter and keeps that filter in step with its
 * controls. Cell size, randomness and edge thickness each pair a slider with a formatted text
 * field. Dragging updates only the text, while a committed value moves the slider, is written into
 * the filter and triggers a render of the owning filter. A checkbox, a grid type combo box and an
 * edge colour button write straight into the filter, and a dropper tool lets the edge colour be
 * picked from the rendered canvas image. The refreshValue flag lets reset load defaults without
 * rendering.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.CrystallizeFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;
import renmevan.citra.canvas.tool.DropperTool;
import renmevan.swing.button.ColorChooserButton;

/**
 * Pane for additional settings which applies to FXFilter engine, in this case
 * a separate Crystallize filter see {@link CrystallizeFilter}
 */
public class CrystallizeFXFilterPane extends AbstractFXFilterSettingsPane {
    
    
    /**
     * Labels come from a resource bundle named after this class, so the CTL_ keys used in
     * initComponents must exist there or construction fails.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(CrystallizeFXFilterPane.class.getName());
    protected CrystallizeFilter filterOp;
    /**
     * True only while reset runs; every handler checks it after updating filterOp, so defaults
     * reach the filter but trigger no render.
     */
    protected boolean refreshValue;
    /**
     * One dropper tool is created per pane and reused for every pick; its color property changes
     * feed dropperPropertyChange.
     */
    protected DropperTool dropperTool;
    
    /** Creates new form CrystallizeFXFilterPane */
    public CrystallizeFXFilterPane() {
        this(null);
    }
    
    public CrystallizeFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        // The filter must exist before reset runs, because the default values reach the handlers,
        // which all write into filterOp.
        filterOp = new CrystallizeFilter();
        
        ChangeListener sliderChangeListener = new ChangeListener(){
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            }
        };
        
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            }
        };
        
        ItemListener checkBoxItemListener = new ItemListener(){
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        };
        
        ActionListener actionListener = new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        };
        
        ActionListener comboActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                comboActionPerformed(evt);
            }
        };
        
        sizeSlider.addChangeListener(sliderChangeListener);
        randomnessSlider.addChangeListener(sliderChangeListener);
        edgeThicknessSlider.addChangeListener(sliderChangeListener);
        
        // Only the value property is watched, so keystrokes alone do nothing until the field
        // commits an edit.
        sizeField.addPropertyChangeListener("value", fieldValuePropertyListener);
        randomnessField.addPropertyChangeListener("value", fieldValuePropertyListener);
        edgeThicknessField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        edgeFadeCheck.addItemListener(checkBoxItemListener);
        // On each action event of the colour button its current colour is copied into the filter.
        edgeColorButton.addActionListener(actionListener);
        gridTypeCombo.addActionListener(comboActionListener);
        
        dropperTool = new DropperTool();
        dropperButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dropperButtonActionPerformed(evt);
            }
        });
        // Registered once here; dropperPropertyChange filters by property name, so any other
        // dropper property is ignored.
        dropperTool.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
               dropperPropertyChange(evt);
            }
        });
        
        
        // Runs after every listener is attached, so the defaults move the sliders and configure
        // the filter as well as the fields.
        reset();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        sizeField = new JFormattedTextField();
        sizeSlider = new JSlider();
        jLabel2 = new JLabel();
        randomnessSlider = new JSlider();
        randomnessField = new JFormattedTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        edgeThicknessField = new JFormattedTextField();
        edgeThicknessSlider = new JSlider();
        jLabel7 = new JLabel();
        gridTypeCombo = new JComboBox<>();
        edgeFadeCheck = new JCheckBox();
        jLabel8 = new JLabel();
        jPanel2 = new JPanel();
        edgeColorButton = new ColorChooserButton();
        dropperButton = new JButton();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Size.Text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        sizeField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(sizeField, gridBagConstraints);

        // The size slider starts at 1 and keeps the default maximum of 100, so the slider never
        // gives a scale of 0. Randomness and edge thickness keep the default 0 to 100 range, which
        // maps to 0.0 to 1.0 in the filter.
        sizeSlider.setMinimum(1);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(sizeSlider, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Randomness.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(randomnessSlider, gridBagConstraints);

        randomnessField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(randomnessField, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_EdgeThickness.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        jLabel4.setText(bundle.getString("CTL_EdgeFade.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(jLabel4, gridBagConstraints);

        edgeThicknessField.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(edgeThicknessField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        add(edgeThicknessSlider, gridBagConstraints);

        jLabel7.setText(bundle.getString("CTL_GridType.Text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        add(jLabel7, gridBagConstraints);

        // The selected index is passed unchanged to setGridType, so the item order must match the
        // filter's grid type constants; reset likewise selects by using the HEXAGONAL constant as
        // an index.
        gridTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Random", "Square", "Hexagonal", "Octagonal", "Triangular" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(gridTypeCombo, gridBagConstraints);

        edgeFadeCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(edgeFadeCheck, gridBagConstraints);

        jLabel8.setText(bundle.getString("CTL_EdgeColor")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(jLabel8, gridBagConstraints);

        jPanel2.setLayout(new BorderLayout(5, 0));

        edgeColorButton.setText("    ");
        edgeColorButton.setFocusPainted(false);
        jPanel2.add(edgeColorButton, BorderLayout.CENTER);

        // getResource returns null when the icon is missing from the classpath, and ImageIcon then
        // throws, so the image must ship at this path.
        dropperButton.setIcon(new ImageIcon(getClass().getResource("/renmevan/citra/canvas/tool/dropper.png"))); // NOI18N
        dropperButton.setMargin(new Insets(2, 2, 2, 2));
        jPanel2.add(dropperButton, BorderLayout.EAST);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(jPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel1, gridBagConstraints);
    }
    
    public void reset() {
        refreshValue = true;
        // Defaults: size 16 becomes scale 16, randomness 0 becomes 0.0f and edge thickness 40
        // becomes 0.4f, each applied through fieldValuePropertyChange without a render.
        sizeField.setValue(16);
        randomnessField.setValue(0);
        edgeThicknessField.setValue(40);
        // setSelected fires an item event only when the state changes, so on a fresh pane this
        // leaves the filter's own fade setting untouched.
        edgeFadeCheck.setSelected(false);
        // The selection fires comboActionPerformed, which sets the grid type; render is
        // suppressed by refreshValue.
        gridTypeCombo.setSelectedIndex(CrystallizeFilter.HEXAGONAL);
        ((ColorChooserButton)edgeColorButton).setColor(new Color(filterOp.getEdgeColor()));
        refreshValue = false;
    }
    
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider)evt.getSource();
        int value = source.getValue();
        
        if(source == sizeSlider) {
            // While the thumb is dragged only the text changes, which commits no value and so
            // neither touches the filter nor renders; the release sets the value, and that single
            // commit applies and renders it.
            if(source.getValueIsAdjusting()) {
                sizeField.setText(Integer.toString(value));
            } else {
                sizeField.setValue(value);
            }
        } else if(source == randomnessSlider) {
            if(source.getValueIsAdjusting()) {
                randomnessField.setText(Integer.toString(value));
            } else {
                randomnessField.setValue(value);
            }
        } else if(source == edgeThicknessSlider) {
            if(source.getValueIsAdjusting()) {
                edgeThicknessField.setText(Integer.toString(value));
            } else {
                edgeThicknessField.setValue(value);
            }
        }
    }
    
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        Number value = (Number)evt.getNewValue();
        // A null new value, for example when the field's value is cleared, is ignored.
        if(value == null) return;
        
        int intValue = value.intValue();
        
        JFormattedTextField source = (JFormattedTextField)evt.getSource();
        if(source.equals(sizeField)) {
            // The slider is set first so that it clamps the number to its range; a typed 0 leaves
            // the size slider at 1. The requested and slider values both go to sliderClamped, and
            // a true result stops the method before the filter changes.
            sizeSlider.setValue(intValue);
            if(sliderClamped(sizeSlider, intValue, sizeField, sizeSlider.getValue())) return;
            // Size is passed as the scale without scaling, while randomness and edge thickness are
            // divided by 100, so a randomness of 25 becomes 0.25f.
            filterOp.setScale(intValue);
        } else if(source.equals(randomnessField)) {
            randomnessSlider.setValue(intValue);
            if(sliderClamped(randomnessSlider, intValue, randomnessField,
                    randomnessSlider.getValue())) return;
            filterOp.setRandomness(intValue / 100f);
        } else if(source.equals(edgeThicknessField)) {
            edgeThicknessSlider.setValue(intValue);
            if(sliderClamped(edgeThicknessSlider, intValue, edgeThicknessField,
                    edgeThicknessSlider.getValue())) return;
            filterOp.setEdgeThickness(intValue / 100f);
        }
        // The filter is updated before this check, so reset still configures it even though no
        // render happens.
        if(refreshValue) return;
        render();
    }
    
    private void checkBoxItemStateChanged(ItemEvent evt) {
        JCheckBox source = (JCheckBox)evt.getSource();
        if(source == edgeFadeCheck) {
            // The filter follows the checkbox's current state, not the event's selected or
            // deselected flag.
            filterOp.setFadeEdges(source.isSelected());
        }
        
        if(refreshValue) return;
        render();
    }
    
    private void buttonActionPerformed(ActionEvent evt) {
        // The cast relies on edgeColorButton, a ColorChooserButton, being the only component
        // registered with this listener.
        ColorChooserButton source = (ColorChooserButton)evt.getSource();
        
        if(source == edgeColorButton) {
            Color color = source.getColor();
            filterOp.setEdgeColor(color.getRGB());
        }
        
        if(refreshValue) return;
        render();
    }
    
    private void dropperButtonActionPerformed(ActionEvent evt) {
        // The dropper is only armed when the canvas has a rendered image to sample; otherwise the
        // click does nothing.
        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        if (image == null) return;
        // Installing the dropper as the context's tool starts the pick; the chosen colour comes
        // back later as a color property change.
        filter.getContext().setTool(dropperTool);
    }
    
    private void dropperPropertyChange(PropertyChangeEvent evt) {
        // The checks run cheapest first: wrong property, then reset in progress, then no rendered
        // image, then a null colour, each ending the method with nothing changed.
        if(!evt.getPropertyName().equals("color")) return;
        if(refreshValue) return;
        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        if (image == null) return;
        
        Color newColor = dropperTool.getColor();
        if (newColor == null) return;
        
        ((ColorChooserButton)edgeColorButton).setColor(newColor);
        filterOp.setEdgeColor(newColor.getRGB());
        render();
    }
    
    private void comboActionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        
        if (source.equals(gridTypeCombo)) {
            // The selected index goes straight to the filter, so a combo change takes effect
            // without any mapping step.
            int index = gridTypeCombo.getSelectedIndex();
            filterOp.setGridType(index);
        }
        
        // The grid type is set before this check, so the reset selection still configures the
        // filter.
        if(refreshValue) return;
        render();
    }
    
    
    private JButton dropperButton;
    /**
     * Declared as JButton but created as ColorChooserButton in initComponents, which is why reset
     * and dropperPropertyChange cast it.
     */
    private JButton edgeColorButton;
    private JCheckBox edgeFadeCheck;
    private JFormattedTextField edgeThicknessField;
    private JSlider edgeThicknessSlider;
    private JComboBox<String> gridTypeCombo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JFormattedTextField randomnessField;
    private JSlider randomnessSlider;
    private JFormattedTextField sizeField;
    private JSlider sizeSlider;
    
}
