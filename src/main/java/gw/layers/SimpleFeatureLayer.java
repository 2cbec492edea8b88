/*
 * Turns every feature of a GeoTools source into World Wind shapes and keeps them pickable for
 * selection. The constructor reads all features once into an array, and the attrs and highlights
 * arrays and the ramp keys all use that array's index. redraw rebuilds every shape from the
 * current settings. The colour, ramp and style setters only store values, so callers must call
 * redraw after them, while setElevation and setFloating redraw by themselves. The shapes map links
 * each drawn shape back to its feature, and both click selection and highlighting depend on it.
 */
package gw.layers;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.event.SelectEvent;
import gov.nasa.worldwind.event.SelectListener;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.AbstractShape;
import gov.nasa.worldwind.render.AbstractSurfaceShape;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Highlightable;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.Path;
import gov.nasa.worldwind.render.Polygon;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.SurfaceCircle;
import gov.nasa.worldwind.render.SurfacePolygon;
import gov.nasa.worldwind.render.SurfacePolyline;

import gw.events.FeatureSelectionListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.geotools.data.FeatureSource;
import org.geotools.styling.Style;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Draws the features of a source, given in degrees, on the terrain or floating at a set
 * elevation. Each feature is filled from the style when drawn styled, else from the colour ramp
 * by its value; selected features are highlighted.
 */
public class SimpleFeatureLayer extends RenderableLayer {
    private final FeatureSource source;
    private final SimpleFeature[] features;
    /**
     * Each feature has one attribute object, reused across redraws and given to every shape of
     * that feature, so setOpacity can change them in place.
     */
    private final BasicShapeAttributes[] attrs;
    private final BasicShapeAttributes[] highlights;
    /**
     * It is keyed by identity because the picked object is the shape instance itself.
     */
    private final Map<Renderable, SimpleFeature> shapes = new IdentityHashMap<Renderable, SimpleFeature>();
    /**
     * It holds features rather than shapes, so a selection survives redraw, which replaces every
     * shape; updateHighlights applies it again.
     */
    private final Set<SimpleFeature> selection = new HashSet<SimpleFeature>();
    private final List<FeatureSelectionListener> listeners = new ArrayList<FeatureSelectionListener>();
    private Color borderColor = Color.DARK_GRAY;
    private Color attrMinColor = Color.WHITE;
    private Color attrMaxColor = Color.BLUE;
    /**
     * The ramp values are keyed by feature index, and a feature with no entry is filled with
     * attrMinColor.
     */
    private Map<Integer, Double> rampValues;
    private boolean drawStyled;
    private Style style;
    private double elevation;
    private boolean floating;

    /**
     * A left click on a feature, while picking is enabled, selects it alone and tells the
     * listeners.
     */
    public SimpleFeatureLayer(String name, FeatureSource source, final WorldWindow ww) {
        this.source = source;
        // The layer draws from this snapshot only, and its order fixes the index shared by attrs,
        // highlights, ramp values and label arrays.
        features = source.getFeatures().toArray(new SimpleFeature[0]);
        attrs = new BasicShapeAttributes[features.length];
        highlights = new BasicShapeAttributes[features.length];
        for (int i = 0; i < features.length; i++) {
            attrs[i] = new BasicShapeAttributes();
            highlights[i] = new BasicShapeAttributes();
        }
        setName(name);
        // Picking starts off, so clicks select nothing until a caller enables it.
        setPickEnabled(false);
        ww.addSelectListener(new SelectListener() {

            public void selected(SelectEvent event) {
                // The top object is the picked shape; a shape from another layer is not in this
                // map and gives null, so each layer's listener reacts only to its own shapes.
                SimpleFeature f = shapes.get(event.getTopObject());
                if (f != null && isPickEnabled() && event.getEventAction().equals(SelectEvent.LEFT_CLICK)) {
                    clearSelections();
                    addFeatureSelection(f);
                    for (FeatureSelectionListener l : listeners) {
                        l.featureSelected(f);
                    }
                    // The highlight flags change outside a frame, so the window is asked to paint
                    // again.
                    ww.redraw();
                }
            }
        });
    }

