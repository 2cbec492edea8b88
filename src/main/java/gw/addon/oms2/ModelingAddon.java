/*
 * Supplies the OMS 2.1 addon as three independent panels rather than a wizard: setup, run, and an
 * analysis panel holding only a Test button. The array is built on the first request and reused
 * after that.
 */
package gw.addon.oms2;

import gw.api.Addon;
import gw.api.GeoWindView;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ModelingAddon implements Addon {
    JPanel[] panels;

    @Override
    public JPanel[] getPanels(GeoWindView view, boolean activate) {
        if(panels == null) {
            JPanel analysisPanel = new JPanel();
            analysisPanel.add(new JButton("Test"));
            analysisPanel.setName("Analysis");

            panels = new JPanel[]{new SetupPanel(), new RunPanel(), analysisPanel};
        }
        
        return panels;
    }

    @Override
    public String getName() {
        return "OMS 2.1";
    }

    @Override
    public boolean isWizard() {
        return false;
    }
}
