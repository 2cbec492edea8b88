/*
 * Checks the WMS panel against the local WMSServer: connecting lists the server's layer titles and
 * Add hands the chosen layer to a fake view, which records each added layer and ignores removals;
 * a blank or dead address must show a message and add nothing.
 */
package gw.ui;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.wms.WMSTiledImageLayer;

import gw.api.GeoWindView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import localwms.WMSServer;

import org.junit.Test;

public class WMSControlTest {
    final List<Layer> added = new ArrayList<Layer>();
    final WMSControl control = new WMSControl(new GeoWindView() {
        public void addLayer(Layer layer) {
            added.add(layer);
        }

        public void removeLayer(Layer layer) {
        }
    });

    /**
     * Binds port 0 so the system picks a free port, then closes the socket and returns its number;
     * the second test relies on nothing listening there.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void listsServerLayersAndAddsTheChosenOne() throws Exception {
        HttpServer server = WMSServer.start(freePort());
        try {
            // The address is built from the port the server really bound.
            control.server.setText("http://localhost:" + server.getAddress().getPort() + "/wms");
            control.connectButton.doClick();
            // Two titles, one for each layer the local server offers.
            assertEquals(2, control.titles.size());
            // Index 1 is the server's second layer, whose dataset name is "longitude".
            control.list.setSelectedIndex(1);
            control.addButton.doClick();
            assertEquals(1, added.size());
            WMSTiledImageLayer layer = (WMSTiledImageLayer) added.get(0);
            assertEquals(control.titles.get(1), layer.getName());
            assertEquals("longitude", layer.getLevels().getFirstLevel().getDataset());
        } finally {
            // A delay of 0 stops the server at once, even if the test failed.
            server.stop(0);
        }
    }

    @Test
    public void emptyOrUnreachableAddressAddsNothing() throws Exception {
        for (String address : new String[] {" ", "http://localhost:" + freePort() + "/wms"}) {
            // Resetting to a blank message proves that the nonblank check below sees a message
            // written by this connect attempt.
            control.message.setText(" ");
            control.server.setText(address);
            control.connectButton.doClick();
            assertFalse(control.message.getText().trim().isEmpty());
            assertTrue(control.titles.isEmpty());
            control.addButton.doClick();
            assertTrue(added.isEmpty());
        }
    }
}
