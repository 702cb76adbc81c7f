/*
 * Carries a numeric failure code alongside the message, so a screen receiving it from
 * ApplicationSession can act on the kind of failure.
 */
package com.talnezo.sardamdict.ap;

/** A failure of the AR session, with a code and a message. */
public class SampleApplicationException extends Exception {

    /**
     * The codes are plain ints, compared by value through getCode.
     */
    public static final int INITIALIZATION_FAILURE = 0;
    public static final int VUFORIA_ALREADY_INITIALIZATED = 1;
    public static final int TRACKERS_INITIALIZATION_FAILURE = 2;
    public static final int LOADING_TRACKERS_FAILURE = 3;
    public static final int UNLOADING_TRACKERS_FAILURE = 4;
    public static final int TRACKERS_DEINITIALIZATION_FAILURE = 5;
    public static final int CAMERA_INITIALIZATION_FAILURE = 6;

    private final int code;
    private final String string;

    public SampleApplicationException(int code, String description) {
        super(description);
        this.code = code;
        // string holds the same text that getMessage returns.
        this.string = description;
    }

    public int getCode() {
        return code;
    }

    public String getString() {
        return string;
    }
}
