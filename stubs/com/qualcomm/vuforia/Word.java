// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** A recognised word: its text and its size in the camera image. */
public final class Word extends Trackable {
    static final Type TYPE = new Type("Word");

    private final String text;
    private final Vec2F size;

    Word(String text, Vec2F size) {
        super(TYPE);
        this.text = text;
        this.size = size;
    }

    public static Type getClassType() {
        return TYPE;
    }

    public String getStringU() {
        return text;
    }

    public Vec2F getSize() {
        return size;
    }
}
