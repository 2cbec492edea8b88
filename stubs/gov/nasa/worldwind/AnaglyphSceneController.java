// Stand-in for the anaglyph scene controller of the older World Wind this program was written
// for; World Wind 2.0.0 draws red-blue stereo in StereoOptionSceneController.
package gov.nasa.worldwind;

import gov.nasa.worldwind.avlist.AVKey;

/**
 * Switches World Wind 2.0.0's stereo drawing between none and red-blue.
 */
public class AnaglyphSceneController extends StereoOptionSceneController {
    public static final String DISPLAY_MODE_MONO = AVKey.STEREO_MODE_NONE;
    public static final String DISPLAY_MODE_STEREO = AVKey.STEREO_MODE_RED_BLUE;

    public void setDisplayMode(String mode) {
        setStereoMode(mode);
    }
}
