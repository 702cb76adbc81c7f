// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** How the camera image is laid out on screen. */
public final class VideoBackgroundConfig {
    private boolean enabled = true;
    private Vec2I size = new Vec2I(0, 0);
    private Vec2I position = new Vec2I(0, 0);
    private int reflection;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSize(Vec2I size) {
        this.size = size;
    }

    public Vec2I getSize() {
        return size;
    }

    public void setPosition(Vec2I position) {
        this.position = position;
    }

    public Vec2I getPosition() {
        return position;
    }

    /** 1 would mean a mirrored (front camera) image; this camera is the back one. */
    public int getReflection() {
        return reflection;
    }
}
