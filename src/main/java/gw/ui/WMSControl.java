/*
 * Lets the user type a WMS server address, fetch and parse its capabilities, and add one of its
 * named layers to the map view. The Connect button passes the trimmed address to connect, which
 * refills two parallel lists: layers holds the capability entries and titles, the list model,
 * holds their titles in the same order. The Add Layer button uses the selected list index to pick
 * the matching entry in layers. It builds a tiled image layer from the capabilities that the last
 * successful connect kept in caps, so a layer can only be added after connect has listed
 * something.
 */
package gw.ui;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.ogc.wms.WMSCapabilities;
import gov.nasa.worldwind.ogc.wms.WMSLayerCapabilities;
import gov.nasa.worldwind.wms.WMSTiledImageLayer;

import gw.api.GeoWindView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel that lists the named layers of a WMS server and adds the chosen one to the map.
 */
@SuppressWarnings("serial")
public class WMSControl extends JPanel {
    JTextField server = new JTextField(20);
    JButton connectButton = new JButton("Connect");
    DefaultListModel<String> titles = new DefaultListModel<String>();
    JList<String> list = new JList<String>(titles);
    JButton addButton = new JButton("Add Layer");
    JLabel message = new JLabel(" ");
    private final GeoWindView view;
    private WMSCapabilities caps;
    /**
     * Kept in the same order as titles, so a list index picks the entry whose title that row
     * shows.
     */
    private final List<WMSLayerCapabilities> layers = new ArrayList<WMSLayerCapabilities>();

    public WMSControl(GeoWindView view) {
        super(new BorderLayout());
        this.view = view;
        JPanel top = new JPanel(new BorderLayout());
        top.add(server, BorderLayout.CENTER);
        top.add(connectButton, BorderLayout.EAST);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(message, BorderLayout.CENTER);
        bottom.add(addButton, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        connectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connect(server.getText().trim());
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = list.getSelectedIndex();
                // A negative index means no row is selected, as after a connect that left the list
                // empty.
                if (i < 0) {
                    message.setText("Choose a layer.");
                    return;
                }
                AVList params = new AVListImpl();
                // The layer is requested by its WMS name, while the title set below becomes the
                // layer's display name.
                params.setValue(AVKey.LAYER_NAMES, layers.get(i).getName());
                WMSTiledImageLayer layer = new WMSTiledImageLayer(caps, params);
                layer.setName(layers.get(i).getTitle());
                WMSControl.this.view.addLayer(layer);
            }
        });
    }

    /**
     * Reads the server's capabilities and lists its named layers; a failure leaves the list empty.
     */
    private void connect(String address) {
        // Both lists are emptied first, so an empty address or a failed request leaves no row that
        // points at the previous server's layers.
        titles.clear();
        layers.clear();
        if (address.isEmpty()) {
            message.setText("Enter a server address.");
            return;
        }
        try {
            // Any failure, from a malformed URI to a network or parse error, ends in the catch
            // below with an empty list.
            caps = WMSCapabilities.retrieve(new URI(address)).parse();
        } catch (Exception ex) {
            message.setText("No answer from the server.");
            return;
        }
        layers.addAll(caps.getNamedLayers());
        for (WMSLayerCapabilities l : layers) {
            titles.addElement(l.getTitle());
        }
        // Preselects the first layer so Add Layer works without a click; with no layers the list
        // stays without a selection.
        list.setSelectedIndex(0);
        message.setText(layers.size() + " layers");
    }
}
