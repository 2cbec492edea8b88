/*
 * Keeps the layer list and the per-layer properties panels, and turns user actions into property
 * change events sent to the updater given to the constructor instead of acting on the globe
 * itself. The table model reads straight from the layers list, so addLayer and removeLayer must
 * fire row events after changing that list. Each shapefile layer gets a ShapefileLayerProperties
 * panel when it is added, and that panel is swapped into the south pane when the layer is
 * selected.
 */
package gw.ui;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.layers.Layer;

import gw.layers.SimpleFeatureLayer;
import gw.ui.layerproperies.ShapefileLayerProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Layer panel: lists layers with a checkbox that shows or hides each one. Selection ("gf_selection"),
 * showing or hiding ("gf_update"), a double click ("ww_doubleclick"), Fly To ("ww_flyto") and
 * Remove ("gf_remove_layer", layer as old value) are fired to the updater as property changes. A
 * shapefile layer's properties are shown under the list while it is selected.
 */
@SuppressWarnings("serial")
public class LayerControl extends JPanel {
    private final List<Layer> layers = new ArrayList<Layer>();
    /**
     * Only SimpleFeatureLayer entries are kept here; other layers have no properties panel.
     */
    private final Map<Layer, ShapefileLayerProperties> properties = new HashMap<Layer, ShapefileLayerProperties>();
    final AbstractTableModel model = new AbstractTableModel() {

        @Override
        public int getRowCount() {
            return layers.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Class<?> getColumnClass(int col) {
            return col == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return col == 0;
        }

        @Override
        public Object getValueAt(int row, int col) {
            Layer l = layers.get(row);
            // Column 0 is the visibility checkbox read from isEnabled, and column 1 is the name.
            return col == 0 ? l.isEnabled() : l.getName();
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            Layer l = layers.get(row);
            l.setEnabled((Boolean) value);
            // AbstractTableModel has no firePropertyChange, so this is LayerControl's own and the
            // event reaches the updater; the null old value makes it fire even though the layer
            // object is the same.
            firePropertyChange("gf_update", null, l);
        }
    };
    final JTable table = new JTable(model);
    final JButton flyButton = new JButton("Fly To");
    final JButton removeButton = new JButton("Remove");
    final JPanel propertiesPane = new JPanel(new BorderLayout());

    public LayerControl(PropertyChangeListener updater) {
        super(new BorderLayout());
        addPropertyChangeListener(updater);
        table.setTableHeader(null);
        // The header is hidden and the checkbox column is kept narrow, so the list shows only
        // checkboxes and names.
        table.getColumnModel().getColumn(0).setMaxWidth(20);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // It waits until a selection gesture settles, so select runs once for each change.
                if (!e.getValueIsAdjusting()) {
                    select();
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // This passes the selected layer, or null if no row is selected.
                    firePropertyChange("ww_doubleclick", null, selected());
                }
            }
        });
        flyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                firePropertyChange("ww_flyto", null, selected());
            }
        });
        removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Remove sends the layer as the old value and null as the new one.
                firePropertyChange("gf_remove_layer", selected(), null);
            }
        });
        // Both buttons stay disabled until select finds a selected row.
        flyButton.setEnabled(false);
        removeButton.setEnabled(false);

        JScrollPane list = new JScrollPane(table);
        list.setPreferredSize(new Dimension(300, 100));
        JPanel buttons = new JPanel(new GridLayout(2, 1));
        buttons.add(flyButton);
        buttons.add(removeButton);
        add(list, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
        add(propertiesPane, BorderLayout.SOUTH);
    }

    public void addLayer(Layer layer, PropertyChangeListener updater, WorldWindow ww) {
        if (layer instanceof SimpleFeatureLayer) {
            ShapefileLayerProperties p = new ShapefileLayerProperties((SimpleFeatureLayer) layer, ww);
            // Added before the panel's deferred setup fires "ww_add_attr" with the layer's table.
            p.addPropertyChangeListener(updater);
            // The panel places its components absolutely, so it has no preferred size of its own.
            p.setPreferredSize(new Dimension(570, 105));
            properties.put(layer, p);
        }
        layers.add(layer);
        // The list is changed first because the model reads it directly; the row event then tells
        // the table about the new last row.
        model.fireTableRowsInserted(layers.size() - 1, layers.size() - 1);
    }

    public void removeLayer(Layer layer, PropertyChangeListener updater) {
        ShapefileLayerProperties p = properties.remove(layer);
        if (p != null) {
            // This detaches the updater from the dropped properties panel, so it stops receiving
            // that panel's events.
            p.removePropertyChangeListener(updater);
        }
        // The layer must be in the list, because indexOf gives -1 otherwise and remove(-1) throws.
        int row = layers.indexOf(layer);
        layers.remove(row);
        model.fireTableRowsDeleted(row, row);
    }

    private Layer selected() {
        int row = table.getSelectedRow();
        return row < 0 ? null : layers.get(row);
    }

    private void select() {
        Layer l = selected();
        flyButton.setEnabled(l != null);
        removeButton.setEnabled(l != null);
        // The old layer's panel is cleared before the new one is added, and revalidate and repaint
        // at the end make Swing lay out and show the swap.
        propertiesPane.removeAll();
        if (l != null) {
            if (properties.containsKey(l)) {
                propertiesPane.add(properties.get(l));
            }
            // Only a non-null selection is announced; clearing the selection fires nothing.
            firePropertyChange("gf_selection", null, l);
        }
        propertiesPane.revalidate();
        propertiesPane.repaint();
    }
}
