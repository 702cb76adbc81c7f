/*
 * Global switches, false until set, that UiHandler reads on each message to pick which overlay
 * views appear.
 */
package com.talnezo.sardamdict.ap.utils;

/** Which overlay parts UiHandler shows once loading is done. */
public class OverlayFlags {
    public static boolean showLoading;
    public static boolean showFlash;
    public static boolean showTranslate;
    public static boolean showAutoTranslate;
}
