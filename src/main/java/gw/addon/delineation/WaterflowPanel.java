package gw.addon.delineation;

import javax.swing.JPanel;

/** Delineation wizard step shown under the title Waterflow. */
public class WaterflowPanel extends JPanel {
    public WaterflowPanel() {
        // The component name is the title this step is shown under.
        setName("Waterflow");
    }
}
