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
     * Each wizard event has a text of its own, so listeners can tell them apart.
     */
    public static final String WIZARD_ENABLE_NEXT = "wizard_enable_next";
    public static final String WIZARD_ENABLE_ALLNEXT = "wizard_enable_allnext";
    public static final String WIZARD_DISABLE_NEXT = "wizard_disable_next";
    public static final String WIZARD_DISABLE_ALLNEXT = "wizard_disable_allnext";

    public static final String PANEL_SHOW = "show";
    public static final String PANEL_HIDE = "hide";

}
