/*
 * Runs as a sticky background service that watches the clipboard, looks each short copied text up
 * in a bundled SQLite dictionary, and shows the meaning either as a toast or through a StandOut
 * floating window. onStartCommand must run first: it sets prefs and registers ClipboardListener,
 * which stores the cleaned text in clipText and calls lookupWord. lookupWord, queryWord and
 * queryWordWithSuffix pick a table from the dictionary_id preference and read the kurdish_meaning
 * column. On a miss, suffixFallback or lookupNotFound trim the tail of clipText and query again. A
 * meaning is shown in full only if a registration code derived from the device serial matches, or,
 * failing that, if the word starts with one of the listed prefixes for its dictionary. The other
 * members build and drive a draggable overlay popup with colour highlighting, a full/short toggle
 * and two text-to-speech voices.
 */
package com.talnezo.sardamdict;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import wei.mark.standout.StandOutWindow;

/**
 * Watches the clipboard and shows the dictionary meaning of copied words as a toast or a floating window.
 */
public class DictionaryService extends Service {
    /**
     * Each lookup method opens a new connection through DatabaseHelper and stores it here. The
     * field holds only the most recent one, and every rawQuery in the class runs on whatever it
     * holds at that moment.
     */
    private SQLiteDatabase database;
    /**
     * Copy of the dictionary_id preference, written by setupVisibilityButton and
     * setupSpeakButtons. The three lookup methods read the preference into a local variable of the
     * same name instead, so this field only affects which popup buttons are shown.
     */
    private int dictionaryId;
    /**
     * True while the popup shows the full meaning. setupVisibilityButton sets it to false when
     * full_detail is off, and only VisibilityToggleListener sets it back to true. It lives on the
     * service, not on a popup, so a new popup inherits whatever value the previous one left.
     */
    private boolean fullDetail = true;
    /**
     * Column compared with the looked-up word in every query. Every table named below is read
     * through this column and the kurdish_meaning column, so a table without either one fails its
     * lookup.
     */
    private static final String WORD_COLUMN = "word";

    /**
     * Assigned in onStartCommand. It is used both to read the primary clip and to unregister the
     * listener in onDestroy, so it stays null until the service has been started once.
     */
    private ClipboardManager clipboard;
    /**
     * Non-null once registered. onStartCommand checks it so that repeated start commands add the
     * listener only once, and onDestroy hands the same instance back to
     * removePrimaryClipChangedListener.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    /**
     * Empty string used as the apostrophe replacement and as the starting value of every looked-up
     * meaning, so an empty meaning is what each later step tests for with equals.
     */
    private static final String EMPTY = "";
    /**
     * The last copied text, with apostrophes removed and whitespace trimmed, written by
     * ClipboardListener before lookupWord runs. suffixFallback and lookupNotFound trim and query
     * this field, not their headword parameter, so a lookup started any other way works on the
     * last copied text.
     */
    public String clipText;
    /**
     * Text-to-speech engines for the two English locales. showFloatingWindow creates both again
     * for every popup, so these fields always point at the engines of the newest popup.
     */
    private TextToSpeech ukTts;
    private TextToSpeech usTts;
    /**
     * Loaded again for each popup and started on whichever speak button is pressed, as visual
     * feedback that speech was requested.
     */
    private Animation blinkAnimation;
    /**
     * Views of the most recently inflated popup. Each call to showFloatingWindow or
     * showPlainWindow rebinds all six, so any listener that reads these fields acts on the newest
     * popup, even when it belongs to an older one.
     */
    private ImageButton closeButton;
    private ImageButton visibleButton;
    private ImageButton ukSpeakButton;
    private ImageButton usSpeakButton;
    private TextView wordText;
    private TextView meaningText;
    /**
     * Shared result buffer of suffixFallback and lookupNotFound. It keeps its value between calls,
     * and in its last branch lookupNotFound appends to it instead of replacing it, so text from an
     * earlier lookup can lead the next result.
     */
    private String resultText = "";
    /**
     * Default shared preferences, assigned in onStartCommand. Nearly every method reads settings
     * from it, so none of them may run before the service has received a start command.
     */
    private SharedPreferences prefs;
    /**
     * Plain string of the full meaning, kept while the popup shows the shortened form. Converting
     * with toString drops the colour spans, which is why the toggle runs every highlighting pass
     * again when it restores this text.
     */
    private String savedMeaning;

