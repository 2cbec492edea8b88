package gw.addon.delineation;

import javax.swing.JPanel;

/** Delineation wizard step shown under the title Topology. */
public class TopologyPanel extends JPanel {
    public TopologyPanel() {
        // The component name is the title this step is shown under.
        setName("Topology");
    }
}
