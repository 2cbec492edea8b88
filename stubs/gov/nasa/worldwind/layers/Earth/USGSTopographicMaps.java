// Stand-in for the USGS topographic map layer of the older World Wind this program was written
// for: World Wind 2.0.0's high resolution USGS topographic layer under the old name.
package gov.nasa.worldwind.layers.Earth;

public class USGSTopographicMaps extends USGSTopoHighRes {
}
