package gw.api;

import javax.swing.JPanel;

/**
 * The main interface class for addons.
 */
public interface Addon {
    /**
     * The name of this addon
     */
    public String getName();

    /**
     * Does this addon build a wizard?
     */
    public boolean isWizard();

    /**
     * Returns a set of JPanels. Addons can either return GUI independent of the
     * wizard or they build a wizard. The addon developer needs to ensure the
     * port of the data between the different panels.
     */
    public JPanel[] getPanels(GeoWindView view, boolean activate);
}
