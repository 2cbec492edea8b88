/*
 * Tests loading GeoTIFF and KML files. tiff writes an image to a temporary t.tif with the JDK TIFF
 * writer, optionally adding the GeoTIFF pixel-scale and tie-point tags to its default metadata.
 * The tests check that a tagged file becomes a layer over the tagged sector with its pixels in
 * place, that a file without the tags is refused with a message naming ModelTiepoint, and that the
 * KML parser reports one bounding sector for a .kml file and for the same text zipped into a .kmz.
 */
package gw.layers;

import static org.junit.Assert.*;

import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.render.SurfaceImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.GeoTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import worldwind.kml.KMLParser;

public class GeotiffKmlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File tiff(BufferedImage img, boolean tags) throws Exception {
        File f = tmp.newFile("t.tif");
        ImageWriter w = ImageIO.getImageWritersByFormatName("tiff").next();
        IIOMetadata md = w.getDefaultImageMetadata(new ImageTypeSpecifier(img), w.getDefaultWriteParam());
        if (tags) {
            TIFFDirectory dir = TIFFDirectory.createFromMetadata(md);
            GeoTIFFTagSet geo = GeoTIFFTagSet.getInstance();
            // Pixel scale: 0.5 degrees per column in x and 0.25 per row in y.
            dir.addTIFFField(new TIFFField(geo.getTag(GeoTIFFTagSet.TAG_MODEL_PIXEL_SCALE),
                    TIFFTag.TIFF_DOUBLE, 3, new double[] {0.5, 0.25, 0}));
            // Tie point: raster pixel (0, 0) sits at model x 10, y 40, the image's top-left
            // corner.
            dir.addTIFFField(new TIFFField(geo.getTag(GeoTIFFTagSet.TAG_MODEL_TIE_POINT),
                    TIFFTag.TIFF_DOUBLE, 6, new double[] {0, 0, 0, 10, 40, 0}));
            md = dir.getAsMetadata();
        }
        try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
            w.setOutput(out);
            w.write(new IIOImage(img, null, md));
        }
        return f;
    }

    @Test
    public void geotiffDrapesImageOverTaggedSector() throws Exception {
        BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0xff0000);
        img.setRGB(3, 1, 0x00ff00);
        GridCoverageLayer layer = LayerFactory.fromGeotiff(tiff(img, true));
        // Four columns of 0.5 span longitude 10 to 12; two rows of 0.25 run down from latitude 40
        // to 39.5.
        assertEquals(Sector.fromDegrees(39.5, 40, 10, 12), layer.getSector());
        assertEquals("t.tif", layer.getName());
        SurfaceImage si = (SurfaceImage) layer.getRenderables().iterator().next();
        BufferedImage read = (BufferedImage) si.getImageSource();
        // The two coloured corners must come back at the same positions, and an untouched pixel
        // must stay black.
        assertEquals(0xff0000, read.getRGB(0, 0) & 0xffffff);
        assertEquals(0x00ff00, read.getRGB(3, 1) & 0xffffff);
        assertEquals(0, read.getRGB(1, 0) & 0xffffff);
    }

    @Test
    public void tiffWithoutTagsIsRefused() throws Exception {
        File f = tiff(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), false);
        try {
            LayerFactory.fromGeotiff(f);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("ModelTiepoint"));
        }
    }

    @Test
    public void kmlAndKmzSectorBoundsPointAndPolygon() throws Exception {
        String kml = "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Folder>"
                + "<Placemark><Point><coordinates>5,50</coordinates></Point></Placemark>"
                + "<Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                + "7,45 9,45 9,47 7,45</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
                + "</Folder></Document></kml>";
        File f = tmp.newFile("a.kml");
        Files.write(f.toPath(), kml.getBytes("UTF-8"));
        // The point at lon 5, lat 50 and the polygon over lon 7 to 9, lat 45 to 47 together span
        // lat 45 to 50 and lon 5 to 9; fromDegrees takes min lat, max lat, min lon, max lon.
        Sector expected = Sector.fromDegrees(45, 50, 5, 9);
        assertEquals(expected, KMLParser.parseURL(f.toURI().toURL()).getSector());
        File z = tmp.newFile("a.kmz");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z))) {
            // The KML text goes into the zip as its one entry, doc.kml.
            out.putNextEntry(new ZipEntry("doc.kml"));
            out.write(kml.getBytes("UTF-8"));
        }
        assertEquals(expected, KMLParser.parseURL(z.toURI().toURL()).getSector());
    }
}
