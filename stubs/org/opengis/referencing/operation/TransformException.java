// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.referencing.operation;

public class TransformException extends Exception {

    public TransformException(String message) {
        super(message);
    }
}
