package gw.ui.util;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.geotools.data.FeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeType;

/**
 * Read-only table of a feature source's attributes: one row per feature in source order, one
 * column per attribute but the geometry, which is the first.
 */
public class ShapefileTableModel extends AbstractTableModel {
    private final List<SimpleFeature> features;
    private final List<AttributeType> types;

    public ShapefileTableModel(FeatureSource source) {
        // Rows follow this list's order, and attribute types follow the schema's order.
        features = source.getFeatures();
        types = source.getSchema().getTypes();
    }

    @Override
    public int getRowCount() {
        return features.size();
    }

    @Override
    public int getColumnCount() {
        // The geometry attribute is not shown, so the schema must hold at least that one type.
        return types.size() - 1;
    }

    @Override
    public String getColumnName(int column) {
        // Table column 0 is attribute 1, since attribute 0 is the geometry.
        return types.get(column + 1).getName().getLocalPart();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return types.get(column + 1).getBinding();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Same one-attribute shift as in the column methods.
        return features.get(row).getAttribute(column + 1);
    }
}
