// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.feature.type;

public interface Name {

    public String getLocalPart();
}
