package gw.ui;

import gw.ui.util.console.CommandHandler;
import gw.ui.util.console.History;
import gw.ui.util.console.Prompt;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Console panel: a line typed after the prompt goes to the command handler on Enter and its
 * answer is printed below; Up and Down walk through the lines entered before.
 */
@SuppressWarnings("serial")
public class ConsoleControl extends JPanel {
    final JTextArea area = new JTextArea(6, 60);
    private final History history = new LineHistory();
    private final Prompt prompt = new Prompt() {

        @Override
        public String getPrompt() {
            return "> ";
        }
    };
    private CommandHandler handler;
    /** Offset in the text where the line being typed begins. */
    private int start;

    public ConsoleControl() {
        super(new BorderLayout());
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // Writes the first prompt and sets start after it.
        print("");
        area.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    enter();
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    String line = history.prev();
                    // At the oldest line prev gives null, so the typed line stays.
                    if (line != null) {
                        setLine(line);
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    String line = history.next();
                    // Stepping past the newest line clears what was typed.
                    setLine(line == null ? "" : line);
                } else {
                    // Other keys reach the text area. Enter, Up and Down are consumed so they add
                    // no newline and do not move the caret.
                    return;
                }
                e.consume();
            }
        });
        add(new JScrollPane(area));
    }

    /**
     * Sets the handler for the lines entered; null while no attribute table is selected.
     */
    public void setCommandHandler(CommandHandler handler) {
        this.handler = handler;
    }

    private void enter() {
        String line = area.getText().substring(start);
        // Empty lines are still answered but not kept in the history.
        if (!line.isEmpty()) {
            history.appendCommand(line);
        }
        // The answer goes on its own line, followed by a fresh prompt.
        print("\n" + (handler == null ? "No attribute table is selected." : handler.handle(line)) + "\n");
    }

    private void print(String text) {
        area.append(text + prompt.getPrompt());
        // Set after the prompt, so the prompt is never part of an entered line.
        start = area.getDocument().getLength();
        area.setCaretPosition(start);
    }

    private void setLine(String line) {
        // Only the typed line is replaced. The prompt and earlier output remain.
        area.replaceRange(line, start, area.getDocument().getLength());
    }

    /**
     * The lines entered, with a position that prev and next move; appending puts it after the last
     * line.
     */
    static class LineHistory implements History {
        private final List<String> lines = new ArrayList<String>();
        private int pos;

        @Override
        public void appendCommand(String command) {
            lines.add(command);
            // After lines a and b, pos is 2. prev gives b, then a, then null with pos staying 0.
            pos = lines.size();
        }

        @Override
        public String prev() {
            return pos > 0 ? lines.get(--pos) : null;
        }

        @Override
        public String next() {
            // Leaving the last line moves pos past it, so the next prev gives the last line again.
            if (pos >= lines.size() - 1) {
                pos = lines.size();
                return null;
            }
            return lines.get(++pos);
        }
    }
}
