package gw.events;

import java.util.EventListener;

import org.opengis.feature.simple.SimpleFeature;

/**
 * Listens to responses on selections of features.
 */
public interface FeatureSelectionListener extends EventListener {

    /**
     * Is called when a feature has been selected.
     *
     * @param selectedFeature
     */
    public boolean featureSelected(SimpleFeature selectedFeature);
}
