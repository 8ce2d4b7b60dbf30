package renmevan.swing.button;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Button that shows its colour. A click opens a colour chooser; once a colour is chosen the
 * action listeners run and can read it with getColor().
 */
@SuppressWarnings("serial")
public class ColorChooserButton extends JButton {

    protected Color color = Color.BLACK;

    public ColorChooserButton() {
    }

    public Color getColor() {
        return color;
    }

    /** Sets the colour; fires nothing. */
    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    protected @Override void fireActionPerformed(ActionEvent evt) {
        Color c = JColorChooser.showDialog(this, getToolTipText(), color);
        if (c == null) {
            return;
        }
        setColor(c);
        super.fireActionPerformed(evt);
    }

    protected @Override void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets insets = getInsets();
        g.setColor(color);
        g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right,
                getHeight() - insets.top - insets.bottom);
    }
}
