// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Engine set-up: init reports 100 once the engine has its activity, -1 without one. */
public final class Vuforia {
    public static final int INIT_ERROR = -1;

    static Context context;
    private static final List<UpdateCallbackInterface> callbacks = new ArrayList<UpdateCallbackInterface>();

    private Vuforia() {
    }

    public static void setInitParameters(Activity activity, int flags) {
        context = activity;
    }

    public static int init() {
        return context == null ? INIT_ERROR : 100;
    }

    public static void deinit() {
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static void registerCallback(UpdateCallbackInterface callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    static void update(State state) {
        List<UpdateCallbackInterface> copy;
        synchronized (callbacks) {
            copy = new ArrayList<UpdateCallbackInterface>(callbacks);
        }
        for (UpdateCallbackInterface callback : copy) {
            callback.QCAR_onUpdate(state);
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }
}
