/*
 * Provides the settings pane for a grid warp effect, plus an inner canvas tool that draws the warp
 * grids over the image and lets the user drag their interior points. The pane builds the source
 * and destination grids from the canvas source image and hands them to one WarpFilter. The tool
 * reads and changes those same grid arrays directly. Swing controls pick which grid is shown and
 * grabbable, set the grid colours, and rebuild the grids. On the canvas, a press picks a point,
 * drags move it and repaint, and the release fires a state change that the pane turns into
 * render(). The constructor must call initComponents() before it attaches listeners and before
 * reset(), because reset() clicks a radio button and reads the spinners.
 */
package renmevan.citra.modules.fxfilter;

import com.jhlabs.image.WarpFilter;
import com.jhlabs.image.WarpGrid;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import renmevan.citra.canvas.AbstractFXFilter;
import renmevan.citra.canvas.AbstractFXFilterSettingsPane;
import renmevan.citra.canvas.tool.AbstractTool;
import renmevan.citra.canvas.tool.FXTool;
import renmevan.citra.event.ToolAdapter;
import renmevan.citra.event.ToolEvent;
import renmevan.citra.options.CanvasOptions;
import renmevan.swing.button.ColorChooserButton;

/**
 * Settings pane for a WarpFilter. It owns the source and destination grids, which the inner
 * WarpGridTool edits on the canvas. Every grid change goes through render() unless refreshing is
 * set.
 */
public class WarpFXFilterPane extends AbstractFXFilterSettingsPane {
    /**
     * Display modes passed to WarpGridTool.setShowGrid. The mode decides both which grids are
     * painted and which grids can be grabbed.
     */
    public static int SHOW_SOURCE_GRID = 0;
    public static int SHOW_DESTINATION_GRID = 1;
    public static int SHOW_BOTH_GRID = 2;

    /**
     * The bundle is loaded in a field initializer, so it exists before the constructor calls
     * initComponents(). Every label text comes from it, and a missing key throws
     * MissingResourceException while the pane is being built.
     */
    protected ResourceBundle bundle = ResourceBundle.getBundle(WarpFXFilterPane.class.getName());
    /**
     * One WarpFilter instance lives for the whole life of the pane. resetGrid() gives it new
     * grids, and getFilterOp() returns this same object every time.
     */
    protected WarpFilter filterOp;
    protected WarpGridTool tool;

    /**
     * Both grids stay null until resetGrid() finds a source image. The tool's paint() and
     * mousePressed() do nothing while either grid is null.
     */
    protected WarpGrid srcGrid = null;
    protected WarpGrid dstGrid = null;
    /**
     * This flag is true only inside reset(). Both resetGrid() and toolStateChanged() check it.
     */
    protected boolean refreshing = false; // prevents render

    public WarpFXFilterPane() {
        // With no filter, reset() finds no image, so the grids stay null and the tool keeps its
        // default colours.
        this(null);
    }