    /**
     * Binding is refused by returning null, so clients can only start the service and
     * onStartCommand is its only entry point.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed and call
     * onStartCommand again, possibly with a null intent. The intent is never read, so that restart
     * behaves like a normal start and registers the clipboard listener again.
     */
    private static final int startMode = START_STICKY;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Preferences and the clipboard manager are fetched again on every start command. They are
        // cheap to look up and keep the fields valid after a sticky restart.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Without this null check each extra start command would add another listener, and every
        // copy would then trigger several lookups and several popups.
        if (clipListener == null) {
            clipboard.addPrimaryClipChangedListener(clipListener = new ClipboardListener());
        }
        return startMode;
    }

    /**
     * Shows the word and its meaning in one toast, the word on the first line. For labelText
     * "word" and meaningText "meaning" the toast reads "word\nmeaning". toast_time sets the
     * duration: the default DURATION_SHORT gives LENGTH_SHORT and any other stored value gives
     * LENGTH_LONG. Both arguments are dereferenced with toString, so a null one throws
     * NullPointerException.
     */
    public void showToast(String labelText, String meaningText) {
        if (prefs.getString("toast_time", "DURATION_SHORT").equals("DURATION_SHORT")) {
            Toast.makeText(getApplicationContext(),
                    new StringBuffer().append(new StringBuffer().append(labelText.toString()).append("\n").toString()).append(meaningText.toString()).toString(),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(),
                    new StringBuffer().append(new StringBuffer().append(labelText.toString()).append("\n").toString()).append(meaningText.toString()).toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the full/short toggle only for dictionary 2 and hides it with GONE for every other id.
     * When full_detail is off, the popup switches to the shortened meaning at once, saving the
     * full text in savedMeaning first. It must run after the meaning has been set and highlighted,
     * because it copies whatever meaningText holds at that moment. Integer.parseInt throws
     * NumberFormatException if dictionary_id holds a non-numeric string.
     */
    private void setupVisibilityButton() {
        dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));
        if (dictionaryId == 2) {
            visibleButton.setVisibility(View.VISIBLE);

            if (!prefs.getBoolean("full_detail", true)) {
                fullDetail = false;

                // Saved before the text is replaced so that the toggle can restore it. Only the
                // plain characters are kept, not the spans added by highlightText.
                savedMeaning = meaningText.getText().toString();
                meaningText.setText(splitLines(meaningText.getText().toString()));
                // The icon shows the hidden-details state so that it matches fullDetail, which was
                // just set to false.
                visibleButton.setBackgroundResource(R.drawable.visibility_off);
            }

        } else {
            visibleButton.setVisibility(View.GONE);

        }
    }
    /**
     * Produces the shortened text shown while details are hidden. A null meaning gives a single
     * space, so the caller never passes null to setText.
     */
    private String splitLines(String meaning) {
        return (meaning == null) ? " " : meaning.replaceAll("", "\n");
    }


    /**
     * Shows the message from the ch_n string resource after decoding it with
     * DecodeUtils.decodeBase64Twice, using the same short or long duration rule as showToast. The
     * lookup methods call it when they have found a meaning but the prefix check below holds it
     * back.
     */
    public void showNotFoundToast() {
        if (prefs.getString("toast_time", "DURATION_SHORT").equals("DURATION_SHORT")) {
            Toast.makeText(getApplicationContext(),
                    DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(),
                    DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)),
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Both speak buttons are visible only for dictionary 1 and are hidden with GONE for every
     * other id, so they take no space in the popup. The engines behind them are set to Locale.UK
     * and Locale.US.
     */
    private void setupSpeakButtons() {
        dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));

        if (dictionaryId == 1) {
            ukSpeakButton.setVisibility(View.VISIBLE);
            usSpeakButton.setVisibility(View.VISIBLE);
        } else {
            ukSpeakButton.setVisibility(View.GONE);
            usSpeakButton.setVisibility(View.GONE);
        }
    }

    /**
     * The clipboard service calls this on every change of the primary clip, including copies made
     * by this app. Only the first item of the clip is used.
     */
    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboard.getPrimaryClip();
            // A cleared clipboard or a clip with no items ends here, so no lookup runs and
            // clipText keeps its previous value.
            if (clip == null || clip.getItemCount() == 0) return;
            ClipData.Item item = clip.getItemAt(0);

            // coerceToText also turns URI and intent items into text, so any clip type can reach
            // the lookup. getBaseContext is used to resolve content URIs.
            String clipString = item.coerceToText(getBaseContext()).toString();
            // Apostrophes are removed before trimming, so "'word' " becomes "word". Removing them
            // also keeps every dictionary headword free of that character.
            clipString = clipString.replace("'", EMPTY).trim();
            // Stored before the length check, so even a clip too long to look up replaces clipText
            // for the fallback methods.
            clipText = clipString;
            int wordLength = clipString.length();
            int max = 50;

            // Only clips of up to 50 characters are looked up: a 50-character clip passes and a
            // 51-character one is ignored. A clip that is empty after trimming still reaches
            // lookupWord, which then finds no row.
            if (wordLength <= max) {
                clipString = clipString.replace("'", EMPTY);
                lookupWord(clipString);
            }
        }
    }

    /**
     * Builds the overlay popup for a found meaning. It inflates the layout, rebinds the view
     * fields, wires the close, speak, toggle and drag listeners, styles and colours the meaning,
     * and finally adds the view through WindowManager. Each call adds a separate window and two
     * new TextToSpeech engines, and earlier popups stay on screen until their own close button is
     * pressed.
     */
    public void showFloatingWindow(String headword, String meaning) {
        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        View popupView = View.inflate(getApplicationContext(), R.layout.c_t, null);

        wordText = (TextView) popupView.findViewById(R.id.wordTtxt);
        meaningText = (TextView) popupView.findViewById(R.id.meaningTtxt);
        closeButton = (ImageButton) popupView.findViewById(R.id.toastCloseBtn);
        visibleButton = (ImageButton) popupView.findViewById(R.id.visiblebtn);
        ukSpeakButton = (ImageButton) popupView.findViewById(R.id.ukspk);
        usSpeakButton = (ImageButton) popupView.findViewById(R.id.usspk);

        // ScrollingMovementMethod lets a long meaning scroll inside its TextView, while the popup
        // stays the same size.
        meaningText.setMovementMethod(new ScrollingMovementMethod());
        // The listener keeps this popup and this window manager. The close button therefore
        // removes exactly its own window, even after later popups have rebound the view fields.
        closeButton.setOnClickListener(new ClosePopupListener(popupView, wm));

        // The headword shown here is also what both speak buttons read aloud and the last token
        // coloured in the meaning.
        wordText.setText(headword.toString());


        // A trailing newline follows the meaning text.
        meaningText.setText(new StringBuffer()
                .append(meaning.toString())
                .append("\n".toString())
                .toString());


        // Attaching TTS instance with Android TTS Engine
        usTts = new TextToSpeech(getApplicationContext(), new UsInitListener());

        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        usSpeakButton.setOnClickListener(new UsSpeakListener());

        // Created alongside the American engine for every popup. UkInitListener sets it to
        // Locale.UK once the engine reports that it is ready.
        ukTts = new TextToSpeech(getApplicationContext(), new UkInitListener());
        ukSpeakButton.setOnClickListener(new UkSpeakListener());

        // The toggle listener works through the meaningText, visibleButton and savedMeaning
        // fields, so after a newer popup opens it acts on that popup.
        visibleButton.setOnClickListener(new VisibilityToggleListener());

        // TYPE_TOAST lets the service draw a window without an activity. FLAG_NOT_FOCUSABLE leaves
        // keyboard focus and the back key with the app underneath, WRAP_CONTENT sizes the popup to
        // its content, and TRANSLUCENT allows an alpha background.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        // The font is loaded from the asset path stored in fontFloatingStyle. createFromAsset
        // needs that path to name an existing asset file, so a popup cannot be built until the
        // setting holds one.
        Typeface font = Typeface.createFromAsset(getAssets(), prefs.getString("fontFloatingStyle", ""));
        meaningText.setTypeface(font);
        // fontfloating is stored as an int, default 16. setTextSize without a unit treats the
        // value as scaled pixels, so the size follows the system font scale.
        meaningText.setTextSize(Float.valueOf(prefs.getInt("fontfloating", 16)));
        // Bracketed labels ending in a colon, coloured with the science-terms colour.
        // highlightText skips the EMPTY entries through its length check. The last entry is the
        // headword, so every occurrence of the word inside its own meaning gets the same colour.
        String[] tokenslc = {EMPTY,
                "[\u0632\u06cc\u0646\u062f\u06d5\u0648\u06d5\u0631\u0632\u0627\u0646\u06cc]:",
                "[\u06af\u06b5\u0633\u0627\u0632\u06cc]:",
                "[\u0626\u06d5\u0641\u0633\u0627\u0646\u06d5\u06cc \u06cc\u06c6\u0646\u0627\u0646\u06cc]:",
                EMPTY, "[\u06af\u0627\u0648\u0631\u06d5\u06a9\u0627\u0646]:",
                "[\u0626\u06d5\u0646\u062f\u0627\u0632\u06d5]:",
                "[\u062a\u0648\u06ce\u06a9\u0627\u0631\u0632\u0627\u0646\u06cc]:",
                "[\u0646\u06d5\u062e\u06c6\u0634\u06cc]:", EMPTY,
                "[\u0645\u06c6\u0633\u06cc\u0642\u0627]:",
                "[\u06af\u06cc\u0627\u0646\u06d5\u0648\u06d5\u0631\u0646\u0627\u0633\u06cc]:",
                "[\u0633\u06d5\u0631\u0628\u0627\u0632\u06cc]:",
                "[\u0632\u0645\u0627\u0646\u06d5\u0648\u0627\u0646\u06cc]:",
                "[\u062f\u0627\u062f\u06af\u06d5\u0631\u06cc]:", "[\u0642\u0627\u0646\u0648\u0648\u0646]:",
                "[\u0628\u06cc\u0631\u06a9\u0627\u0631\u06cc]:", "[\u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
                "[\u062a\u06d5\u0644\u0627\u0631\u0633\u0627\u0632\u06cc]:",
                "[\u062c\u0648\u06af\u0631\u0627\u0641\u06cc\u0627]:", "[\u0686\u0627\u067e\u06af\u06d5\u0631\u06cc]:",
                "[\u062f\u06d5\u0631\u0648\u0648\u0646\u0646\u0627\u0633\u06cc]:",
                "[\u0631\u0627\u0645\u06cc\u0627\u0631\u06cc]:",
                "[\u0631\u06c6\u0698\u0646\u0627\u0645\u06d5\u0648\u0627\u0646\u06cc]:",
                "[\u0631\u06ce\u0632\u0645\u0627\u0646]:", "[\u0632\u06d5\u0648\u06cc\u0632\u0627\u0646\u06cc]:",
                "[\u0641\u06d5\u0644\u0633\u06d5\u0641\u06d5]:",
                "[\u0641\u06cc\u0632\u06cc\u0627\u06cc\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
                EMPTY, "[\u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631]:",
                "[\u06a9\u06cc\u0645\u06cc\u0627\u06cc\u06cc \u0646\u06d5\u0648\u062a]:",
                "[\u06a9\u06d5\u0634\u0646\u0627\u0633\u06cc]:",
                "[\u06a9\u06c6\u0645\u06d5\u06b5\u0646\u0627\u0633\u06cc]:",
                "[\u06af\u06d5\u0631\u0645\u06cc \u0628\u0632\u0648\u0648\u062a\u0646]:",
                "[\u06af\u06cc\u0627\u0646\u0627\u0633\u06cc]:", "[\u0645\u0627\u0641\u0646\u0627\u0633\u06cc]:",
                "[\u0645\u06cc\u06a9\u0627\u0646\u06cc\u06a9]:", EMPTY,
                EMPTY, EMPTY,
                "[\u0626\u0627\u0628\u0648\u0648\u0631\u06cc]:", EMPTY,
                "[\u0626\u06d5\u0633\u062a\u06ce\u0631\u06d5\u0646\u0627\u0633\u06cc]:",
                "[\u0626\u06d5\u0644\u06cc\u06a9\u062a\u0631\u06c6\u0646\u06cc\u06a9]:",
                "[\u0632\u0627\u0646\u0633\u062a \u0628\u06d5\u06af\u0634\u062a\u06cc]:",
                EMPTY, headword};

        // Each pass reads the TextView's current spanned text and adds to it, so the colours from
        // all passes build up. The colour comes from sciencetermscolor, which falls back to the
        // opaque ARGB value 0xFFCA0016 when unset.
        for (int i = 0; i < tokenslc.length; i++) {
            String val = tokenslc[i];
            highlightText(meaningText, val, prefs.getInt("sciencetermscolor", 0xFFCA0016));
        }
        // Every "==>" in the meaning is coloured with the opaque green 0xFF03AD06.
        String[] arrowToken = {"==>"};

        for (int i = 0; i < arrowToken.length; i++) {
            String val = arrowToken[i];
            highlightText(meaningText, val, 0xFF03AD06);
        }
        // Two label strings ending in a colon, each coloured with the opaque blue 0xFF1B7CF6
        // wherever it appears.
        String[] basehwStrings = {"\u067e\u06ce\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:",
                "\u067e\u0627\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:"};

        for (int i = 0; i < basehwStrings.length; i++) {
            String val = basehwStrings[i];
            highlightText(meaningText, val, 0xFF1B7CF6);
        }
        // Digits, dots, hyphens and parentheses are coloured with the opaque orange 0xFFD85D16,
        // and the EMPTY entries are skipped. This pass runs last, so a digit inside a label
        // coloured earlier also gets an orange span.
        String[] numbers = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "-", "(", ")"};

        for (int i = 0; i < numbers.length; i++) {
            String val = numbers[i];
            highlightText(meaningText, val, 0xFFD85D16);
        }
        // Runs after all highlighting. The text it saves for the toggle is therefore the complete
        // meaning, and the shortened text it shows starts with no colours.
        setupVisibilityButton();

        setupSpeakButtons();
        // The popup is anchored to the top of the screen, fully opaque (alpha 1) and at full
        // button brightness, and uses a framework slide-out animation as its window animation.
        params.gravity = Gravity.TOP;
        params.alpha = 1;
        params.buttonBrightness = (float) 1.0;
        params.windowAnimations = android.R.anim.slide_out_right;
        // The drag handler gets the same params object that is passed to addView, so changing
        // params.x and params.y and calling updateViewLayout moves this very window.
        popupView.findViewById(R.id.containerLayout).setOnTouchListener(new PopupDragListener(params, wm, popupView));
        // Adding the view makes the popup appear. It stays on screen after the service method
        // returns, until ClosePopupListener removes it.
        wm.addView(popupView, params);

    }

    /**
     * Builds the same popup layout for a word whose meaning is not shown. The toggle and both
     * speak buttons are hidden, the decoded ch_n message appears under the headword, and only the
     * headword is coloured. No TextToSpeech engines are created here, and the hidden buttons get
     * no click listeners.
     */
    public void showPlainWindow(String headword) {
        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        View popupView = View.inflate(getApplicationContext(), R.layout.c_t, null);

        wordText = (TextView) popupView.findViewById(R.id.wordTtxt);
        meaningText = (TextView) popupView.findViewById(R.id.meaningTtxt);
        closeButton = (ImageButton) popupView.findViewById(R.id.toastCloseBtn);
        visibleButton = (ImageButton) popupView.findViewById(R.id.visiblebtn);
        ukSpeakButton = (ImageButton) popupView.findViewById(R.id.ukspk);
        usSpeakButton = (ImageButton) popupView.findViewById(R.id.usspk);

        // These buttons are hidden before anything else is set up, so the plain popup never shows
        // controls that have no listener behind them.
        visibleButton.setVisibility(View.GONE);
        ukSpeakButton.setVisibility(View.GONE);
        usSpeakButton.setVisibility(View.GONE);

        meaningText.setMovementMethod(new ScrollingMovementMethod());
        // Uses the plain close listener, which has the same removal logic and keeps its own
        // reference to this popup.
        closeButton.setOnClickListener(new ClosePlainPopupListener(popupView, wm));

        wordText.setText(headword.toString());
        // The message comes from the same ch_n resource as showNotFoundToast, so a toast and this
        // popup tell the user the same thing.
        meaningText.setText(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // The font and size settings match showFloatingWindow, so both popup kinds look the same.
        Typeface font = Typeface.createFromAsset(getAssets(), prefs.getString("fontFloatingStyle", ""));
        meaningText.setTypeface(font);
        meaningText.setTextSize(Float.valueOf(prefs.getInt("fontfloating", 16)));
        // Only the headword text is highlighted. It is read back from wordText, so it equals
        // headword after toString.
        String[] tokenslc = {wordText.getText().toString()};

        for (int i = 0; i < tokenslc.length; i++) {
            String val = tokenslc[i];
            highlightText(meaningText, val, prefs.getInt("sciencetermscolor", 0xFFCA0016));
        }
        params.gravity = Gravity.TOP;
        params.alpha = 1;
        params.buttonBrightness = (float) 1.0;
        params.windowAnimations = android.R.anim.slide_out_right;
        // A separate drag handler class with the same behaviour as PopupDragListener.
        popupView.findViewById(R.id.containerLayout).setOnTouchListener(new PlainPopupDragListener(params, wm, popupView));
        wm.addView(popupView, params);

    }

    /**
     * Removes one specific popup window. getWindowToken is non-null only while the view is
     * attached, so a second press, or a window that is already gone, skips removeView. Any
     * exception from removeView is discarded, so the close button never brings down the service.
     */
    class ClosePopupListener implements View.OnClickListener {
        private final View popupView;
        private final WindowManager windowManager;

        ClosePopupListener(View popupView, WindowManager windowManager) {
            this.popupView = popupView;
            this.windowManager = windowManager;
        }

        @Override
        public void onClick(View view) {
            try {
                if (popupView.getWindowToken() != null) {
                    windowManager.removeView(popupView);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Called once the American engine has finished starting. The locale is set only when the
     * status is not ERROR. The result of setLanguage is not checked, so missing voice data goes
     * unnoticed here.
     */
    class UsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int i) {
            if (i != TextToSpeech.ERROR) {
                usTts.setLanguage(Locale.US);
            }
        }
    }

    /**
     * Blinks the pressed button and speaks the current wordText, which is the headword of the
     * newest popup. QUEUE_FLUSH drops anything still being spoken, so quick repeated presses
     * restart the word instead of queueing it. The null third argument is the parameter map of the
     * older speak overload.
     */
    class UsSpeakListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            usSpeakButton.startAnimation(blinkAnimation);
            String text = wordText.getText().toString();
            usTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }


    /**
     * Same as UsInitListener for the British engine: Locale.UK is set only when starting did not
     * report ERROR.
     */
    class UkInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int i) {
            if (i != TextToSpeech.ERROR) {
                ukTts.setLanguage(Locale.UK);
            }
        }
    }

    /**
     * Same as UsSpeakListener, but using the British engine and blinking the British button.
     * QUEUE_FLUSH stops only this engine's speech, so the two voices can overlap.
     */
    class UkSpeakListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ukSpeakButton.startAnimation(blinkAnimation);
            String text = wordText.getText().toString();
            ukTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    // Switches the meaning between the full and the shortened text
    class VisibilityToggleListener implements View.OnClickListener {
        /**
         * Flips between the full and the shortened meaning. Restoring puts savedMeaning back and
         * runs the same four highlighting passes as showFloatingWindow, because the saved string
         * carries no spans. Shortening saves the current text, shows the splitLines output and
         * sets the off icon. Any exception shows the decoded cm_err message as a short toast.
         */
        @Override
        public void onClick(View view) {
            try {
                if (!fullDetail) {
                    fullDetail = true;
                    meaningText.setText(savedMeaning);
                    visibleButton.setBackgroundResource(R.drawable.visibility_on);
                    // Must stay equal to the label list in showFloatingWindow, or restored text
                    // will be coloured differently from a fresh popup. Here the final headword
                    // entry is read from wordText.
                    String[] tokenslc = {EMPTY,
                            "[\u0632\u06cc\u0646\u062f\u06d5\u0648\u06d5\u0631\u0632\u0627\u0646\u06cc]:",
                            "[\u06af\u06b5\u0633\u0627\u0632\u06cc]:",
                            "[\u0626\u06d5\u0641\u0633\u0627\u0646\u06d5\u06cc \u06cc\u06c6\u0646\u0627\u0646\u06cc]:",
                            EMPTY, "[\u06af\u0627\u0648\u0631\u06d5\u06a9\u0627\u0646]:",
                            "[\u0626\u06d5\u0646\u062f\u0627\u0632\u06d5]:",
                            "[\u062a\u0648\u06ce\u06a9\u0627\u0631\u0632\u0627\u0646\u06cc]:",
                            "[\u0646\u06d5\u062e\u06c6\u0634\u06cc]:", EMPTY,
                            "[\u0645\u06c6\u0633\u06cc\u0642\u0627]:",
                            "[\u06af\u06cc\u0627\u0646\u06d5\u0648\u06d5\u0631\u0646\u0627\u0633\u06cc]:",
                            "[\u0633\u06d5\u0631\u0628\u0627\u0632\u06cc]:",
                            "[\u0632\u0645\u0627\u0646\u06d5\u0648\u0627\u0646\u06cc]:",
                            "[\u062f\u0627\u062f\u06af\u06d5\u0631\u06cc]:", "[\u0642\u0627\u0646\u0648\u0648\u0646]:",
                            "[\u0628\u06cc\u0631\u06a9\u0627\u0631\u06cc]:", "[\u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
                            "[\u062a\u06d5\u0644\u0627\u0631\u0633\u0627\u0632\u06cc]:",
                            "[\u062c\u0648\u06af\u0631\u0627\u0641\u06cc\u0627]:",
                            "[\u0686\u0627\u067e\u06af\u06d5\u0631\u06cc]:",
                            "[\u062f\u06d5\u0631\u0648\u0648\u0646\u0646\u0627\u0633\u06cc]:",
                            "[\u0631\u0627\u0645\u06cc\u0627\u0631\u06cc]:",
                            "[\u0631\u06c6\u0698\u0646\u0627\u0645\u06d5\u0648\u0627\u0646\u06cc]:",
                            "[\u0631\u06ce\u0632\u0645\u0627\u0646]:",
                            "[\u0632\u06d5\u0648\u06cc\u0632\u0627\u0646\u06cc]:",
                            "[\u0641\u06d5\u0644\u0633\u06d5\u0641\u06d5]:",
                            "[\u0641\u06cc\u0632\u06cc\u0627\u06cc\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
                            EMPTY,
                            "[\u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631]:",
                            "[\u06a9\u06cc\u0645\u06cc\u0627\u06cc\u06cc \u0646\u06d5\u0648\u062a]:",
                            "[\u06a9\u06d5\u0634\u0646\u0627\u0633\u06cc]:",
                            "[\u06a9\u06c6\u0645\u06d5\u06b5\u0646\u0627\u0633\u06cc]:",
                            "[\u06af\u06d5\u0631\u0645\u06cc \u0628\u0632\u0648\u0648\u062a\u0646]:",
                            "[\u06af\u06cc\u0627\u0646\u0627\u0633\u06cc]:",
                            "[\u0645\u0627\u0641\u0646\u0627\u0633\u06cc]:",
                            "[\u0645\u06cc\u06a9\u0627\u0646\u06cc\u06a9]:", EMPTY,
                            EMPTY, EMPTY,
                            "[\u0626\u0627\u0628\u0648\u0648\u0631\u06cc]:", EMPTY,
                            "[\u0626\u06d5\u0633\u062a\u06ce\u0631\u06d5\u0646\u0627\u0633\u06cc]:",
                            "[\u0626\u06d5\u0644\u06cc\u06a9\u062a\u0631\u06c6\u0646\u06cc\u06a9]:",
                            "[\u0632\u0627\u0646\u0633\u062a \u0628\u06d5\u06af\u0634\u062a\u06cc]:",
                            EMPTY, wordText.getText().toString()};
                    // The passes run in the same order as in showFloatingWindow, so overlapping
                    // spans end up the same way after a restore.
                    for (int i = 0; i < tokenslc.length; i++) {
                        String val = tokenslc[i];
                        highlightText(meaningText, val, prefs.getInt("sciencetermscolor", 0xFFCA0016));
                    }
                    String[] arrowToken = {"==>"};
                    for (int i = 0; i < arrowToken.length; i++) {
                        String val = arrowToken[i];
                        highlightText(meaningText, val, 0xFF03AD06);
                    }
                    String[] basehwStrings = {"\u067e\u06ce\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:",
                            "\u067e\u0627\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:"};
                    for (int i = 0; i < basehwStrings.length; i++) {
                        String val = basehwStrings[i];
                        highlightText(meaningText, val, 0xFF1B7CF6);
                    }
                    String[] numbers = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "-", "(", ")"};
                    for (int i = 0; i < numbers.length; i++) {
                        String val = numbers[i];
                        highlightText(meaningText, val, 0xFFD85D16);
                    }
                    // Returning here stops the shortening code below from running straight after a
                    // restore, which would undo the restore.
                    return;
                }
                // Shortening branch. savedMeaning is overwritten with the text currently shown,
                // which is the full text at this point because fullDetail was true.
                fullDetail = false;
                savedMeaning = meaningText.getText().toString();
                meaningText.setText(splitLines(meaningText.getText().toString()));
                visibleButton.setBackgroundResource(R.drawable.visibility_off);
            } catch (Exception e) {
                // Any failure in either branch ends up here, for example when savedMeaning is
                // still null because shortening has never run. The user gets a short error toast
                // instead of a crash.
                Toast.makeText(getApplicationContext(), DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Colours every non-overlapping occurrence of a token. For the text "a==>b==>" and the token
     * "==>", the first match is at index 1 and gets a span from 1 to 4. The search then resumes at
     * 4 and finds index 5, giving a span from 5 to 8, and a search from 8 returns -1. An empty
     * token fails the length guard before any span is set, but the text is still set again.
     */
    private void highlightText(TextView tv, String textToHighlight, int color) {
        // Copying the TextView's current text into a SpannableString keeps the spans from earlier
        // calls, so repeated calls add up instead of replacing each other.
        Spannable spannableString = new SpannableString(tv.getText());
        int index = TextUtils.indexOf(spannableString, textToHighlight);
        // Checking the length in the loop condition keeps an empty token from matching at every
        // position and looping forever, because the index would never advance.
        while (index >= 0 && textToHighlight.length() > 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on the
            // colour. The text is replaced as a whole, not edited, so this only matters if someone
            // edits the spannable later.
            spannableString.setSpan(new ForegroundColorSpan(color), index, index
                    + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            index = TextUtils.indexOf(spannableString, textToHighlight,
                    index + textToHighlight.length());
        }
        // The coloured copy becomes the TextView's text, and the next highlightText call reads it
        // back from there.
        tv.setText(spannableString);
    }

    /**
     * Unregisters the clipboard listener on API 11 and above, where the listener API exists.
     * clipboard is null if the service was destroyed before any start command, and the check skips
     * that case. It then stops and shuts down a text-to-speech engine created by
     * showFloatingWindow before the framework finishes the teardown.
     */
    @Override
    public void onDestroy() {
        // Skipping the removal while clipboard is null avoids a NullPointerException when the
        // service never reached onStartCommand.
        if (Build.VERSION.SDK_INT >= 11 && clipboard != null) {
            clipboard.removePrimaryClipChangedListener(clipListener);
        }

        if (usTts != null) {
            usTts.stop();
            usTts.shutdown();
        } else if (ukTts != null) {
            ukTts.stop();
            ukTts.shutdown();
        }
        // The superclass teardown runs last, after the service's own listener and engine cleanup.
        super.onDestroy();
    }

    /**
     * Main lookup path used by the clipboard listener. It queries the table chosen by
     * dictionary_id, reads kurdish_meaning from the first row, and on a miss takes
     * suffixFallback's result. Depending on toast_clip, popup_window and the registration check,
     * it then shows the meaning, the ch_n message, or nothing. It returns the meaning, which may
     * also be the fallback text, whether or not it was shown.
     */
    public String lookupWord(String headword) {
        // A new helper and connection are made for each lookup. The EMPTY argument is passed as
        // DatabaseHelper's second constructor parameter.
        DatabaseHelper helper = new DatabaseHelper(DictionaryService.this, EMPTY);
        database = helper.openDatabase();

        // This local shadows the dictionaryId field. It must be 1 to 16: for any other value no
        // branch runs, cursor stays null, and moveToFirst throws NullPointerException out of this
        // method and out of the clipboard callback.
        int dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));

        String sql = null;
        Cursor cursor = null;


        // Each id selects one fixed table name. The word goes in as a bound ? argument, so it is
        // never spliced into the SQL text. Lower-casing in Java together with COLLATE NOCASE makes
        // the match ignore case, so "Book" and "book" find the same row.
        if (dictionaryId == 1) {
            // EnToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM entoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 2) {
            // KuToEn Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoen WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 3) {
            // ArToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM artoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 4) {
            // KuToAr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoar WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 5) {
            // SvToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM svtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 6) {
            // KuToSv Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutosv WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 7) {
            // RuToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM rutoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 8) {
            // KuToRu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoru WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 9) {
            // FaToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM fatoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 10) {
            // KuToFa Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutofa WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 11) {
            // TrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM trtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 12) {
            // KuToTr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutotr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 13) {
            // GrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM grtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 14) {
            // KuToGr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutogr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 15) {
            // FrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM frtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 16) {
            // KuToFr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutofr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        }

        // Only the first matching row is read, so duplicate headwords beyond the first are
        // ignored. getColumnIndex returns -1 when the column is missing, and getString then fails.
        String kMeaning = EMPTY;
        if (cursor.moveToFirst()) {
            kMeaning = cursor.getString(cursor.getColumnIndex("kurdish_meaning"));
        }

        // With toast_clip off nothing is shown at all, and the meaning from the table is simply
        // returned.
        boolean toastClip = prefs.getBoolean("toast_clip", true);

        if (toastClip) {
            // The value "advanced_window" routes the result to the StandOut floating window. Any
            // other value, including the default "normal_toast", uses toasts.
            if (prefs.getString("popup_window", "normal_toast").equals("advanced_window")) {
                try {
                    // A count of 0 means no exact match, and an empty headword skips the fallback.
                    // An exception inside suffixFallback, such as substring on a clip shorter than
                    // the part being trimmed, is discarded here. kMeaning then stays empty and
                    // nothing is shown.
                    int rowCount = cursor.getCount();
                    if (rowCount == 0) {
                        if (!headword.equals(EMPTY)) {
                            kMeaning = suffixFallback(headword);
                        }
                    }
                } catch (Exception e) {
                }
                // The cursor is closed once its data has been read. Everything below works only on
                // kMeaning and headword.
                cursor.close();

                // An empty meaning after the fallback means nothing is shown in this mode.
                if (!kMeaning.equals("")) {
                    try {
                        // compare the saved registration code with the one derived from the device serial
                        int savedCode = Integer.parseInt(LicenseCodec.reverseText(prefs.getString("save_regcd", "")));
                        // Build.SERIAL, with a decoded pattern removed, is parsed as a double,
                        // multiplied by one decoded constant and reduced modulo another, then cast
                        // to int. The result is offset, scaled, offset again and divided by
                        // further decoded constants in int arithmetic. A serial that is not
                        // numeric after the removal makes Double.parseDouble throw, and so does a
                        // saved code that does not parse as an int. Both end in the catch below.
                        int serialCode = (((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), EMPTY)) % ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));
                        // The saved code must equal a decoded multiplier times serialCode. On a
                        // match the meaning is shown whatever the word and dictionary.
                        if (savedCode == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * serialCode) {
                            // Word and meaning are handed to the floating window through
                            // PreferenceStore and must be stored before StandOutWindow.show runs.
                            PreferenceStore.setWordExtra(headword, getApplicationContext());
                            PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                            // Each show uses window id 0, so every result is shown through the
                            // same StandOut window id.
                            StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                        } else if (dictionaryId == 1) {
                            // without a valid code only words with the allowed prefixes get their meaning
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 2 || dictionaryId == 4 || dictionaryId == 6 || dictionaryId == 8 || dictionaryId == 9 || dictionaryId == 10 || dictionaryId == 12 || dictionaryId == 14 || dictionaryId == 16) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 3) {
                            // Dictionary 3 has its own list of five prefixes. A miss puts the ch_n
                            // message in place of the meaning.
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 5 || dictionaryId == 13) {
                            // Dictionaries 5 and 13 share a list of ten prefixes.
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 7) {
                            // Dictionary 7 has its own list of ten prefixes, checked the same way
                            // as the others.
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 11) {
                            // Dictionary 11 has its own list of ten prefixes.
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 15) {
                            // Dictionary 15 has the longest list, twelve prefixes. A word matching
                            // none of them still opens the window, with the ch_n message.
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the check or while showing the window lands here, for
                        // example a saved code that is not an int, a serial that is not numeric,
                        // or a failing StandOut call. It prints the stack trace and shows a fixed
                        // short error toast.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An Fetal Error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Toast mode uses the same fallback, and both durations take the same path because
                // the fallback result is only shown further down. Exceptions are again discarded,
                // which leaves kMeaning empty.
                try {
                    int rowCount = cursor.getCount();
                    if (rowCount == 0) {
                        if (headword != EMPTY) {
                            if (prefs.getString("toast_time", "DURATION_SHORT").equals("DURATION_SHORT")) {
                                kMeaning = suffixFallback(headword);
                            } else {
                                kMeaning = suffixFallback(headword);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Closed before the check, as in the floating-window branch.
                cursor.close();

                if (!kMeaning.equals("")) {
                    try {
                        // Same registration check as in the floating-window branch, but its
                        // results go to showToast or showNotFoundToast.
                        int savedCode = Integer.parseInt(LicenseCodec.reverseText(prefs.getString("save_regcd", "")));
                        int serialCode = (((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), EMPTY)) % ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));
                        if (savedCode == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * serialCode) {
                            // A valid code shows the word and the full meaning in one toast,
                            // whatever the dictionary.
                            showToast(headword, kMeaning);
                        } else if (dictionaryId == 1) {
                            // Prefix lists and dictionary groups match the floating-window branch,
                            // so both display modes hold back the same words.
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                // A withheld meaning shows only the ch_n message, without the
                                // word.
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 2 || dictionaryId == 4 || dictionaryId == 6 || dictionaryId == 8 || dictionaryId == 9 || dictionaryId == 10 || dictionaryId == 12 || dictionaryId == 14 || dictionaryId == 16) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 3) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 5 || dictionaryId == 13) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 7) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 11) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 15) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An Fetal Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // The caller receives the meaning even when the check showed only the ch_n message.
        // ClipboardListener ignores this value.
        return kMeaning;
    }

    /**
     * Looks up an exact word with the same table choice, display modes and registration check as
     * lookupWord, but with no suffix fallback. On a miss it shows a not-found message built from
     * st_ntfd, the headword and st_ntfd2. suffixFallback and lookupNotFound call it for trimmed
     * base forms, so it both shows and returns the base form's meaning.
     */
    public String queryWord(String headword) {
        DatabaseHelper helper = new DatabaseHelper(DictionaryService.this, EMPTY);
        database = helper.openDatabase();

        // Must be 1 to 16, as in lookupWord. Otherwise cursor stays null and moveToFirst throws,
        // which inside the fallback methods is discarded by lookupWord's catch.
        int dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));

        String sql = null;
        Cursor cursor = null;


        // The table choice is the same as in lookupWord, so a base form is looked up in the same
        // table as the copied word.
        if (dictionaryId == 1) {
            // EnToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM entoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 2) {
            // KuToEn Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoen WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 3) {
            // ArToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM artoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 4) {
            // KuToAr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoar WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 5) {
            // SvToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM svtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 6) {
            // KuToSv Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutosv WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 7) {
            // RuToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM rutoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 8) {
            // KuToRu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoru WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 9) {
            // FaToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM fatoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 10) {
            // KuToFa Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutofa WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 11) {
            // TrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM trtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 12) {
            // KuToTr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutotr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 13) {
            // GrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM grtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 14) {
            // KuToGr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutogr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 15) {
            // FrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM frtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 16) {
            // KuToFr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutofr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        }

        // Empty stays the result when no row matches, and callers use it to tell a miss from a
        // hit.
        String kMeaning = EMPTY;
        if (cursor.moveToFirst()) {
            kMeaning = cursor.getString(cursor.getColumnIndex("kurdish_meaning"));
        }

        boolean toastClip = prefs.getBoolean("toast_clip", true);

        if (toastClip) {
            if (prefs.getString("popup_window", "normal_toast").equals("advanced_window")) {
                try {
                    int rowCount = cursor.getCount();
                    if (rowCount == 0) {
                        // A miss on a non-empty word opens the floating window with the not-found
                        // text around the headword. kMeaning stays empty, so the check below is
                        // skipped.
                        if (!headword.equals(EMPTY)) {
                            PreferenceStore.setWordExtra(headword, getApplicationContext());
                            PreferenceStore.setMeaningExtra(new StringBuffer()
                                    .append(new StringBuffer()
                                            .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd)))
                                            .append(headword.toString()).toString())
                                    .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd2)))
                                    .toString(), getApplicationContext());
                            StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                        }
                    }
                } catch (Exception e) {
                }
                // The cursor is closed after the miss handling. Only kMeaning is used from here
                // on.
                cursor.close();

                if (!kMeaning.equals("")) {
                    try {
                        // Same registration computation and comparison as lookupWord. A passing
                        // code shows the base form's meaning in the window.
                        int savedCode = Integer.parseInt(LicenseCodec.reverseText(prefs.getString("save_regcd", "")));
                        int serialCode = (((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), EMPTY)) % ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));
                        if (savedCode == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * serialCode) {
                            PreferenceStore.setWordExtra(headword, getApplicationContext());
                            PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                            StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                        } else if (dictionaryId == 1) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 2 || dictionaryId == 4 || dictionaryId == 6 || dictionaryId == 8 || dictionaryId == 9 || dictionaryId == 10 || dictionaryId == 12 || dictionaryId == 14 || dictionaryId == 16) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 3) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 5 || dictionaryId == 13) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 7) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 11) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 15) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An Fetal Error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Toast mode: a miss shows the not-found text around the headword, short or long
                // according to toast_time.
                try {
                    int rowCount = cursor.getCount();
                    if (rowCount == 0) {
                        // Compares references, not contents. In practice the message shows for any
                        // headword that is not the very EMPTY object.
                        if (headword != EMPTY) {
                            if (prefs.getString("toast_time", "DURATION_SHORT").equals("DURATION_SHORT")) {
                                Toast.makeText(getApplicationContext(), new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd)))
                                                .append(headword.toString()).toString())
                                        .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd2)))
                                        .toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd)))
                                                .append(headword.toString()).toString())
                                        .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd2)))
                                        .toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Closed after the miss toast. The code below runs only if a meaning was found.
                cursor.close();

                if (!kMeaning.equals("")) {
                    try {
                        // Found meanings go through the same code and prefix checks as lookupWord
                        // before they reach a toast.
                        int savedCode = Integer.parseInt(LicenseCodec.reverseText(prefs.getString("save_regcd", "")));
                        int serialCode = (((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), EMPTY)) % ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));
                        if (savedCode == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * serialCode) {
                            showToast(headword, kMeaning);
                        } else if (dictionaryId == 1) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 2 || dictionaryId == 4 || dictionaryId == 6 || dictionaryId == 8 || dictionaryId == 9 || dictionaryId == 10 || dictionaryId == 12 || dictionaryId == 14 || dictionaryId == 16) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 3) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 5 || dictionaryId == 13) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 7) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 11) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 15) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An Fetal Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Returns the base form's meaning, or an empty string on a miss, whether or not it was
        // shown.
        return kMeaning;
    }

    /**
     * Second lookup attempt after an exact miss. It first builds the not-found text with clipText
     * inside a red HTML font tag. It then tests the end of clipText in a fixed nested order, and
     * the first branch that applies drops a fixed number of characters (one to four), sometimes
     * adds a replacement ending, and queries the base form. A blue bracketed HTML note naming the
     * base form is appended. If no branch applies, the result is the not-found text. It reads
     * clipText, not headword, and stores its result in resultText.
     */
    private String suffixFallback(String headword) {
        // The nested StringBuffers produce prefix, red font tag, clipText, closing tag and suffix,
        // in that order. Only the first two parts and the last come from decoded resources.
        String koMeaning = new StringBuffer()
                .append(new StringBuffer()
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd)))
                                        .append("<font color=\"red\">").toString())
                                .append(clipText.toString()).toString())
                        .append("</font>").toString())
                .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd2)))
                .toString();

        if (clipText.endsWith("")) {
            if (clipText.endsWith("")) {
                if (clipText.endsWith("")) {
                    // Drops the last three characters and adds a replacement ending, so a
                    // seven-character clip keeps its first four. substring throws for clips
                    // shorter than three characters, and lookupWord's catch discards that.
                    String baseHeadword = new StringBuffer().append(clipText.substring(0, clipText.length() - 3)).append("").toString();
                    // queryWord shows its own result or not-found message. Its return value is
                    // empty when the base form is missing too, and then the result holds only the
                    // note.
                    resultText = queryWord(baseHeadword);
                    // The note is HTML: a line break, then a blue font tag around a bracketed
                    // label and the base word. The red and blue tags are kept as literal text in
                    // the returned string.
                    resultText = new StringBuffer()
                            .append(resultText)
                            .append(new StringBuffer()
                                    .append(new StringBuffer()
                                            .append(new StringBuffer()
                                                    .append(new StringBuffer()
                                                            .append("<br><font color=\"blue\">")
                                                            .append("[\u0634\u06ce\u0648\u06d5\u06cc \u06a9\u06c6\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                    .append(baseHeadword).toString())
                                            .append("]").toString())
                                    .append("</font>").toString())
                            .toString();
                } else if (clipText.endsWith("")) {
                    // Same trimming and note as the branch above, tried for a different ending of
                    // the same length.
                    String baseHeadword = new StringBuffer().append(clipText.substring(0, clipText.length() - 3)).append("").toString();
                    resultText = queryWord(baseHeadword);
                    resultText = new StringBuffer()
                            .append(resultText)
                            .append(new StringBuffer()
                                    .append(new StringBuffer()
                                            .append(new StringBuffer()
                                                    .append(new StringBuffer()
                                                            .append("<br><font color=\"blue\">")
                                                            .append("[\u0634\u06ce\u0648\u06d5\u06cc \u06a9\u06c6\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                    .append(baseHeadword).toString())
                                            .append("]").toString())
                                    .append("</font>").toString())
                            .toString();
                } else if (clipText.endsWith("")) {
                    if (clipText.endsWith("")) {
                        // Drops only the last character, so a six-character clip is looked up by
                        // its first five.
                        String baseHeadword = clipText.substring(0, clipText.length() - 1);
                        resultText = queryWord(baseHeadword);
                        resultText = new StringBuffer()
                                .append(resultText)
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append(new StringBuffer()
                                                                .append("<br><font color=\"blue\">")
                                                                .append("[\u0634\u06ce\u0648\u06d5\u06cc \u06a9\u06c6\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                        .append(baseHeadword).toString())
                                                .append("]").toString())
                                        .append("</font>").toString())
                                .toString();
                    } else {
                        // Drops the last two characters, so a six-character clip keeps four.
                        String baseHeadword = clipText.substring(0, clipText.length() - 2);
                        resultText = queryWord(baseHeadword);
                        resultText = new StringBuffer()
                                .append(resultText)
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append(new StringBuffer()
                                                                .append("<br><font color=\"blue\">")
                                                                .append("[\u0634\u06ce\u0648\u06d5\u06cc \u06a9\u06c6\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                        .append(baseHeadword).toString())
                                                .append("]").toString())
                                        .append("</font>").toString())
                                .toString();
                    }
                } else {
                    // None of the inner endings applied, so the plain not-found text is the
                    // result.
                    resultText = koMeaning;
                }
            } else if (clipText.endsWith("")) {
                // Drops one character and appends the same note label as the branches above.
                String baseHeadword = clipText.substring(0, clipText.length() - 1);
                resultText = queryWord(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u0634\u06ce\u0648\u06d5\u06cc \u06a9\u06c6\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else {
                // The outer ending matched but neither inner one did, so the not-found text is
                // used.
                resultText = koMeaning;
            }
        } else if (clipText.endsWith("")) {
            if (clipText.endsWith("")) {
                // Drops three characters and adds a replacement ending. The note uses a different
                // bracketed label from the group above.
                String baseHeadword = new StringBuffer().append(clipText.substring(0, clipText.length() - 3)).append("").toString();
                resultText = queryWord(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u067e\u0644\u06d5\u06cc \u0628\u06d5\u0631\u0627\u0648\u0631\u062f\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else if (clipText.endsWith("")) {
                // Drops two characters, so an eight-character clip keeps six, and uses the same
                // label as the branch above.
                String baseHeadword = clipText.substring(0, clipText.length() - 2);
                resultText = queryWord(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u067e\u0644\u06d5\u06cc \u0628\u06d5\u0631\u0627\u0648\u0631\u062f\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else {
                resultText = koMeaning;
            }
        } else if (clipText.endsWith("")) {
            // For a clip ending in "iest", four characters are dropped and a replacement ending is
            // added. A nine-character clip keeps its first five before the ending is added.
            if (clipText.endsWith("iest")) {
                String baseHeadword = new StringBuffer().append(clipText.substring(0, clipText.length() - 4)).append("").toString();
                resultText = queryWord(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u067e\u0644\u06d5\u06cc \u0628\u06d5\u0631\u0627\u0648\u0631\u062f\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else if (clipText.endsWith("")) {
                // Drops three characters with no replacement ending, so a nine-character clip
                // keeps six.
                String baseHeadword = clipText.substring(0, clipText.length() - 3);
                resultText = queryWord(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u067e\u0644\u06d5\u06cc \u0628\u06d5\u0631\u0627\u0648\u0631\u062f\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else {
                resultText = koMeaning;
            }
        } else if (clipText.endsWith("")) {
            if (clipText.endsWith("")) {
                // Drops three characters and adds a replacement ending. The note uses a third
                // bracketed label.
                String baseHeadword = new StringBuffer().append(clipText.substring(0, clipText.length() - 3)).append("").toString();
                resultText = queryWord(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u06a9\u0627\u062a\u06cc \u0695\u0627\u0628\u0631\u062f\u0648\u0648\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else if (clipText.endsWith("")) {
                String baseHeadword = clipText.substring(0, clipText.length() - 2);
                // Uses queryWordWithSuffix, so a miss on this base form goes on to lookupNotFound
                // for one more trim, instead of only showing a not-found message.
                resultText = queryWordWithSuffix(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u06a9\u0627\u062a\u06cc \u0695\u0627\u0628\u0631\u062f\u0648\u0648\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else if (clipText.endsWith("")) {
                String baseHeadword = clipText.substring(0, clipText.length() - 1);
                // Drops one character and looks up the result with queryWord, so a miss here is
                // final.
                resultText = queryWord(baseHeadword);
                resultText = new StringBuffer()
                        .append(resultText)
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(new StringBuffer()
                                                .append(new StringBuffer()
                                                        .append("<br><font color=\"blue\">")
                                                        .append("[\u06a9\u0627\u062a\u06cc \u0695\u0627\u0628\u0631\u062f\u0648\u0648\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                                .append(baseHeadword).toString())
                                        .append("]").toString())
                                .append("</font>").toString())
                        .toString();
            } else {
                resultText = koMeaning;
            }
        } else if (clipText.endsWith("")) {
            // The last ending group drops three characters, adds a replacement ending and queries
            // through queryWordWithSuffix, with its own note label.
            String baseHeadword = new StringBuffer().append(clipText.substring(0, clipText.length() - 3)).append("").toString();
            resultText = queryWordWithSuffix(baseHeadword);
            resultText = new StringBuffer()
                    .append(resultText)
                    .append(new StringBuffer()
                            .append(new StringBuffer()
                                    .append(new StringBuffer()
                                            .append(new StringBuffer()
                                                    .append("<br><font color=\"blue\">")
                                                    .append("[\u0695\u0627\u0646\u06d5\u0628\u0631\u062f\u0648\u0648\u06cc \u0628\u06d5\u0631\u062f\u06d5\u0648\u0627\u0645\u06cc \u0648\u0648\u0634\u06d5\u06cc: ").toString())
                                            .append(baseHeadword).toString())
                                    .append("]").toString())
                            .append("</font>").toString())
                    .toString();
        } else {
            // No ending matched at any level, so the result is the not-found text with clipText in
            // red.
            resultText = koMeaning;
        }

        // The shared field is returned. A later call to suffixFallback or lookupNotFound can
        // overwrite or extend it.
        return resultText;
    }

    /**
     * Same table choice, display modes and registration check as lookupWord, but a miss calls
     * lookupNotFound instead of suffixFallback. This bounds the fallback chain: suffixFallback
     * calls this method, this calls lookupNotFound, and that calls queryWord, which has no
     * fallback of its own.
     */
    public String queryWordWithSuffix(String headword) {
        DatabaseHelper helper = new DatabaseHelper(DictionaryService.this, EMPTY);
        database = helper.openDatabase();

        // Must be 1 to 16, as in the other lookup methods, or cursor stays null.
        int dictionaryId = Integer.parseInt(prefs.getString("dictionary_id", "1"));

        String sql = null;
        Cursor cursor = null;


        if (dictionaryId == 1) {
            // EnToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM entoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 2) {
            // KuToEn Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoen WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 3) {
            // ArToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM artoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 4) {
            // KuToAr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoar WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 5) {
            // SvToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM svtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 6) {
            // KuToSv Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutosv WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 7) {
            // RuToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM rutoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 8) {
            // KuToRu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutoru WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 9) {
            // FaToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM fatoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 10) {
            // KuToFa Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutofa WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 11) {
            // TrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM trtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 12) {
            // KuToTr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutotr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 13) {
            // GrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM grtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 14) {
            // KuToGr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutogr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 15) {
            // FrToKu Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM frtoku WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        } else if (dictionaryId == 16) {
            // KuToFr Lookup
            sql = new StringBuffer()
                    .append(new StringBuffer()
                            .append("SELECT * FROM kutofr WHERE ")
                            .append(WORD_COLUMN).toString())
                    .append(" = ? COLLATE NOCASE;").toString();

            cursor = database.rawQuery(sql, new String[]{headword.toLowerCase()});
        }

        // An empty kMeaning after the fallback suppresses every display below.
        String kMeaning = EMPTY;
        if (cursor.moveToFirst()) {
            kMeaning = cursor.getString(cursor.getColumnIndex("kurdish_meaning"));
        }

        boolean toastClip = prefs.getBoolean("toast_clip", true);

        if (toastClip) {
            if (prefs.getString("popup_window", "normal_toast").equals("advanced_window")) {
                try {
                    int rowCount = cursor.getCount();
                    if (rowCount == 0) {
                        if (!headword.equals(EMPTY)) {
                            // lookupNotFound trims clipText again, not this base form, so the
                            // further lookup is made from the copied text.
                            kMeaning = lookupNotFound(headword);
                        }
                    }
                } catch (Exception e) {
                }
                // Closed after the fallback, before the registration check.
                cursor.close();

                if (!kMeaning.equals("")) {
                    try {
                        // The registration and prefix checks repeat lookupWord's logic exactly, so
                        // a fallback meaning is held back under the same rules.
                        int savedCode = Integer.parseInt(LicenseCodec.reverseText(prefs.getString("save_regcd", "")));
                        int serialCode = (((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), EMPTY)) % ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));
                        if (savedCode == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * serialCode) {
                            PreferenceStore.setWordExtra(headword, getApplicationContext());
                            PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                            StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                        } else if (dictionaryId == 1) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 2 || dictionaryId == 4 || dictionaryId == 6 || dictionaryId == 8 || dictionaryId == 9 || dictionaryId == 10 || dictionaryId == 12 || dictionaryId == 14 || dictionaryId == 16) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 3) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 5 || dictionaryId == 13) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 7) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 11) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        } else if (dictionaryId == 15) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(kMeaning, getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            } else {
                                PreferenceStore.setWordExtra(headword, getApplicationContext());
                                PreferenceStore.setMeaningExtra(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)), getApplicationContext());
                                StandOutWindow.show(getApplicationContext(), FloatingWindow.class, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An Fetal Error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                try {
                    int rowCount = cursor.getCount();
                    if (rowCount == 0) {
                        if (headword != EMPTY) {
                            // Both durations make the same call, because the toast is shown only
                            // after the check below.
                            if (prefs.getString("toast_time", "DURATION_SHORT").equals("DURATION_SHORT")) {
                                kMeaning = lookupNotFound(headword);
                            } else {
                                kMeaning = lookupNotFound(headword);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Closed before the check, as in the other lookup methods.
                cursor.close();

                if (!kMeaning.equals("")) {
                    try {
                        int savedCode = Integer.parseInt(LicenseCodec.reverseText(prefs.getString("save_regcd", "")));
                        int serialCode = (((int) (((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), EMPTY)) % ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) * ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))) / ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")));
                        if (savedCode == ((Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * serialCode) {
                            showToast(headword, kMeaning);
                        } else if (dictionaryId == 1) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 2 || dictionaryId == 4 || dictionaryId == 6 || dictionaryId == 8 || dictionaryId == 9 || dictionaryId == 10 || dictionaryId == 12 || dictionaryId == 14 || dictionaryId == 16) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 3) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 5 || dictionaryId == 13) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 7) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 11) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        } else if (dictionaryId == 15) {
                            if (headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64("")) || headword.startsWith(PreferenceStore.decodeBase64(""))) {
                                showToast(headword, kMeaning);
                            } else {
                                showNotFoundToast();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "An Fetal Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Returns the meaning or lookupNotFound's text. suffixFallback then appends its note to
        // it.
        return kMeaning;
    }

    /**
     * Last fallback stage. If one of the two tested endings applies, it drops one or three
     * characters from clipText and queries the result through queryWord, which also shows it.
     * Otherwise it appends the red not-found text to the current resultText. A clip shorter than
     * the part being trimmed makes substring throw, and the calling lookup method's catch discards
     * that.
     */
    public String lookupNotFound(String headword) {
        // Built the same way as in suffixFallback: the decoded prefix, clipText in a red font tag,
        // then the decoded suffix.
        String koMeaning = new StringBuffer()
                .append(new StringBuffer()
                        .append(new StringBuffer()
                                .append(new StringBuffer()
                                        .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd)))
                                        .append("<font color=\"red\">").toString())
                                .append(clipText.toString()).toString())
                        .append("</font>").toString())
                .append(DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd2)))
                .toString();

        if (clipText.endsWith("")) {
            // Drops one character, so a five-character clip is looked up by its first four.
            String trimmedHeadword = clipText.substring(0, clipText.length() - 1);
            resultText = queryWord(trimmedHeadword);
        } else if (clipText.endsWith("")) {
            // Drops three characters, so a five-character clip is looked up by its first two.
            String trimmedHeadword = clipText.substring(0, clipText.length() - 3);
            resultText = queryWord(trimmedHeadword);
        } else {
            // Appends to whatever resultText already holds, so the result begins with the previous
            // call's text and ends with the not-found text.
            resultText = new StringBuffer()
                    .append(resultText)
                    .append(koMeaning).toString();
        }

        return resultText;

    }


    /**
     * Same removal logic as ClosePopupListener, for the plain popup. The attached-window check and
     * the empty catch make repeated presses harmless.
     */
    class ClosePlainPopupListener implements View.OnClickListener {
        private final View popupView;
        private final WindowManager windowManager;

        ClosePlainPopupListener(View popupView, WindowManager windowManager) {
            this.popupView = popupView;
            this.windowManager = windowManager;
        }

        @Override
        public void onClick(View view) {
            try {
                if (popupView.getWindowToken() != null) {
                    windowManager.removeView(popupView);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Moves the plain popup with the finger by offsetting its layout params by the distance moved
     * since touch-down. For params.x 0 at a touch-down at raw x 200, a move to raw x 260 sets
     * params.x to 60. DOWN, MOVE and UP return true, which keeps the MOVE events coming after
     * DOWN; any other action returns false.
     */
    class PlainPopupDragListener implements View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        private final WindowManager windowManager;
        private final View popupView;
        /**
         * Window position and raw screen position captured at touch-down. Every move is measured
         * from these values, not from the previous event, so rounding does not build up.
         */
        private int startParamX;
        private int startParamY;
        private float startRawX;
        private float startRawY;
        /**
         * Total offset of the finished drag, written on ACTION_UP.
         */
        private int endDeltaX;
        private int endDeltaY;

        PlainPopupDragListener(WindowManager.LayoutParams params, WindowManager windowManager, View popupView) {
            this.params = params;
            this.windowManager = windowManager;
            this.popupView = popupView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Remember the initial position.
                    startParamX = params.x;
                    startParamY = params.y;
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // getRawX and getRawY are screen coordinates. The popup moving under the
                    // finger therefore does not change the measured distance, as view-relative
                    // coordinates would.
                    params.x = startParamX + (int) (event.getRawX() - startRawX);
                    params.y = startParamY + (int) (event.getRawY() - startRawY);
                    // updateViewLayout applies the new x and y to the window, which must still be
                    // attached at that point.
                    windowManager.updateViewLayout(popupView, params);
                    break;
                case MotionEvent.ACTION_UP:
                    // Measured from the touch-down point, so a tap without movement records 0 for
                    // both axes.
                    endDeltaX = (int) (event.getRawX() - startRawX);
                    endDeltaY = (int) (event.getRawY() - startRawY);
                    break;

                default:
                    return false;

            }
            return true;
        }
    }


    /**
     * Drag handler for the meaning popup, working like PlainPopupDragListener. It keeps its own
     * start values per popup, so dragging one popup never moves another.
     */
    class PopupDragListener implements View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        private final WindowManager windowManager;
        private final View popupView;
        /**
         * Captured on each ACTION_DOWN. A new drag of the same popup starts from wherever the last
         * one left it.
         */
        private int startParamX;
        private int startParamY;
        private float startRawX;
        private float startRawY;
        private int endDeltaX;
        private int endDeltaY;

        PopupDragListener(WindowManager.LayoutParams params, WindowManager windowManager, View popupView) {
            this.params = params;
            this.windowManager = windowManager;
            this.popupView = popupView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Remember the initial position.
                    startParamX = params.x;
                    startParamY = params.y;
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each axis moves by the finger's offset: a finger that moves 30 down from the
                    // touch-down point with params.y 10 sets params.y to 40.
                    params.x = startParamX + (int) (event.getRawX() - startRawX);
                    params.y = startParamY + (int) (event.getRawY() - startRawY);
                    // Moves only this popup, because both the view and the params belong to it.
                    windowManager.updateViewLayout(popupView, params);
                    break;
                case MotionEvent.ACTION_UP:
                    endDeltaX = (int) (event.getRawX() - startRawX);
                    endDeltaY = (int) (event.getRawY() - startRawY);
                    break;

                default:
                    // Actions other than down, move and up are not consumed, so they can reach
                    // other handlers.
                    return false;

            }
            return true;
        }
    }


}
