/*
 * Runs a model program in a separate JVM through Processes and checks its exit code and captured
 * output. runModel starts the current java binary with the test class path, the EFCarson main
 * class and a -P parameter file, inside the given folder, and sends its output into the shared out
 * buffer. The tests cover a normal run, a missing parameter file and a missing working folder.
 */
package gw.addon.oms2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class ProcessesTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private int runModel(File folder, String params) throws Exception {
        Processes process = new Processes(new File(System.getProperty("java.home") + "/bin/java"));
        process.redirectOutput(out);
        process.setWorkingDirectory(folder);
        process.setArguments("-cp", System.getProperty("java.class.path"), "efcarson.EFCarson",
                "-P" + params);
        return process.exec();
    }

    @Test
    public void runsProgramAndStreamsItsOutput() throws Exception {
        assertEquals(0, runModel(new File("stubs/efcarson"), "params.csp"));
        assertTrue(out.toString().contains("parameter capacity = 40"));
        assertTrue(out.toString().contains("day 5 "));
    }

    @Test
    public void returnsFailingExitCodeAndStreamsErrorOutput() throws Exception {
        assertEquals(1, runModel(new File("stubs/efcarson"), "missing.csp"));
        // The error text is found in out as well, so error output reaches the same buffer.
        assertTrue(out.toString().contains("NoSuchFileException: missing.csp"));
    }

    @Test(expected = IOException.class)
    public void missingWorkingFolderThrows() throws Exception {
        // Here the expected IOException has to come from the run itself, since the folder does not
        // exist.
        runModel(new File("no/such/folder"), "params.csp");
    }
}
