package gw.ui.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the added table models side by side, each in the next colour of a palette. The row count is
 * that of the longest model; the cells below a shorter model's last row are empty.
 */
public class ProxyTableModel extends AbstractTableModel implements TableModelListener {

    /** The minimum (a) and maximum (b) colours of a column's colour ramp. */
    public static class ColorPair {
        private final Color a;
        private final Color b;

        ColorPair(Color a, Color b) {
            this.a = a;
            this.b = b;
        }

        public Color getA() {
            return a;
        }

        public Color getB() {
            return b;
        }
    }

    private final List<TableModel> models = new ArrayList<TableModel>();
    private final Color[] tableColors;
    /**
     * -1 means no column is highlighted.
     */
    private int highlightedColumn = -1;

    public ProxyTableModel(Color[] tableColors) {
        this.tableColors = tableColors;
    }

    public void addTableModel(TableModel model) {
        models.add(model);
        // Listens so the added model's changes reach this model's listeners.
        model.addTableModelListener(this);
    }

    /** Passes a change of an added model on, with its columns moved to where this model shows them. */
    @Override
    public void tableChanged(TableModelEvent e) {
        int col = e.getColumn();
        // A structure change can change a model's column count, which moves the offsets of every
        // later model.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else if (e.getType() != TableModelEvent.UPDATE) {
            // Rows added to or taken from one model do not shift the rows of the others.
            fireTableDataChanged();
        } else {
            // ALL_COLUMNS is -1 and must stay -1, so it gets no offset. Example: with a first
            // model of 3 columns, column 2 of the second model becomes column 5.
            int offset = col == TableModelEvent.ALL_COLUMNS ? 0 : offset(models.indexOf(e.getSource()));
            // Row indices pass through unchanged because every model starts at row 0.
            fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), col + offset));
        }
    }

    /** The index of the added model that shows the given column. */
    private int modelOf(int column) {
        int m = 0;
        // The column must be below getColumnCount(); otherwise the loop runs past the last model
        // and throws. Example: with counts 3 and 2, column 4 gives model 1.
        while (column >= models.get(m).getColumnCount()) {
            column -= models.get(m++).getColumnCount();
        }
        return m;
    }

    /** The column where the added model with the given index starts. */
    private int offset(int model) {
        int offset = 0;
        for (int m = 0; m < model; m++) {
            // offset(models.size()) is the total column count.
            offset += models.get(m).getColumnCount();
        }
        return offset;
    }

    @Override
    public int getRowCount() {
        int rows = 0;
        for (TableModel m : models) {
            // No models gives 0 rows.
            rows = Math.max(rows, m.getRowCount());
        }
        return rows;
    }

    @Override
    public int getColumnCount() {
        return offset(models.size());
    }

    @Override
    public String getColumnName(int column) {
        int m = modelOf(column);
        return models.get(m).getColumnName(column - offset(m));
    }

    @Override
    public Class<?> getColumnClass(int column) {
        int m = modelOf(column);
        return models.get(m).getColumnClass(column - offset(m));
    }

    @Override
    public Object getValueAt(int row, int column) {
        int m = modelOf(column);
        TableModel model = models.get(m);
        // Rows past a shorter model's end read as null.
        return row < model.getRowCount() ? model.getValueAt(row, column - offset(m)) : null;
    }

    /** The palette colour of the model that shows the column. */
    public Color getColor(int column) {
        // Colours repeat once there are more models than palette entries; an empty palette throws.
        return tableColors[modelOf(column) % tableColors.length];
    }

    public int getHighlightedColumn() {
        return highlightedColumn;
    }

    public void setHighlightedColumn(int column) {
        highlightedColumn = column;
    }

    /** The column's colour for the minimum and a dark, saturated shade of it for the maximum. */
    public ColorPair getColorsForColumn(int column) {
        Color c = getColor(column);
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        // Keeps the hue, with full saturation and brightness 0.6.
        return new ColorPair(c, Color.getHSBColor(hsb[0], 1f, 0.6f));
    }

    /** Row to value of a numeric column, without the empty rows; null for any other column. */
    public Map<Integer, Double> getDataForColumn(int column) {
        if (!Number.class.isAssignableFrom(getColumnClass(column))) {
            return null;
        }
        Map<Integer, Double> data = new HashMap<Integer, Double>();
        for (int r = 0; r < getRowCount(); r++) {
            Number value = (Number) getValueAt(r, column);
            // Null cells are left out, so the map can have fewer entries than the table has rows.
            if (value != null) {
                data.put(r, value.doubleValue());
            }
        }
        return data;
    }

    /** The text of each row of the column, "" for an empty cell. */
    public String[] getStringDataForColumn(int column) {
        String[] data = new String[getRowCount()];
        for (int r = 0; r < data.length; r++) {
            Object value = getValueAt(r, column);
            data[r] = value == null ? "" : value.toString();
        }
        return data;
    }
}
