// Small working replacement for the StandOut floating-window library (not served by any
// registry): the view of one floating window, a frame that holds the content its service makes,
// with the layout parameters it sits at in the WindowManager. Written from the app's callers.
package wei.mark.standout.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.StandOutWindow;

@SuppressLint("ViewConstructor")
public class Window extends FrameLayout {

    public static final int VISIBILITY_GONE = 0;
    public static final int VISIBILITY_VISIBLE = 1;

    public final int id;
    /** VISIBILITY_VISIBLE while shown, VISIBILITY_GONE while hidden or closed. */
    public int visibility = VISIBILITY_GONE;
    private final StandOutWindow service;
    private StandOutWindow.StandOutLayoutParams params;

    public Window(final StandOutWindow service, final int id) {
        super(service);
        this.service = service;
        this.id = id;
        // The content is attached straight into this frame, with no title bar or resize handle
        // around it; StandOut wraps the content in such decoration when the window's flags ask for
        // it.
        service.createAndAttachView(id, this);
        params = service.getParams(id, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consumed = service.onTouchBody(id, Window.this, view, event);
                if (!consumed && (service.getFlags(id) & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0) {
                    consumed = service.onTouchHandleMove(id, Window.this, view, event);
                }
                return consumed;
            }
        });
    }

    public StandOutWindow.StandOutLayoutParams getLayoutParams() {
        return params;
    }

    public Editor edit() {
        return new Editor();
    }

    /** Keeps the window inside the screen after the screen's size changed. */
    public void keepInsideScreen() {
        edit().setPosition(params.x, params.y).commit();
    }

    /** Changes to the window's place and size, applied together by commit(). */
    public class Editor {

        public Editor setPosition(int x, int y) {
            params.x = x;
            params.y = y;
            return this;
        }

        public Editor setSize(int width, int height) {
            params.width = Math.max(width, params.minWidth);
            params.height = Math.max(height, params.minHeight);
            return this;
        }

        public void commit() {
            if ((service.getFlags(id) & StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) != 0) {
                android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
                params.x = Math.max(0, Math.min(params.x, metrics.widthPixels - params.width));
                params.y = Math.max(0, Math.min(params.y, metrics.heightPixels - params.height));
            }
            service.updateViewLayout(id, params);
        }
    }
}
