package gw.layers;

import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.SurfaceImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.GeoTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.stream.ImageInputStream;

/**
 * Layer that drapes a GeoTIFF image over its sector of the globe.
 */
public class GridCoverageLayer extends RenderableLayer {
    private static final String TIFF_METADATA = "javax_imageio_tiff_image_1.0";
    private final Sector sector;

    /**
     * The sector comes from the ModelPixelScale and ModelTiepoint tags, in degrees; a TIFF without
     * them is refused.
     */
    public GridCoverageLayer(File file) throws IOException {
        // World Wind registers a TIFF reader of its own; the JDK's is the one with TIFF metadata.
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
        ImageReader reader = readers.next();
        // Readers with another native metadata format are skipped. If none matches, next() throws
        // NoSuchElementException.
        while (!TIFF_METADATA.equals(reader.getOriginatingProvider().getNativeImageMetadataFormatName())) {
            reader = readers.next();
        }
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            reader.setInput(in);
            // Only the first image in the file is read.
            BufferedImage image = reader.read(0);
            TIFFDirectory dir = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
            TIFFField scale = dir.getTIFFField(GeoTIFFTagSet.TAG_MODEL_PIXEL_SCALE);
            TIFFField tie = dir.getTIFFField(GeoTIFFTagSet.TAG_MODEL_TIE_POINT);
            if (scale == null || tie == null) {
                throw new IOException(file.getName() + " has no GeoTIFF ModelPixelScale/ModelTiepoint tags");
            }
            double[] s = scale.getAsDoubles();
            double[] t = tie.getAsDoubles();
            // Tiepoint t holds raster I, J, K then model X, Y, Z, and only the first tiepoint is
            // used. With t = {0, 0, 0, 10, 50, 0}, s = {0.01, 0.01} and a 200x100 image, west is
            // 10, north 50, south 49 and east 12.
            double west = t[3] - t[0] * s[0];
            double north = t[4] + t[1] * s[1];
            // Arguments are min latitude, max latitude, min longitude, max longitude. Rows run
            // southward from north.
            sector = Sector.fromDegrees(north - image.getHeight() * s[1], north,
                    west, west + image.getWidth() * s[0]);
            setName(file.getName());
            addRenderable(new SurfaceImage(image, sector));
        } finally {
            // The reader is released even when the tags are missing and the constructor throws.
            reader.dispose();
        }
    }

    public Sector getSector() {
        return sector;
    }
}
