// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** Matrix helpers. */
public final class Tool {
    private Tool() {
    }

    /** Turns a row-major 3x4 pose into a column-major 4x4 OpenGL matrix. */
    public static Matrix44F convertPose2GLMatrix(Matrix34F pose) {
        float[] p = pose.getData();
        float[] m = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4; col++) {
                m[col * 4 + row] = p[row * 4 + col];
            }
        }
        m[15] = 1;
        Matrix44F result = new Matrix44F();
        result.setData(m);
        return result;
    }
}
