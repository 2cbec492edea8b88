/*
 * Checks DataTable.handle: a numeric column's name gives count, min, max and mean (1, 2 and 6
 * average to 3), a text column its count, and a name in the wrong case lists the columns.
 */
package gw.calc;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class DataTableTest {

    @Test
    public void answersColumnStatisticsOrColumnNames() {
        DataTable dt = new DataTable(new JTable(new DefaultTableModel(
                new Object[][] {{1.0, "a"}, {2, "b"}, {6.0, "c"}}, new Object[] {"AREA", "NAME"})));
        assertEquals("AREA: count 3, min 1.0, max 6.0, mean 3.0", dt.handle("AREA"));
        assertEquals("NAME: count 3", dt.handle("NAME"));
        assertEquals("Columns: AREA, NAME", dt.handle("area"));
    }
}
