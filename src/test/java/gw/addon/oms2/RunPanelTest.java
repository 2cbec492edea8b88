/*
 * Drives a RunPanel through its first button and checks that the model's output reaches its first
 * text area, and that it is written only on the event thread. find searches the component tree
 * depth first and returns the first component of the requested type, or null. The test then polls
 * until the button is enabled again, at most 200 times 50 ms, about 10 seconds.
 */
package gw.addon.oms2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RunPanelTest {
    private static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c)
                    : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Needs the model jar and params.csp in place, as process-classes leaves them. */
    @Test
    public void runWritesModelOutputIntoTextArea() throws Exception {
        RunPanel panel = new RunPanel();
        JButton run = find(panel, JButton.class);
        JTextArea area = find(panel, JTextArea.class);
        // The text area may only change on the event thread, though the output comes on another.
        final boolean[] offEventThread = {false};
        // Each caret move records whether it happened off the event thread; once set, the flag
        // stays true.
        area.addCaretListener(e -> offEventThread[0] |= !SwingUtilities.isEventDispatchThread());
        // The click runs on the event thread, as a real click would.
        SwingUtilities.invokeAndWait(run::doClick);
        for (int i = 0; i < 200 && !run.isEnabled(); i++) {
            Thread.sleep(50);
        }
        String text = area.getText();
        assertTrue(text.contains("parameter precipitation = 12.5"));
        assertTrue(text.contains("day 5 "));
        assertFalse(offEventThread[0]);
    }
}
