/*
 * Queues the building of the window on the Swing event thread, where a dark content pane holds one
 * FancyPanel that is handed the frame it lives in.
 */
package gw;

import gw.ui.FancyPanel;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the program: an undecorated frame whose title bar and buttons are FancyPanel's own.
 */
public class Main {

    public static void main(String[] args) {
        // Swing components must be created and shown on the event thread, so main only queues this
        // work and returns.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                JFrame frame = new JFrame(FancyPanel.TITLE);
                frame.setUndecorated(true);
                frame.getContentPane().setBackground(new Color(40, 40, 40));
                frame.getContentPane().add(new FancyPanel(frame));
                frame.setSize(1024, 768);
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }
}
