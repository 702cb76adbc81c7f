// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** A 3x4 pose matrix, row-major. */
public final class Matrix34F {
    private final float[] data = new float[12];

    public Matrix34F() {
    }

    public float[] getData() {
        return data.clone();
    }

    public void setData(float[] values) {
        System.arraycopy(values, 0, data, 0, 12);
    }
}
