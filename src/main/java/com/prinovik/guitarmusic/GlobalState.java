/*
 * Static fields shared by every screen in the process, so a value one screen writes is what the
 * next screen reads. Nothing here resets them, so a stale value stays until another screen
 * overwrites it.
 */
package com.prinovik.guitarmusic;

/**
 * State shared between the screens.
 */
public class GlobalState {
    /**
     * Title of the recording to play, set when one is tapped in the list.
     */
    public static String currentFileName;
    /**
     * True when the recordings list was opened from the guitar screen, false from Home; Back there
     * returns to the matching screen.
     */
    public static boolean openedFromGuitar;
    public static String shareText = "Play guitar on your phone: ";
    public static String rateAppUrl = "https://play.google.com/store/apps/details?id=com.prinovik.guitarmusic";
    public static String developerPageUrl = "https://play.google.com/store/search?q=com.prinovik&c=apps";
}
