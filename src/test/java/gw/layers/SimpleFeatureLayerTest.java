/*
 * Tests the layer built from the sample shapefile against a TestWindow. shapes casts each of the
 * layer's renderables to a SurfacePolygon in iteration order, and fill reads a polygon's interior
 * colour. The tests rely on the i-th polygon belonging to the i-th feature. They cover the
 * features, the sector and the style read from the file beside the shapefile, the colour ramp used
 * when styled drawing is off, and selecting a feature by clicking its polygon.
 */
package gw.layers;

import static org.junit.Assert.*;

import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.SurfacePolygon;

import gw.TestWindow;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.locationtech.jts.geom.Polygon;
import org.opengis.feature.simple.SimpleFeature;

public class SimpleFeatureLayerTest {
    public static final File SAMPLE = new File("sampledata/hrus_dd polygon/hrus_dd polygon.shp");
    TestWindow ww = new TestWindow();

    public static List<SurfacePolygon> shapes(SimpleFeatureLayer layer) {
        List<SurfacePolygon> list = new ArrayList<SurfacePolygon>();
        for (Renderable r : layer.getRenderables()) {
            list.add((SurfacePolygon) r);
        }
        return list;
    }

    static Color fill(SurfacePolygon shape) {
        return shape.getAttributes().getInteriorMaterial().getDiffuse();
    }

    @Test
    public void sampleShapefileBecomesAStyledLayer() throws Exception {
        SimpleFeatureLayer layer = LayerFactory.fromShapefile(SAMPLE, ww);

        assertEquals(SAMPLE.getPath(), layer.getName());
        SimpleFeature[] features = layer.getFeatures();
        assertEquals(4, features.length);
        assertEquals("LANDUSE", features[0].getFeatureType().getType(3).getName().getLocalPart());
        // Attribute indexes count the geometry as 0: the type at index 3 is LANDUSE, and
        // getAttribute(3) gives "urban".
        assertEquals(1L, features[0].getAttribute(1));
        assertEquals(1610.25, features[1].getAttribute(2));
        assertEquals("urban", features[2].getAttribute(3));
        assertEquals(1, ((Polygon) features[0].getDefaultGeometry()).getNumInteriorRing());
        assertEquals(40.0, layer.getSector().getMinLatitude().degrees, 1e-9);
        assertEquals(40.1, layer.getSector().getMaxLatitude().degrees, 1e-9);
        assertEquals(-105.1, layer.getSector().getMinLongitude().degrees, 1e-9);
        assertEquals(-105.0, layer.getSector().getMaxLongitude().degrees, 1e-9);

        // The .sld beside the file: fill #66AA33 at opacity 0.6, stroke #224411.
        SurfacePolygon first = shapes(layer).get(0);
        assertEquals(new Color(0x66, 0xAA, 0x33), new Color(fill(first).getRGB()));
        assertEquals(0.6, first.getAttributes().getInteriorOpacity(), 0.01);
        assertEquals(new Color(0x22, 0x44, 0x11), layer.getBorderColor());
        // Boundaries hold the outer ring plus one per hole, so the first feature's single hole
        // gives two.
        assertEquals(1, first.getBoundaries().size() - 1);

        layer.setOpacity(0.5);
        // Layer opacity multiplies the style's fill opacity: 0.5 times 0.6 gives 0.3.
        assertEquals(0.3, first.getAttributes().getInteriorOpacity(), 0.01);
    }

    @Test
    public void colourRampRunsFromMinToMaxColour() throws Exception {
        SimpleFeatureLayer layer = LayerFactory.fromShapefile(SAMPLE, ww);
        layer.setAttrMinColor(Color.WHITE);
        layer.setAttrMaxColor(Color.BLUE);
        Map<Integer, Double> values = new HashMap<Integer, Double>();
        values.put(0, 10.0);
        values.put(1, 30.0);
        values.put(2, 20.0);
        // Rows 0 to 2 get 10, 30 and 20, so 10 takes the min colour, 30 the max and 20 lies
        // halfway.
        layer.setColorRampValues(values);
        layer.setDrawStyled(false);
        layer.redraw();

        List<SurfacePolygon> shapes = shapes(layer);
        assertEquals(Color.WHITE, fill(shapes.get(0)));
        assertEquals(Color.BLUE, fill(shapes.get(1)));
        // Halfway between white (255,255,255) and blue (0,0,255): red and green are 127.5, which
        // comes out as 128, and blue stays 255.
        assertEquals(new Color(128, 128, 255), fill(shapes.get(2)));

        layer.setDrawStyled(true);
        layer.redraw();
        // With styled drawing back on, the SLD fill replaces the ramp colour, even on the feature
        // that held the maximum.
        assertEquals(new Color(0x66, 0xAA, 0x33), new Color(fill(shapes(layer).get(1)).getRGB()));
    }

    @Test
    public void clickSelectsFeatureOnlyWhilePickingIsEnabled() throws Exception {
        SimpleFeatureLayer layer = LayerFactory.fromShapefile(SAMPLE, ww);
        final List<SimpleFeature> heard = new ArrayList<SimpleFeature>();
        layer.addFeatureSelectionListener(f -> heard.add(f));
        List<SurfacePolygon> shapes = shapes(layer);

        // Picking is off until enabled, so this click must reach no listener.
        ww.click(shapes.get(2));
        assertTrue(heard.isEmpty());

        layer.setPickEnabled(true);
        ww.click(shapes.get(2));
        // Only the clicked polygon's feature is reported, and that polygon is highlighted while
        // its neighbour is not.
        assertEquals(List.of(layer.getFeatures()[2]), heard);
        assertTrue(shapes.get(2).isHighlighted());
        assertFalse(shapes.get(1).isHighlighted());

        // Clearing selections must remove the highlight again.
        layer.clearSelections();
        assertFalse(shapes.get(2).isHighlighted());
    }
}
