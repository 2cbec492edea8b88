/*
 * Supplies the HRU Delineation addon as a wizard of seven panels. All seven are created together
 * on the first getPanels call and kept in the panels field, so every later call returns the same
 * array and the same panel instances; view and activate are not read.
 */
package gw.addon.delineation;

import gw.api.Addon;
import gw.api.GeoWindView;

import javax.swing.JPanel;

public class DelineationAddon implements Addon {
    JPanel[] panels;

    @Override
    public JPanel[] getPanels(GeoWindView view, boolean activate) {
        if(panels == null) {
            JPanel setup = new SetupPanel();
            JPanel prep = new PreparationPanel();
            JPanel reclass = new ReclassPanel();
            JPanel outlets = new Outlets();
            JPanel overlay = new OverlayPanel();
            JPanel topo = new TopologyPanel();
            JPanel flow = new WaterflowPanel();

            // The returned order differs from the creation order: the waterflow panel comes
            // fourth, ahead of outlets.
            panels = new JPanel[] {setup, prep, reclass, flow, outlets, overlay, topo};
        }
        return panels;
    }

    @Override
    public String getName() {
        return "HRU Delineation";
    }

    @Override
    public boolean isWizard() {
        return true;
    }


}
