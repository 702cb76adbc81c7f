// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

import java.util.ArrayList;
import java.util.List;

/** Starts and ends frames; begin() hands out what the camera sees in this frame. */
public final class Renderer {
    private static final Renderer INSTANCE = new Renderer();

    private VideoBackgroundConfig config = new VideoBackgroundConfig();

    private Renderer() {
    }

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public synchronized void setVideoBackgroundConfig(VideoBackgroundConfig config) {
        this.config = config;
    }

    public synchronized VideoBackgroundConfig getVideoBackgroundConfig() {
        return config;
    }

    /** The words the started text tracker reads in the running camera's text. */
    public State begin() {
        List<TrackableResult> results = new ArrayList<TrackableResult>();
        TextTracker tracker = (TextTracker) TrackerManager.getInstance().getTracker(TextTracker.TYPE);
        if (tracker != null && tracker.isStarted() && CameraDevice.getInstance().isStarted()) {
            results = tracker.read(CameraDevice.seenText());
        }
        State state = new State(results);
        Vuforia.update(state);
        return state;
    }

    /**
     * Draws nothing in this stub; Vuforia draws the camera image as the background.
     */
    public void drawVideoBackground() {
    }

    public void end() {
    }
}
