// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** A rectangle given as left, top, right, bottom. */
public final class RectangleInt {
    final int left;
    final int top;
    final int right;
    final int bottom;

    public RectangleInt(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
