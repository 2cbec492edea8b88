// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.feature.type;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GeometryDescriptor extends AttributeType {
    private final CoordinateReferenceSystem crs;

    public GeometryDescriptor(String name, Class<?> binding, CoordinateReferenceSystem crs) {
        super(name, binding);
        this.crs = crs;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
