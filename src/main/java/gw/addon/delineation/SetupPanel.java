package gw.addon.delineation;

import javax.swing.JPanel;

/** Delineation wizard step shown under the title Setup. */
public class SetupPanel extends JPanel {
    public SetupPanel() {
        // The component name is the title this step is shown under.
        setName("Setup");
    }
}
