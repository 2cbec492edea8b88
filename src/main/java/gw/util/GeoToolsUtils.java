package gw.util;

import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.globes.Globe;

import org.locationtech.jts.geom.Coordinate;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GeoToolsUtils {

    /**
     * The lowest and highest globe elevation under the features' vertices. The features are read
     * in degrees whatever their CRS, so crs is not needed to place them.
     */
    public static double[] getMinMaxHeight(SimpleFeature[] features, Globe globe, CoordinateReferenceSystem crs) {
        // With no vertices the result stays {MAX_VALUE, -MAX_VALUE}, with the minimum above the
        // maximum. -MAX_VALUE is used because MIN_VALUE is positive.
        double[] minmax = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (SimpleFeature f : features) {
            // Features without a geometry add nothing.
            if (f.getDefaultGeometry() == null) {
                continue;
            }
            for (Coordinate c : f.getDefaultGeometry().getCoordinates()) {
                // y is taken as latitude and x as longitude, in degrees.
                double h = globe.getElevation(Angle.fromDegrees(c.y), Angle.fromDegrees(c.x));
                minmax[0] = Math.min(minmax[0], h);
                minmax[1] = Math.max(minmax[1], h);
            }
        }
        return minmax;
    }
}
