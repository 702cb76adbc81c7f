// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

import java.util.ArrayList;
import java.util.List;

/** What the engine saw in one frame. */
public final class State {
    private final List<TrackableResult> results;

    State(List<TrackableResult> results) {
        this.results = new ArrayList<TrackableResult>(results);
    }

    public int getNumTrackableResults() {
        return results.size();
    }

    public TrackableResult getTrackableResult(int index) {
        return results.get(index);
    }
}
