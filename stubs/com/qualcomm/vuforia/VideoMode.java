// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** Size and frame rate of the camera image. */
public final class VideoMode {
    private final int width;
    private final int height;
    private final float framerate;

    VideoMode(int width, int height, float framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFramerate() {
        return framerate;
    }
}
