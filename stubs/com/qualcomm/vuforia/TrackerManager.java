// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** Holds the one text tracker once it is initialised. */
public final class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private TextTracker textTracker;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    /** Null when the tracker already exists, as the caller's log says. */
    public synchronized Tracker initTracker(Type type) {
        if (type != TextTracker.TYPE || textTracker != null) {
            return null;
        }
        textTracker = new TextTracker();
        return textTracker;
    }

    public synchronized Tracker getTracker(Type type) {
        return type == TextTracker.TYPE ? textTracker : null;
    }

    public synchronized boolean deinitTracker(Type type) {
        if (type != TextTracker.TYPE || textTracker == null) {
            return false;
        }
        textTracker.stop();
        textTracker = null;
        return true;
    }
}
