/*
 * Builds the main window's content: a custom title bar, a WorldWind globe with sliding tool panels
 * above it, and a collapsible attribute-table area below it. The constructor must run
 * initComponents first, because the later setup steps attach listeners to the widgets it creates,
 * and setupComponents creates the globe panel that file loading and layer calls need. Dropped
 * files and files chosen in the popup menu both go through add, which builds a layer for each
 * recognized extension and hands it to addLayer, so the model's layer list and the layer control
 * stay in step. One shared listener, updater, reacts to the property events of the view and layer
 * controls: it redraws, switches the attribute-table card, removes layers, flies to layers and
 * registers new tables. Add-ons chosen from the menu swap their panels and buttons into the add-on
 * toolbar.
 */
package gw.ui;

import gov.nasa.worldwind.AnaglyphSceneController;
import gov.nasa.worldwind.Configuration;
import gov.nasa.worldwind.Model;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.awt.WorldWindowGLJPanel;
import gov.nasa.worldwind.event.SelectEvent;
import gov.nasa.worldwind.event.SelectListener;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.layers.CompassLayer;
import gov.nasa.worldwind.layers.Earth.USGSTopographicMaps;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.layers.LayerList;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.layers.ScalebarLayer;
import gov.nasa.worldwind.layers.TerrainProfileLayer;
import gov.nasa.worldwind.layers.ViewControlsLayer;
import gov.nasa.worldwind.layers.ViewControlsSelectListener;
import gov.nasa.worldwind.layers.WorldMapLayer;
import gov.nasa.worldwind.render.ContourLine;
import gov.nasa.worldwind.util.StatusBar;
import gov.nasa.worldwind.view.orbit.OrbitView;

import gw.addon.delineation.DelineationAddon;
import gw.addon.oms2.ModelingAddon;
import gw.api.Addon;
import gw.api.GeoWindView;
import gw.calc.DataTable;
import gw.layers.GridCoverageLayer;
import gw.layers.LayerFactory;
import gw.layers.SimpleFeatureLayer;
import gw.ui.util.ExceptionFrame;
import gw.ui.util.Files;
import gw.ui.util.SlidingSupport;
import gw.util.WorldWindUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXHyperlink;

import worldwind.kml.KMLLayer;
import worldwind.kml.KMLParser;
import worldwind.kml.model.KMLFile;

@SuppressWarnings("serial")
public class FancyPanel extends JPanel implements GeoWindView {
    /**
     * Written to the title label by setupWindowControls.
     */
    public static final String TITLE = "GeoWind";

