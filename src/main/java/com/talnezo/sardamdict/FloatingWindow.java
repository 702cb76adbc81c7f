/*
 * Runs a floating overlay window that shows a word and its meaning, both taken from
 * PreferenceStore, with US/UK speech buttons, a detail toggle and a drop-down menu.
 * createAndAttachView inflates the layout, caches the views, fills them through initContent, and
 * then wires the menu and close buttons. Touches reach onTouchBody, which decides between
 * resizing, scrolling the content, or leaving the event to the library's move handling;
 * onTouchHandleMove holds moves back while a resize or scroll is active. Window position and size
 * are stored in "position_prefs" under WX, WY, WW and WH when the window closes or the service is
 * destroyed, and getParams reads them back on the next show. The "Open in Dictionary" item runs
 * lookupWord, which queries the copied database and may open WordDetailActivity3.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

public class FloatingWindow extends StandOutWindow {

    //Change these values to change min window size
    private static final int MIN_WIDTH_DP = 474;
    //Change these values to change min window size
    private static final int MIN_HEIGHT_DP = 360;
    /**
     * Sentinel for "no meaning found"; lookupWord compares against it with equals.
     */
    private static final String EMPTY_TEXT = "";
    /**
     * Column that the lookup query matches the word against.
     */
    private static final String WORD_COLUMN = "word";
    /**
     * ConfigChangeReceiver compares each received action with this string.
     */
    private static String CONFIG_CHANGED_ACTION = "android.intent.action.CONFIGURATION_CHANGED";
    /**
     * Static, so every instance and receiver shares it. onShow sets it, and onDestroy and
     * onCloseAll read it without a null check, so they depend on onShow having run first.
     */
    private static Window window;
    /**
     * Static copy of the window id, so ConfigChangeReceiver can look the window up again with
     * getWindow.
     */
    private static int windowId;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Stays -1 until createAndAttachView gives the real id.
     */
    private int id = -1;
    private RelativeLayout mActionBar;
    private ImageButton menuButton;
    private ImageButton closeButton;
    private ImageButton visibilityButton;
    private LinearLayout contentLayout;
    private ImageButton ukButton;
    private ImageButton usButton;
    private TextView wordView;
    /**
     * Scrolling is turned on only while a touch that began inside the content area is in progress,
     * and turned off again on ACTION_UP.
     */
    private LockableScrollView scrollView;
    private TextView meaningView;
    private ImageView resizeHandle;
    /**
     * Starts false, so the first drop-down item click in the service's life leaves the popup open
     * and flips the flag. Every later click on any item then dismisses it.
     */
    boolean dismissDropDown;
    /**
     * Set when ACTION_DOWN lands on the resize handle and cleared on ACTION_UP. While it is set,
     * MOVE events go to resizing and window moves are blocked.
     */
    boolean resizing = false;
    private ImageView previewView;
    /**
     * Opened afresh by each lookup and closed there before any activity starts.
     */
    private SQLiteDatabase database;
    private SharedPreferences prefs;
    /**
     * Both engines are created in initContent and shut down in onDestroy. Each sets its locale
     * only in its own init callback.
     */
    private TextToSpeech usTts, ukTts;
    private Animation blinkAnimation;
    /**
     * The null check in onCreate uses this to register the receiver only once.
     */
    private BroadcastReceiver screenStateReceiver = null;
    /**
     * Created eagerly; its onReceive acts only on the configuration-changed action.
     */
    public BroadcastReceiver configReceiver = new ConfigChangeReceiver();
    /**
     * Parsed from the string preference "dictionary_id" with Integer.parseInt, so a non-numeric
     * value throws NumberFormatException. 1 is the default.
     */
    private int dictionaryId;
    /**
     * True while the full meaning is shown; false once the arrow notes have been stripped.
     */
    private boolean fullDetail = true;
    /**
     * Plain-string snapshot of the meaning taken before stripping, and restored when the toggle
     * shows full detail again.
     */
    private String savedMeaning;
    /**
     * True from an ACTION_DOWN inside the content area until the next ACTION_UP.
     */
    boolean touchingScroll;
    /**
     * Screen point of the last ACTION_DOWN. MOVE events measure their 20-pixel threshold from
     * here.
     */
    float touchDownX, touchDownY;

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        this.id = id;
        windowId = id;
        // With attachToRoot true, inflate returns the frame itself, so every findViewById below
        // searches inside the frame.
        rootView = inflater.inflate(R.layout.fl_ui, frame, true);

        //Get Action Bar And Buttons From Root View
        mActionBar = (RelativeLayout) rootView.findViewById(R.id.action_bar);
        menuButton = (ImageButton) rootView.findViewById(R.id.floating_menu);
        closeButton = (ImageButton) rootView.findViewById(R.id.floating_closebtn);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.floating_content);
        ukButton = (ImageButton) rootView.findViewById(R.id.floating_uk);
        usButton = (ImageButton) rootView.findViewById(R.id.floating_us);
        visibilityButton = (ImageButton) rootView.findViewById(R.id.floating_visiblebtn);
        wordView = (TextView) rootView.findViewById(R.id.floating_word);
        scrollView = (LockableScrollView) rootView.findViewById(R.id.floating_scrollView);
        meaningView = (TextView) rootView.findViewById(R.id.floating_meaning);

        //Get Resize Handle from ROOT View
        resizeHandle = (ImageView) rootView.findViewById(R.id.floating_resize);

        previewView = (ImageView) rootView.findViewById(R.id.preview);
        // Must be assigned before initContent, which reads fonts, sizes and dictionary settings
        // from these prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs after every view above has been found, because it writes to them and attaches their
        // listeners.
        initContent();
        this.onClick();
    }

    /**
     * Despite its name this is not a click handler. It is called once after the views exist and
     * attaches the listeners to the menu and close buttons.
     */
    public void onClick() {
        menuButton.setOnClickListener(new DropDownMenuClickListener());
        closeButton.setOnClickListener(new CloseButtonClickListener());
    }

    private void savePosition(Window window) {
        WindowManager.LayoutParams params = window.getLayoutParams();
        // Writes the window's current layout position through the window's editor and commits it.
        window.edit().setPosition(params.y, params.x).commit();
    }

    @Override
    public boolean onTouchHandleMove(int id, Window window, View view, MotionEvent event) {
        boolean consumed = false;
        if (resizing) {
            //If we are resizing we shold not be able to move the window
            consumed = false;
        } else {
            //Detect Move

            if (event.getAction() == MotionEvent.ACTION_UP) {
                consumed = super.onTouchHandleMove(id, window, view, event);
            } else {
                if (touchingScroll && event.getAction() == MotionEvent.ACTION_MOVE) {
                    //If user is scrolling content we should not move window
                } else {
                    consumed = super.onTouchHandleMove(id, window, view, event);
                }
            }
        }
        return consumed;
    }

    @Override
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Hit tests use raw screen coordinates, because the event's own coordinates are
                // relative to the window body and not to the handle.
                if (isOnResizeHandle(event)) {
                    //Handle resize
                    Log.d("prova", "resize touched");
                    // The library resize handling receives the DOWN event. resizing is then set so
                    // the following MOVE events go to it too.
                    consumed = onTouchHandleResize(id, window, view, event);
                    resizing = true;
                    // The break skips recording touchDownX/Y, because a resize gesture never uses
                    // the movement threshold.
                    break;
                } else if (isInScrollView(event)) {
                    Log.d("prova", "yes ScrollView");
                    // The scroll view is unlocked and given the DOWN event directly, since the
                    // window body receives the touches and the scroll view needs the start of the
                    // gesture to track later MOVEs.
                    scrollView.setScrollable(true);
                    touchingScroll = true;
                    scrollView.onTouchEvent(event);
                } else Log.d("prova", "not ScrollView");
                // Recorded for both content and non-content touches; the MOVE threshold check
                // below measures from here.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (resizing) {
                    //Resizing is finished
                    resizing = false;
                }

                // Both flags and the scroll lock are reset on every UP, so the next gesture starts
                // in the neutral state whatever the last one did.
                touchingScroll = false;
                scrollView.setScrollable(false);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Log.d("prova", "TOUCH OUTSIDE!");
                // Reports touches outside the window as consumed.
                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // While resizing, each MOVE goes straight to the library resize and the
                    // threshold check below is skipped.
                    consumed = onTouchHandleResize(id, window, view, event);
                    break;
                } else if (touchingScroll) {
                    scrollView.onTouchEvent(event);
                }
                // Only logs movement of more than 20 px on either axis from the DOWN point. For
                // example, DOWN at (100, 100) and MOVE at (125, 104) logs, because 25 > 20.
                if (Math.abs(touchDownX - event.getX()) > 20 || Math.abs(touchDownY - event.getY()) > 20) {
                    Log.d("prova", "moviment X: " + Math.abs(touchDownX - event.getX()) + "moviment Y: " + Math.abs(touchDownY - event.getY()));

                }
                break;
            default:
                //Do Nothing
                break;
        }
        return consumed;
    }

    private boolean isOnResizeHandle(MotionEvent event) {
        // The handle's screen bounds are tested against the raw event point.
        return isPointInView(resizeHandle, (int) event.getRawX(), (int) event.getRawY());
    }

    private boolean isInScrollView(MotionEvent event) {
        // The whole content layout counts as the scroll area, not only the scroll view.
        return isPointInView(contentLayout, (int) event.getRawX(), (int) event.getRawY());
    }

    private boolean isPointInView(View view, int x, int y) {
        // getDrawingRect gives the view's bounds in its own coordinates, which are then shifted by
        // its on-screen position. For example, a 50x40 view at screen (100, 200) becomes
        // (100,200)-(150,240), which contains (120, 230).
        Rect r = new Rect();
        int[] location = new int[2];
        view.getDrawingRect(r);
        view.getLocationOnScreen(location);
        r.offset(location[0], location[1]);
        return r.contains(x, y);
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        // Use a density and screen size appropriate default size.

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        //Make default height depending on screen dimensions
        int defaultHeight;
        //Make default width depending on screen dimensions
        int defaultWidth;

        if (metrics.heightPixels < metrics.widthPixels) {
            //Screen is in landscape
            defaultWidth = metrics.heightPixels / 10 * 7;
        } else {
            //Screen is in portrait
            defaultWidth = metrics.widthPixels / 10 * 7;
        }
        defaultHeight = metrics.heightPixels / 10 * 5;

        // Uses the same file and keys that onClose, onCloseAll and onDestroy write. A missing key
        // falls back to the computed default, and x/y fall back to 0.
        SharedPreferences prefs = getSharedPreferences("position_prefs", MODE_PRIVATE);
        StandOutLayoutParams params = new StandOutLayoutParams(id,
                prefs.getInt("WW", defaultWidth),
                prefs.getInt("WH", defaultHeight),
                prefs.getInt("WX", 0),
                prefs.getInt("WY", 0));

        // Minimum sizes come from dpToPx, so they scale with screen density.
        params.minHeight = dpToPx(MIN_HEIGHT_DP);
        params.minWidth = dpToPx(MIN_WIDTH_DP);

        return params;
    }

    //Convert dp to px based on screen density
    private int dpToPx(int dp) {
        Context context = getBaseContext();
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return Math.round(metrics.densityDpi * dp / 350);
    }

    @Override
    public void onCreate() {
        //ADRT
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate();

        // Listens for screen on and off. The receiver currently only checks whether the window
        // exists.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The null guard keeps the receiver from being registered twice.
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
            this.registerReceiver(screenStateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        // Frees both speech engines; either may still be null if no view was ever created.
        if (usTts != null) usTts.shutdown();
        if (ukTts != null) ukTts.shutdown();
        // Reads the static window, which is non-null only after onShow. Each key is written
        // through its own editor and synchronous commit.
        StandOutLayoutParams params = window.getLayoutParams();
        SharedPreferences preferencez = getSharedPreferences("position_prefs", MODE_PRIVATE);
        preferencez.edit().putInt("WX", params.x).commit();
        preferencez.edit().putInt("WY", params.y).commit();
        preferencez.edit().putInt("WW", params.width).commit();
        preferencez.edit().putInt("WH", params.height).commit();

    }


    @Override
    public boolean onCloseAll() {
        // Saves geometry the same way as onClose before handing the close to the base class.
        StandOutLayoutParams params = window.getLayoutParams();
        SharedPreferences sharedPreferences = getSharedPreferences("position_prefs", MODE_PRIVATE);
        sharedPreferences.edit().putInt("WX", params.x).commit();
        sharedPreferences.edit().putInt("WY", params.y).commit();
        sharedPreferences.edit().putInt("WW", params.width).commit();
        sharedPreferences.edit().putInt("WH", params.height).commit();

        return super.onCloseAll();
    }


    @Override
    public boolean onShow(int id, Window window) {
        // Keeps the shown window in the static field, where onDestroy, onCloseAll and the config
        // receiver pick it up.
        FloatingWindow.window = window;
        return super.onShow(id, window);
    }

    @Override
    public boolean onClose(int id, Window window) {
        // Stores the closing window's current x, y, width and height so the next getParams
        // restores them.
        StandOutLayoutParams params = window.getLayoutParams();
        SharedPreferences sharedPreferences = getSharedPreferences("position_prefs", MODE_PRIVATE);
        sharedPreferences.edit().putInt("WX", params.x).commit();
        sharedPreferences.edit().putInt("WY", params.y).commit();
        sharedPreferences.edit().putInt("WW", params.width).commit();
        sharedPreferences.edit().putInt("WH", params.height).commit();

        // Returns false unconditionally once the geometry has been saved.
        return false;
    }

    @Override
    public int getFlags(int id) {

        // Adds body dragging, edge limits, hiding and a non-focusable window to the base flags.
        return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }

    @Override
    public Intent getPersistentNotificationIntent(int id) {
        // A visible window yields a show intent for id 0, and a hidden one a close intent for id
        // 0, whatever id is passed in.
        Intent intent = null;
        boolean active = getWindow(id).visibility == Window.VISIBILITY_VISIBLE;
        if (active) {
            intent = getShowIntent(this, FloatingWindow.class, 0);
        } else {
            intent = getCloseIntent(this, FloatingWindow.class, 0);
        }
        return intent;
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        return getString(R.string.click_close) + " " + getAppName();
    }

    @Override
    public String getPersistentNotificationTitle(int id) {
        return getAppName() + " " + getString(R.string.is_running);
    }

    @Override
    public int getHiddenIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public String getHiddenNotificationTitle(int id) {
        return getAppName() + " " + getString(R.string.is_hidden);
    }

    @Override
    public String getHiddenNotificationMessage(int id) {
        return getString(R.string.click_restore) + " " + getAppName();
    }

    @Override
    public Intent getHiddenNotificationIntent(int id) {
        return getShowIntent(this, this.getClass(), id);
    }

    @Override
    public Animation getShowAnimation(int id) {
        // A cached window (one being restored) slides in from the left; a new window uses the base
        // animation.
        if (isCached(id)) {
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        } else {
            return super.getShowAnimation(id);
        }
    }

    @Override
    public Animation getHideAnimation(int id) {
        // Hiding always slides out to the right.
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    }

    public String getStringResource(int id) {
        // Looks up a string resource by id; getAppName uses it.
        return getResources().getString(id);
    }

    @Override
    public String getAppName() {
        //Return App name by getting it from resources
        return getStringResource(R.string.app_name);
    }

    @Override
    public int getAppIcon() {
        //Return App icon
        return R.drawable.ic_launcher;
    }

    @Override
    public PopupWindow getDropDown(int id) {

        //Retrieve dropdownitems
        List<DropDownListItem> items = getDropDownItems(id);
        //Initialize with empty list if need be
        if (items == null) items = new ArrayList<DropDownListItem>();

        //Create scrolling container
        final ScrollView scrollView = new ScrollView(this);



        //Create list layout
        final LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);

        //Add list to scrollView
        scrollView.addView(list);

        //Initialize popup
        final PopupWindow popup = new PopupWindow(scrollView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                true);

        //Populate list with items
        for (final DropDownListItem item : items) {
            //Inflate dropdown item
            ViewGroup mView = (ViewGroup) inflater.inflate(R.layout.drop_down_list_item, null);

            //Set Content
            list.addView(mView);

            //Set Icon
            ((ImageView) mView.findViewById(R.id.icon)).setImageResource(item.icon);

            //Set Description
            ((TextView) mView.findViewById(R.id.description)).setText(item.description);

            //Setup onClick
            mView.setOnClickListener(new DropDownItemClickListener(item, popup));
        }

        //Set background and animation style
        popup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame));
        // Applies the custom drop-down animation style.
        popup.setAnimationStyle(R.style.Dropdown_Animation);

        //Return populated popup
        return popup;
    }

    @Override
    public List<DropDownListItem> getDropDownItems(int id) {
        // A new list is built on every call; its order is the order of the menu rows.
        List<DropDownListItem> items = new ArrayList<DropDownListItem>();

        items.add(new DropDownListItem(R.drawable.bm_search_w, "Open in Dictionary", new OpenDictionaryAction()));
        items.add(new DropDownListItem(R.drawable.bm_settings_w, "Setting", new OpenSettingsAction()));
        items.add(new DropDownListItem(R.drawable.fm_shutdown, "Close", new CloseAction()));
        return items;
    }

    /**
     * An onClick Listener for the overlay drop down menu
     */
    class DropDownMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes the menu button's view id, not the window id; getDropDownItems ignores the
            // argument anyway.
            PopupWindow dropDown = getDropDown(R.id.floating_menu);
            if (dropDown != null) dropDown.showAsDropDown(v);
        }
    }

    /**
     * An onClick Listener for the overlay close button
     */
    class CloseButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes every window of this service, not only the one that was tapped.
            closeAll();
        }
    }


    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts to screen on/off but does nothing even when a window exists.
            if (window != null) {

            }
        }

    }

    class DropDownItemClickListener implements View.OnClickListener {

        private final DropDownListItem item;
        private final PopupWindow popup;

        @Override
        public void onClick(View v) {
            //Run the action
            item.action.run();
            if (dismissDropDown) {
                //Remove dropdown from stage
                popup.dismiss();
            } else {
                dismissDropDown = true;
            }
        }

        DropDownItemClickListener(DropDownListItem item, PopupWindow popup) {
            this.item = item;
            this.popup = popup;
        }

    }

    class ConfigChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored; getAction is assumed to be non-null here.
            if (intent.getAction().equals(CONFIG_CHANGED_ACTION)) {
                // Refreshes the static window from the saved id before nudging it back inside the
                // new screen bounds.
                window = getWindow(windowId);
                if (window != null) {
                    window.keepInsideScreen();
                }

                int orientation = getResources().getConfiguration().orientation;
                // Both orientations save the position the same way; only the null case logs.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (window != null) {
                        savePosition(window);
                    } else {
                        Log.d("prova", "window is null!!");
                    }

                } else {
                    if (window != null) {
                        savePosition(window);
                    } else {
                        Log.d("prova", "window is null!!");
                    }
                }
            }
        }
    }

    public void initContent() {
        // retrieve word and meaning
        String word = PreferenceStore.getWordExtra(this);
        String meaning = PreferenceStore.getMeaningExtra(this);

        String replacedMeaning;
        //turn line breaks into <br> and color the "[...]:" labels red
        replacedMeaning = meaning + "\n";
        replacedMeaning = replacedMeaning.replace("\n", "<br>");
        replacedMeaning = replacedMeaning.replace("[", "<font color=\"red\">[");
        replacedMeaning = replacedMeaning.replace("]:", "]:</font>");

        wordView.setText(word);
        meaningView.setText(Html.fromHtml(replacedMeaning));
        // TextToSpeech starts asynchronously, so the US locale is set only inside the init
        // callback and only when init did not report ERROR.
        usTts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int startedWithStatus) {
                if (startedWithStatus != TextToSpeech.ERROR) {
                    usTts.setLanguage(Locale.US);
                }
            }
        });
        // Set up the animation for the buttons.
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        // set onClickListener to all buttons
        usButton.setOnClickListener(new SpeakUsClickListener());
        ukTts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int startedWithStatus) {
                if (startedWithStatus != TextToSpeech.ERROR) {
                    ukTts.setLanguage(Locale.UK);
                }
            }
        });
        ukButton.setOnClickListener(new SpeakUkClickListener());
        visibilityButton.setOnClickListener(new VisibilityToggleListener());

        // set the default font size and font name for TextView
        Typeface type = Typeface.createFromAsset(this.getApplicationContext().getAssets(), prefs.getString("fontFloatingStyle", "Sarchia_Jihad.ttf"));
        meaningView.setTypeface(type);
        // Customization - set font size for TEXT
        meaningView.setTextSize(Float.valueOf(prefs.getInt("fontfloating", 16)));
        //==================Show/Hide customization====================================
        applyDetailMode();
        //==================END Show/Hide customization====================================

        // checking for selected dictionary and change display of speak and global pronunciation buttons according to it
        updateTtsButtons();
    }

    private void highlightTerm(TextView textView, String term, int color) {
        // Wrapping the current text keeps the spans it already has, so repeated calls add colors
        // on top of earlier ones. The loop sets one span per non-overlapping match and then
        // resumes after it. For example, "." in "a.b.c" colors positions 1 and 3. The length check
        // keeps an empty term from looping forever.
        SpannableString str = new SpannableString(textView.getText());
        int i = 0;
        while (term.length() > 0 && (i = TextUtils.indexOf(str, term, i)) >= 0) {
            str.setSpan(new ForegroundColorSpan(color), i, i + term.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i += term.length();
        }
        textView.setText(str);
    }

    //==================Show/Hide customization method====================================
    private void applyDetailMode() {
        // Reads the same dictionary id that updateTtsButtons reads; a non-numeric value throws
        // here.
        dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));

        if (dictionaryId == 2) {
            visibilityButton.setVisibility(View.VISIBLE);
            // "full_detail" defaults to true, so the stripped view is used only when that
            // preference was set to false.
            if (!prefs.getBoolean("full_detail", true)) {
                fullDetail = false;
                // toString drops the HTML colors, so a later restore shows plain text until the
                // toggle highlights it again.
                savedMeaning = meaningView.getText().toString();
                meaningView.setText(stripArrowNotes(meaningView.getText().toString()));
                visibilityButton.setBackgroundResource(R.drawable.visibility_off);
            }
        } else {
            visibilityButton.setVisibility(View.GONE);
        }
    }

    private String stripArrowNotes(String meaning) {
        // The regex removes a whitespace character followed by "==>" and everything up to the next
        // newline, keeping a single "\n". For example, "cat ==> note\nx" becomes "cat\nx". A note
        // on the last line with no newline after it is left in place, and null becomes " ".
        return meaning == null ? " " : meaning.replaceAll("\\s==>(.*?)\\n", "\n");
    }

    //==================END Show/Hide customization method====================================


    // checking for selected dictionary and change display of speak and global pronunciation buttons according to it
    private void updateTtsButtons() {
        // Only dictionary 1 shows the UK/US buttons; every other id hides both.
        dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));
        //UK/US buttons are only shown for dictionary 1. For all other dictionaries they are invisible
        if (dictionaryId == 1) {
            ukButton.setVisibility(View.VISIBLE);
            usButton.setVisibility(View.VISIBLE);
        } else {
            ukButton.setVisibility(View.GONE);
            usButton.setVisibility(View.GONE);
        }
    }

    private void lookupWord(String word) {
        // An empty name opens the default bundled file, copying it from assets first if needed.
        DatabaseHelper dbHelper = new DatabaseHelper(this, "");
        database = dbHelper.openDatabase();

        // Below API 23, or with no word, the database is closed and nothing is looked up.
        if (Build.VERSION.SDK_INT < 23 || word == null) {
            database.close();
            return;
        }

        if (null == word) {
            return;
        }

        String wordStr = word.toString();
        // The word is lower-cased before binding, and the query also compares with COLLATE NOCASE.
        wordStr = wordStr.toLowerCase();

        if (wordStr == null) {
            Toast.makeText(this, "The word is null!", Toast.LENGTH_SHORT).show();
        } else {
            int dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));

            String selection = EMPTY_TEXT;
            String[] selectionArgs = new String[]{wordStr.toLowerCase()};
            String table = null;
            Cursor cursor = null;


            // Each dictionary id from 1 to 16 picks one table. The query is always "SELECT * FROM
            // <table> WHERE word = ? COLLATE NOCASE;", with the word bound as the only argument
            // rather than pasted into the SQL.
            if (dictionaryId == 1) {
                table = "entoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 2) {
                table = "kutoen";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 3) {
                table = "artoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 4) {
                table = "kutoar";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 5) {
                table = "svtoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 6) {
                table = "kutosv";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 7) {
                table = "rutoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 8) {
                table = "kutoru";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 9) {
                table = "fatoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 10) {
                table = "kutofa";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 11) {
                table = "trtoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 12) {
                table = "kutotr";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 13) {
                table = "grtoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 14) {
                table = "kutogr";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 15) {
                table = "frtoku";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            } else if (dictionaryId == 16) {
                table = "kutofr";
                selection = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("SELECT * FROM ").append(table).toString()).append(" WHERE ").toString()).append(WORD_COLUMN).toString()).append(" = ?").toString()).append(" COLLATE NOCASE;").toString();
                cursor = database.rawQuery(String.format(selection), selectionArgs);
            }


            String meaning = EMPTY_TEXT;

            // Only the first row's "kurdish_meaning" is used; any further matches are ignored.
            if (cursor.moveToFirst()) {
                meaning = cursor.getString(cursor.getColumnIndex("kurdish_meaning"));
            }
            // With no rows, the toast is built from two decoded string resources placed around the
            // word and all windows are closed. The method carries on, but meaning stays empty, so
            // the block further down is skipped.
            if (cursor.getCount() == 0) {
                Toast.makeText(this, new StringBuffer().append(new StringBuffer().append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd))).append(wordStr.toString()).toString()).append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd2))).toString(), Toast.LENGTH_SHORT).show();
                closeAll(this, FloatingWindow.class);
            }

            // Both are closed before any activity starts, so the database is never left open past
            // this method.
            cursor.close();
            database.close();


            // Only a non-empty meaning goes on to the details screen. Any exception thrown in this
            // block falls through to the catch below, which shows a toast.
            if (!meaning.equals(EMPTY_TEXT)) {

                try {

                    // Reads the stored "save_regcd" value through LicenseCodec.reverseText and
                    // parses it as an int.
                    int reg = Integer.parseInt(LicenseCodec.reverseText(prefs.getString("save_regcd", "")));
                    // Derives a number from Build.SERIAL and values decoded by DecodeUtils; reg1
                    // and reg2 below transform it further for the comparison.
                    int min = (int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue() * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), "")) % ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue());
                    int reg1 = (min + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))).intValue()) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue();
                    int reg2 = (reg1 + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))).intValue()) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))).intValue();
                    // When the stored value matches the derived one, the details activity opens
                    // with the meaning under "manaywisha" and the word under "wisha", and the
                    // overlay closes.
                    if (reg == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))).intValue() * reg2) {
                        Intent intent = new Intent(this, WordDetailActivity3.class);
                        // NEW_TASK is needed because the activity is started from a service
                        // context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("manaywisha", meaning);
                        intent.putExtra("wisha", wordStr);
                        startActivity(intent);
                        closeAll(this, FloatingWindow.class);

                    } else {
                        // When the values do not match, the word must start with one of the
                        // prefixes that PreferenceStore.decodeBase64 returns for its dictionary
                        // group. A match opens the details screen; otherwise a toast shows the
                        // decoded "ch_n" string.
                        if (dictionaryId == 1) {
                            if (wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64(""))) {
                                Intent intent = new Intent(this, WordDetailActivity3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("manaywisha", meaning);
                                intent.putExtra("wisha", wordStr);
                                startActivity(intent);
                                closeAll(this, FloatingWindow.class);

                            } else {
                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                            }
                        } else if (dictionaryId == 2 || dictionaryId == 4 || dictionaryId == 6 || dictionaryId == 8 || dictionaryId == 9 || dictionaryId == 10 || dictionaryId == 12 || dictionaryId == 14 || dictionaryId == 16) {
                            if (wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64(""))) {
                                Intent intent = new Intent(this, WordDetailActivity3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("manaywisha", meaning);
                                intent.putExtra("wisha", wordStr);
                                startActivity(intent);
                                closeAll(this, FloatingWindow.class);

                            } else {
                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                            }
                        } else if (dictionaryId == 3) {
                            if (wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64(""))) {
                                Intent intent = new Intent(this, WordDetailActivity3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("manaywisha", meaning);
                                intent.putExtra("wisha", wordStr);
                                startActivity(intent);
                                closeAll(this, FloatingWindow.class);

                            } else {
                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                            }
                        } else if (dictionaryId == 5 || dictionaryId == 13) {
                            if (wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64(""))) {
                                Intent intent = new Intent(this, WordDetailActivity3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("manaywisha", meaning);
                                intent.putExtra("wisha", wordStr);
                                startActivity(intent);
                                closeAll(this, FloatingWindow.class);

                            } else {
                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                            }
                        } else if (dictionaryId == 7) {
                            if (wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64(""))) {
                                Intent intent = new Intent(this, WordDetailActivity3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("manaywisha", meaning);
                                intent.putExtra("wisha", wordStr);
                                startActivity(intent);
                                closeAll(this, FloatingWindow.class);

                            } else {
                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                            }
                        } else if (dictionaryId == 11) {
                            if (wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64(""))) {
                                Intent intent = new Intent(this, WordDetailActivity3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("manaywisha", meaning);
                                intent.putExtra("wisha", wordStr);
                                startActivity(intent);
                                closeAll(this, FloatingWindow.class);

                            } else {
                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                            }
                        } else if (dictionaryId == 15) {
                            if (wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64("")) || wordStr.startsWith(PreferenceStore.decodeBase64(""))) {
                                Intent intent = new Intent(this, WordDetailActivity3.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("manaywisha", meaning);
                                intent.putExtra("wisha", wordStr);
                                startActivity(intent);
                                closeAll(this, FloatingWindow.class);

                            } else {
                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure inside the lookup block ends here with a fixed toast.
                    e.printStackTrace();
                    showToast("An Fetal Error");
                }
            }
        }

    }


    //===========================
    //SHOW MY OWN TOAST MESSAGE
    //===========================
    public void showToast(String msg) {
        // Uses the application context, since this runs in a service with no activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

    }

