package gw.ui.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Slides panels into a vertical collapsible pane, one at a time. Each panel has a toggle button:
 * selecting it shows the panel and deselects the others, deselecting it collapses the pane.
 */
public class SlidingSupport {
    private final JXCollapsiblePane pane = new JXCollapsiblePane(JXCollapsiblePane.Orientation.VERTICAL);
    private final Map<JPanel, JToggleButton> buttons = new HashMap<JPanel, JToggleButton>();
    private JPanel shown;

    public SlidingSupport(boolean animated) {
        // Starts collapsed until a button is selected.
        pane.setCollapsed(true);
        pane.setAnimated(animated);
    }

    public JXCollapsiblePane getPane() {
        return pane;
    }

    public JToggleButton add(String title, JPanel panel) {
        return add(title, new JToggleButton(title), panel);
    }

    public JToggleButton add(String title, final JToggleButton button, final JPanel panel) {
        button.setToolTipText(title);
        button.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Set first, so the other buttons deselected below leave the pane open.
                    shown = panel;
                    for (JToggleButton b : buttons.values()) {
                        // Deselecting the other buttons runs their listeners. Because shown
                        // already holds this panel, those listeners leave the pane open.
                        b.setSelected(b == button);
                    }
                    // The pane holds only one panel at a time.
                    pane.removeAll();
                    pane.add(panel);
                    // Revalidated and repainted because its children changed.
                    pane.revalidate();
                    pane.repaint();
                    pane.setCollapsed(false);
                } else if (shown == panel) {
                    shown = null;
                    pane.setCollapsed(true);
                }
            }
        });
        buttons.put(panel, button);
        return button;
    }

    /**
     * Takes the panel and its button out, collapsing the pane if the panel is shown. The panel is
     * the key; the title is not used.
     */
    public void remove(String title, JPanel panel) {
        // The panel must have been added, or remove returns null and this throws. Deselecting
        // first lets the listener collapse the pane before the panel is taken out.
        buttons.remove(panel).setSelected(false);
        pane.remove(panel);
    }
}
