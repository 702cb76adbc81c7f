// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** One thing seen in a frame, with its pose. */
public class TrackableResult {
    private final Type type;
    private final Trackable trackable;
    private final Matrix34F pose;

    TrackableResult(Type type, Trackable trackable, Matrix34F pose) {
        this.type = type;
        this.trackable = trackable;
        this.pose = pose;
    }

    public boolean isOfType(Type other) {
        return type == other;
    }

    public Type getType() {
        return type;
    }

    public Trackable getTrackable() {
        return trackable;
    }

    public Matrix34F getPose() {
        return pose;
    }
}
