/*
 * Runs the Vuforia AR engine through the life cycle of one screen, which supplies the tracker work
 * and receives results through VuforiaSessionControl. initAR sets up the engine and trackers on an
 * AsyncTask and reports back through onInitARDone, after which the screen calls startAR to open
 * the camera. resumeAR, pauseAR and onConfigurationChanged follow the screen's life cycle, guided
 * by the started flag, and stopAR tears everything down. shutdownLock keeps that teardown from
 * overlapping an initialisation that is still running.
 */
package com.talnezo.sardamdict.ap;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.Matrix44F;
import com.qualcomm.vuforia.Renderer;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.UpdateCallbackInterface;
import com.qualcomm.vuforia.Vec2I;
import com.qualcomm.vuforia.VideoBackgroundConfig;
import com.qualcomm.vuforia.VideoMode;
import com.qualcomm.vuforia.Vuforia;

/**
 * Drives the AR engine for a screen: initialises it and the trackers on a background task, then
 * reports to the screen on the UI thread; starts, resumes, pauses and stops the camera.
 */
public class ApplicationSession implements UpdateCallbackInterface {

    /**
     * Near and far clipping planes and the vertical field of view in degrees, as passed to
     * perspectiveM.
     */
    private static final float NEAR_PLANE = 10f;
    private static final float FAR_PLANE = 5000f;
    private static final float FIELD_OF_VIEW_Y = 40f;

    private final VuforiaSessionControl sessionControl;
    private Activity activity;
    private InitVuforiaTask initTask;
    /**
     * Held for the whole background initialisation and for teardown in stopAR, so deinit cannot
     * run while init is half done.
     */
    private final Object shutdownLock = new Object();
    /**
     * Set only once the camera has started; it decides whether resume restarts the camera and
     * whether pause and configuration changes touch it.
     */
    private boolean started;
    /**
     * Remembered so that resumeAR reopens the same camera.
     */
    private int camera = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * One instance is refilled in place, so a caller keeping the reference from
     * getProjectionMatrix sees later updates.
     */
    private final Matrix44F projectionMatrix = new Matrix44F();

    public ApplicationSession(VuforiaSessionControl sessionControl) {
        this.sessionControl = sessionControl;
    }

    /** Starts the engine and the trackers on a background task; onInitARDone follows on the UI thread. */
    public void initAR(Activity activity, int screenOrientation) {
        this.activity = activity;
        activity.setRequestedOrientation(screenOrientation);
        updateScreenSize();
        initTask = new InitVuforiaTask();
        initTask.execute();
    }

    public void startAR(int camera) throws SampleApplicationException {
        this.camera = camera;
        CameraDevice cameraDevice = CameraDevice.getInstance();
        // Each camera failure is thrown with the camera failure code, and started stays false.
        if (!cameraDevice.init(camera)) {
            throw new SampleApplicationException(SampleApplicationException.CAMERA_INITIALIZATION_FAILURE,
                    "Unable to open camera device: " + camera);
        }
        // This reads the camera's current video mode, so it must run after the camera device is
        // initialised.
        configureVideoBackground();
        if (!cameraDevice.selectVideoMode(-1) || !cameraDevice.start()) {
            throw new SampleApplicationException(SampleApplicationException.CAMERA_INITIALIZATION_FAILURE,
                    "Unable to start camera device: " + camera);
        }
        setProjectionMatrix();
        cameraDevice.setFocusMode(2);
        started = true;
    }

    public void stopAR() throws SampleApplicationException {
        // A still-running init is cancelled, and its loop checks isCancelled; the lock below then
        // waits until the task leaves its block.
        if (initTask != null && initTask.getStatus() != AsyncTask.Status.FINISHED) {
            initTask.cancel(true);
            initTask = null;
        }
        started = false;
        stopCamera();
        synchronized (shutdownLock) {
            // Both tracker steps and the engine deinit always run, even if one fails; failures are
            // reported only afterwards, the unload failure first.
            boolean unloaded = sessionControl.doUnloadTrackersData();
            boolean deinitialized = sessionControl.doDeinitTrackers();
            Vuforia.deinit();
            if (!unloaded) {
                throw new SampleApplicationException(SampleApplicationException.UNLOADING_TRACKERS_FAILURE,
                        "Failed to unload trackers' data");
            }
            if (!deinitialized) {
                throw new SampleApplicationException(SampleApplicationException.TRACKERS_DEINITIALIZATION_FAILURE,
                        "Failed to deinitialize trackers");
            }
        }
    }

    /** Brings the camera back if it ran before the pause. */
    public void resumeAR() throws SampleApplicationException {
        // The engine resumes before the camera restarts, and startAR may throw here just as it
        // does on the first start.
        Vuforia.onResume();
        if (started) {
            startAR(camera);
        }
    }

