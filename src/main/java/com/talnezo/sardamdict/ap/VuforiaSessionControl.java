/*
 * These are the callbacks the session makes into its host; the do methods report success as a
 * boolean, which the session turns into a coded exception.
 */
package com.talnezo.sardamdict.ap;

import com.qualcomm.vuforia.State;

/** What the session asks of the screen that hosts it. */
public interface VuforiaSessionControl {

    boolean doInitTrackers();

    boolean doLoadTrackersData();

    boolean doStartTrackers();

    boolean doStopTrackers();

    boolean doUnloadTrackersData();

    boolean doDeinitTrackers();

    /**
     * Called on the UI thread, with null on success.
     */
    void onInitARDone(SampleApplicationException e);

    void onQCARUpdate(State state);
}
