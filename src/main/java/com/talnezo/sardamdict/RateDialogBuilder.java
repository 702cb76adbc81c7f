/*
 * Decides on each launch whether to show a rate dialog, from counters kept in its own private
 * preferences file. The setters supply the thresholds, the dialog and a debug switch, and must all
 * be called before init, because init reads them and needs a dialog builder whenever the dialog is
 * due. init then updates the counters and, when due, attaches three button handlers to that
 * builder and shows it. The handlers write back to the same preferences, so a later init sees the
 * user's choice.
 */
package com.talnezo.sardamdict;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * The rate reminder: counts launches and days since the first launch in preferences, and shows
 * the given dialog once both thresholds are reached. Its buttons open the store page (positive),
 * stop asking (negative) or start the count again (neutral).
 */
public class RateDialogBuilder {

    static final String PREFS_NAME = "rate_reminder";
    static final String KEY_LAUNCHES = "launch_count";
    static final String KEY_FIRST_LAUNCH = "first_launch_time";
    static final String KEY_DONT_ASK = "dont_ask_again";

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Left at zero, this and the launch threshold are met on the very first launch.
     */
    private int daysUntilPrompt;
    private int launchesUntilPrompt;
    private AlertDialog.Builder dialogBuilder;
    /**
     * When true, init ignores both the stored refusal and the thresholds, so the dialog shows on
     * every call.
     */
    private boolean debugMode;

    public RateDialogBuilder(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public RateDialogBuilder setDaysUntilPrompt(int days) {
        daysUntilPrompt = days;
        return this;
    }

    public RateDialogBuilder setLaunchesUntilPrompt(int launches) {
        launchesUntilPrompt = launches;
        return this;
    }

    public RateDialogBuilder setDialogBuilder(AlertDialog.Builder builder) {
        dialogBuilder = builder;
        return this;
    }

    public RateDialogBuilder setDebugMode(boolean debug) {
        debugMode = debug;
        return this;
    }

    /** Counts this launch and shows the dialog when it is due; returns whether it was shown. */
    public boolean init() {
        // A stored refusal ends the check before anything is counted, so launches are no longer
        // recorded once the user has answered.
        if (prefs.getBoolean(KEY_DONT_ASK, false) && !debugMode) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Zero means no first launch was stored yet, so the current time becomes the start of the
        // day count.
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        if (firstLaunch == 0) {
            firstLaunch = now;
        }
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        // The counters are saved before the threshold test, so a launch that shows nothing is
        // still counted.
        prefs.edit().putInt(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
        // For 3 days the span needed is 3 × 86,400,000 = 259,200,000 ms; the 24L makes the whole
        // product a long, so large day counts do not wrap around as int arithmetic would.
        boolean due = launches >= launchesUntilPrompt
                && now - firstLaunch >= daysUntilPrompt * 24L * 60 * 60 * 1000;
        if (!due && !debugMode) {
            return false;
        }
        dialogBuilder.setPositiveButton(R.string.app_rate_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONT_ASK, true).commit();
                // The market scheme targets the store app; if no activity handles it, the catch
                // falls back to the web page for the same package.
                Uri page = Uri.parse("market://details?id=" + context.getPackageName());
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, page));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });
        dialogBuilder.setNegativeButton(R.string.app_rate_nothanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefs.edit().putBoolean(KEY_DONT_ASK, true).commit();
            }
        });
        dialogBuilder.setNeutralButton(R.string.app_rate_remindlater, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remind later restarts both counters from now, so the full number of launches and
                // days must pass again.
                prefs.edit().putInt(KEY_LAUNCHES, 0).putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).commit();
            }
        });
        dialogBuilder.show();
        return true;
    }
}
