// Stand-in for the worldwind.kml parser: hands on to World Wind's own KML support.
package worldwind.kml;

import gov.nasa.worldwind.ogc.kml.KMLRoot;

import java.net.URL;

import worldwind.kml.model.KMLFile;

/**
 * Reads .kml and .kmz documents.
 */
public class KMLParser {

    public static KMLFile parseURL(URL url) throws Exception {
        return new KMLFile(KMLRoot.createAndParse(url));
    }
}
