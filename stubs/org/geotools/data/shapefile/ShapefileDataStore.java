// Stand-in for GeoTools' ShapefileDataStore (GeoTools is not served here).
package org.geotools.data.shapefile;

import gov.nasa.worldwind.formats.shapefile.DBaseField;
import gov.nasa.worldwind.formats.shapefile.DBaseFile;
import gov.nasa.worldwind.formats.shapefile.Shapefile;
import gov.nasa.worldwind.formats.shapefile.ShapefileRecord;
import gov.nasa.worldwind.geom.LatLon;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeType;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Hands the reading of the .shp, .shx, .dbf and .prj files on to World Wind's shapefile reader,
 * which also turns UTM coordinates into degrees, and gives every record as a SimpleFeature: its
 * JTS geometry first, then the .dbf columns in file order.
 */
public class ShapefileDataStore implements FeatureSource {
    private static final GeometryFactory GF = new GeometryFactory();
    private final SimpleFeatureType schema;
    private final List<SimpleFeature> features = new ArrayList<SimpleFeature>();

    /**
     * This constructor reads every record from the .shp and .dbf into memory before it returns,
     * and any read failure ends construction with an IOException; GeoTools' ShapefileDataStore
     * instead opens the files and reads features only when a feature source or reader asks for
     * them.
     */
    public ShapefileDataStore(URL url) throws IOException {
        File shp;
        try {
            shp = new File(url.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        String base = shp.getPath().substring(0, shp.getPath().length() - 4);
        String typeName = shp.getName().substring(0, shp.getName().length() - 4);
        File prj = new File(base + ".prj");
        final String wkt = prj.exists() ? new String(Files.readAllBytes(prj.toPath())).trim() : null;
        // The CRS here only carries the .prj text back through toWKT; GeoTools parses the .prj
        // into a full CoordinateReferenceSystem that can be compared and used to transform.
        CoordinateReferenceSystem crs = wkt == null ? null : () -> wkt;

        List<AttributeType> types = new ArrayList<AttributeType>();
        types.add(new GeometryDescriptor("the_geom", Geometry.class, crs));
        DBaseFile dbf = new DBaseFile(new File(base + ".dbf"));
        DBaseField[] fields = dbf.getFields();
        dbf.close();
        for (DBaseField f : fields) {
            types.add(new AttributeType(f.getName(), binding(f)));
        }
        schema = new SimpleFeatureType(types);

        Shapefile sf;
        try {
            sf = new Shapefile(shp);
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + shp + ": " + e.getMessage(), e);
        }
        try {
            while (sf.hasNext()) {
                ShapefileRecord rec = sf.nextRecord();
                Object[] values = new Object[types.size()];
                values[0] = geometry(rec);
                for (int i = 0; i < fields.length; i++) {
                    values[i + 1] = rec.getAttributes() == null ? null : rec.getAttributes().getValue(fields[i].getName());
                }
                features.add(new SimpleFeature(typeName + "." + rec.getRecordNumber(), schema, values));
            }
        } finally {
            sf.close();
        }
    }

    /**
     * This returns the store itself, unlike GeoTools, where getFeatureSource gives a separate
     * SimpleFeatureSource object.
     */
    public FeatureSource getFeatureSource() {
        return this;
    }

    @Override
    public SimpleFeatureType getSchema() {
        return schema;
    }

    @Override
    public List<SimpleFeature> getFeatures() {
        // This returns a plain List of features already read, unlike GeoTools, whose getFeatures
        // returns a FeatureCollection that reads the file as it is iterated.
        return features;
    }

    private static Class<?> binding(DBaseField f) {
        if (DBaseField.TYPE_NUMBER.equals(f.getType())) {
            return f.getDecimals() > 0 ? Double.class : Long.class;
        } else if (DBaseField.TYPE_DATE.equals(f.getType())) {
            return Date.class;
        } else if (DBaseField.TYPE_BOOLEAN.equals(f.getType())) {
            return Boolean.class;
        }
        return String.class;
    }

    /**
     * Polygon rings that turn clockwise are shells and the others holes, each hole in the shell
     * that holds it, as the shapefile format lays them down; the first ring is always a shell.
     */
    private static Geometry geometry(ShapefileRecord rec) {
        String type = rec.getShapeType();
        List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
        for (int p = 0; p < rec.getNumberOfParts(); p++) {
            List<Coordinate> coords = new ArrayList<Coordinate>();
            for (LatLon ll : rec.getPointBuffer(p).getLocations()) {
                coords.add(new Coordinate(ll.getLongitude().degrees, ll.getLatitude().degrees));
            }
            parts.add(coords.toArray(new Coordinate[0]));
        }
        if (Shapefile.isNullType(type) || parts.isEmpty()) {
            return null;
        } else if (Shapefile.isPointType(type)) {
            return GF.createPoint(parts.get(0)[0]);
        } else if (Shapefile.isMultiPointType(type)) {
            return GF.createMultiPointFromCoords(parts.get(0));
        } else if (Shapefile.isPolylineType(type)) {
            if (parts.size() == 1) {
                return GF.createLineString(parts.get(0));
            }
            return GF.createMultiLineString(parts.stream().map(GF::createLineString).toArray(org.locationtech.jts.geom.LineString[]::new));
        }
        List<LinearRing> shells = new ArrayList<LinearRing>();
        List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
        List<LinearRing> orphans = new ArrayList<LinearRing>();
        for (Coordinate[] c : parts) {
            LinearRing ring = GF.createLinearRing(c);
            if (Orientation.isCCW(c) && !shells.isEmpty()) {
                orphans.add(ring);
            } else {
                shells.add(ring);
                holes.add(new ArrayList<LinearRing>());
            }
        }
        for (LinearRing hole : orphans) {
            int s = 0;
            while (s < shells.size() - 1 && !GF.createPolygon(shells.get(s)).contains(hole)) {
                s++;
            }
            holes.get(s).add(hole);
        }
        Polygon[] polys = new Polygon[shells.size()];
        for (int s = 0; s < polys.length; s++) {
            polys[s] = GF.createPolygon(shells.get(s), holes.get(s).toArray(new LinearRing[0]));
        }
        return polys.length == 1 ? polys[0] : GF.createMultiPolygon(polys);
    }
}
