/*
 * Builds a map context with no layers, whose coordinate reference system is taken from a feature
 * source's schema.
 */
package gw.util;

import java.io.File;
import java.io.IOException;

import org.geotools.data.FeatureSource;
import org.geotools.map.DefaultMapContext;
import org.geotools.map.MapContext;
import org.opengis.feature.type.FeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ShapeUtils
{

    public static MapContext createMapContext(File file, FeatureSource source) throws IOException
    {

        FeatureType schema = source.getSchema();

        // The CRS comes from the schema's default geometry attribute.
        CoordinateReferenceSystem crs = schema.getGeometryDescriptor().getCoordinateReferenceSystem();

        MapContext map = new DefaultMapContext(crs);

        return map;

    }
}
