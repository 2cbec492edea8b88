/*
 * Builds a window for an exception: its message as a one-line label on top, and its full stack
 * trace, printed into a string, in a read-only scrolling text area. The Close button and the
 * window's close box both dispose of the frame. The frame is packed and centred on screen, but the
 * caller must make it visible.
 */
package gw.ui.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows an exception's message and stack trace, with a button that closes the frame.
 */
@SuppressWarnings("serial")
public class ExceptionFrame extends JFrame {

    public ExceptionFrame(Exception e) {
        super("Error");
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        JTextArea area = new JTextArea(trace.toString(), 15, 60);
        area.setEditable(false);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                dispose();
            }
        });
        // A null message shows as " null".
        add(new JLabel(" " + e.getMessage()), BorderLayout.NORTH);
        add(new JScrollPane(area), BorderLayout.CENTER);
        add(close, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
    }
}
