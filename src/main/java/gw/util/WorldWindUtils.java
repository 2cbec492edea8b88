package gw.util;

import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.geom.Sector;

public class WorldWindUtils {

    /**
     * The view goes to the sector's centre from a distance of twice the sector's larger side, so
     * the whole sector shows; a point is seen from 2 km.
     */
    public static void flyTo(Sector sector, WorldWindow ww) {
        double radius = ww.getModel().getGlobe().getRadius();
        // The longitude span is scaled by cos(latitude) because meridians converge. Example: a 10°
        // by 10° sector at 60° gives side 0.1745 rad and a distance of about 2,230 km.
        double side = Math.max(sector.getDeltaLatRadians(), sector.getDeltaLonRadians() * sector.getCentroid().getLatitude().cos());
        // The 2000 m floor is what applies to a single point, whose sides are 0.
        ww.getView().goTo(new Position(sector.getCentroid(), 0), Math.max(2000, 2 * side * radius));
    }
}
