package gw.calc;

import gw.ui.util.console.CommandHandler;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Holds an attribute table in a scroll pane and answers console commands about its columns.
 */
@SuppressWarnings("serial")
public class DataTable extends JPanel implements CommandHandler {
    private final JTable table;

    public DataTable(JTable table) {
        super(new BorderLayout());
        this.table = table;
        add(new JScrollPane(table));
    }

    /**
     * A column name is answered with the column's count, minimum, maximum and mean, or only its
     * count if the column holds text. Anything else is answered with the column names.
     */
    @Override
    public String handle(String command) {
        TableModel m = table.getModel();
        StringBuilder names = new StringBuilder("Columns:");
        for (int c = 0; c < m.getColumnCount(); c++) {
            // The command is trimmed but column names are not. The first column with a matching
            // name wins.
            if (m.getColumnName(c).equals(command.trim())) {
                return statistics(m, c);
            }
            // For columns id, name and area this builds "Columns: id, name, area".
            names.append(c == 0 ? " " : ", ").append(m.getColumnName(c));
        }
        return names.toString();
    }

    private static String statistics(TableModel m, int c) {
        // With no rows the loop is skipped, giving min Infinity, max -Infinity and mean NaN.
        int n = m.getRowCount();
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        double sum = 0;
        for (int r = 0; r < n; r++) {
            Object v = m.getValueAt(r, c);
            // The first value that is not a Number, null included, ends the scan.
            if (!(v instanceof Number)) {
                return m.getColumnName(c) + ": count " + n;
            }
            double d = ((Number) v).doubleValue();
            min = Math.min(min, d);
            max = Math.max(max, d);
            sum += d;
        }
        // For values 2, 4 and 9 this gives "count 3, min 2.0, max 9.0, mean 5.0".
        return m.getColumnName(c) + ": count " + n + ", min " + min + ", max " + max + ", mean " + sum / n;
    }
}
