// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** A word seen in a frame, with its box in the camera image. */
public final class WordResult extends TrackableResult {
    static final Type TYPE = new Type("WordResult");

    private final Obb2D obb;

    WordResult(Word word, Matrix34F pose, Obb2D obb) {
        super(TYPE, word, pose);
        this.obb = obb;
    }

    public static Type getClassType() {
        return TYPE;
    }

    public Obb2D getObb() {
        return obb;
    }
}
