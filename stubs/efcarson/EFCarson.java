// Stand-in for the external EFCarson model program that the modelling add-on runs from its jar.
// It is not the real model: it runs a small daily storage and runoff balance.
package efcarson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the "name = value" parameter file named by the -P argument, prints each parameter, then
 * prints each day's storage and runoff computed from them.
 */
public class EFCarson {
    public static void main(String[] args) throws Exception {
        Map<String, Double> p = new HashMap<>();
        for (String arg : args) {
            if (arg.startsWith("-P")) {
                for (String line : Files.readAllLines(Paths.get(arg.substring(2)))) {
                    String[] nv = line.replaceAll("#.*", "").split("=");
                    if (nv.length == 2) {
                        p.put(nv[0].trim(), Double.valueOf(nv[1].trim()));
                        System.out.println("parameter " + nv[0].trim() + " = " + nv[1].trim());
                    }
                }
            }
        }
        double storage = p.get("storage");
        for (int day = 1; day <= p.get("days"); day++) {
            storage += p.get("precipitation");
            // Water above the capacity runs off at once; a share of the rest drains as baseflow.
            double runoff = Math.max(0, storage - p.get("capacity"));
            storage -= runoff;
            double baseflow = storage * p.get("coefficient");
            storage -= baseflow;
            System.out.printf("day %d storage %.2f runoff %.2f%n", day, storage, runoff + baseflow);
        }
    }
}
