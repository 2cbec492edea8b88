package gw.addon.delineation;

import javax.swing.JPanel;

/** Delineation wizard step shown under the title Preparation. */
public class PreparationPanel extends JPanel {
    public PreparationPanel() {
        // The component name is the title this step is shown under.
        setName("Preparation");
    }
}
