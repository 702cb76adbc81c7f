// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** An oriented box in the camera image: centre, half extents and angle. */
public final class Obb2D {
    private final Vec2F center;
    private final Vec2F halfExtents;
    private final float rotation;

    Obb2D(Vec2F center, Vec2F halfExtents, float rotation) {
        this.center = center;
        this.halfExtents = halfExtents;
        this.rotation = rotation;
    }

    public Vec2F getCenter() {
        return center;
    }

    public Vec2F getHalfExtents() {
        return halfExtents;
    }

    public float getRotation() {
        return rotation;
    }
}
