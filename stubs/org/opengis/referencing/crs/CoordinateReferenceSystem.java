// Stand-in for the GeoTools / GeoAPI type of this name (GeoTools is not served here): only the
// members this program calls.
package org.opengis.referencing.crs;

public interface CoordinateReferenceSystem {

    /**
     * The system as Well-Known Text, as a .prj file holds it.
     */
    public String toWKT();
}