    public void pauseAR() throws SampleApplicationException {
        // Only a running camera is stopped, but the engine is paused either way.
        if (started) {
            stopCamera();
        }
        Vuforia.onPause();
    }

    public void onConfigurationChanged() {
        updateScreenSize();
        // Before the camera starts, only the size is refreshed; startAR applies it later.
        if (started) {
            configureVideoBackground();
            setProjectionMatrix();
        }
    }

    public void onSurfaceCreated() {
        Vuforia.onSurfaceCreated();
    }

    public void onSurfaceChanged(int width, int height) {
        Vuforia.onSurfaceChanged(width, height);
    }

    public Matrix44F getProjectionMatrix() {
        return projectionMatrix;
    }

    /** Each frame's state goes on to the screen. */
    @Override
    public void QCAR_onUpdate(State state) {
        sessionControl.onQCARUpdate(state);
    }

    private void stopCamera() {
        // Trackers are stopped before the camera is stopped and released.
        sessionControl.doStopTrackers();
        CameraDevice.getInstance().stop();
        CameraDevice.getInstance().deinit();
    }

    private boolean isPortrait() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** A perspective projection for the screen's aspect ratio. */
    private void setProjectionMatrix() {
        float[] m = new float[16];
        // A zero height falls back to an aspect of 1 to avoid dividing by zero; a 1080×1920 screen
        // gives 0.5625.
        float aspect = screenHeight == 0 ? 1f : (float) screenWidth / screenHeight;
        android.opengl.Matrix.perspectiveM(m, 0, FIELD_OF_VIEW_Y, aspect, NEAR_PLANE, FAR_PLANE);
        projectionMatrix.setData(m);
    }

    /** Scales the camera image to fill the screen, keeping its aspect ratio, centred. */
    private void configureVideoBackground() {
        VideoMode vm = CameraDevice.getInstance().getVideoMode(-1);
        VideoBackgroundConfig config = new VideoBackgroundConfig();
        config.setEnabled(true);
        config.setPosition(new Vec2I(0, 0));
        int width;
        int height;
        // Portrait example: a 640×480 video mode on a 1080×1920 screen gives width 480 ×
        // (1920/640) = 1440 and height 1920, and since 1440 ≥ 1080 the image overflows at the
        // sides. In landscape on 1920×1080 it gives 1920 × 1440.
        if (isPortrait()) {
            width = (int) (vm.getHeight() * (screenHeight / (float) vm.getWidth()));
            height = screenHeight;
            if (width < screenWidth) {
                width = screenWidth;
                height = (int) (screenWidth * (vm.getWidth() / (float) vm.getHeight()));
            }
        } else {
            width = screenWidth;
            height = (int) (vm.getHeight() * (screenWidth / (float) vm.getWidth()));
            if (height < screenHeight) {
                width = (int) (screenHeight * (vm.getWidth() / (float) vm.getHeight()));
                height = screenHeight;
            }
        }
        config.setSize(new Vec2I(width, height));
        Renderer.getInstance().setVideoBackgroundConfig(config);
    }

    private class InitVuforiaTask extends AsyncTask<Void, Void, SampleApplicationException> {

        @Override
        protected SampleApplicationException doInBackground(Void... params) {
            synchronized (shutdownLock) {
                Vuforia.setInitParameters(activity, 0);
                int progress;
                do {
                    progress = Vuforia.init();
                } while (!isCancelled() && progress >= 0 && progress < 100);
                if (progress < 0) {
                    return new SampleApplicationException(SampleApplicationException.INITIALIZATION_FAILURE,
                            "Failed to initialize Vuforia.");
                }
                // The callback is registered only after the engine is up; from then on each frame
                // reaches QCAR_onUpdate.
                Vuforia.registerCallback(ApplicationSession.this);
                if (!sessionControl.doInitTrackers()) {
                    return new SampleApplicationException(SampleApplicationException.TRACKERS_INITIALIZATION_FAILURE,
                            "Failed to initialize trackers");
                }
                if (!sessionControl.doLoadTrackersData()) {
                    return new SampleApplicationException(SampleApplicationException.LOADING_TRACKERS_FAILURE,
                            "Failed to load tracker data.");
                }
                // Null means success; the exception is returned rather than thrown so that
                // onPostExecute can hand it to the UI thread.
                return null;
            }
        }

        @Override
        protected void onPostExecute(SampleApplicationException result) {
            // This runs on the UI thread, and for a cancelled task AsyncTask calls onCancelled
            // instead, so it is not reached.
            sessionControl.onInitARDone(result);
        }
    }
}
