package gw.addon.delineation;

import javax.swing.JPanel;

/** Delineation wizard step shown under the title Overlay. */
public class OverlayPanel extends JPanel {
    public OverlayPanel() {
        // The component name, not the class name, is the shown title.
        setName("Overlay");
    }
}