    /**
     * Builds the shapes anew from the current colours, style, elevation and mode.
     */
    public void redraw() {
        // Old shapes and their map entries are dropped together, so picking never finds a shape
        // that is no longer drawn.
        removeAllRenderables();
        shapes.clear();
        double min = Double.MAX_VALUE;
        // Min and max cover every ramp value, including keys with no matching feature;
        // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double.
        double max = -Double.MAX_VALUE;
        if (rampValues != null) {
            for (Double v : rampValues.values()) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        for (int i = 0; i < features.length; i++) {
            Double v = rampValues == null ? null : rampValues.get(i);
            Color fill;
            // The style wins when drawing styled or when there is no ramp at all; with no style,
            // the ramp decides even if drawStyled is set.
            if ((drawStyled || rampValues == null) && style != null) {
                fill = style.getFill();
            } else if (v == null) {
                fill = attrMinColor;
            } else {
                // With values from 10 to 30 and v of 15, t is 0.25, a quarter of the way from
                // attrMinColor to attrMaxColor; when all values are equal, max > min fails and t
                // is 0, which avoids dividing by zero.
                fill = blend(attrMinColor, attrMaxColor, max > min ? (v - min) / (max - min) : 0);
            }
            attrs[i].setInteriorMaterial(new Material(fill));
            attrs[i].setOutlineMaterial(new Material(borderColor));
            // The highlight first copies the normal look and then overrides only the outline, so a
            // selected feature keeps its fill.
            highlights[i].copy(attrs[i]);
            highlights[i].setOutlineMaterial(Material.YELLOW);
            highlights[i].setOutlineWidth(3);
            Geometry g = features[i].getDefaultGeometry();
            // Each part of a multi-geometry gets its own shape, all mapped to feature i; a null
            // geometry adds no shape.
            for (int n = 0; g != null && n < g.getNumGeometries(); n++) {
                addShape(g.getGeometryN(n), i);
            }
        }
        // This applies the current opacity again to the new materials, because the interior
        // opacity depends on the new fill's alpha.
        setOpacity(getOpacity());
        // This restores the selection highlighting on the new shapes.
        updateHighlights();
    }

    private void addShape(Geometry part, int i) {
        // Only polygons have rings; for lines and points, all of the part's coordinates form the
        // outer list.
        org.locationtech.jts.geom.Polygon poly = part instanceof org.locationtech.jts.geom.Polygon ? (org.locationtech.jts.geom.Polygon) part : null;
        List<Position> outer = positions(poly != null ? poly.getExteriorRing() : part);
        Renderable shape;
        // Points are always drawn on the surface, even while floating.
        if (floating && !(part instanceof Point)) {
            // A floating polygon keeps its holes, and any other non-point part becomes a path at
            // absolute altitude.
            AbstractShape s = poly != null ? new Polygon(outer) : new Path(outer);
            for (int h = 0; poly != null && h < poly.getNumInteriorRing(); h++) {
                ((Polygon) s).addInnerBoundary(positions(poly.getInteriorRingN(h)));
            }
            s.setAltitudeMode(WorldWind.ABSOLUTE);
            s.setAttributes(attrs[i]);
            s.setHighlightAttributes(highlights[i]);
            shape = s;
        } else {
            AbstractSurfaceShape s;
            if (poly != null) {
                s = new SurfacePolygon(outer);
                for (int h = 0; h < poly.getNumInteriorRing(); h++) {
                    ((SurfacePolygon) s).addInnerBoundary(positions(poly.getInteriorRingN(h)));
                }
            } else if (part instanceof Point) {
                // A point becomes a surface circle of radius 50 around its single coordinate.
                s = new SurfaceCircle(outer.get(0), 50);
            } else {
                s = new SurfacePolyline(outer);
            }
            s.setAttributes(attrs[i]);
            s.setHighlightAttributes(highlights[i]);
            shape = s;
        }
        // Every shape must be registered here so that clicks and highlighting can find its
        // feature.
        shapes.put(shape, features[i]);
        addRenderable(shape);
    }

    private List<Position> positions(Geometry g) {
        List<Position> list = new ArrayList<Position>();
        for (Coordinate c : g.getCoordinates()) {
            // JTS x is longitude and y is latitude; the elevation only matters for floating
            // shapes, because surface shapes lie on the terrain.
            list.add(Position.fromDegrees(c.y, c.x, elevation));
        }
        return list;
    }

    private static Color blend(Color a, Color b, double t) {
        // Each channel, alpha included, is interpolated linearly; t of 0.5 between white
        // (255,255,255) and blue (0,0,255) gives (128,128,255).
        return new Color((int) Math.round(a.getRed() + t * (b.getRed() - a.getRed())),
                (int) Math.round(a.getGreen() + t * (b.getGreen() - a.getGreen())),
                (int) Math.round(a.getBlue() + t * (b.getBlue() - a.getBlue())),
                (int) Math.round(a.getAlpha() + t * (b.getAlpha() - a.getAlpha())));
    }

    private void updateHighlights() {
        // Every shape's flag is worked out again from the selection, so the shapes of a deselected
        // feature are turned off as well.
        for (Map.Entry<Renderable, SimpleFeature> e : shapes.entrySet()) {
            ((Highlightable) e.getKey()).setHighlighted(selection.contains(e.getValue()));
        }
    }

    /**
     * Takes effect at once: the fill keeps its own alpha under the layer's opacity.
     */
    @Override
    public void setOpacity(double opacity) {
        super.setOpacity(opacity);
        for (int i = 0; i < features.length; i++) {
            // For example, an opacity of 0.5 with a fill alpha of 128 gives an interior opacity of
            // 0.5 * 128 / 255, about 0.25.
            Color fill = attrs[i].getInteriorMaterial().getDiffuse();
            attrs[i].setInteriorOpacity(opacity * fill.getAlpha() / 255.0);
            attrs[i].setOutlineOpacity(opacity);
            // Highlight fills follow the same interior opacity, while their outline opacity is
            // left alone.
            highlights[i].setInteriorOpacity(attrs[i].getInteriorOpacity());
        }
    }

    /**
     * The bounds of all features.
     */
    public Sector getSector() {
        Envelope env = new Envelope();
        for (SimpleFeature f : features) {
            if (f.getDefaultGeometry() != null) {
                env.expandToInclude(f.getDefaultGeometry().getEnvelopeInternal());
            }
        }
        // Envelope x is longitude and y is latitude, matching the latitude-first order of Sector's
        // arguments.
        return Sector.fromDegrees(env.getMinY(), env.getMaxY(), env.getMinX(), env.getMaxX());
    }

    public SimpleFeature[] getFeatures() {
        return features;
    }

    public FeatureSource getFeatureSource() {
        return source;
    }

    public CoordinateReferenceSystem getCRS() {
        // The CRS is read from the source's schema, but the layer draws every coordinate as
        // degrees whatever it says.
        return source.getSchema().getGeometryDescriptor().getCoordinateReferenceSystem();
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void setAttrMinColor(Color attrMinColor) {
        this.attrMinColor = attrMinColor;
    }

    public void setAttrMaxColor(Color attrMaxColor) {
        this.attrMaxColor = attrMaxColor;
    }

    /**
     * Row i of the values is feature i.
     */
    public void setColorRampValues(Map<Integer, Double> rampValues) {
        this.rampValues = rampValues;
    }

    public void setDrawStyled(boolean drawStyled) {
        this.drawStyled = drawStyled;
    }

    /**
     * The style's stroke becomes the border colour.
     */
    public void setStyle(Style style) {
        this.style = style;
        // This overwrites the border colour, so a setBorderColor call made before it is lost;
        // neither of them redraws.
        borderColor = style.getStroke();
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
        redraw();
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
        redraw();
    }

    public void clearSelections() {
        selection.clear();
        updateHighlights();
    }

    public void addFeatureSelection(SimpleFeature feature) {
        // This does not tell the listeners; only a click on the globe does that.
        selection.add(feature);
        updateHighlights();
    }

    public void addFeatureSelectionListener(FeatureSelectionListener listener) {
        listeners.add(listener);
    }
}
