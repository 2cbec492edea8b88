/*
 * Shows fixed help text as a single HTML label, covering how layers are added and what the Layer,
 * View, WMS and Console panels and the Add-ons menu offer.
 */
package gw.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Short help on what the window does.
 */
@SuppressWarnings("serial")
public class HelpPanel extends JPanel {

    public HelpPanel() {
        // The width style on the body makes Swing's HTML renderer wrap the text at 560 pixels
        // instead of laying it out on one long line.
        add(new JLabel("<html><body style='width:560px'>"
                + "Add layers with <b>Add Layer...</b> in the globe icon's menu, or drop shapefiles (.shp),"
                + " GeoTIFF images (.tif) and KML files (.kml, .kmz) on the window; the view flies to each"
                + " new layer.<ul>"
                + "<li><b>Layer</b>: show, hide, fly to or remove layers and set a shapefile's style;"
                + " a double click opens the attribute table.</li>"
                + "<li><b>View</b>: contour lines at an elevation, and red-blue anaglyph stereo.</li>"
                + "<li><b>WMS</b>: layers from a web map service.</li>"
                + "<li><b>Console</b>: type a column name of the selected layer's attribute table to get"
                + " its statistics.</li></ul>"
                + "The <b>Add-ons</b> menu adds an add-on's panels, such as modeling or HRU delineation,"
                + " to the toolbar.</html>"));
    }
}
