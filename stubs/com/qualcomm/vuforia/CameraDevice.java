// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

/** The stand-in camera: it "sees" the text last handed to show(). */
public final class CameraDevice {
    private static final CameraDevice INSTANCE = new CameraDevice();
    private static volatile String seenText = "";

    private boolean initialized;
    private boolean started;
    private boolean torch;

    private CameraDevice() {
    }

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    /** Puts a text in front of the camera (null or "" shows nothing). */
    public static void show(String text) {
        seenText = text == null ? "" : text;
    }

    static String seenText() {
        return seenText;
    }

    /**
     * Always succeeds and ignores the camera argument; Vuforia opens the chosen camera and can
     * fail.
     */
    public synchronized boolean init(int camera) {
        initialized = true;
        return true;
    }

    public synchronized boolean deinit() {
        initialized = false;
        started = false;
        return true;
    }

    public synchronized boolean selectVideoMode(int mode) {
        return initialized;
    }

    /**
     * Always 1280x720 at 30 fps whatever the mode, unlike Vuforia, which reports the camera's own
     * mode.
     */
    public VideoMode getVideoMode(int mode) {
        return new VideoMode(1280, 720, 30f);
    }

    public synchronized boolean start() {
        started = initialized;
        return started;
    }

    public synchronized boolean stop() {
        boolean was = started;
        started = false;
        return was;
    }

    synchronized boolean isStarted() {
        return started;
    }

    /** The torch can be switched only while the camera runs. */
    public synchronized boolean setFlashTorchMode(boolean on) {
        if (!started) {
            return false;
        }
        torch = on;
        return true;
    }

    public synchronized boolean setFocusMode(int mode) {
        return started;
    }
}
