// Small working replacement for the StandOut floating-window library (not served by any
// registry), written from the app's callers (FloatingWindow, DictionaryService): a Service that shows
// floating windows (ui.Window) in the WindowManager, one per id, moves and resizes them by touch,
// hides them behind a notification and closes them. show() starts the service with an intent;
// showing an id that is already open makes its content anew, so it shows the latest data.
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    static final String ACTION_RESTORE = "wei.mark.standout.RESTORE";
    static final String ACTION_CLOSE = "wei.mark.standout.CLOSE";
    static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    static final String ACTION_HIDE = "wei.mark.standout.HIDE";
    static final String EXTRA_ID = "id";

    private final Map<Integer, Window> windows = new HashMap<Integer, Window>();
    private WindowManager windowManager;
    private NotificationManager notificationManager;
    private int lastX, lastY, lastWidth, lastHeight;

    /** Layout parameters of one floating window, at (x, y) with the given size. */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {
        public int minWidth, minHeight;

        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
            super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_FOCUSABLE | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
        }
    }

    /** One entry of a window's drop-down menu. */
    public class DropDownListItem {
        public int icon;
        public String description;
        public Runnable action;

        public DropDownListItem(int icon, String description, Runnable action) {
            this.icon = icon;
            this.description = description;
            this.action = action;
        }
    }

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
    }

    /** Closes every window of the service and stops it. */
    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    /** An intent that shows (or restores) the window id. */
    public static Intent getShowIntent(Context context, Class<?> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_RESTORE).putExtra(EXTRA_ID, id);
    }

    /** An intent that closes the window id. */
    public static Intent getCloseIntent(Context context, Class<?> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
    }

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public abstract String getAppName();

    public abstract int getAppIcon();

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int id = intent.getIntExtra(EXTRA_ID, 0);
            String action = intent.getAction();
            if (ACTION_SHOW.equals(action) || ACTION_RESTORE.equals(action)) {
                showWindow(id, ACTION_SHOW.equals(action));
            } else if (ACTION_HIDE.equals(action)) {
                hideWindow(id);
            } else if (ACTION_CLOSE.equals(action)) {
                closeWindow(id);
            } else if (ACTION_CLOSE_ALL.equals(action)) {
                closeAll();
            }
        }
        return START_NOT_STICKY;
    }

    private void showWindow(int id, boolean renew) {
        Window window = windows.get(id);
        if (window != null && renew) {
            window.removeAllViews();
            createAndAttachView(id, window);
        }
        if (window == null) {
            window = new Window(this, id);
            windows.put(id, window);
        }
        if (window.visibility == Window.VISIBILITY_VISIBLE || onShow(id, window)) {
            return;
        }
        windowManager.addView(window, window.getLayoutParams());
        window.visibility = Window.VISIBILITY_VISIBLE;
        Animation animation = getShowAnimation(id);
        if (animation != null) {
            window.getChildAt(0).startAnimation(animation);
        }
        notificationManager.cancel(getClass().hashCode() + id);
        startForeground(getClass().hashCode() - 1, notification(getAppIcon(),
                getPersistentNotificationTitle(id), getPersistentNotificationMessage(id),
                getPersistentNotificationIntent(id)));
    }

    private void hideWindow(int id) {
        Window window = windows.get(id);
        if (window == null || window.visibility != Window.VISIBILITY_VISIBLE) {
            return;
        }
        windowManager.removeView(window);
        window.visibility = Window.VISIBILITY_GONE;
        notificationManager.notify(getClass().hashCode() + id, notification(getHiddenIcon(),
                getHiddenNotificationTitle(id), getHiddenNotificationMessage(id),
                getHiddenNotificationIntent(id)));
    }

    private void closeWindow(int id) {
        Window window = windows.get(id);
        if (window == null || onClose(id, window)) {
            return;
        }
        if (window.visibility == Window.VISIBILITY_VISIBLE) {
            windowManager.removeView(window);
        }
        window.visibility = Window.VISIBILITY_GONE;
        windows.remove(id);
        notificationManager.cancel(getClass().hashCode() + id);
        if (windows.isEmpty()) {
            stopForeground(true);
            stopSelf();
        }
    }

    /** Closes every window of this service and stops it. */
    public void closeAll() {
        if (onCloseAll()) {
            return;
        }
        if (windows.isEmpty()) {
            stopSelf();
        }
        // closing the last window stops the service
        for (Integer id : new ArrayList<Integer>(windows.keySet())) {
            closeWindow(id);
        }
    }

    private Notification notification(int icon, String title, String message, Intent intent) {
        PendingIntent pending = intent == null ? null
                : PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(this).setSmallIcon(icon).setContentTitle(title)
                .setContentText(message).setContentIntent(pending).build();
    }

    public Window getWindow(int id) {
        return windows.get(id);
    }

    /** Whether window id is open but hidden. */
    public boolean isCached(int id) {
        Window window = windows.get(id);
        return window != null && window.visibility == Window.VISIBILITY_GONE;
    }

    public void updateViewLayout(int id, StandOutLayoutParams params) {
        Window window = windows.get(id);
        if (window != null && window.visibility == Window.VISIBILITY_VISIBLE) {
            windowManager.updateViewLayout(window, params);
        }
    }

    public int getFlags(int id) {
        return 0;
    }

    public boolean onShow(int id, Window window) {
        return false;
    }

    public boolean onClose(int id, Window window) {
        return false;
    }

    public boolean onCloseAll() {
        return false;
    }

    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        return false;
    }

    /** Moves the window with the finger. */
    public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
        StandOutLayoutParams params = window.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                window.edit().setPosition(params.x + dx, params.y + dy).commit();
                break;
            default:
                break;
        }
        return true;
    }

    /** Resizes the window with the finger on its resize handle. */
    public boolean onTouchHandleResize(int id, Window window, View view, MotionEvent event) {
        StandOutLayoutParams params = window.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastWidth = params.width - (int) event.getRawX();
                lastHeight = params.height - (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                window.edit().setSize(lastWidth + (int) event.getRawX(),
                        lastHeight + (int) event.getRawY()).commit();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns null here, so showWindow adds the window with no animation; StandOut by default
     * returns a fade-in loaded from android.R.anim.fade_in.
     */
    public Animation getShowAnimation(int id) {
        return null;
    }

    /**
     * Also null, and neither hideWindow nor closeWindow reads it, so a hidden or closed window's
     * view is removed at once; StandOut by default fades the window out before removing it.
     */
    public Animation getHideAnimation(int id) {
        return null;
    }

    public Intent getPersistentNotificationIntent(int id) {
        return null;
    }

    public String getPersistentNotificationTitle(int id) {
        return getAppName();
    }

    public String getPersistentNotificationMessage(int id) {
        return "";
    }

    public int getHiddenIcon() {
        return getAppIcon();
    }

    public String getHiddenNotificationTitle(int id) {
        return getAppName();
    }

    public String getHiddenNotificationMessage(int id) {
        return "";
    }

    public Intent getHiddenNotificationIntent(int id) {
        return null;
    }

    /**
     * Always null in this stub; StandOut by default builds a PopupWindow that lists the entries
     * from getDropDownItems.
     */
    public PopupWindow getDropDown(int id) {
        return null;
    }

    public List<DropDownListItem> getDropDownItems(int id) {
        return null;
    }
}
