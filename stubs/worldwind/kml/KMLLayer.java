// Stand-in for the worldwind.kml layer: hands on to World Wind's own KML support.
package worldwind.kml;

import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.ogc.kml.impl.KMLController;

import worldwind.kml.model.KMLFile;

/**
 * Layer that draws a KML document.
 */
public class KMLLayer extends RenderableLayer {

    public KMLLayer(KMLFile kml) {
        addRenderable(new KMLController(kml.getRoot()));
    }
}
