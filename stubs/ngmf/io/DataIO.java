// Stand-in for the data reader of the ngmf (OMS) library, which is not served here.
package ngmf.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * Reads .csd files: lines starting with # are comments, a line [name] starts the section called
 * name, and every other non-blank line "key, v1, v2, ..." is one property of the current section.
 */
public class DataIO {

    /** The properties of the named section; empty when the section is missing. */
    public static CSProperties properties(Reader r, String section) throws IOException {
        CSProperties p = new CSProperties();
        BufferedReader in = new BufferedReader(r);
        String current = null;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) {
                current = line.substring(1, line.length() - 1).trim();
            } else if (!line.isEmpty() && !line.startsWith("#") && section.equals(current)) {
                String[] f = line.split("\\s*,\\s*", -1);
                p.put(f[0], Arrays.copyOfRange(f, 1, f.length));
            }
        }
        return p;
    }
}
