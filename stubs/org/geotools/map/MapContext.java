// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.geotools.map;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public interface MapContext {

    public CoordinateReferenceSystem getCoordinateReferenceSystem();
}
