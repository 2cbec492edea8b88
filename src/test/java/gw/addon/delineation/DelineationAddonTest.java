/*
 * Checks that the delineation add-on is a wizard whose panels are named in its seven-step order,
 * and that a second call, with false, returns the very same panel object at index 3.
 */
package gw.addon.delineation;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.Test;

public class DelineationAddonTest {

    @Test
    public void wizardStepsComeInOrderAndStayTheSame() {
        DelineationAddon addon = new DelineationAddon();
        JPanel[] panels = addon.getPanels(null, true);

        assertTrue(addon.isWizard());
        assertEquals(Arrays.asList("Setup", "Preparation", "Reclass", "Waterflow", "Outlets", "Overlay", "Topology"),
                Arrays.stream(panels).map(JPanel::getName).toList());
        assertSame(panels[3], addon.getPanels(null, false)[3]);
    }
}
