/*
 * Builds a two-pane Swing chooser with mask categories on the left and the masks of the selected
 * category on the right, shown as 200x200 icon cells. At construction it creates MaskProvider
 * instances from the Citra/MaskProvider config folder and registers each one. It keeps the
 * providers whose mask list is non-null, and sorts the distinct categories of their masks into the
 * left list. Selecting a category refills the right list from the kept providers, and
 * getSelectedMask reads that list's selection. dispose empties both lists and unregisters the kept
 * providers.
 */
package renmevan.citra.modules.fxmask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import renmevan.citra.api.fxmask.Mask;
import renmevan.citra.api.fxmask.MaskProvider;

import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;

/**
 * A generic mask chooser
 */
public class MaskChooserPane extends JPanel {

    /**
     * Path in the platform's configuration filesystem, looked up with FileUtil.getConfigFile.
     */
    private static final String MASK_PROVIDER_FOLDER_NAME = "Citra/MaskProvider";
    /**
     * Stays null when the config folder is absent; dispose checks for that null to know there is
     * nothing to release.
     */
    private List<MaskProvider> maskProviderList;
    /**
     * Like maskListModel, stays null when the folder is absent, and the lists keep the empty
     * models that initComponents gave them.
     */
    private DefaultListModel<String> categoryListModel;
    private DefaultListModel<Mask> maskListModel;

    /**
     * Creates new form MaskChooserPane
     */
    public MaskChooserPane() {
        // Must run first, because initCustomComponents sets models and listeners on the lists
        // created here.
        initComponents();
        initCustomComponents();
    }

