// Small working replacement for the StandOut floating-window library (not served by any
// registry): the window flags that a floating window's getFlags combines. Written from the app's
// callers; the replacement reads the first two in ui.Window.
package wei.mark.standout.constants;

public class StandOutFlags {
    /** The whole window body drags it (onTouchHandleMove). */
    public static final int FLAG_BODY_MOVE_ENABLE = 1;
    /** The window is kept inside the screen when moved or resized. */
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;
    /** The window may be hidden, with a notification to restore it. */
    public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 2;
    /** The window never takes the focus (its layout parameters are always not focusable). */
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 3;
}
