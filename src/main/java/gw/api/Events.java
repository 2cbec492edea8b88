package gw.api;

/**
 * This class collects all events used for the event handling system.
 */
public class Events {
    /**
     * Event names are plain strings, and listeners match on equal text.
     */
    public static final String GF_UPDATE = "gf_update";
    public static final String GF_SELECTION = "gf_selection";
    /**
     * These four wizard names share the text of GF_SELECTION, so listeners cannot tell them apart.
     */
    public static final String WIZARD_ENABLE_NEXT = "gf_selection";
    public static final String WIZARD_ENABLE_ALLNEXT = "gf_selection";
    public static final String WIZARD_DISABLE_NEXT = "gf_selection";
    public static final String WIZARD_DISABLE_ALLNEXT = "gf_selection";

    public static final String PANEL_SHOW = "show";
    public static final String PANEL_HIDE = "hide";

}
