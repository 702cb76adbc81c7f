// Small working replacement for the StandOut floating-window library (not served by any
// registry): the window flags that a floating window's getFlags combines. Written from the app's
// callers; the replacement reads them in l004001 and ui.Window.
package wei.mark.standout.constants;

public class l02340 {
    /** The whole window body drags it (onTouchHandleMove). */
    public static final int l023410 = 1;
    /** The window is kept inside the screen when moved or resized. */
    public static final int l023411 = 1 << 1;
    /** The window may be hidden, with a notification to restore it. */
    public static final int l023422 = 1 << 2;
    /** A touch outside the window is reported to it (ACTION_OUTSIDE). */
    public static final int l023414 = 1 << 3;
}
