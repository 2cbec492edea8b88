// Stand-in for the properties type of the ngmf (OMS) library, which is not served here.
package ngmf.io;

import java.util.LinkedHashMap;

/**
 * The properties of one section of a .csd file, key to values, in file order.
 */
public class CSProperties extends LinkedHashMap<String, String[]> {
}
