/*
 * Switches overlay views between a loading state and a ready state on the main thread. Its owner
 * fills the public view fields and sets OverlayFlags, then sends SHOW_LOADING or HIDE_LOADING.
 * handleMessage recomputes the visibility of every view from the message and the flags, so the
 * last message decides the state, whatever came before it.
 */
package com.talnezo.sardamdict.ap.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Overlay states on the UI thread: message 1 shows the loading indicator (if OverlayFlags says so)
 * and hides the controls; message 0 hides the indicator and shows the controls OverlayFlags names.
 */
public class UiHandler extends Handler {

    public static final int HIDE_LOADING = 0;
    public static final int SHOW_LOADING = 1;

    /**
     * Held weakly so that a pending message does not keep a finished activity alive; once the
     * activity is collected, messages are ignored.
     */
    private final WeakReference<Activity> activity;

    /**
     * The owner sets these after construction, and any left null is skipped by show.
     */
    public View loadingIndicator;
    public View loadingIndicatorText;
    public View mView;
    public Button translateButton;
    public TextView flashText;
    public CheckBox autoTranslateCheckBox;

    public UiHandler(Activity activity) {
        // Bound to the main looper, so messages sent from any thread run on the UI thread, where
        // views may be changed.
        super(Looper.getMainLooper());
        this.activity = new WeakReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.get() == null) {
            return;
        }
        // Any what value other than 1 is handled like HIDE_LOADING, which shows the controls
        // OverlayFlags allows.
        boolean loading = msg.what == SHOW_LOADING;
        int indicator = loading && OverlayFlags.showLoading ? View.VISIBLE : View.GONE;
        show(loadingIndicator, indicator == View.VISIBLE);
        show(loadingIndicatorText, indicator == View.VISIBLE);
        show(mView, !loading && OverlayFlags.showFlash);
        show(flashText, !loading && OverlayFlags.showFlash);
        show(translateButton, !loading && OverlayFlags.showTranslate);
        show(autoTranslateCheckBox, !loading && OverlayFlags.showAutoTranslate);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
