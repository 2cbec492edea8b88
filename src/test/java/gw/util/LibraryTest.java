/*
 * Checks that animation text files are read into timesteps with per-column minimum and maximum,
 * and that a map context built from a shapefile takes the CRS of its feature source.
 */
package gw.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.junit.Test;

public class LibraryTest {

    @Test
    public void animationFileGroupsRowsIntoTimesteps() throws Exception {
        File f = File.createTempFile("anim", ".txt");
        f.deleteOnExit();
        // Lines starting with # are skipped; then come column names, column types and rows.
        // Consecutive rows with the same date form one timestep, and the later return to 2000-01
        // starts a third timestep instead of joining the first.
        Files.writeString(f.toPath(), "# header follows\ndate id value\nstring int double\n"
                + "2000-01 1 3.5\n# between rows\n2000-01 2 1.5\n2000-02 1 7.0\n2000-01 3 2.0\n");
        AnimationFile anim = new AnimationFile(f.getPath());

        assertEquals(3, anim.getTimestepCount());
        assertEquals("2000-01", anim.getTimestep(0).timestamp);
        assertEquals(2, anim.getTimestep(0).data.size());
        // match finds the row whose column 1 is "2"; its column 2 is "1.5".
        assertEquals("1.5", anim.getTimestep(0).match(1, "2")[2]);
        // The 2000-02 timestep has no id 2, so match gives null.
        assertNull(anim.getTimestep(1).match(1, "2"));
        // Minimum and maximum of column 2 over all rows: 1.5 and 7.0.
        assertEquals(1.5, anim.getMinDouble(2), 0);
        assertEquals(7.0, anim.getMaxDouble(2), 0);
    }

    @Test
    public void mapContextTakesTheSourceCrs() throws Exception {
        File shp = new File("sampledata/hrus_dd polygon/hrus_dd polygon.shp");
        FeatureSource source = new ShapefileDataStore(shp.toURI().toURL()).getFeatureSource();

        assertNotNull(source.getSchema().getGeometryDescriptor().getCoordinateReferenceSystem());
        // The map context must hold the very CRS object of the source's geometry.
        assertSame(source.getSchema().getGeometryDescriptor().getCoordinateReferenceSystem(),
                ShapeUtils.createMapContext(shp, source).getCoordinateReferenceSystem());
    }
}
