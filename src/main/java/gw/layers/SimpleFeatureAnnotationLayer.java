/*
 * Builds a layer of ground-clamped white text labels once, when it is constructed, placing each
 * label by a feature layer's geometry and naming the layer after that feature layer with a Labels
 * suffix.
 */
package gw.layers;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.AnnotationAttributes;
import gov.nasa.worldwind.render.GlobeAnnotation;

import java.awt.Color;

import org.locationtech.jts.geom.Point;

/**
 * One text label at the centre of each feature of a layer; labels[i] is the text of feature i.
 */
public class SimpleFeatureAnnotationLayer extends RenderableLayer {

    public SimpleFeatureAnnotationLayer(SimpleFeatureLayer layer, String[] labels) {
        setName(layer.getName() + " Labels");
        AnnotationAttributes attrs = new AnnotationAttributes();
        attrs.setFrameShape(AVKey.SHAPE_NONE);
        attrs.setLeader(AVKey.SHAPE_NONE);
        attrs.setTextAlign(AVKey.CENTER);
        attrs.setTextColor(Color.WHITE);
        // The loop runs over labels, not features, so the labels array must be no longer than the
        // feature array; a feature with no geometry gets no label and its text is skipped.
        for (int i = 0; i < labels.length; i++) {
            if (layer.getFeatures()[i].getDefaultGeometry() != null) {
                Point c = layer.getFeatures()[i].getDefaultGeometry().getCentroid();
                // A JTS centroid's x is longitude and y latitude, so they are swapped into
                // Position's latitude-first order; for a point feature the centroid is the point
                // itself.
                GlobeAnnotation label = new GlobeAnnotation(labels[i], Position.fromDegrees(c.getY(), c.getX(), 0), attrs);
                label.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
                addRenderable(label);
            }
        }
    }
}
