/*
 * Lets the user start a model run as a separate Java process and watch its output. Pressing the
 * run button disables it and passes the launch to a SwingWorker. The worker starts the java of the
 * running installation with a fixed jar, parameter argument and working directory, and feeds the
 * process output into a stream from getOutputStream. That stream posts each byte to the event
 * thread, which appends it to the read-only text area. initComponents must run before
 * setupComponents, because the listener is attached to the button that initComponents creates.
 */
package gw.addon.oms2;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

public class RunPanel extends JPanel {
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea outArea;
    private JButton runButton;

    public RunPanel() {
        
        initComponents();
        setupComponents();
                
        setName("Run");
        
    }

    private void setupComponents() {
        runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabling the button stops a second run from starting while one is in progress.
                // done() enables it again whether doInBackground returned normally or after
                // catching an exception.
                runButton.setEnabled(false);
                
                SwingWorker worker = new SwingWorker<Object, Object>() {

                    @Override
                    public Object doInBackground() {
                        try {
                            // java.home points at the Java installation running this program, so
                            // the child process is started with that installation's bin/java.
                            File javaExe = new File(System.getProperty("java.home") + "/bin/java");
                            
                            Processes process = new Processes(javaExe);
                            // Redirection, working directory and arguments are all set before
                            // exec, which starts the process with them.
                            process.redirectOutput(getOutputStream());
                            process.setWorkingDirectory(new File("c:/od/oms/work21/prms/dist/models"));
                            
                            // The parameter file is passed as -Pparams.csp in a single token; both
                            // it and EFCarson.jar are relative names, resolved against the working
                            // directory set above.
                            process.setArguments("-jar", "EFCarson.jar", "-Pparams.csp");
                            process.exec();                            
                        } catch(Exception ex) {
                            // A failure to start is shown in the output area; done() still runs,
                            // so the button is enabled again.
                            ex.printStackTrace();
                            new PrintStream(getOutputStream(), true).println(ex);
                        }
                        return null;
                    }

                    @Override
                    protected void done() {                        
                        runButton.setEnabled(true);
                    }                   
                };
                
                // execute runs doInBackground on a worker thread, which leaves the event thread
                // free to repaint the output as it arrives.
                worker.execute();
            }
        });
    }

    /**
     * Each call makes a new stream object, but all of them write into the same outArea. Nothing is
     * buffered, so flush and close keep OutputStream's default behaviour of doing nothing.
     */
    public OutputStream getOutputStream() {        
        return new OutputStream() {
            @Override
            public void write(int value) throws IOException {
                // During a run this is called on the worker thread, so the text area is changed
                // later on the event thread, in the order the output came.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // write receives one byte at a time as an int from 0 to 255, and the cast
                        // turns it into one character; for example, 65 appends A.
                        outArea.append(Character.toString((char) value));
                        // Moving the caret to the end and scrolling to the area's bottom edge
                        // keeps the newest output in view as the text grows.
                        outArea.setCaretPosition(outArea.getText().length());
                        outArea.scrollRectToVisible(new Rectangle(0, outArea.getHeight(), 1, 1));
                    }
                });
            }            
        };        
    }


    private void initComponents() {

        jPanel1 = new JPanel();
        runButton = new JButton();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        outArea = new JTextArea();

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Run", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.BOTTOM));

        // getResource returns null when the icon is not on the classpath, and ImageIcon then
        // throws, so the panel cannot be built without this resource.
        runButton.setIcon(new ImageIcon(getClass().getResource("/gw/resources/play-32x32.png"))); // NOI18N
        runButton.setHorizontalTextPosition(SwingConstants.CENTER);
        runButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(runButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(runButton)
                .addContainerGap(42, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Parameter Files", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.BOTTOM));

        // The area is read-only for the user; only the output stream adds text to it.
        outArea.setColumns(20);
        outArea.setEditable(false);
        outArea.setRows(4);
        jScrollPane1.setViewportView(outArea);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The run box keeps its preferred width, the output box takes the remaining width minus a
        // fixed 51-pixel right margin, and both stretch to full height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(51, 51, 51))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

}
