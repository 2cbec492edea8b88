package gw.addon.delineation;

import javax.swing.JPanel;

/** Delineation wizard step shown under the title Reclass. */
public class ReclassPanel extends JPanel {
    public ReclassPanel() {
        // The component name is the title this step is shown under.
        setName("Reclass");
    }
}
