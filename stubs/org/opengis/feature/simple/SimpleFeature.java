// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.feature.simple;

import org.locationtech.jts.geom.Geometry;

public class SimpleFeature {
    private final String id;
    private final SimpleFeatureType type;
    private final Object[] values;

    public SimpleFeature(String id, SimpleFeatureType type, Object[] values) {
        this.id = id;
        this.type = type;
        this.values = values;
    }

    public String getID() {
        return id;
    }

    public SimpleFeatureType getFeatureType() {
        return type;
    }

    public Object getAttribute(int index) {
        return values[index];
    }

    /**
     * The value of the type's geometry attribute, or null when it has none.
     */
    public Geometry getDefaultGeometry() {
        int i = type.getTypes().indexOf(type.getGeometryDescriptor());
        return i < 0 ? null : (Geometry) values[i];
    }
}
