// Stand-in for the worldwind.kml KML model: hands on to World Wind's own KML support.
package worldwind.kml.model;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.ogc.kml.KMLAbstractContainer;
import gov.nasa.worldwind.ogc.kml.KMLAbstractFeature;
import gov.nasa.worldwind.ogc.kml.KMLAbstractGeometry;
import gov.nasa.worldwind.ogc.kml.KMLLineString;
import gov.nasa.worldwind.ogc.kml.KMLMultiGeometry;
import gov.nasa.worldwind.ogc.kml.KMLPlacemark;
import gov.nasa.worldwind.ogc.kml.KMLPoint;
import gov.nasa.worldwind.ogc.kml.KMLPolygon;
import gov.nasa.worldwind.ogc.kml.KMLRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed KML or KMZ document.
 */
public class KMLFile {
    private final KMLRoot root;

    public KMLFile(KMLRoot root) {
        this.root = root;
    }

    public KMLRoot getRoot() {
        return root;
    }

    /**
     * Returns the sector bounding every placemark coordinate in the document.
     */
    public Sector getSector() {
        List<LatLon> points = new ArrayList<LatLon>();
        collect(root.getFeature(), points);
        return Sector.boundingSector(points);
    }

    private static void collect(KMLAbstractFeature f, List<LatLon> points) {
        if (f instanceof KMLAbstractContainer) {
            for (KMLAbstractFeature child : ((KMLAbstractContainer) f).getFeatures()) {
                collect(child, points);
            }
        } else if (f instanceof KMLPlacemark) {
            collect(((KMLPlacemark) f).getGeometry(), points);
        }
    }

    private static void collect(KMLAbstractGeometry g, List<LatLon> points) {
        if (g instanceof KMLPoint) {
            points.add(((KMLPoint) g).getCoordinates());
        } else if (g instanceof KMLLineString) {
            points.addAll(((KMLLineString) g).getCoordinates().list);
        } else if (g instanceof KMLPolygon) {
            collect(((KMLPolygon) g).getOuterBoundary(), points);
        } else if (g instanceof KMLMultiGeometry) {
            for (KMLAbstractGeometry part : ((KMLMultiGeometry) g).getGeometries()) {
                collect(part, points);
            }
        }
    }
}
