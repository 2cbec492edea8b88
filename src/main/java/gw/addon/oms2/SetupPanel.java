package gw.addon.oms2;

import javax.swing.JPanel;

/** Model setup panel of the modelling add-on, shown under the title Setup. */
public class SetupPanel extends JPanel {
    public SetupPanel() {
        // The component name is the title this panel is shown under.
        setName("Setup");
    }
}
