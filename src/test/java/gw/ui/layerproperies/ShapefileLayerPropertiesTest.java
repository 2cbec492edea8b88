/*
 * Exercises the properties panel of a shapefile layer with the sample polygons: the attribute
 * table and highlighted features follow each other, header clicks colour and label the features,
 * the elevation field lifts the layer, and dropped style and data files restyle it and add
 * columns. setUp captures the attribute table from the ww_add_attr event and digs the JTable out
 * of it; the helpers look up direct child widgets and read a feature's fill colour.
 */
package gw.ui.layerproperies;

import static org.junit.Assert.*;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.render.GlobeAnnotation;
import gov.nasa.worldwind.render.Polygon;
import gov.nasa.worldwind.render.SurfacePolygon;

import gw.TestWindow;
import gw.calc.DataTable;
import gw.layers.LayerFactory;
import gw.layers.SimpleFeatureAnnotationLayer;
import gw.layers.SimpleFeatureLayer;
import gw.layers.SimpleFeatureLayerTest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class ShapefileLayerPropertiesTest {
    TestWindow ww = new TestWindow();
    SimpleFeatureLayer layer;
    ShapefileLayerProperties props;
    DataTable dataTable;
    JTable table;

    /**
     * Built as the layer panel builds it: the listener is added before the deferred setup runs.
     */
    @Before
    public void setUp() throws Exception {
        layer = LayerFactory.fromShapefile(SimpleFeatureLayerTest.SAMPLE, ww);
        SwingUtilities.invokeAndWait(() -> {
            props = new ShapefileLayerProperties(layer, ww);
            // Listens only for ww_add_attr, whose new value is the attribute table.
            props.addPropertyChangeListener("ww_add_attr", e -> dataTable = (DataTable) e.getNewValue());
        });
        // The event thread runs tasks in order, so this empty task finishes only after the setup
        // the panel queued; dataTable is set by then.
        SwingUtilities.invokeAndWait(() -> { });
        // The attribute table's first component is a scroll pane whose view is the JTable.
        table = (JTable) ((JScrollPane) dataTable.getComponent(0)).getViewport().getView();
    }

    <T extends Component> T find(Class<T> type, java.util.function.Predicate<T> test) {
        // Looks only at the panel's direct children and returns the first match; none fails the
        // test with an AssertionError.
        for (Component c : props.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
        }
        throw new AssertionError("no such component");
    }

    Color fill(int feature) {
        // Rebuilt from getRGB, so the colour is opaque and comparisons ignore the material's
        // alpha.
        return new Color(SimpleFeatureLayerTest.shapes(layer).get(feature).getAttributes().getInteriorMaterial().getDiffuse().getRGB());
    }

    void clickHeader(int column) {
        Rectangle r = table.getTableHeader().getHeaderRect(column);
        // A single click 2 pixels inside the column's header rectangle, dispatched straight to the
        // header.
        table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                0, 0, r.x + 2, r.y + 2, 1, false));
    }

    @Test
    public void tableRowsAndSelectedFeaturesFollowEachOther() throws Exception {
        // Four rows, one for each sample feature; column 1 of row 3 is the Double 1835.75.
        assertEquals(4, table.getRowCount());
        assertEquals("HRU_ID", table.getColumnName(0));
        assertEquals(1835.75, table.getValueAt(3, 1));

        // Selecting rows 1 and 2 highlights exactly those features.
        table.setRowSelectionInterval(1, 2);
        List<SurfacePolygon> shapes = SimpleFeatureLayerTest.shapes(layer);
        assertFalse(shapes.get(0).isHighlighted());
        assertTrue(shapes.get(1).isHighlighted() && shapes.get(2).isHighlighted());

        // With feature selection turned on, clicking feature 3 on the globe replaces the table
        // selection with row 3 and clears the old highlights.
        find(JCheckBox.class, b -> b.getText().equals("Feature Selection")).doClick();
        ww.click(shapes.get(3));
        assertArrayEquals(new int[] {3}, table.getSelectedRows());
        assertTrue(shapes.get(3).isHighlighted());
        assertFalse(shapes.get(1).isHighlighted());
    }

    @Test
    public void headerClickColoursAndLabelsByColumn() throws Exception {
        // Colouring by column 1 gives feature 0 the column's low colour and feature 3 its high
        // colour.
        clickHeader(1);
        Color min = props.getTableModel().getColorsForColumn(1).getA();
        Color max = props.getTableModel().getColorsForColumn(1).getB();
        assertEquals(min, fill(0));
        assertEquals(max, fill(3));
        SimpleFeatureAnnotationLayer labels = null;
        // Keeps the last annotation layer in the model's layer list.
        for (Layer l : ww.getModel().getLayers()) {
            labels = l instanceof SimpleFeatureAnnotationLayer ? (SimpleFeatureAnnotationLayer) l : labels;
        }
        // The first label shows a value from column 1; the label layer exists but is disabled.
        assertEquals("1520.5", ((GlobeAnnotation) labels.getRenderables().iterator().next()).getText());
        assertFalse(labels.isEnabled());

        clickHeader(2);
        assertEquals(new Color(0x66, 0xAA, 0x33), fill(3));
    }

    @Test
    public void elevationFieldFloatsTheLayerAtItsText() {
        find(JCheckBox.class, b -> b.getText().equals("Bond to Surface")).doClick();
        // The first editable text field is the elevation field.
        JTextField elevation = find(JTextField.class, f -> f.isEditable());
        // The text the slider wrote, e.g. "1366.0", then a decimal typed by hand.
        assertTrue(elevation.getText().endsWith(".0"));
        elevation.postActionEvent();
        elevation.setText("2500.5");
        elevation.postActionEvent();
        // After entry the field is rewritten without the typed fraction: "2500.5" becomes
        // "2500.0".
        assertEquals("2500.0", elevation.getText());
        // The layer is now drawn as a Polygon whose outer boundary sits at 2500.
        Polygon floating = (Polygon) layer.getRenderables().iterator().next();
        assertEquals(2500, ((Position) floating.getOuterBoundary().iterator().next()).getElevation(), 0);
    }

    @Test
    public void droppedSldSetsStyleAndCsdAddsColumns() throws Exception {
        // Colouring by column 1 comes first, so the dropped style has to replace it.
        clickHeader(1);
        File csd = File.createTempFile("extra", ".csd");
        csd.deleteOnExit();
        // Only the [data] section counts: each line is a column name with one value for each of
        // the four features.
        Files.writeString(csd.toPath(), "# runoff per unit\n[other]\nx, 9\n[data]\nrunoff, 0.5, 1.5, 2.5, 3.5\nsoil, clay, loam, sand, silt\n");
        final List<File> files = List.of(new File("sampledata/hrus_dd polygon/hrus_dd polygon.sld"), csd);
        final Transferable t = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return files;
            }
        };
        // The style file's name is shown in the one field that is not editable.
        JTextField sldField = find(JTextField.class, f -> !f.isEditable());
        // The drop is handed straight to the field's drop target; acceptDrop is overridden with an
        // empty body, so accepting needs no live drag session.
        sldField.getDropTarget().drop(new DropTargetDropEvent(sldField.getDropTarget().getDropTargetContext(),
                new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() {
                return t;
            }

            public void acceptDrop(int action) {
            }
        });

        assertEquals("hrus_dd polygon.sld", sldField.getText());
        assertEquals(new Color(0x66, 0xAA, 0x33), fill(0));
        // The two data lines add two columns, runoff at index 3 and soil at index 4, after the
        // three from the shapefile.
        assertEquals(5, table.getColumnCount());
        assertEquals("runoff", table.getColumnName(3));
        assertEquals(2.5, table.getValueAt(2, 3));
        assertEquals("silt", table.getValueAt(3, 4));
    }
}