    /**
     * Returns the first visible child of c. Under the CardLayout used for data, only the shown
     * card is visible, so this yields the current card. It returns null when c has no children or
     * none is visible.
     */
    private Component getTop(JPanel c) {
        int ncomponents = c.getComponentCount();
        for (int i = 0; i < ncomponents; i++) {
            Component comp = c.getComponent(i);
            if (comp.isVisible()) {
                return comp;
            }
        }
        return null;
    }
    /**
     * Shared handler for the property events of the view control and the layer control. It is
     * registered on vc, passed to lc's constructor and passed again to each lc.addLayer call. The
     * property name picks the branch, and names it does not know are ignored. For "gf_update" and
     * "gf_selection" the new value is the layer. For "gf_remove_layer" the old value is the layer.
     * For "ww_add_attr" the old value is the layer and the new value is its table.
     */
    PropertyChangeListener updater = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String pn = evt.getPropertyName();
            if (pn.equals("gf_update") || pn.equals("gf_selection")) {
                // Redraws at once rather than waiting for the next scheduled frame, so changed or
                // selected features show right away.
                ww.redrawNow();
                // show the attribute table if it exists
                Layer layer = (Layer) evt.getNewValue();
                if (layer != null && layer instanceof SimpleFeatureLayer) {
                    // The card name is the layer name, so it only matches a table registered by
                    // addData under the same name. If two layers share a name, they show the same
                    // card, and if no card is registered yet the "none" card stays and the console
                    // gets no table.
                    al.show(data, "none");
                    al.show(data, layer.getName());
                    Component top = getTop(data);
                    console.setCommandHandler(top instanceof DataTable ? (DataTable) top : null);
                } else {
                    // Any value that is not a feature layer, including null, detaches the console
                    // and falls back to the "[NO DATA]" card.
                    console.setCommandHandler(null);
                    al.show(data, "none");
                }
            } else if (pn.equals("gf_remove_layer")) {
                Layer layer = (Layer) evt.getOldValue();
                removeLayer(layer);
            } else if (pn.equals("ww_doubleclick")) {
                // Selecting upButton fires its item listener, which expands dataPane, so a
                // double-click only opens the table area and never closes it. If the button is
                // already selected, nothing changes.
                setAttributeTableVisible(true);
            } else if (pn.equals("ww_flyto")) {
                Layer layer = (Layer) evt.getNewValue();
                // Only feature and grid layers have a sector read here, so any other layer type,
                // such as a KML layer, gets no fly-to.
                if (layer instanceof SimpleFeatureLayer) {
                    SimpleFeatureLayer sfl = (SimpleFeatureLayer) layer;
                    WorldWindUtils.flyTo(sfl.getSector(), ww);
                }
                if (layer instanceof GridCoverageLayer) {
                    GridCoverageLayer gridLayer = (GridCoverageLayer) layer;
                    WorldWindUtils.flyTo(gridLayer.getSector(), ww);
                }
            } else if (pn.equals("ww_add_attr")) {
                SimpleFeatureLayer layer = (SimpleFeatureLayer) evt.getOldValue();
                DataTable attrTable = (DataTable) evt.getNewValue();
                // A failure while registering the table is printed and dropped, so the layer is
                // left without a table card.
                try {
                    addData(attrTable, layer);
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }
        }
    };
    /**
     * Shared by the popup's Exit entry and the close button. It ends the JVM at once with status
     * 0, without asking or saving.
     */
    Action exitAction = new AbstractAction() {

        {
            putValue(NAME, "Exit");
            // Alt+F4 shows as the accelerator of the popup menu item built from this action.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, Event.ALT_MASK));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            System.exit(0);
        }
    };
    /**
     * The globe panel. It is assigned in setupComponents, so it is still null while
     * initComponents, setupWindowControls and createMenu run. Full screen moves it between wwDesk
     * and the center panel of the full-screen frame.
     */
    WorldWindowGLJPanel ww;
    /**
     * Each add call registers a panel under a label and returns a JToggleButton, which the caller
     * places on a toolbar. getPane supplies the component placed above the globe.
     */
    SlidingSupport ss = new SlidingSupport(true);
    LayerControl lc;
    ViewControl vc;
    ConsoleControl console = new ConsoleControl();
    /**
     * Layout of data: one card per attribute table, keyed by layer name, plus the "none" card
     * holding the [NO DATA] label.
     */
    CardLayout al = new CardLayout();
    /**
     * Collapsible area below the globe that holds data. It starts collapsed, and upButton toggles
     * it.
     */
    JXCollapsiblePane dataPane = new JXCollapsiblePane(JXCollapsiblePane.Orientation.VERTICAL);
    JPanel data = new JPanel(al);
    static Color blueish = new Color(174,209,255);
    public static final boolean enableNext = true;
    /**
     * The add-on whose panels are currently in ss, or null. showAddon reads it to remove the old
     * panels before adding the new ones.
     */
    Addon activeAddon;
    /**
     * Undecorated frame sized to the screen. fsButton moves the globe into its center panel, and
     * Escape moves it back.
     */
    JFrame full = new JFrame();
    JPanel center = new JPanel(new BorderLayout());
    JToggleButton upButton = new JToggleButton();
    /**
     * Last directory of the Add Layer chooser, so the next chooser opens there. It stays null
     * until the first chooser closes.
     */
    File curr;

    /**
     * The order matters. initComponents creates every widget the next steps reference,
     * setupWindowControls and createMenu attach listeners to them, and setupComponents creates the
     * globe and the layer control that add, addLayer and updater use. The drop target is installed
     * last, so no drop can reach add before the globe exists.
     */
    public FancyPanel(final JFrame f) {
        initComponents();
        setupWindowControls(f);
        createMenu();
        setupComponents();
        setDropTarget(new DropTarget(this, new DropTargetAdapter() {
            public void dragEnter(DropTargetDragEvent e) {
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            }
            public void dragOver(DropTargetDragEvent e) {
                e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            }

            // Only a file list is accepted, and any other flavor is rejected. A failure while
            // reading the transfer data is printed and the drop is rejected. Failures while
            // loading a file are handled inside add itself.
            public void drop(DropTargetDropEvent evt) {
                try {
                    Transferable tr = evt.getTransferable();
                    if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                        evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        List<File> fileList = (List<File>) tr.getTransferData(DataFlavor.javaFileListFlavor);
                        FancyPanel.this.add(fileList);
                        evt.getDropTargetContext().dropComplete(true);
                    } else {
                        evt.rejectDrop();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    evt.rejectDrop();
                }
            }
        }));
    }

    /**
     * Loads each file by its extension, ignoring case. shp becomes a feature layer, tif or tiff a
     * grid coverage layer, and kml or kmz a KML layer; other files are skipped without notice. The
     * view flies to each layer's sector before the layer is added. The first failure ends the loop
     * and opens an error window, so layers from earlier files stay added and later files are never
     * read.
     */
    private void add(List<File> fileList) throws Exception {
        try {
            for (File file : fileList) {
                if (matchFileExt(file, "shp") > -1) {
                    SimpleFeatureLayer sf = LayerFactory.fromShapefile(file, ww);
                    // Both the minimum and maximum attribute colors are 75 percent opaque, so the
                    // globe shows through the features.
                    sf.setAttrMinColor(new Color(0.2f, 0.4f, 0.1f, 0.75f));
                    sf.setAttrMaxColor(new Color(0.0f, 0.5f, 1f, 0.75f));
                    WorldWindUtils.flyTo(sf.getSector(), ww);
                    addLayer(sf);
                } else if (matchFileExt(file, "tif", "tiff") > -1) {
                    GridCoverageLayer gridLayer = LayerFactory.fromGeotiff(file);
                    WorldWindUtils.flyTo(gridLayer.getSector(), ww);
                    addLayer(gridLayer);
                } else if (matchFileExt(file, "kmz", "kml") > -1) {
                    KMLFile kml = KMLParser.parseURL(file.toURI().toURL());
                    KMLLayer kmlLayer = new KMLLayer(kml);
                    // The KML layer takes the file name as its name, for example "roads.kml".
                    kmlLayer.setName(file.getName());
                    WorldWindUtils.flyTo(kml.getSector(), ww);
                    addLayer(kmlLayer);
                }
            }
        } catch (Exception e) {
            new ExceptionFrame(e).setVisible(true);
        }
    }

    /**
     * Returns the index of the first suffix in ext that the lowercased file name ends with, or -1.
     * Callers only test whether the result is above -1. Example: "Map.TIFF" becomes "map.tiff";
     * "tif" does not match its end but "tiff" does, so the result is 1.
     */
    private static int matchFileExt(File file, String... ext) {
        String fn = file.getName().toLowerCase();
        for (int i = 0; i < ext.length; i++) {
            if (fn.endsWith(ext[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a check item for one add-on inside the shared button group, so selecting it deselects
     * the others. Only the SELECTED change calls showAddon; the DESELECTED event the group fires
     * for the previous item is ignored.
     */
    private JMenuItem addon(final Addon ao, ButtonGroup bg) {
        final JCheckBoxMenuItem mi = new JCheckBoxMenuItem(ao.getName(), false);
        bg.add(mi);

        ItemListener il = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    showAddon(ao);
                }
            }
        };
        mi.addItemListener(il);
        return mi;
    }

    // set the active add-on or reset without addon if 'newAddon' == null
    private void showAddon(Addon newAddon) {
        // Clearing the toolbar removes the previous add-on's buttons. On the first call it also
        // removes the placeholder toggle that initComponents put there.
        addonToolbar.removeAll();
        if (activeAddon != null) {
            // remove everything
            for (JPanel jPanel : activeAddon.getPanels(this, false)) {
                ss.remove(jPanel.getName(), jPanel);
            }
        }
        activeAddon = newAddon;
        if (newAddon == null) {
        	// no add-on is selected
            addonTitleLabel.setText(" ");
            addonTitleLabel.setIcon(null);
            return;
        }
        addonTitleLabel.setIcon(new ImageIcon(getClass().getResource("/gw/resources/sep.png")));
        addonTitleLabel.setVisible(true);
        addonTitleLabel.setText(newAddon.getName());
        JPanel[] addonPanels = newAddon.getPanels(this, true);
        for (int i = 0; i < addonPanels.length; i++) {
            JPanel addonPanel = addonPanels[i];
            String prefix="";
            if (newAddon.isWizard()) {
                // For a wizard add-on the buttons are numbered from 1. Panels named "Input" and
                // "Run" give buttons "1.Input" and "2.Run".
                prefix=(i+1)+".";
            }
            JToggleButton b = ss.add(prefix + addonPanel.getName(), addonPanel);
            addonToolbar.add(b);
        }
    }

    /**
     * "Not Shown" starts selected, and the closing showAddon(null) makes the toolbar and title
     * match that choice as soon as the menu is built.
     */
    private JMenu createAddonMenu() {
        JMenu m = new JMenu("Add-ons");
        final ButtonGroup bg = new ButtonGroup();

        final JCheckBoxMenuItem none = new JCheckBoxMenuItem("Not Shown", true);
        bg.add(none);
        none.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    showAddon(null);
                }
            }
        });
        m.add(none);

        m.addSeparator();

        // Each add-on is created once here and kept by its menu item's listener, so switching back
        // to an add-on reuses the same object.
        Addon modAddon=new ModelingAddon();
        Addon delAddon = new DelineationAddon();
        JMenuItem mi = m.add(addon(modAddon, bg));
        mi.setEnabled(true);
        mi = m.add(addon(delAddon, bg));
        mi.setEnabled(true);
        showAddon(null);
        return m;
    }

    /**
     * The popup opens from the globe icon in the title bar. Open, Save and Options are present but
     * disabled; only Add Layer, the add-on submenu and Exit act.
     */
    private void createMenu() {
        JPopupMenu popup = new JPopupMenu("System");

        JMenuItem m = popup.add("Open...");
        m.setEnabled(false);
        m = popup.add("Save...");
        m.setEnabled(false);

        popup.addSeparator();

        m = popup.add("Add Layer...");
        m.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A new chooser is made for each click. It uses the layer filter and allows
                // several files, which go through add just as dropped files do.
                JFileChooser fc = new JFileChooser();
                fc.setFileFilter(new Files.LayerFilter());
                fc.setDialogTitle("Add Layer");
                fc.setMultiSelectionEnabled(true);
                if (curr != null) {
                    fc.setCurrentDirectory(curr);
                }
                int returnVal = fc.showOpenDialog(ww);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    List<File> f = Arrays.asList(fc.getSelectedFiles());
                    try {
                        FancyPanel.this.add(f);
                    } catch (Exception ex) {
                    	ex.printStackTrace();
                    }
                }
                // Stored even when the dialog is cancelled, so the next chooser opens wherever the
                // user last browsed.
                curr = fc.getCurrentDirectory();
            }
        });

        popup.addSeparator();
        popup.add(createAddonMenu());

        m = popup.add("Options ...");
        m.setEnabled(false);
        
        popup.addSeparator();
        popup.add(exitAction);

        globeLabel.setToolTipText("Click to get a menu..");
        globeLabel.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                doPopup(e);
            }

            private void doPopup(MouseEvent e) {
                // The popup position comes from the label's own x, y and height: 6 pixels right of
                // x, and 4 pixels above y plus the height, in the label's coordinates.
                popup.show(globeLabel, globeLabel.getX() + 6, globeLabel.getY() + globeLabel.getHeight() - 4);
            }
        });
    }

    /**
     * Wires the title-bar controls to frame f: full screen, minimize, always on top, maximize,
     * close, and the corner resize label. None of these listeners touches ww until it fires, which
     * is why this can run before setupComponents creates ww.
     */
    private void setupWindowControls(final JFrame f) {
        fsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Going full screen hides f and moves ww into center, inside the screen-sized
                // undecorated frame. The Escape action below reverses each step.
                f.setVisible(false);
                wwDesk.remove(ww);
                center.add(ww, BorderLayout.CENTER);
                full.toFront();
                full.setVisible(true);
            }
        });

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        full.setUndecorated(true);
        // The frame starts at the top-left corner and takes the size of the screen reported by the
        // default toolkit.
        full.setBounds(0, 0, screenSize.width, screenSize.height);
        full.getContentPane().add(center);

        // The Escape key is bound on center for whenever the focus is inside it, as it is on the
        // globe panel.
        center.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "fullscreen");
        center.getActionMap().put("fullscreen", new AbstractAction("fullscreen") {

            public void actionPerformed(ActionEvent evt) {
                // Mirror of fsButton: ww returns to the center of wwDesk, and f is shown again.
                full.setVisible(false);
                center.remove(ww);
                wwDesk.add(ww, BorderLayout.CENTER);
                f.toFront();
                f.setVisible(true);
            }
        });

        titleLabel.setText(TITLE);
        closeButton.addActionListener(exitAction);
        iconButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                f.setExtendedState(Frame.ICONIFIED);
            }
        });
        topToggle.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                f.setAlwaysOnTop(topToggle.isSelected());
            }
        });
        fullToggle.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // toggleFullScreen flips this toggle, so both the button and that method maximize
                // and restore through this listener.
                f.setExtendedState(e.getStateChange() == ItemEvent.SELECTED
                        ? Frame.MAXIMIZED_BOTH
                        : Frame.NORMAL);
            }
        });
        resizeLabel.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                resizeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                resizeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        resizeLabel.addMouseMotionListener(new MouseMotionListener() {

            // The point of the last mouse move over the label, in the label's coordinates.
            // mouseMoved must fire before a drag for it to be set.
            Point o;

            public void mouseDragged(MouseEvent e) {
                Point p = e.getPoint();
                // The frame grows by how far the pointer moved from o. With o at (5, 5) and a drag
                // point of (25, 15), the width grows by 20 and the height by 10. Points left of or
                // above o shrink the frame.
                f.setSize(f.getSize().width + (p.x - o.x), f.getSize().height + (p.y - o.y));
            }

            public void mouseMoved(MouseEvent e) {
                o = e.getPoint();
            }
        });
    }

    /**
     * Goes through upButton rather than dataPane, so the button state and the pane always agree:
     * selecting the button expands the pane and deselecting collapses it.
     */
    public void setAttributeTableVisible(boolean visible) {
        upButton.setSelected(visible);
    }

    private void setupComponents() {

        // data sits inside dataPane, which starts collapsed and animates when it opens or closes.
        dataPane.add(data);
        dataPane.setCollapsed(true);
        dataPane.setAnimated(true);

        // Must be set before the WorldWindowGLJPanel is created, so that its scene controller is
        // an AnaglyphSceneController; the cast below depends on this. Mono mode then gives an
        // ordinary, non-stereo picture.
        Configuration.setValue(AVKey.SCENE_CONTROLLER_CLASS_NAME, AnaglyphSceneController.class.getName());
        Model m = (Model) WorldWind.createConfigurationComponent(AVKey.MODEL_CLASS_NAME);
        ww = new WorldWindowGLJPanel();
        ww.setModel(m);

        StatusBar status = new StatusBar();
        // The status bar takes its events from ww.
        status.setEventSource(ww);
        ((AnaglyphSceneController) ww.getSceneController())
                .setDisplayMode(AnaglyphSceneController.DISPLAY_MODE_MONO);

        // The contour layer goes to the view control and into the model's layers. Its class is not
        // in the allowed list, so the layer control never lists it.
        ContourLayer contourLine = new ContourLayer();

        // vc reports through updater. lc is built with updater too, and each lc.addLayer call
        // below receives it again.
        vc = new ViewControl(ww, contourLine);
        vc.addPropertyChangeListener(updater);
        lc = new LayerControl(updater);
        upButton.setIcon(new ImageIcon(getClass().getResource("/gw/resources/up.gif")));
        upButton.setPreferredSize(new Dimension(12, 12));
        upButton.setToolTipText("Click to open attribute table.");
        upButton.setFocusable(false);
        upButton.setFocusPainted(false);
        upButton.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // The pane is collapsed exactly when the button is deselected.
                dataPane.setCollapsed(e.getStateChange() == ItemEvent.DESELECTED);
            }
        });

        // Each ss.add returns the toggle button for its panel, and the four main panels put theirs
        // on tools in this order. Help uses the existing helpToggle from the title bar instead.
        tools.add(ss.add("Layer", lc));

        tools.add(ss.add("View", vc));

        tools.add(ss.add("WMS", new WMSControl(this)));

        tools.add(ss.add("Console", console));

        ss.add("Help", helpToggle, new HelpPanel());

        // The link is enabled only when the desktop can open a browser. Clicking it prints any
        // failure and does nothing else.
        hl.setEnabled(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        hl.setFocusPainted(false);
        hl.setForeground(blueish);
        hl.setClickedColor(blueish.darker());
        hl.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI("http://geowind.example"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Bottom strip: the attribute toggle at the left, the status bar filling the middle and
        // the resize corner at the right. The collapsible table area sits above it.
        JToolBar sou = new JToolBar();
        LayoutManager fl = new BorderLayout();
        sou.setLayout(fl);
        sou.setFloatable(false);
        sou.add(upButton, BorderLayout.WEST);
        sou.add(status, BorderLayout.CENTER);
        sou.add(resizeLabel, BorderLayout.EAST);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(sou, BorderLayout.SOUTH);
        bottomPanel.add(dataPane, BorderLayout.CENTER);

        // wwDesk stacks the sliding panels' pane on top, the globe in the middle and the bottom
        // panel below.
        wwDesk.add(ss.getPane(), BorderLayout.NORTH);
        wwDesk.add(ww, BorderLayout.CENTER);
        wwDesk.add(bottomPanel, BorderLayout.SOUTH);

        // The terrain profile runs along the equator from 10 degrees west to 65 degrees east,
        // follows ww's events and starts disabled. The topographic map layer also starts disabled.
        TerrainProfileLayer terrain = new TerrainProfileLayer();
        terrain.setEnabled(false);
        terrain.setEventSource(ww);
        terrain.setStartLatLon(LatLon.fromDegrees(0, -10));
        terrain.setEndLatLon(LatLon.fromDegrees(0, 65));

        USGSTopographicMaps topomaps = new USGSTopographicMaps();
        topomaps.setEnabled(false);

        ViewControlsLayer controls = new ViewControlsLayer();
        // This listener makes the on-screen view controls act on ww.
        ww.addSelectListener(new ViewControlsSelectListener(ww, controls));

        LayerList layers = m.getLayers();

        layers.add(controls);
        layers.add(terrain);
        layers.add(topomaps);
        layers.add(contourLine);

        // Layers are matched by exact class through getClass, so a subclass of a listed layer is
        // not shown in the layer control. Layers added later through addLayer skip this filter.
        List allowed = Arrays.asList(
                WorldMapLayer.class,
                ScalebarLayer.class,
                CompassLayer.class,
                TerrainProfileLayer.class,
                ViewControlsLayer.class,
                USGSTopographicMaps.class);
                
        for (Layer l : layers) {
            if (allowed.contains(l.getClass())) {
                lc.addLayer(l, updater, ww);
            }
            if (l instanceof CompassLayer) {
                // Picking must be enabled on the compass, or the select listener below never sees
                // the compass as the top object.
                l.setPickEnabled(true);
            }
        }
        JLabel lbl = new JLabel(" [NO DATA] ", JLabel.CENTER);
        lbl.setEnabled(false);
        // The "none" card is the fallback that updater shows whenever no table fits.
        data.add(lbl, "none");
        al.show(data, "none");

        // Turns the compass into a dial: dragging it rotates the view's heading. The view is read
        // and cast to OrbitView once, when the listener is built.
        ww.addSelectListener(new SelectListener() {

            Angle dragStartHeading = null;
            Angle viewStartHeading = null;
            OrbitView view = (OrbitView) ww.getView();

            public void selected(gov.nasa.worldwind.event.SelectEvent event) {
                if (!(event.getTopObject() instanceof CompassLayer)) {
                    return;
                }
                Angle heading = (Angle) event.getTopPickedObject().getValue("Heading");
                // The first DRAG over the compass records both the compass heading under the
                // pointer and the view's heading. Later DRAG events are ignored until DRAG_END
                // clears the start.
                if (event.getEventAction().equals(SelectEvent.DRAG) && dragStartHeading == null) {
                    dragStartHeading = heading;
                    viewStartHeading = view.getHeading();
                } else if (event.getEventAction().equals(SelectEvent.ROLLOVER) && dragStartHeading != null) {
                    double move = heading.degrees - dragStartHeading.degrees;
                    double newHeading = viewStartHeading.degrees - move;
                    newHeading = newHeading >= 0.0 ? newHeading : newHeading + 360.0;
                    // Stopping animations first keeps a running view animation from overriding the
                    // heading set next.
                    view.stopAnimations();
                    view.setHeading(Angle.fromDegrees(newHeading));
                } else if (event.getEventAction().equals(SelectEvent.DRAG_END)) {
                    dragStartHeading = null;
                }
            }
        });
    }

    /**
     * A renderable layer holding one contour line with line width 2, named "Contour Lines". It
     * starts disabled and not pickable. setElevation moves the line to another elevation.
     */
    public static class ContourLayer extends RenderableLayer {

        ContourLine cl = new ContourLine();

        public ContourLayer() {
            cl.setLineWidth(2);
            setName("Contour Lines");
            setPickEnabled(false);
            setEnabled(false);
            addRenderable(cl);
        }

        /**
         * Package-private, so only classes in gw.ui can set the contour elevation.
         */
        void setElevation(double elevation) {
            cl.setElevation(elevation);
        }
    }

    /**
     * The table becomes a card named after the layer and is shown at once. The table area stays
     * collapsed until upButton is selected. The console handler is not changed here; only
     * updater's selection branch sets it.
     */
    public void addData(DataTable dt, SimpleFeatureLayer layer) throws Exception {
        data.add(dt, layer.getName());
        al.show(data, layer.getName());
    }

    /**
     * Adds the layer to the model's layer list first and then to the layer control, together with
     * the shared updater, so the control's events come back to this panel.
     */
    public void addLayer(Layer l) {
        ww.getModel().getLayers().add(l);
        lc.addLayer(l, updater, ww);
    }

    /**
     * Reverse of addLayer, called by updater for "gf_remove_layer". The layer's table card, if
     * any, stays in data.
     */
    public void removeLayer(Layer l) {
        ww.getModel().getLayers().remove(l);
        lc.removeLayer(l, updater);
    }

    /**
     * Builds the title bar as jPanel2. The globe icon sits beside the title and the tools toolbar,
     * followed by the add-on title, the link and the window buttons above the add-on toolbar and
     * the help toggle. wwDesk fills the rest of the panel. The constructor attaches listeners and
     * the globe later.
     */
    private void initComponents() {

        resizeLabel = new JLabel();
        jPanel2 = new JPanel();
        globeLabel = new JLabel();
        titleLabel = new JLabel();
        jPanel1 = new JPanel();
        topToggle = new JToggleButton();
        iconButton = new JButton();
        closeButton = new JButton();
        fullToggle = new JToggleButton();
        fsButton = new JButton();
        tools = new JToolBar();
        addonToolbar = new JToolBar();
        jToggleButton1 = new JToggleButton();
        addonTitleLabel = new JLabel();
        helpToggle = new JToggleButton();
        hl = new JXHyperlink();
        wwDesk = new JPanel();

        resizeLabel.setIcon(new ImageIcon(getClass().getResource("/gw/resources/corner.png")));

        setOpaque(false);
        setLayout(new BorderLayout());

        jPanel2.setOpaque(false);

        globeLabel.setIcon(new ImageIcon(getClass().getResource("/gw/resources/Earth-48x48.png")));

        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        titleLabel.setForeground(new Color(255, 255, 255));
        titleLabel.setText("GeoWind");

        jPanel1.setOpaque(false);
        // jPanel1 has no layout manager, so each button gets fixed bounds of 20 by 20. They sit at
        // x = 0 for always on top, 20 for full screen, 40 for minimize, 60 for maximize and 90 for
        // close, ending at 110, within the 112 width given to jPanel1 below.
        jPanel1.setLayout(null);

        topToggle.setIcon(new ImageIcon(getClass().getResource("/gw/resources/top.png")));
        topToggle.setToolTipText("Always on Top");
        topToggle.setContentAreaFilled(false);
        topToggle.setFocusPainted(false);
        topToggle.setRolloverIcon(new ImageIcon(getClass().getResource("/gw/resources/top_rolover.png")));
        topToggle.setSelectedIcon(new ImageIcon(getClass().getResource("/gw/resources/top_selected.png")));
        jPanel1.add(topToggle);
        topToggle.setBounds(0, 0, 20, 20);

        iconButton.setIcon(new ImageIcon(getClass().getResource("/gw/resources/min.png")));
        iconButton.setToolTipText("Minimize");
        iconButton.setContentAreaFilled(false);
        iconButton.setRolloverIcon(new ImageIcon(getClass().getResource("/gw/resources/min_rolover.png")));
        jPanel1.add(iconButton);
        iconButton.setBounds(40, 0, 20, 20);

        closeButton.setIcon(new ImageIcon(getClass().getResource("/gw/resources/close.png")));
        closeButton.setToolTipText("Close");
        closeButton.setContentAreaFilled(false);
        closeButton.setRolloverIcon(new ImageIcon(getClass().getResource("/gw/resources/close_rollover.png")));
        jPanel1.add(closeButton);
        closeButton.setBounds(90, 0, 20, 20);

        fullToggle.setIcon(new ImageIcon(getClass().getResource("/gw/resources/max.png")));
        fullToggle.setToolTipText("Maximize");
        fullToggle.setContentAreaFilled(false);
        fullToggle.setRolloverIcon(new ImageIcon(getClass().getResource("/gw/resources/max_rolover.png")));
        fullToggle.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/gw/resources/max_rolover.png")));
        fullToggle.setSelectedIcon(new ImageIcon(getClass().getResource("/gw/resources/max_rolover.png")));
        jPanel1.add(fullToggle);
        fullToggle.setBounds(60, 0, 20, 20);

        fsButton.setIcon(new ImageIcon(getClass().getResource("/gw/resources/full.png")));
        fsButton.setToolTipText("Full Screen (Esc to leave)");
        fsButton.setContentAreaFilled(false);
        fsButton.setRolloverIcon(new ImageIcon(getClass().getResource("/gw/resources/full_rollover.png")));
        jPanel1.add(fsButton);
        fsButton.setBounds(20, 0, 20, 20);

        tools.setBorder(null);
        tools.setFloatable(false);
        tools.setRollover(true);

        addonToolbar.setBorder(null);
        addonToolbar.setFloatable(false);
        addonToolbar.setRollover(true);

        // Placeholder only: showAddon clears addonToolbar, so this button is gone once the
        // constructor's createMenu call has run.
        jToggleButton1.setText("jToggleButton1");
        jToggleButton1.setFocusable(false);
        jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        addonToolbar.add(jToggleButton1);

        addonTitleLabel.setForeground(new Color(255, 255, 255));
        addonTitleLabel.setIcon(new ImageIcon(getClass().getResource("/gw/resources/sep.png")));
        // This text is replaced by a single space when createAddonMenu calls showAddon(null).
        addonTitleLabel.setText("Delineation");

        helpToggle.setIcon(new ImageIcon(getClass().getResource("/gw/resources/help.png")));
        helpToggle.setContentAreaFilled(false);
        helpToggle.setFocusPainted(false);

        hl.setText("http://geowind.example");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(globeLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tools, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(addonTitleLabel, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(hl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(addonToolbar, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(helpToggle, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(addonTitleLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addComponent(hl, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(tools, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(addonToolbar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(helpToggle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addComponent(globeLabel, GroupLayout.Alignment.LEADING))
                .addGap(0, 0, 0))
        );

        add(jPanel2, BorderLayout.PAGE_START);

        wwDesk.setLayout(new BorderLayout());
        add(wwDesk, BorderLayout.CENTER);
    }
    private JLabel addonTitleLabel;
    private JToolBar addonToolbar;
    private JButton closeButton;
    private JButton fsButton;
    private JToggleButton fullToggle;
    private JLabel globeLabel;
    private JToggleButton helpToggle;
    private JXHyperlink hl;
    private JButton iconButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JToggleButton jToggleButton1;
    private JLabel resizeLabel;
    private JLabel titleLabel;
    private JToolBar tools;
    private JToggleButton topToggle;
    private JPanel wwDesk;

    /**
     * Flips fullToggle, whose item listener then maximizes or restores the frame.
     */
    void toggleFullScreen() {
        fullToggle.setSelected(!fullToggle.isSelected());
    }

    /**
     * Reports the toggle's state, not the frame's actual extended state, so a maximize done by
     * other means is not reflected.
     */
    boolean isMax() {
        return fullToggle.isSelected();
    }
}
