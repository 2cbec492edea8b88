// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.feature.simple;

import java.util.List;

import org.opengis.feature.type.AttributeType;
import org.opengis.feature.type.FeatureType;
import org.opengis.feature.type.GeometryDescriptor;

public class SimpleFeatureType implements FeatureType {
    private final List<AttributeType> types;

    public SimpleFeatureType(List<AttributeType> types) {
        this.types = types;
    }

    public List<AttributeType> getTypes() {
        return types;
    }

    public AttributeType getType(int index) {
        return types.get(index);
    }

    public int getAttributeCount() {
        return types.size();
    }

    @Override
    public GeometryDescriptor getGeometryDescriptor() {
        for (AttributeType t : types) {
            if (t instanceof GeometryDescriptor) {
                return (GeometryDescriptor) t;
            }
        }
        return null;
    }
}
