/*
 * Gives a filter a settings panel with no controls, carrying an optional image operation that the
 * caller supplies. getFilterOp returns that operation, or null when the one-argument constructor
 * is used.
 */
package renmevan.citra.modules.fxfilter;

import java.awt.BorderLayout;
import java.awt.image.BufferedImageOp;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;

public class EmptyFXFilterPane extends AbstractFXFilterSettingsPane {
    protected BufferedImageOp filterOp;

    public EmptyFXFilterPane(AbstractFXFilter filter) {
        this(filter, null);
    }

    public EmptyFXFilterPane(AbstractFXFilter filter, BufferedImageOp filterOp) {
        super(filter);
        initComponents();
        
        this.filterOp = filterOp;
    }

    private void initComponents() {
        this.setLayout(new BorderLayout());
    }

    public BufferedImageOp getFilterOp() {
        return filterOp;
    }

}
