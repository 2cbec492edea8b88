// Stand-in for the colour chooser component of the net.java.dev.colorchooser library, which is not
// served here.
package net.java.dev.colorchooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * A swatch painted in its colour. A click picks a new colour in a dialog; a changed colour is
 * reported to the action listeners.
 */
public class ColorChooser extends JPanel {

    public ColorChooser() {
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Color c = JColorChooser.showDialog(ColorChooser.this, "Color", getColor());
                if (c != null && !c.equals(getColor())) {
                    setColor(c);
                    for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                        l.actionPerformed(new ActionEvent(ColorChooser.this, ActionEvent.ACTION_PERFORMED, "color"));
                    }
                }
            }
        });
    }

    public Color getColor() {
        return getBackground();
    }

    public void setColor(Color color) {
        setBackground(color);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }
}
