// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.geotools.styling;

import java.awt.Color;

/**
 * A style here is what a polygon layer's SLD sets: the fill colour, its alpha
 * being the fill opacity, and the stroke colour.
 */
public class Style {
    private final Color fill;
    private final Color stroke;

    public Style(Color fill, Color stroke) {
        this.fill = fill;
        this.stroke = stroke;
    }

    public Color getFill() {
        return fill;
    }

    public Color getStroke() {
        return stroke;
    }
}
