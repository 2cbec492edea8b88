// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.referencing;

public class FactoryException extends Exception {

    public FactoryException(String message) {
        super(message);
    }
}
