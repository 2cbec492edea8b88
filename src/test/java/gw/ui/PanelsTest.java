/*
 * Drives the program's Swing panels directly, with no user: the layer list, the shapefile
 * properties panel, the sliding panel holder, the console and the view options. Each test clicks
 * buttons, posts key and mouse events or sets text, then checks both the widget state and the
 * property change events the panel sent to the shared updater listener. JUnit 4 makes a new
 * instance for each test, so the events list starts empty in each one. The tests that touch the
 * properties panel build it on the event thread and wait until its queued setup has run.
 */
package gw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gov.nasa.worldwind.AnaglyphSceneController;
import gov.nasa.worldwind.layers.RenderableLayer;

import gw.TestWindow;
import gw.calc.DataTable;
import gw.layers.LayerFactory;
import gw.layers.SimpleFeatureLayer;
import gw.ui.layerproperies.ShapefileLayerProperties;
import gw.ui.util.SlidingSupport;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PanelsTest {
    /**
     * The events in the order they were fired, kept only when the updater lets them through; the
     * tests read them by index.
     */
    final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
    final PropertyChangeListener updater = e -> {
        // Keeps program events such as "gf_selection" or "ww_flyto" and drops every other property
        // name, so Swing's own bound properties do not shift the indexes.
        if (e.getPropertyName().matches("(gf|ww)_.*")) {
            events.add(e);
        }
    };

    /**
     * Uses assertSame, so the old and new values must be the very layer objects, not equal copies;
     * a null expected value passes only for null.
     */
    private void assertEvent(int i, String name, Object oldValue, Object newValue) {
        assertEquals(name, events.get(i).getPropertyName());
        assertSame(oldValue, events.get(i).getOldValue());
        assertSame(newValue, events.get(i).getNewValue());
    }

    @Test
    public void layerControlReportsEachActionAndRemovesLayers() {
        LayerControl lc = new LayerControl(updater);
        RenderableLayer a = new RenderableLayer();
        RenderableLayer b = new RenderableLayer();
        lc.addLayer(a, updater, null);
        lc.addLayer(b, updater, null);
        // Row 1 holds b, the second layer added, as the asserted events show.
        lc.table.getSelectionModel().setSelectionInterval(1, 1);
        // Clearing the check in column 0 disables b, as the later assertion checks, and sends
        // gf_update.
        lc.table.setValueAt(false, 1, 0);
        // A click count of 2 makes this a double click, which gives ww_doubleclick; the event is
        // dispatched straight to the table, so no window has to be showing.
        lc.table.dispatchEvent(new MouseEvent(lc.table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
        lc.flyButton.doClick();
        lc.removeButton.doClick();
        assertFalse(b.isEnabled());
        assertEvent(0, "gf_selection", null, b);
        assertEvent(1, "gf_update", null, b);
        assertEvent(2, "ww_doubleclick", null, b);
        assertEvent(3, "ww_flyto", null, b);
        assertEvent(4, "gf_remove_layer", b, null);

        // After the remove button has already fired gf_remove_layer, the layer is taken out here;
        // one row is left, nothing is selected, the remove button is off, and the event count is
        // still 5, so this call sends the updater nothing.
        lc.removeLayer(b, updater);
        assertEquals(1, lc.table.getRowCount());
        assertEquals(-1, lc.table.getSelectedRow());
        assertFalse(lc.removeButton.isEnabled());
        assertEquals(5, events.size());
    }

    @Test
    public void shapefileLayerShowsItsPropertiesAndSendsItsTable() throws Exception {
        TestWindow w = new TestWindow();
        SimpleFeatureLayer sf = LayerFactory.fromShapefile(new File("sampledata/hrus_dd polygon/hrus_dd polygon.shp"), w);
        LayerControl lc = new LayerControl(updater);
        // The layer is added and selected on the event thread, where the properties panel is
        // created.
        SwingUtilities.invokeAndWait(() -> {
            lc.addLayer(sf, updater, w);
            lc.table.getSelectionModel().setSelectionInterval(0, 0);
        });
        // Lets the properties panel's deferred setup run.
        SwingUtilities.invokeAndWait(() -> { });
        // The properties panel for the selected shapefile layer is the first component of the
        // properties pane.
        ShapefileLayerProperties p = (ShapefileLayerProperties) lc.propertiesPane.getComponent(0);
        // Selecting the layer gives exactly two events: the selection, then ww_add_attr, which
        // carries the layer as the old value and its attribute table as the new value.
        assertEquals(2, events.size());
        assertEvent(0, "gf_selection", null, sf);
        assertEquals("ww_add_attr", events.get(1).getPropertyName());
        assertSame(sf, events.get(1).getOldValue());
        assertTrue(events.get(1).getNewValue() instanceof DataTable);

        // Removing the layer detaches the updater from its properties panel and empties the
        // properties pane.
        lc.removeLayer(sf, updater);
        assertFalse(Arrays.asList(p.getPropertyChangeListeners()).contains(updater));
        assertEquals(0, lc.propertiesPane.getComponentCount());
    }

    @Test
    public void slidingSupportShowsOnePanelAtATime() {
        SlidingSupport ss = new SlidingSupport(false);
        JPanel setup = new JPanel();
        JPanel help = new JPanel();
        JToggleButton setupButton = ss.add("1.Setup", setup);
        JToggleButton helpButton = new JToggleButton();
        // This overload takes a button made by the caller, while the one above returns the button
        // it made.
        ss.add("Help", helpButton, help);

        // Picking Help while Setup is shown unselects Setup and puts only the help panel in the
        // content pane.
        setupButton.doClick();
        helpButton.doClick();
        assertFalse(setupButton.isSelected());
        assertFalse(ss.getPane().isCollapsed());
        assertEquals(1, ss.getPane().getContentPane().getComponentCount());
        assertSame(help, ss.getPane().getContentPane().getComponent(0));
        // Clicking the selected button again collapses the pane.
        helpButton.doClick();
        assertTrue(ss.getPane().isCollapsed());

        // Removing the panel that is showing unselects its button, collapses the pane and leaves
        // it empty.
        setupButton.doClick();
        ss.remove("Setup", setup);
        assertFalse(setupButton.isSelected());
        assertTrue(ss.getPane().isCollapsed());
        assertEquals(0, ss.getPane().getContentPane().getComponentCount());
    }

    private static void press(ConsoleControl c, int key) {
        // Sends only KEY_PRESSED with no key character, so the console acts on the key code alone.
        c.area.dispatchEvent(new KeyEvent(c.area, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Returns the text after the last "> " prompt, that is the line being typed; it is "" right
     * after a new prompt.
     */
    private static String line(ConsoleControl c) {
        String text = c.area.getText();
        return text.substring(text.lastIndexOf("> ") + 2);
    }

    @Test
    public void consoleSendsLinesToHandlerAndWalksHistory() {
        ConsoleControl c = new ConsoleControl();
        // Key events reach a text area only while it is showing.
        JFrame f = new JFrame();
        f.add(c);
        f.pack();
        f.setVisible(true);
        c.area.append("x");
        // With no command handler set, Enter echoes the line and answers that no attribute table
        // is selected, then prints a new prompt.
        press(c, KeyEvent.VK_ENTER);
        assertTrue(c.area.getText().endsWith("> x\nNo attribute table is selected.\n> "));
        // From now on the handler's return value is printed as the reply to each line.
        c.setCommandHandler(line -> "got " + line);
        c.area.append("y");
        press(c, KeyEvent.VK_ENTER);
        assertTrue(c.area.getText().endsWith("> y\ngot y\n> "));

        // History walk: Up gives "y", two more Ups stop at "x", the oldest line, and Down goes
        // back to "y" and then to an empty line.
        press(c, KeyEvent.VK_UP);
        assertEquals("y", line(c));
        press(c, KeyEvent.VK_UP);
        press(c, KeyEvent.VK_UP);
        assertEquals("x", line(c));
        press(c, KeyEvent.VK_DOWN);
        assertEquals("y", line(c));
        press(c, KeyEvent.VK_DOWN);
        assertEquals("", line(c));
        f.dispose();
    }

    @Test
    public void viewControlSwitchesStereoAndContours() {
        // An array, so the anonymous TestWindow below can count into it.
        final int[] redraws = {0};
        TestWindow w = new TestWindow() {
            @Override
            public void redraw() {
                redraws[0]++;
            }
        };
        FancyPanel.ContourLayer contour = new FancyPanel.ContourLayer();
        ViewControl vc = new ViewControl(w, contour);
        vc.addPropertyChangeListener(updater);
        // The test window's scene controller is expected to be the anaglyph one; the cast fails
        // otherwise.
        AnaglyphSceneController sc = (AnaglyphSceneController) w.getSceneController();

        vc.anaglyphCheck.doClick();
        assertEquals(AnaglyphSceneController.DISPLAY_MODE_STEREO, sc.getStereoMode());
        vc.anaglyphCheck.doClick();
        assertEquals(AnaglyphSceneController.DISPLAY_MODE_MONO, sc.getStereoMode());
        vc.contourCheck.doClick();
        assertTrue(contour.isEnabled());
        vc.elevationField.setText("1200");
        // Fires the field's action listeners, as Enter would.
        vc.elevationField.postActionEvent();
        assertEquals(1200, contour.cl.getElevation(), 0);
        // The globe redraws, and no event reaches the updater, where it would blank the selected
        // layer's table and detach the console.
        assertEquals(4, redraws[0]);
        assertTrue(events.isEmpty());
    }
}
