package gw.layers;

import gov.nasa.worldwind.WorldWindow;

import gw.ui.util.Files;
import gw.util.StyleUtils;

import java.io.File;
import java.io.IOException;

import org.geotools.data.shapefile.ShapefileDataStore;

/**
 * Makes globe layers from the files the window adds.
 */
public class LayerFactory {

    /**
     * The layer is named with the file's path, and the .sld file beside it, when there is one,
     * becomes its style.
     */
    public static SimpleFeatureLayer fromShapefile(File file, WorldWindow ww) throws Exception {
        ShapefileDataStore store = new ShapefileDataStore(file.toURI().toURL());
        // The layer's name is the full path, not just the file name.
        SimpleFeatureLayer layer = new SimpleFeatureLayer(file.getPath(), store.getFeatureSource(), ww);
        File sld = Files.getSibling(file, "sld");
        if (sld.exists()) {
            layer.setStyle(StyleUtils.createFromFile(sld));
            // Styled drawing makes the style's fill win over any colour ramp values set later.
            layer.setDrawStyled(true);
        }
        // The constructor builds no shapes, so the layer stays empty until this call.
        layer.redraw();
        return layer;
    }

    public static GridCoverageLayer fromGeotiff(File file) throws IOException {
        return new GridCoverageLayer(file);
    }
}
