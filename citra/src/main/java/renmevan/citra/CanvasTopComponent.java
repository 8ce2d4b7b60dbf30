/*
 * Builds the main editor window from the shared context's canvas, wrapped in a scroll pane, and an
 * east panel with a name label above a settings holder. The window listens to the context's
 * property changes and, on each one, swaps in the new filter's name and settings pane, so the east
 * side mirrors the filter the context last made active.
 */
package renmevan.citra;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.FXContextManager;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The main window component: the canvas in a scroll pane and, beside it, the settings pane of
 * the active effect under the effect's name.
 */
@TopComponent.Description(preferredID = "CanvasTopComponent",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
@TopComponent.Registration(mode = "editor", openAtStartup = true)
@SuppressWarnings("serial")
public final class CanvasTopComponent extends TopComponent {

    private final JLabel filterLabel = new JLabel();
    private final JPanel settingsPanel = new JPanel(new BorderLayout());

    public CanvasTopComponent() {
        setName(NbBundle.getMessage(CanvasTopComponent.class, "CTL_CanvasTopComponent"));
        setLayout(new BorderLayout());
        FXContextManager context = FXContextManager.getInstance();
        add(new JScrollPane(context.getCanvas()), BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout(0, 5));
        east.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        east.add(filterLabel, BorderLayout.NORTH);
        east.add(settingsPanel, BorderLayout.CENTER);
        add(east, BorderLayout.EAST);
        context.addPropertyChangeListener(this::filterChanged);
    }

    private void filterChanged(PropertyChangeEvent evt) {
        // The new value is cast to a filter because the context fires only its filter property;
        // null means the filter ended, which empties both the label and the pane.
        AbstractFXFilter filter = (AbstractFXFilter) evt.getNewValue();
        settingsPanel.removeAll();
        filterLabel.setText(filter == null ? null : filter.getName());
        if (filter != null && filter.getSettingsComponent() != null) {
            settingsPanel.add(filter.getSettingsComponent(), BorderLayout.CENTER);
        }
        // Revalidate is needed after removeAll and add so the east panel lays out the new pane;
        // repaint clears what the old pane left.
        revalidate();
        repaint();
    }
}