    private void initCustomComponents() {
        FileObject fo = FileUtil.getConfigFile(MASK_PROVIDER_FOLDER_NAME);
        if (fo == null) {
            // Leaves the fields null and the lists empty, so getSelectedMask returns null.
            return; // no mask providers found;
        }
        DataFolder df = DataFolder.findFolder(fo);
        DataObject[] childs = df.getChildren();
        maskProviderList = new ArrayList<MaskProvider>();
        List<String> categories = new ArrayList<String>();

        // fetch the mask provider
        for (int i = 0; i < childs.length; i++) {
            DataObject dob = childs[i];
            // Subfolders are skipped, and only file entries are turned into instances.
            if (!dob.getPrimaryFile().isFolder()) {
                InstanceCookie ck = dob.getCookie(InstanceCookie.class);
                
                Object instanceObj;
                // A failed creation is logged at WARNING with only its message, and that entry is
                // skipped.
                try {
                    instanceObj = ck.instanceCreate();
                } catch (Exception ex) {
                    instanceObj = null;
                    Logger logger = Logger.getLogger(this.getClass().getName());
                    logger.log(Level.WARNING, ex.getMessage());
                }
                if (instanceObj != null && instanceObj instanceof MaskProvider) {
                    MaskProvider provider = (MaskProvider) instanceObj;
                    // register is called before the mask list is read; a provider whose list is
                    // null stays registered but is not kept.
                    provider.register();
                    List<Mask> provMaskList = provider.getMaskList();
                    if (provMaskList != null) {
                        maskProviderList.add(provider);
                        for (int j = 0; j < provMaskList.size(); j++) {
                            String cat = provMaskList.get(j).getCategory();
                            // indexOf uses equals, so a category shared by several providers or
                            // masks appears only once.
                            if (categories.indexOf(cat) <= -1) {
                                categories.add(cat);
                            }
                        }
                    }
                }
            }
        }

        // setup the list and the models
        maskListModel = new DefaultListModel<Mask>();
        // The model and renderer are in place before the first selection below, which fills this
        // model.
        maskList.setModel(maskListModel);
        maskList.setCellRenderer(new MaskRenderer());

        Collections.sort(categories);
        categoryListModel = new DefaultListModel<String>();
        for (int i = 0; i < categories.size(); i++) {
            categoryListModel.addElement(categories.get(i));
        }

        // The listener is attached after the model is set, so the initial selection fires it
        // against the real categories.
        categoryList.setModel(categoryListModel);

        // add list listener for selection changes
        categoryList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                int index = categoryList.getSelectedIndex();
                // The index is -1 when the selection is cleared, for example after dispose empties
                // the model.
                if (index < 0) return;
                String cat = categoryListModel.getElementAt(index);
                displayMaskList(cat);
            }
        });

        // select the first item
        if (categoryListModel.size() > 0) {
            // Because the listener is already attached, this call runs displayMaskList and fills
            // the right pane right away.
            categoryList.setSelectedIndex(0);
        }
    }

    /**
     * Clears both models and unregisters every kept provider. The provider list is emptied, so
     * later calls to displayMaskList show nothing. Without the provider folder there is nothing
     * to clear.
     */
    public void dispose() {
        if (maskProviderList == null) {
            return;
        }
        categoryListModel.clear();
        maskListModel.clear();
        for (int i = 0; i < maskProviderList.size(); i++) {
            maskProviderList.get(i).unregister();
        }
        maskProviderList.clear();
    }
    /**
     * Asks every kept provider for its list again on each call, so the pane shows the provider's
     * current masks; masks without an icon are left out.
     */
    private void displayMaskList(String category) {
        maskListModel.clear();
        if (category == null) {
            return;
        }
        for (int i = 0; i < maskProviderList.size(); i++) {
            MaskProvider provider = maskProviderList.get(i);
            List<Mask> provMaskList = provider.getMaskList();
            for (int j = 0; j < provMaskList.size(); j++) {
                Mask mask = provMaskList.get(j);
                // Calling equals on the category passed in means a mask with a null category never
                // matches.
                if (category.equals(mask.getCategory()) && mask.getIcon() != null) {
                    maskListModel.addElement(mask);
                }
            }
        }
        int size = maskListModel.getSize();
        int rowCount = 4;
        if (size > 0) {
           // Row count is ceil(size / 3): for example, 7 masks give ceil(2.33) = 3 rows. An empty
           // list keeps the default of 4.
           rowCount = (int) Math.ceil((double) size / 3.0);
        }
        
        maskList.setVisibleRowCount(rowCount);
    }

    /**
     * Returns null when no mask is selected or the list is empty.
     */
    public Mask getSelectedMask() {
        int index = maskList.getSelectedIndex();
        if (index < 0) {
            return null;
        }
        return maskListModel.getElementAt(index);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        categoryList = new javax.swing.JList<>();
        jScrollPane2 = new javax.swing.JScrollPane();
        maskList = new javax.swing.JList<>();

        setPreferredSize(new java.awt.Dimension(750, 500));
        setLayout(new java.awt.BorderLayout());

        // The category pane starts 100 pixels wide.
        jSplitPane1.setDividerLocation(100);
        jSplitPane1.setOneTouchExpandable(true);

        categoryList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(categoryList);

        jSplitPane1.setLeftComponent(jScrollPane1);

        maskList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The fixed 200x200 cell size matches the size set on MaskRenderer.
        maskList.setFixedCellHeight(200);
        maskList.setFixedCellWidth(200);
        // With HORIZONTAL_WRAP, the visible row count set here and in displayMaskList decides how
        // the cells wrap into a grid.
        maskList.setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
        maskList.setVisibleRowCount(4);
        jScrollPane2.setViewportView(maskList);

        jSplitPane1.setRightComponent(jScrollPane2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JList<String> categoryList;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JList<Mask> maskList;
    // End of variables declaration//GEN-END:variables

    private class MaskRenderer extends DefaultListCellRenderer {

        public MaskRenderer() {
          // The renderer is fixed at 200x200 with the icon centred and the text below it.
          Dimension size = new Dimension(200, 200);
          setMinimumSize(size);
          setMaximumSize(size);
          setPreferredSize(size);
          setSize(size);
          setVerticalAlignment(SwingConstants.CENTER);
          setVerticalTextPosition(SwingConstants.BOTTOM);
          setHorizontalAlignment(SwingConstants.CENTER);
          setHorizontalTextPosition(SwingConstants.CENTER);
        }

        @Override
        public Component getListCellRendererComponent(
                JList<?> list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // The super call applies the selection and focus colours, then the icon and text are
            // replaced below.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // The cast holds because maskListModel holds only Mask objects.
            Mask mask = (Mask) list.getModel().getElementAt(index);
            this.setIcon(mask.getIcon());
            this.setText(mask.getName());

            // One label instance is reused for every cell.
            return this;
        }
    }
}
