// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.geotools.map;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DefaultMapContext implements MapContext {
    private final CoordinateReferenceSystem crs;

    public DefaultMapContext(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    @Override
    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