    public WarpFXFilterPane(AbstractFXFilter filter) {
        super(filter);

        initComponents();

        filterOp = new WarpFilter();
        tool = new WarpGridTool();

        // The tool fires stateChanged when a drag is released, and toolStateChanged turns that
        // into a render.
        tool.addToolListener(new ToolAdapter() {
            public void stateChanged(ToolEvent evt) {
                toolStateChanged(evt);
            }
        });

        resetGridButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                resetGrid();
            }
        });

        // The three radios share one listener, and showGridActionPerformed tells them apart by the
        // event source; the colour buttons do the same below.
        ActionListener showGridActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                showGridActionPerformed(evt);
            }
        };

        ActionListener gridColorActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                gridColorActionPerformed(evt);
            }
        };

        showSrcGridRadio.addActionListener(showGridActionListener);
        showDstGridRadio.addActionListener(showGridActionListener);
        showBothGridRadio.addActionListener(showGridActionListener);

        srcGridColorButton.addActionListener(gridColorActionListener);
        dstGridColorButton.addActionListener(gridColorActionListener);

        // reset() runs last so that its click on the destination radio reaches the listener above
        // and sets the tool's display mode.
        reset();
    }

    /**
     * Lays the controls out on a GridBagLayout. Rows 0 to 2 hold the three display radios, with
     * colour buttons beside the source and destination radios. Rows 3 and 4 hold the spinners, row
     * 5 the reset button, and row 6 an empty panel whose weights take up the extra space, which
     * keeps the controls at the top left.
     */
    private void initComponents() {

        showGridbuttonGroup = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        showSrcGridRadio = new javax.swing.JRadioButton();
        showDstGridRadio = new javax.swing.JRadioButton();
        showBothGridRadio = new javax.swing.JRadioButton();
        srcGridColorButton = new renmevan.swing.button.ColorChooserButton();
        dstGridColorButton = new renmevan.swing.button.ColorChooserButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        rowSpinner = new javax.swing.JSpinner();
        colSpinner = new javax.swing.JSpinner();
        resetGridButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(bundle.getString("CTL_ShowGrid.Text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 12);
        add(jLabel1, gridBagConstraints);

        showGridbuttonGroup.add(showSrcGridRadio);
        showSrcGridRadio.setText(bundle.getString("CTL_ShowSrcGrid.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 12);
        add(showSrcGridRadio, gridBagConstraints);

        showGridbuttonGroup.add(showDstGridRadio);
        showDstGridRadio.setText(bundle.getString("CTL_ShowDstGrid.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 12);
        add(showDstGridRadio, gridBagConstraints);

        showGridbuttonGroup.add(showBothGridRadio);
        showBothGridRadio.setText(bundle.getString("CTL_ShowBothGrid.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(showBothGridRadio, gridBagConstraints);

        srcGridColorButton.setText("     ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(srcGridColorButton, gridBagConstraints);

        dstGridColorButton.setText("     ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(dstGridColorButton, gridBagConstraints);

        jLabel2.setText(bundle.getString("CTL_Row.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 12);
        add(jLabel2, gridBagConstraints);

        jLabel3.setText(bundle.getString("CTL_Column.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 12);
        add(jLabel3, gridBagConstraints);

        // The spinners count cells, from 2 to 20 with a default of 6. resetGrid() adds one to each
        // value to get the point count. Nothing listens to the spinners, so a new value takes
        // effect only on the next grid reset.
        rowSpinner.setModel(new javax.swing.SpinnerNumberModel(6, 2, 20, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
        add(rowSpinner, gridBagConstraints);

        colSpinner.setModel(new javax.swing.SpinnerNumberModel(6, 2, 20, 1));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(colSpinner, gridBagConstraints);

        resetGridButton.setText(bundle.getString("CTL_Reset.Text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(resetGridButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 100.0;
        gridBagConstraints.weighty = 100.0;
        add(jPanel2, gridBagConstraints);

    }

    @Override
    public void reset() {
        // do not render filter when resetting
        refreshing = true;

        // refreshing is already true here, so resetGrid() skips its own render.
        resetGrid();

        // Only a Color paint is copied. Any other Paint leaves the button and the tool colour
        // unchanged, and the tool then keeps black for source and white for destination, as it
        // does in a pane made without a filter.
        Object obj = filter == null ? null : filter.getContext().getSelectionStrokePaint1();
        if (obj instanceof Color) {
            Color color = (Color) obj;
            ((ColorChooserButton) srcGridColorButton).setColor(color);
            tool.setSourceGridColor(color);
        }
        obj = filter == null ? null : filter.getContext().getToolOverlayStrokePaint();
        if (obj instanceof Color) {
            Color color = (Color) obj;
            ((ColorChooserButton) dstGridColorButton).setColor(color);
            tool.setDestinationGridColor(color);
        }

        // display the resulting view destination grid
        showDstGridRadio.doClick();

        // The flag is cleared only after the radio click. That click changes the display mode and
        // repaints, but it never renders the filter.
        refreshing = false;
    }

    /**
     * Builds fresh source and destination grids with identical points, so nothing is warped yet.
     * With no source image (or no filter) it returns and leaves the previous grids in place, which
     * may be null.
     */
    protected void resetGrid() {
        BufferedImage image = filter == null ? null
                : filter.getContext().getCanvas().getSourceImage();
        if (image == null) {
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // The spinner value is a cell count, and the grid needs one more point than cells. For
        // example, the default 6 gives 7 points per row and per column, 49 points in total.
        int row = (Integer) rowSpinner.getValue() + 1;
        int col = (Integer) colSpinner.getValue() + 1;

        // Two separate grid objects are built, so dragging a point of one grid never moves the
        // other. Because both start with identical points, the warp does nothing until a point is
        // moved.
        srcGrid = new WarpGrid(row, col, w, h);
        dstGrid = new WarpGrid(row, col, w, h);

        filterOp.setSourceGrid(srcGrid);
        filterOp.setDestGrid(dstGrid);

        // Renders outside reset() only, for example when the reset button is pressed.
        if (!refreshing) {
            super.render();
        }
    }

    @Override
    public BufferedImageOp getFilterOp() {
        return filterOp;
    }

    @Override
    public FXTool getTool() {
        return tool;
    }

    /**
     * Runs after the tool finishes a drag. During reset() the render is skipped.
     */
    private void toolStateChanged(ToolEvent evt) {
        // grid changed
        if (refreshing) {
            return;
        }
        super.render();
    }

    /**
     * Only the three display radios send events here. An event from any other source falls through
     * and changes nothing.
     */
    private void showGridActionPerformed(ActionEvent evt) {
        AbstractButton source = (AbstractButton) evt.getSource();
        if (source.equals(showSrcGridRadio)) {
            tool.setShowGrid(SHOW_SOURCE_GRID);
        } else if (source.equals(showDstGridRadio)) {
            tool.setShowGrid(SHOW_DESTINATION_GRID);
        } else if (source.equals(showBothGridRadio)) {
            tool.setShowGrid(SHOW_BOTH_GRID);
        }
    }

    /**
     * Copies the colour now shown on the button that was clicked into the tool, which repaints the
     * grid in that colour.
     */
    private void gridColorActionPerformed(ActionEvent evt) {
        AbstractButton source = (AbstractButton) evt.getSource();
        if (source.equals(srcGridColorButton)) {
            ColorChooserButton colorButton = (ColorChooserButton) source;
            Color color = colorButton.getColor();
            tool.setSourceGridColor(color);
        } else if (source.equals(dstGridColorButton)) {
            ColorChooserButton colorButton = (ColorChooserButton) source;
            Color color = colorButton.getColor();
            tool.setDestinationGridColor(color);
        }
    }

    /**
     * Inner, non-static tool, so it reads and writes the enclosing pane's srcGrid and dstGrid
     * directly. The two index fields hold the position in the xGrid and yGrid arrays of the point
     * being dragged, with -1 meaning no point. A press sets at most one of them.
     */
    public class WarpGridTool extends AbstractTool {

        protected int srcGridIndex = -1;
        protected int dstGridIndex = -1;

        protected Color srcGridColor = Color.BLACK;
        protected Color dstGridColor = Color.WHITE;

        /**
         * The tool starts in both-grid mode, but the pane's reset() switches it to the destination
         * grid.
         */
        protected int showGrid = SHOW_BOTH_GRID;

        @Override
        public void paint(Graphics2D g2d) {

            if (srcGrid == null || dstGrid == null) {
                return;
            }
            Paint oldPaint = g2d.getPaint();
            // The grids are stored in image coordinates, and the canvas transform maps them to
            // screen positions for drawing.
            AffineTransform at = canvas.getTransform();
            // In both-grid mode the source grid is painted first, so the destination grid is drawn
            // on top of it.
            if (showGrid == SHOW_SOURCE_GRID || showGrid == SHOW_BOTH_GRID) {
                g2d.setPaint(srcGridColor);
                paintGrid(g2d, at, srcGrid);
            }
            if (showGrid == SHOW_DESTINATION_GRID || showGrid == SHOW_BOTH_GRID) {
                g2d.setPaint(dstGridColor);
                paintGrid(g2d, at, dstGrid);
            }
            // The previous paint is restored so that later overlay painting does not inherit the
            // grid colour.
            g2d.setPaint(oldPaint);
        }

        /**
         * Walks the points row by row, with index = row * cols + col. Each point draws a line to
         * its left neighbour (index - 1) and to its upper neighbour (index - cols), so each grid
         * edge is drawn exactly once. For example, with 7 columns the point at row 1, column 2 has
         * index 9, its left neighbour is 8 and its upper neighbour is 2.
         */
        protected void paintGrid(Graphics2D g2d, AffineTransform at, WarpGrid grid) {

            CanvasOptions prefs = CanvasOptions.getInstance();
            int handleSize = prefs.getHandleSize();

            float[] srcPts = new float[2];
            float[] dstPts = new float[2];

            int index = 0;
            for (int row = 0; row < grid.rows; row++) {
                for (int col = 0; col < grid.cols; col++) {
                    srcPts[0] = grid.xGrid[index];
                    srcPts[1] = grid.yGrid[index];
                    at.transform(srcPts, 0, dstPts, 0, 1);
                    // Screen coordinates are truncated to int pixels before drawing.
                    int x = (int) dstPts[0];
                    int y = (int) dstPts[1];
                    if (col > 0) { // draw line to left point
                        srcPts[0] = grid.xGrid[index - 1];
                        srcPts[1] = grid.yGrid[index - 1];
                        at.transform(srcPts, 0, dstPts, 0, 1);
                        g2d.drawLine(x, y, (int) dstPts[0], (int) dstPts[1]);
                    }
                    if (row > 0) { // draw line to up point
                        srcPts[0] = grid.xGrid[index - grid.cols];
                        srcPts[1] = grid.yGrid[index - grid.cols];
                        at.transform(srcPts, 0, dstPts, 0, 1);
                        g2d.drawLine(x, y, (int) dstPts[0], (int) dstPts[1]);
                    }
                    // draw handle
                    if (row != 0 && col != 0 && row != grid.rows - 1 && col != grid.cols - 1) {
                        // The handle square is centred on the point. With an odd size the integer
                        // halving shifts it slightly: a size of 7 starts 3 pixels up and left.
                        g2d.fillRect(x - handleSize / 2, y - handleSize / 2, handleSize, handleSize);
                    }

                    index++;
                }
            }
        }

        /**
         * The mode also decides which grids mousePressed() searches.
         */
        public void setShowGrid(int showGrid) {
            this.showGrid = showGrid;
            if (canvas != null) {
                canvas.repaint();
            }
        }

        public Color getSourceGridColor() {
            return srcGridColor;
        }

        public Color getDestinationGridColor() {
            return dstGridColor;
        }

        public void setSourceGridColor(Color color) {
            srcGridColor = color;
            if (canvas != null) {
                canvas.repaint();
            }
        }

        public void setDestinationGridColor(Color color) {
            dstGridColor = color;
            if (canvas != null) {
                canvas.repaint();
            }
        }

        /**
         * Both indexes are cleared first. A press with another button, or a press that misses
         * every handle, then leaves nothing selected, and later drags and releases do nothing.
         */
        @Override
        public void mousePressed(MouseEvent evt) {

            srcGridIndex = -1;
            dstGridIndex = -1;

            if (!SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }
            if (srcGrid == null || dstGrid == null) {
                return; // not tracking
            }
            int x = evt.getX();
            int y = evt.getY();

            AffineTransform at = canvas.getTransform();
            // The destination grid is tested first. When points overlap, as right after a reset
            // where both grids are identical, both-grid mode grabs the destination point.
            if (showGrid == SHOW_DESTINATION_GRID || showGrid == SHOW_BOTH_GRID) {
                dstGridIndex = hitTest(dstGrid, at, x, y);
            }
            if (dstGridIndex == -1 && (showGrid == SHOW_SOURCE_GRID || showGrid == SHOW_BOTH_GRID)) {
                srcGridIndex = hitTest(srcGrid, at, x, y);
            }
        }

        /**
         * Moves the selected point live and repaints the overlay only. The filter is rendered
         * once, on release.
         */
        @Override
        public void mouseDragged(MouseEvent evt) {
            if (!SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }
            if (srcGridIndex == -1 && dstGridIndex == -1) {
                return; // nothing to drag
            }
            updateWarpGrid(evt.getX(), evt.getY());
            canvas.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            if (!SwingUtilities.isLeftMouseButton(evt)) {
                return;
            }
            if (srcGridIndex == -1 && dstGridIndex == -1) {
                return; // nothing to drag
            }
            // Applies the final mouse position before firing, so the render uses the point where
            // the drag ended.
            updateWarpGrid(evt.getX(), evt.getY());
            fireStateChanged(); // render effect

        }

        /**
         * Returns the index of the first interior point, scanning row by row, whose handle square
         * contains the mouse, or -1 if none does. The smallest spinner value of 2 gives a 3 by 3
         * grid, whose only interior point has index 4.
         */
        protected int hitTest(WarpGrid grid, AffineTransform at, int x, int y) {
            float[] srcPts = new float[2];
            float[] dstPts = new float[2];

            Rectangle2D rect = new Rectangle2D.Float();
            CanvasOptions prefs = CanvasOptions.getInstance();
            int handleSize = prefs.getHandleSize();

            int hit = -1;
            // skip the first and last row and column
            for (int row = 1; row < grid.rows - 1; row++) {
                // Starts at column 1 of the current row. With 7 columns, row 1 starts at index 8.
                int index = row * grid.cols + 1;
                for (int col = 1; col < grid.cols - 1; col++) {
                    srcPts[0] = grid.xGrid[index];
                    srcPts[1] = grid.yGrid[index];
                    at.transform(srcPts, 0, dstPts, 0, 1);
                    // Builds the same square that paintGrid fills, including the integer halving
                    // of handleSize.
                    rect.setRect(dstPts[0] - handleSize / 2, dstPts[1] - handleSize / 2, handleSize, handleSize);
                    if (rect.contains(x, y)) {
                        hit = index;
                        break;
                    }
                    index++;
                }
                // The break above leaves only the inner loop, so this check is what ends the outer
                // loop.
                if (hit != -1) { // found
                    return hit;
                }
            }
            return hit;
        }

        /**
         * Maps the mouse position back into image coordinates through the inverse of the canvas
         * transform, then stores it into the selected point. For a pure scale of 2, a mouse at
         * (100, 60) gives the point (50, 30).
         */
        private void updateWarpGrid(int x, int y) {

            float[] srcPts = new float[2];
            float[] dstPts = new float[2];
            srcPts[0] = x;
            srcPts[1] = y;
            AffineTransform at = canvas.getTransform();
            try {
                at = at.createInverse();
            } catch (java.awt.geom.NoninvertibleTransformException e) {
            }
            at.transform(srcPts, 0, dstPts, 0, 1);
            // At most one of the two indexes is set, because mousePressed() searches the source
            // grid only when the destination grid missed.
            if (srcGridIndex != -1) {
                srcGrid.xGrid[srcGridIndex] = dstPts[0];
                srcGrid.yGrid[srcGridIndex] = dstPts[1];
            }
            if (dstGridIndex != -1) {
                dstGrid.xGrid[dstGridIndex] = dstPts[0];
                dstGrid.yGrid[dstGridIndex] = dstPts[1];
            }
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JSpinner colSpinner;
    /**
     * This field is declared as a JButton but initComponents() creates a ColorChooserButton. The
     * casts in reset() and gridColorActionPerformed() rely on that.
     */
    private javax.swing.JButton dstGridColorButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton resetGridButton;
    private javax.swing.JSpinner rowSpinner;
    private javax.swing.JRadioButton showBothGridRadio;
    private javax.swing.JRadioButton showDstGridRadio;
    private javax.swing.ButtonGroup showGridbuttonGroup;
    private javax.swing.JRadioButton showSrcGridRadio;
    private javax.swing.JButton srcGridColorButton;
    // End of variables declaration
}
