package gw.ui.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints each cell on its column's colour from the table's ProxyTableModel, and selected cells in
 * the table's selection colours. Numbers are right-aligned.
 */
public class ColoredTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass sets the text, font and selection colours; only the unselected background
        // is replaced below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            // The table's model must be a ProxyTableModel. The view column is converted because
            // the user may reorder columns.
            setBackground(((ProxyTableModel) table.getModel()).getColor(table.convertColumnIndexToModel(column)));
        }
        // Set on every call because one renderer component paints every cell.
        setHorizontalAlignment(value instanceof Number ? RIGHT : LEFT);
        return this;
    }
}
