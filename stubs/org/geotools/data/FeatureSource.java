// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.geotools.data;

import java.util.List;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public interface FeatureSource {

    public SimpleFeatureType getSchema();

    /**
     * Every feature, in the order of the source.
     */
    public List<SimpleFeature> getFeatures();
}
