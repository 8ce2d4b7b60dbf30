/*
 * Builds a settings panel that edits six numeric swim parameters and an edge mode. For each number
 * it keeps one slider and one formatted field in step, and it writes every accepted value into a
 * single SwimFilter that getFilterOp hands out. Slider moves flow through sliderStateChanged into
 * the field. Committed field values flow through fieldValuePropertyChange back to the slider, past
 * sliderClamped and into the filter, and then render is called. Sliders hold hundredths for the
 * five fractional parameters and whole degrees for the angle, and the refreshValue flag, raised
 * only by reset, lets values reach the filter while holding back render.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.SwimFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImageOp;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

public class SwimFXFilterPane extends AbstractFXFilterSettingsPane {
    /**
     * Looked up by this class's fully qualified name; field initializers run after super(filter)
     * returns but before initComponents, so the CTL_ label keys are readable there, and a missing
     * bundle or key throws MissingResourceException.
     */
    protected ResourceBundle bundle = 
        ResourceBundle.getBundle(SwimFXFilterPane.class.getName());
    /**
     * Created once in the constructor and changed in place by the listeners, so the object
     * getFilterOp returns picks up each accepted setting without being replaced.
     */
    protected SwimFilter filterOp;
    /**
     * True only while reset runs; fieldValuePropertyChange and comboActionPerformed still push
     * values into filterOp but skip render while it is set, so resetting seven controls does not
     * trigger seven renders.
     */
    protected boolean refreshValue;
    /**
     * Shared by the scale, amount, turbulence, stretch and time formatters and by the slider drag
     * text, so text typed during a drag parses back with the same rules.
     */
    protected NumberFormat floatFormat;
    /** Creates new form SwimFXFilterPane */
    public SwimFXFilterPane() {
        // Passes a null filter to the one-argument constructor, so the full wiring and reset still
        // run.
        this(null);
    } // end public SwimFXFilterPane()
    
    public SwimFXFilterPane(AbstractFXFilter filter) {
        super(filter);
        initComponents();
        
        // Must exist before reset at the end of this constructor, because the value and combo
        // listeners call its setters.
        this.filterOp = new SwimFilter();
        
        floatFormat = NumberFormat.getNumberInstance();
        // Two minimum fraction digits make a scale of 10 display as 10.00, with the decimal
        // separator of the default locale; the same format parses typed text back.
        floatFormat.setMinimumFractionDigits(2);
        
        // Only the five fractional fields get floatFormat; angleField is left without a formatter
        // here and its drag text is a plain integer.
        scaleField.setFormatterFactory(
            new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
            
        amountField.setFormatterFactory(
            new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
            
        turbulenceField.setFormatterFactory(
            new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
            
        stretchField.setFormatterFactory(
            new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
            
        timeField.setFormatterFactory(
            new DefaultFormatterFactory(new NumberFormatter(floatFormat)));
        
        // One listener of each kind serves every control, and each handler tells the controls
        // apart by the event source.
        ChangeListener sliderChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                sliderStateChanged(evt);
            } // end public void stateChanged(ChangeEvent evt);
            
        };
        
        PropertyChangeListener fieldValuePropertyListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                fieldValuePropertyChange(evt);
            } // end public void propertyChange(PropertyChangeEvent evt);
            
        };
        
        ActionListener comboActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboActionPerformed(evt);
            } // end public void actionPerformed(ActionEvent evt);
            
        };
        
        // Sliders and fields are hooked up before reset, so the defaults reset writes travel field
        // to slider to filter exactly as user edits do.
        scaleSlider.addChangeListener(sliderChangeListener);
        angleSlider.addChangeListener(sliderChangeListener);
        stretchSlider.addChangeListener(sliderChangeListener);
        turbulenceSlider.addChangeListener(sliderChangeListener);
        amountSlider.addChangeListener(sliderChangeListener);
        timeSlider.addChangeListener(sliderChangeListener);
        
        // Listening to the value property alone means keystrokes and drag text change nothing
        // until the field commits a value.
        scaleField.addPropertyChangeListener("value", fieldValuePropertyListener);
        angleField.addPropertyChangeListener("value", fieldValuePropertyListener);
        stretchField.addPropertyChangeListener("value", fieldValuePropertyListener);
        turbulenceField.addPropertyChangeListener("value", fieldValuePropertyListener);
        amountField.addPropertyChangeListener("value", fieldValuePropertyListener);
        timeField.addPropertyChangeListener("value", fieldValuePropertyListener);
        
        edgeCombo.addActionListener(comboActionListener);
        
        // Without this call filterOp would keep SwimFilter's own defaults, which need not match
        // what the panel shows.
        reset();
    } // end public SwimFXFilterPane(AbstractFXFilter filter)

    /**
     * Components are added out of row order and gridy alone fixes placement: scale rows 0-1, angle
     * 2-3, stretch 4-5, turbulence 6-7, amount 8-9, time 10-11, edge 12, and an empty panel in row
     * 13 whose weights absorb spare space so the controls stay packed at the top.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel5 = new javax.swing.JLabel();
        scaleField = new javax.swing.JFormattedTextField();
        scaleSlider = new javax.swing.JSlider();
        jLabel3 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        amountSlider = new javax.swing.JSlider();
        jLabel4 = new javax.swing.JLabel();
        turbulenceField = new javax.swing.JFormattedTextField();
        turbulenceSlider = new javax.swing.JSlider();
        jLabel6 = new javax.swing.JLabel();
        edgeCombo = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        angleField = new javax.swing.JFormattedTextField();
        angleSlider = new javax.swing.JSlider();
        jLabel7 = new javax.swing.JLabel();
        stretchField = new javax.swing.JFormattedTextField();
        stretchSlider = new javax.swing.JSlider();
        jLabel8 = new javax.swing.JLabel();
        timeField = new javax.swing.JFormattedTextField();
        timeSlider = new javax.swing.JSlider();
        jPanel1 = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jLabel5.setText(bundle.getString("CTL_Scale.Text"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel5, gridBagConstraints1);

        scaleField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(scaleField, gridBagConstraints1);

        // Slider units are hundredths, so 100..30000 maps to a scale of 1.00..300.00 in the field.
        scaleSlider.setMaximum(30000);
        scaleSlider.setMinimum(100);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(scaleSlider, gridBagConstraints1);

        jLabel3.setText(bundle.getString("CTL_Amount.Text"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel3, gridBagConstraints1);

        amountField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(amountField, gridBagConstraints1);

        // Amount spans 1.00..100.00, held as hundredths.
        amountSlider.setMaximum(10000);
        amountSlider.setMinimum(100);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(amountSlider, gridBagConstraints1);

        jLabel4.setText(bundle.getString("CTL_Turbulence.Text"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel4, gridBagConstraints1);

        turbulenceField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(turbulenceField, gridBagConstraints1);

        // Turbulence spans 1.00..100.00, held as hundredths.
        turbulenceSlider.setMaximum(10000);
        turbulenceSlider.setMinimum(100);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(turbulenceSlider, gridBagConstraints1);

        jLabel6.setText(bundle.getString("CTL_Edge.Text"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
        add(jLabel6, gridBagConstraints1);

        // The selected index is passed unchanged to setEdgeAction, so this item order must line up
        // with the edge-action constants SwimFilter accepts; reset picks the default by the
        // SwimFilter.CLAMP constant used as an index.
        edgeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Transparent", "Clamp", "Warp" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 0);
        add(edgeCombo, gridBagConstraints1);

        jLabel2.setText(bundle.getString("CTL_Angle.Text"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel2, gridBagConstraints1);

        angleField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(angleField, gridBagConstraints1);

        // Angle is in whole degrees with JSlider's default minimum of 0, giving 0..360; conversion
        // to radians happens only when the value is handed to the filter.
        angleSlider.setMaximum(360);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(angleSlider, gridBagConstraints1);

        jLabel7.setText(bundle.getString("CTL_Stretch.Text"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel7, gridBagConstraints1);

        stretchField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(stretchField, gridBagConstraints1);

        // Stretch spans 1.00..50.00, held as hundredths.
        stretchSlider.setMaximum(5000);
        stretchSlider.setMinimum(100);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(stretchSlider, gridBagConstraints1);

        jLabel8.setText(bundle.getString("CTL_Time.Text"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel8, gridBagConstraints1);

        timeField.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        add(timeField, gridBagConstraints1);

        // Time spans 1.00..100.00, held as hundredths.
        timeSlider.setMaximum(10000);
        timeSlider.setMinimum(100);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        add(timeSlider, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 100.0;
        gridBagConstraints1.weighty = 100.0;
        add(jPanel1, gridBagConstraints1);

    }//GEN-END:initComponents
    /**
     * Sets defaults through the fields rather than the filter, so each value passes the same
     * slider sync and clamp path as an edit; for example scale 10 moves the slider to 1000 and
     * sets the filter scale to 10. Render is suppressed throughout and is not called at the end.
     */
    public void reset() {
        refreshValue = true;
        
        scaleField.setValue(10);
        angleField.setValue(0);
        stretchField.setValue(1);
        turbulenceField.setValue(1);
        amountField.setValue(15);
        timeField.setValue(1);
        edgeCombo.setSelectedIndex(SwimFilter.CLAMP);
        
        // Lowered only after all seven controls are set, so no default triggers a render on its
        // own.
        refreshValue = false;
    } // end public void reset()
    
    /**
     * Returns the live filter rather than a snapshot, so later edits change the object callers
     * already hold.
     */
    public BufferedImageOp getFilterOp() {
        return filterOp;
    } // end public BufferedImageOp getFilterOp()
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JSlider amountSlider;
    private javax.swing.JFormattedTextField angleField;
    private javax.swing.JSlider angleSlider;
    private javax.swing.JComboBox<String> edgeCombo;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JFormattedTextField scaleField;
    private javax.swing.JSlider scaleSlider;
    private javax.swing.JFormattedTextField stretchField;
    private javax.swing.JSlider stretchSlider;
    private javax.swing.JFormattedTextField timeField;
    private javax.swing.JSlider timeSlider;
    private javax.swing.JFormattedTextField turbulenceField;
    private javax.swing.JSlider turbulenceSlider;
    // End of variables declaration//GEN-END:variables
    
    private void sliderStateChanged(ChangeEvent evt) {
        // While a thumb is dragged only the field text changes, which fires no value event, so the
        // filter and render wait for release; on release setValue commits the value and
        // fieldValuePropertyChange takes over. Example: the scale thumb at 1250 shows 12.50 while
        // dragging and commits 12.5 when let go.
        JSlider source = (JSlider) evt.getSource();
        // Kept as a float so value / 100f keeps the fraction: slider 1234 gives 12.34.
        float value = source.getValue();
        
        if (source == scaleSlider) {
            if (source.getValueIsAdjusting()) {
                scaleField.setText(floatFormat.format(value / 100f));
            } else {
                scaleField.setValue(value / 100f);
            }
            
        } else if (source == angleSlider) {
            if (source.getValueIsAdjusting()) {
                // No scaling for the angle: the slider value is already whole degrees.
                angleField.setText(Integer.toString((int)value));
            } else {
                angleField.setValue(value);
            }
            
        } else if (source == stretchSlider) {
            if (source.getValueIsAdjusting()) {
                stretchField.setText(floatFormat.format(value / 100f));
            } else {
                stretchField.setValue(value / 100f);
            }
            
        } else if (source == turbulenceSlider) {
            if (source.getValueIsAdjusting()) {
                turbulenceField.setText(floatFormat.format(value / 100f));
                
            } else {
                turbulenceField.setValue(value / 100f);
            }
            
        } else if (source == amountSlider) {
            if (source.getValueIsAdjusting()) {
                amountField.setText(floatFormat.format(value / 100f));
            } else {
                amountField.setValue(value / 100f);
            }
            
        } else if (source == timeSlider) {
            if (source.getValueIsAdjusting()) {
                timeField.setText(floatFormat.format(value / 100f));
                
            } else {
                timeField.setValue(value / 100f);
            }
        }
    } // end private void sliderStateChanged(ChangeEvent evt)
   
    /**
     * Each branch first moves the slider, which clamps to its range and, when its value actually
     * changes, fires sliderStateChanged and re-enters this method with the slider's value.
     * sliderClamped then gets the requested and actual slider values, and when it returns true
     * this call ends before the filter or render. Example: a scale of 500 asks for 50000, the
     * slider stops at 30000, and sliderClamped sees 50000 against 300.0.
     */
    private void fieldValuePropertyChange(PropertyChangeEvent evt) {
        
        // A committed null is ignored, so the filter keeps its previous setting.
        Number value = (Number) evt.getNewValue();
        if (value == null) {
            return;
        } // end if (value == null)
        
        // Slider positions are rounded to the nearest hundredth, not truncated: 12.34 gives slider
        // 1234, while the filter setter receives this unrounded float.
        float floatValue = value.floatValue();
        
        JFormattedTextField source = (JFormattedTextField) evt.getSource();
        if (source.equals(scaleField)) {
            scaleSlider.setValue(Math.round(floatValue * 100f));
            if (sliderClamped(scaleSlider, Math.round(floatValue * 100f), scaleField,
                    scaleSlider.getValue() / 100f)) return;
            filterOp.setScale(floatValue);
            
        } else if (source.equals(angleField)) {
            angleSlider.setValue((int)floatValue);
            if (sliderClamped(angleSlider, (int)floatValue, angleField,
                    (float) angleSlider.getValue())) return;
            filterOp.setAngle((float) Math.toRadians(floatValue));
            
        } else if (source.equals(stretchField)) {
            stretchSlider.setValue(Math.round(floatValue * 100f));
            if (sliderClamped(stretchSlider, Math.round(floatValue * 100f), stretchField,
                    stretchSlider.getValue() / 100f)) return;
            filterOp.setStretch(floatValue);
            
        } else if (source.equals(turbulenceField)) {
            turbulenceSlider.setValue(Math.round(floatValue * 100f));
            if (sliderClamped(turbulenceSlider, Math.round(floatValue * 100f), turbulenceField,
                    turbulenceSlider.getValue() / 100f)) return;
            filterOp.setTurbulence(floatValue);
            
        } else if (source.equals(amountField)) {
            amountSlider.setValue(Math.round(floatValue * 100f));
            if (sliderClamped(amountSlider, Math.round(floatValue * 100f), amountField,
                    amountSlider.getValue() / 100f)) return;
            filterOp.setAmount(floatValue);
            
        } else if (source.equals(timeField)) {
            timeSlider.setValue(Math.round(floatValue * 100f));
            if (sliderClamped(timeSlider, Math.round(floatValue * 100f), timeField,
                    timeSlider.getValue() / 100f)) return;
            filterOp.setTime(floatValue);
        }
        
        // Checked after the filter update so reset still configures filterOp and only the redraw
        // is held back.
        if (refreshValue) {
            return;
        } // end if (refreshValue)
        
        // Runs once per committed field value outside reset.
        render();
    } // end private void fieldValuePropertyChange(PropertyChangeEvent)
    
    /**
     * The source check passes only for edgeCombo, the one combo registered, and its index goes
     * straight to setEdgeAction.
     */
    private void comboActionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        
        if (source.equals(edgeCombo)) {
            final int index = edgeCombo.getSelectedIndex();
            filterOp.setEdgeAction(index);
        }
        
        // Same guard as the fields, so the selection reset makes sets the edge mode without a
        // render.
        if (refreshValue) {
            return;
        } // end if (refreshValue)

        render();
    } // end private void comboActionPerformed(ActionEvent evt)
    
} // end public class SwimFXFilterPane extends AbstractFXFilterSettingsPane
