package gw.api;

import gov.nasa.worldwind.layers.Layer;

/**
 * Map view that addons get so they can add and remove map layers.
 */
public interface GeoWindView {
    /**
     * Adds a layer to the map.
     */
    public void addLayer(Layer layer);

    /**
     * Removes the given layer from the map.
     */
    public void removeLayer(Layer layer);
}