//===========================
//BUTTONS
//===========================

    /**
     * Button that lookup word in dictionary
     */
    class OpenDictionaryAction implements Runnable {
        @Override
        public void run() {
            // The word is re-read from PreferenceStore, not from the shown wordView, so both come
            // from the same stored value.
            String word = PreferenceStore.getWordExtra(FloatingWindow.this);
            lookupWord(word);
        }
    }

    /**
     * Button that launches setting screen
     */
    class OpenSettingsAction implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(FloatingWindow.this, SettingsActivity2.class);
            // NEW_TASK lets a service start an activity. The overlay is closed once the settings
            // screen has been launched.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            closeAll();

        }
    }

    /**
     * Button that closes the floating window
     */
    class CloseAction implements Runnable {
        @Override
        public void run() {
            //Close current window
            closeAll();
        }
    }

    /**
     * An onClick Listener for the sound button for US
     * Speaks the shown word
     */
    class SpeakUsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The button blinks, then the word currently shown is spoken. QUEUE_FLUSH drops any
            // speech that is still queued.
            usButton.startAnimation(blinkAnimation);

            final String text = wordView.getText().toString();
            usTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * An onClick Listener for the sound button for UK
     * Speaks the shown word
     */
    class SpeakUkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ukButton.startAnimation(blinkAnimation);
            final String text = wordView.getText().toString();
            // Same as the US button but through the UK engine, which gets its locale once its own
            // init succeeds.
            ukTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    //==================Show/Hide customization class====================================
    class VisibilityToggleListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            // Each click flips between the full meaning and the stripped one. Any failure in
            // either branch shows the decoded "cm_err" string instead.
            try {
                if (!fullDetail) {
                    fullDetail = true;
                    // Restores the plain snapshot; the loops below re-add colors over it.
                    meaningView.setText(savedMeaning);
                    visibilityButton.setBackgroundResource(R.drawable.visibility_on);
                    //highlight the science information
                    String[] scinceInfo = new String[]{"[کیمیا]:", "[زیندەوەرزانی]:",
                            "[گڵسازی]:", "[ئەفسانەی یۆنانی]:", "[زانکۆ]:",
                            "[گاورەکان]:", "[ئەندازە]:", "[توێکارزانی]:",
                            "[نەخۆشی]:", "[وەرزش]:", "[مۆسیقا]:",
                            "[گیانەوەرناسی]:", "[سەربازی]:",
                            "[زمانەوانی]:", "[دادگەری]:", "[قانوون]:",
                            "[بیرکاری]:", "[پزیشکی]:",
                            "[تەلارسازی]:", "[جوگرافیا]:", "[چاپگەری]:",
                            "[دەروونناسی]:", "[رامیاری]:",
                            "[رۆژنامەوانی]:", "[رێزمان]:", "[زەویزانی]:",
                            "[فەلسەفە]:", "[فیزیایی پزیشکی]:",
                            "[فیزیک]:", "[کۆمپیوتەر]:", "[کیمیایی نەوت]:",
                            "[کەشناسی]:", "[کۆمەڵناسی]:", "[گەرمی بزووتن]:",
                            "[گیاناسی]:", "[مافناسی]:", "[میکانیک]:",
                            "[نەوت]:", "[ھونەر]:", "[وێژە]:",
                            "[ئابووری]:", "[ئامار]:", "[ئەستێرەناسی]:", "[ئەلیکترۆنیک]:", "[زانست بەگشتی]:",
                            "[\u0643\u06cc\u0645\u06cc\u0627]:", wordView.getText().toString()};
                    // Each subject label, and the shown word itself, is colored with
                    // "sciencetermscolor", defaulting to 0xFFCA0016. An empty word is skipped by
                    // highlightTerm's length check.
                    for (String s : scinceInfo) {
                        highlightTerm(meaningView, s, prefs.getInt("sciencetermscolor", 0xFFCA0016));
                    }
                    // highlight the arrow
                    String[] arrow = new String[]{"==>"};
                    for (String s : arrow) {
                        // Every "==>" marker is colored green.
                        highlightTerm(meaningView, s, 0xFF03AD06);
                    }
                    //highlight the prefix and suffix notes
                    String[] pishgrtkyn = new String[]{"پێشگرێکە بەمانای:", "پاشگرێکە بەمانای:"};
                    for (String s : pishgrtkyn) {
                        // The two Kurdish prefix and suffix note phrases are colored blue.
                        highlightTerm(meaningView, s, 0xFF1B7CF6);
                    }
                    // highlight the decimal numbers in meaning
                    String[] number = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "-", "(", ")"};
                    for (String s : number) {
                        // Each Western and Arabic-Indic digit and the symbols . - ( ) are colored
                        // one by one, each call adding spans on top of the earlier ones.
                        highlightTerm(meaningView, s, -2597610);
                    }
                } else {
                    fullDetail = false;
                    // The snapshot is taken before stripping, so the next click can restore it.
                    savedMeaning = meaningView.getText().toString();
                    meaningView.setText(stripArrowNotes(meaningView.getText().toString()));
                    visibilityButton.setBackgroundResource(R.drawable.visibility_off);
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
            }
        }
    }
    //==================END Show/Hide customization class====================================
}
