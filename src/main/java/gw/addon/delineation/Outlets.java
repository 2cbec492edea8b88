package gw.addon.delineation;

import javax.swing.JPanel;

/** Delineation wizard step shown under the title Outlets. */
public class Outlets extends JPanel {
    public Outlets() {
        // The component name is the title this step is shown under.
        setName("Outlets");
    }
}
