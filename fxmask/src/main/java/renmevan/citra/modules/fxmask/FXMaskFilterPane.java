/*
 * Swing settings panel for the mask effect that keeps one MaskFilter in step with alpha and
 * brightness sliders and fields, tile and invert boxes, and a mask chosen from a dialog or loaded
 * from an image file. Sliders write into their fields, and committed field values write back to
 * the sliders and into the filter. Each change then re-renders unless refreshValue is set, as it
 * is during reset. Nothing renders until a mask image exists, and updateMask hands that image to
 * the filter before the base class renders.
 */
package renmevan.citra.modules.fxmask;

import java.awt.Dimension;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import renmevan.citra.api.fxmask.Mask;
import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;
import renmevan.citra.io.DefaultFileFilter;
import renmevan.citra.util.IOUtilities;
import renmevan.citra.util.ImageUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class FXMaskFilterPane extends AbstractFXFilterSettingsPane {
    
    /**
     * Labels and the chooser title are looked up in a bundle named after this class's fully
     * qualified name.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(FXMaskFilterPane.class.getName());
    /**
     * The one operation that every control configures; reset and later user changes write into it.
     */
    protected MaskFilter filterOp;
    
    /**
     * Current mask at full size; it is null until a mask is picked, and render and updateMask do
     * nothing while it is null.
     */
    protected BufferedImage maskImage;
    /**
     * While true, the field and check box handlers still update filterOp but skip render; reset
     * sets it around applying its defaults.
     */
    protected boolean refreshValue;
    /**
     * Locale number format with at least two fraction digits, used both as the brightness field's
     * formatter and for its live text while dragging.
     */
    protected NumberFormat floatFormat;
    private javax.swing.JFormattedTextField alphaField;
    private javax.swing.JSlider alphaSlider;
    private javax.swing.JButton customMaskButton;
    private javax.swing.JCheckBox invertCheck;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JFormattedTextField maskBrightnessField;
    private javax.swing.JSlider maskBrightnessSlider;
    private javax.swing.JButton maskButton;
    private javax.swing.JLabel maskImageLabel;
    private javax.swing.JLabel maskNameLabel;
    private javax.swing.JCheckBox tileCheck;
	
    /**
     * Passes a null filter, but updateMask and the mask button read the filter's context, so those
     * paths need a real filter.
     */
    public FXMaskFilterPane() {
        this(null);
    }

    public FXMaskFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        // Must exist before reset runs, because reset's setValue calls reach
        // fieldValuePropertyChange, which writes into filterOp.
        filterOp = new MaskFilter();
        
        floatFormat = NumberFormat.getNumberInstance();
        floatFormat.setMinimumFractionDigits(2);
        maskBrightnessField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(floatFormat)));

        // One listener per kind of control funnels every source into a shared handler, which tells
        // the sources apart by identity.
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

        ItemListener checkBoxItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        };
        
        ActionListener buttonActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        };

        alphaSlider.addChangeListener(sliderChangeListener);
        maskBrightnessSlider .addChangeListener(sliderChangeListener);

        // Only the "value" property is watched, so typed text has no effect until the field
        // commits it as its value.
        alphaField.addPropertyChangeListener("value", fieldValuePropertyListener);
        maskBrightnessField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        tileCheck.addItemListener(checkBoxItemListener);
        invertCheck.addItemListener(checkBoxItemListener);
        
        maskButton.addActionListener(buttonActionListener);
        customMaskButton.addActionListener(buttonActionListener);
        
        // Applies the defaults last, after every listener is attached, so they reach filterOp
        // through the same handlers as user edits.
        reset();
    }
	
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        // The layout is one two-column grid: alpha label and field, alpha slider, brightness label
        // and field, brightness slider, tile box, invert box, the mask panel, then a filler panel.
        jLabel1 = new javax.swing.JLabel();
        alphaField = new javax.swing.JFormattedTextField();
        alphaSlider = new javax.swing.JSlider();
        jLabel3 = new javax.swing.JLabel();
        maskBrightnessField = new javax.swing.JFormattedTextField();
        maskBrightnessSlider = new javax.swing.JSlider();
        tileCheck = new javax.swing.JCheckBox();
        invertCheck = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        maskButton = new javax.swing.JButton();
        customMaskButton = new javax.swing.JButton();
        maskImageLabel = new javax.swing.JLabel();
        maskNameLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_Alpha.Text"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        alphaField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(alphaField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(alphaSlider, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_MaskBrightness.Text"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints);

        maskBrightnessField.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(maskBrightnessField, gridBagConstraints);

        // This slider counts in hundredths, so positions 0..10000 map to field values
        // 0.00..100.00; the alpha slider keeps JSlider's default range of 0..100.
        maskBrightnessSlider.setMaximum(10000);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(maskBrightnessSlider, gridBagConstraints);

        tileCheck.setText(bundle.getString("CTL_Tile.Text"));
        tileCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(tileCheck, gridBagConstraints);

        invertCheck.setText(bundle.getString("CTL_Invert.Text"));
        invertCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(invertCheck, gridBagConstraints);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        maskButton.setText(bundle.getString("CTL_Browse.Text"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        jPanel2.add(maskButton, gridBagConstraints);

        customMaskButton.setText("Custom Mask");
        jPanel2.add(customMaskButton, new java.awt.GridBagConstraints());

        maskImageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        maskImageLabel.setBorder(javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getDefaults().getColor("Button.shadow")));
        maskImageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Fixed 180x180 preview box; custom masks are scaled to 160x160 before display so that
        // they fit inside it.
        maskImageLabel.setMaximumSize(new java.awt.Dimension(180, 180));
        maskImageLabel.setMinimumSize(new java.awt.Dimension(180, 180));
        maskImageLabel.setPreferredSize(new java.awt.Dimension(180, 180));
        maskImageLabel.setVerifyInputWhenFocusTarget(false);
        maskImageLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        jPanel2.add(maskImageLabel, gridBagConstraints);

        maskNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The blank text keeps the name label one text line tall before any mask has been named.
        maskNameLabel.setText("    ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        jPanel2.add(maskNameLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        add(jPanel2, gridBagConstraints);

        // An empty panel with large weights takes the spare space, so the controls stay packed at
        // the top left.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        add(jPanel1, gridBagConstraints);
    }

    /** Reset to default
     */
    public void reset() {
        // disable event firing
        refreshValue = true;
        
        // A changed value passes through fieldValuePropertyChange, which moves the slider and
        // gives filterOp an alpha of 1.0; rendering is skipped because refreshValue is true.
        alphaField.setValue(100);
        // Brightness 0 becomes slider position 0 and a mask brightness of 0 on filterOp.
        maskBrightnessField.setValue(0);
        // Unticked, as the filter starts; an item event fires only when a box was ticked.
        tileCheck.setSelected(false);
        invertCheck.setSelected(false);
        
        // Does nothing while no mask has been picked; reset keeps an existing mask rather than
        // clearing it.
        updateMask();
        
        // Cleared last, so that later user changes render again.
        refreshValue = false;
    }
	
    /**
     * Get the BufferedImageOp
     * @return the BufferedImageOp
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }
    
    /**
     * Render the fx filter
     */
    public void render() {
        // With no mask there is nothing to apply, so no render happens.
        if (maskImage == null)  return;
        
        // Hands the current maskImage to the filter before the base class renders.
        updateMask();
        super.render();
    }
    
    protected void updateMask() {
        if (maskImage == null)  return;

        // The rendered image is fetched only to check that the canvas has one; the mask is not
        // resized to it here.
        BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
        if (image == null)  return;
        
        filterOp.setMask(maskImage);
    }
    
    private void sliderStateChanged(ChangeEvent evt) {
        JSlider source = (JSlider)evt.getSource();
        int value = source.getValue();
        
        if (source == alphaSlider) {
            // While the knob is dragged only the text changes, and that fires no value event. The
            // filter update and the render wait until release, when setValue fires the field
            // handler.
            if (source.getValueIsAdjusting()) {
                alphaField.setText(Integer.toString(value));
            } else {
                alphaField.setValue(value);
            }
        } else if (source == maskBrightnessSlider) {
            // Converts hundredths to field units: position 1250 becomes 12.5, shown as 12.50 while
            // dragging.
            float floatValue = source.getValue()/100f;
            if (source.getValueIsAdjusting()) {
                maskBrightnessField.setText(floatFormat.format(floatValue));
            } else {
                maskBrightnessField.setValue(floatValue);
            }
        }

    }
    
    
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        // The new value is read as a Number, because the fields are set with both integer and
        // float values.
        Number value = (Number)evt.getNewValue();
        // A field with no value reports null, and then nothing is updated.
        if (value == null)  return;  // null value
        float floatValue = value.floatValue();
        JFormattedTextField source = (JFormattedTextField)evt.getSource();

        
        if (source.equals(alphaField)) {
            // Setting the slider fires sliderStateChanged, which puts the value back into the
            // field; the round trip stops once the slider receives a value it already has.
            alphaSlider.setValue(Math.round(floatValue));
            // When sliderClamped returns true, the handler stops here and leaves filterOp and the
            // canvas untouched.
            if (sliderClamped(alphaSlider, Math.round(floatValue), alphaField,
                    alphaSlider.getValue())) return;
            // Converts the percent in the field to a fraction for the filter, e.g. 75 becomes
            // 0.75.
            filterOp.setAlpha(floatValue/100f);
        
        } else if (source.equals(maskBrightnessField)) {
            // The field value times 100 gives the slider position, e.g. 12.5 becomes 1250.
            maskBrightnessSlider.setValue(Math.round(floatValue*100));
            if (sliderClamped(maskBrightnessSlider, Math.round(floatValue*100), maskBrightnessField,
                    maskBrightnessSlider.getValue()/100f)) return;
            // The filter receives the field value divided by 100, e.g. 12.5 becomes 0.125.
            filterOp.setMaskBrightness(floatValue/100f);
        }
        
        // During reset only the filter settings change, and rendering is left out.
        if (refreshValue) return;
        render();
    }
    
    
    private void checkBoxItemStateChanged(ItemEvent evt) {
        JCheckBox source = (JCheckBox)evt.getSource();
        
        if (source.equals(tileCheck)) {
            filterOp.setTile(source.isSelected());
        } else if (source.equals(invertCheck)) {
            filterOp.setInvert(source.isSelected());
        }

        // Same rule as the field handler: the settings always update, but rendering happens only
        // outside reset.
        if (refreshValue) return;
        render();
    }
    
    private void buttonActionPerformed(ActionEvent evt) {
        JButton source = (JButton)evt.getSource();
        DialogDisplayer dialogDisplayer = DialogDisplayer.getDefault();
        
        if (source.equals(maskButton)) {
            // A new chooser is made for each click and disposed after the dialog, whatever the
            // user picked.
            MaskChooserPane maskChooserPane = new MaskChooserPane();
            Object choice = dialogDisplayer.notify(new DialogDescriptor(
                    maskChooserPane, bundle.getString("CTL_MaskChooser.Title")));

            // Any result but OK, including closing the dialog, leaves the current mask as it is.
            if (choice.equals(DialogDescriptor.OK_OPTION)) {
                Mask mask = maskChooserPane.getSelectedMask();
                if (mask != null) {
                    maskImageLabel.setIcon(mask.getIcon());
                    maskNameLabel.setText(mask.getName());
                    
                    // Preset masks are built at the canvas's rendered size, so an 800x600 render
                    // asks for getMask(800, 600). With no rendered image, the labels change but
                    // maskImage keeps the previous mask.
                    BufferedImage image = filter.getContext().getCanvas().getRenderedImage();
                    if (image != null) {
                        int w = image.getWidth();
                        int h = image.getHeight();
                        maskImage = mask.getMask(w, h);
                        
                        updateMask();
                        
                        // Renders at once, since picking a mask is not gated by refreshValue.
                        render();
                    }
                }
            }
            maskChooserPane.dispose();
            
        } else if (source.equals(customMaskButton)) {
            // Only gif, jpg and png names pass the chooser's filter, and the chosen file is still
            // checked with isFileImage afterwards.
            DefaultFileFilter fileFilter = new DefaultFileFilter();
            fileFilter.addExtension("gif");
            fileFilter.addExtension("jpg");
            fileFilter.addExtension("png");
            fileFilter.setDescription("Image Files");

            // The chooser is shared through IOUtilities, and its filter and selection mode are set
            // again on each use.
            JFileChooser fc = IOUtilities.getFileChooser();
            fc.setFileFilter(fileFilter);
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int choice = fc.showOpenDialog(this);
            if (choice != JFileChooser.APPROVE_OPTION) return;
            
            File file = fc.getSelectedFile();
            
            BufferedImage image = null;
            try {
                // A file rejected here becomes an exception whose message is shown in an error
                // dialog before returning, the same way as any read error's message.
                if (!ImageUtilities.isFileImage(file)) {
                    throw new RuntimeException("Invalid Image File.");
                }
                try (InputStream is = new FileInputStream(file)) {
                    image = ImageIO.read(is);
                }
            } catch (Exception ex) {
                // notifyLater queues the message rather than blocking this event handler.
                dialogDisplayer.notifyLater(new NotifyDescriptor.Message(
                        ex.getMessage(), JOptionPane.ERROR_MESSAGE));
                return;
            }
            
            // ImageIO.read returns null when no installed reader accepts the data, and then
            // nothing changes.
            if (image != null) {
                // Only the preview is scaled; maskImage keeps the full image at its own size,
                // unlike preset masks, which are built at the canvas size.
                BufferedImage smallImg = ImageUtilities.getScaledInstance(
                    image, 160, 160, null);
                
                maskImageLabel.setIcon(new ImageIcon(smallImg));
                maskNameLabel.setText(file.getName());
                
                maskImage = image;
                
                updateMask();
                
                render();
            }
                    
        }
    
    }

}
