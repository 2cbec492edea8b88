package gw.addon.oms2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a java program in a separate process and copies its output into a stream. */
public class Processes {
    private final File javaExecutable;
    private String[] arguments;
    private File workingDirectory;
    private OutputStream out;

    public Processes(File javaExecutable) {
        this.javaExecutable = javaExecutable;
    }

    public void setArguments(String... arguments) {
        this.arguments = arguments;
    }

    public void setWorkingDirectory(File workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public void redirectOutput(OutputStream out) {
        this.out = out;
    }

    /**
     * Starts the program, copies its output and error output into the stream as they come, and
     * returns its exit code once it ends. Throws if the program cannot start.
     */
    public int exec() throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(javaExecutable.getPath());
        // setArguments must be called first. A null array throws NullPointerException here.
        command.addAll(Arrays.asList(arguments));
        // Error output is merged into the same pipe, so one read drains both and the child cannot
        // stall on an unread error pipe. A null directory runs it in this process's directory.
        Process process = new ProcessBuilder(command).directory(workingDirectory)
                .redirectErrorStream(true).start();
        // Blocks until the child closes its output. The stream is left open.
        process.getInputStream().transferTo(out);
        return process.waitFor();
    }
}
