// Stand-in for the table helpers of the ngmf (OMS) library, which is not served here.
package ngmf.util;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import ngmf.io.CSProperties;

public class Tables {

    /**
     * A read-only table with one column per property, named by its key, and the given number of
     * rows; missing values are null. A column whose values are all numbers holds Doubles, any other
     * holds the text.
     */
    public static TableModel fromCSP(CSProperties csp, final int rows) {
        final String[] names = csp.keySet().toArray(new String[0]);
        final Object[][] cols = new Object[names.length][rows];
        final Class<?>[] classes = new Class<?>[names.length];
        for (int c = 0; c < names.length; c++) {
            String[] v = csp.get(names[c]);
            classes[c] = Double.class;
            for (int r = 0; r < rows && r < v.length; r++) {
                try {
                    cols[c][r] = Double.valueOf(v[r]);
                } catch (NumberFormatException e) {
                    if (!v[r].isEmpty()) {
                        classes[c] = String.class;
                    }
                }
            }
            for (int r = 0; classes[c] == String.class && r < rows && r < v.length; r++) {
                cols[c][r] = v[r].isEmpty() ? null : v[r];
            }
        }
        return new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return rows;
            }

            @Override
            public int getColumnCount() {
                return names.length;
            }

            @Override
            public String getColumnName(int column) {
                return names[column];
            }

            @Override
            public Class<?> getColumnClass(int column) {
                return classes[column];
            }

            @Override
            public Object getValueAt(int row, int column) {
                return cols[column][row];
            }
        };
    }
}
