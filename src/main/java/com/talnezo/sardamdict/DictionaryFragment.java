/*
 * Runs the main dictionary screen. The fragment inflates the layout, wires up a search box, a
 * suggestion list, a direction spinner and a microphone button, and opens WordDetailActivity3 when
 * a suggestion is tapped or when another app hands in selected text. Each edit wakes a background
 * SearchThread, which posts a Runnable to the UI thread; that Runnable reads the text, has
 * DictionaryController refill its suggestions for the direction saved under "zimanakan", and
 * notifies the list adapter. The spinner listener writes that saved index, and the search
 * refresher, the tap handler and tr read it back. onCreateView must run bindViews before
 * setupListeners, because the listeners and the thread use the views, wordProvider and wordAdapter
 * that bindViews creates.
 */
package com.talnezo.sardamdict;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

public class DictionaryFragment extends Fragment  {

    /**
     * Opened anew by handleIncomingIntent and used only for the direct single-word lookups of text
     * handed in by another app.
     */
    private SQLiteDatabase database;
    /**
     * Records each word opened through tr with its direction position and a timestamp, so repeat
     * lookups update the timestamp instead of adding a row.
     */
    private HistoryDbHelper historyDb;
    private EditText searchEdit;
    private ListView wordList;
    private Spinner zimanSpinner;
    private RelativeLayout mainLayout;
    /**
     * Owns the suggestion list shown by wordAdapter. The refresh code only calls
     * notifyDataSetChanged after a suggest call, so new suggestions appear only if the suggest
     * methods change that same list object that getSuggestions returned when the adapter was
     * built.
     */
    private DictionaryController wordProvider;
    private ArrayAdapter<String> wordAdapter;
    private TextView infoText;
    private ArrayAdapter<String> spinnerAdapter;
    private ImageView toFlag;
    private ImageView flagIn;
    private ImageView flagOut;
    /**
     * Static, so it is shared by every instance; bindViews sets it from whether any installed
     * activity answers the speech recognition intent.
     */
    static boolean hasSpeechRecognizer=false;
    TelephonyManager telephonyManager;
    private ImageButton micButton;
    private Activity activity;
    /**
     * Column name concatenated into every lookup query in handleIncomingIntent; the looked-up word
     * itself is always passed as a bound "?" argument, not pasted into the SQL.
     */
    private final static String wordColumn = "word";
    /**
     * Default shared preferences, assigned in bindViews and read by the search thread, the tap
     * handler, tr and handleIncomingIntent; it must be set before the first search refresh runs.
     */
    private SharedPreferences prefs;
    /**
     * Also the default shared preferences, assigned in onCreateView for the stored-code key check;
     * it points at the same store as prefs.
     */
    SharedPreferences defaultPrefs;
    private final static String emptyText = "";
    View rootView;
    /**
     * Kept only so onDestroyView can interrupt the worker started in setupListeners.
     */
    private SearchThread searchThread;
    /**
     * Never assigned in this class, so it stays 0 and tr falls back to direction 0 (English to
     * Kurdish) when no "zimanakan" value is saved.
     */
    private int defaultZiman;
    /**
     * Overwritten by tr on every call with the saved direction index before it branches.
     */
    private int zimanIndex;

    /**
     * Shows a short toast on the hosting activity; activity is only set in onCreateView, so this
     * must not run before then.
     */
    public void showToast(String message){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the spinner position under "zimanakan" in default preferences. commit writes
     * synchronously, so the search thread and tap handler see the new direction on their next
     * read.
     */
    private void saveZimanSelection() {
        int selected = zimanSpinner.getSelectedItemPosition();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putInt("zimanakan", selected);
        editor.commit();
    }

    /**
     * Reapplies the last saved direction, or position 0 when none is saved. Changing the spinner
     * selection makes the spinner notify ZimanSelectListener, which updates the flags and hint and
     * saves the same value back.
     */
    private void restoreZimanSelection() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int savedZiman = prefs.getInt("zimanakan", 0);
        zimanSpinner.setSelection(savedZiman);
    }

    /**
     * Reads the saved direction for callers outside an instance. Note the fallback here is 2,
     * while restoreZimanSelection, updateResults and the tap handler fall back to 0, so with
     * nothing saved these readers disagree.
     */
    public static int getSavedZiman(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("zimanakan", 2);
    }

    /**
     * Trims the input, takes its bytes in the platform default charset, Base64-encodes them and
     * trims again to drop the line terminator that the DEFAULT flag appends. For example, "  abc "
     * becomes "abc", the bytes 0x61 0x62 0x63, then "YWJj" plus a newline, then "YWJj". A null
     * input throws NullPointerException from trim.
     */
    public static String b(String input) {
        final String trimmed = input.trim();
        final byte[] data = trimmed.getBytes();
        return Base64.encodeToString(data, Base64.DEFAULT).trim();
    }

    /**
     * java.util.logging logger used by the catch blocks below to note failures without stopping
     * the UI.
     */
    private Logger log = Logger.getLogger(
            DictionaryFragment.class.getName());

    /**
     * Order matters: activity must be set before bindViews uses it, bindViews must create the
     * views and adapters before setupListeners attaches to them and starts the thread, and the
     * selection is restored only after the spinner listener exists so that the listener reacts to
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.m_l, container, false);
        activity = getActivity();
        // The title comes from a string resource that is passed through
        // DecodeUtils.decodeBase64Twice before display.
        activity.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.ttl_f_dy)));
        this.bindViews();
        setupListeners();
        historyDb = new HistoryDbHelper(activity);
        // Any failure in this block, such as a SecurityException from getDeviceId without
        // phone-state permission or a null device ID reaching b, is swallowed, and "save_regcd" is
        // then left as it was.
        try {
            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Uses the Base64 form of the device ID as a preference key. When no true boolean is
            // stored under that key, the else branch clears "save_regcd".
            if (defaultPrefs.getBoolean(b(telephonyManager.getDeviceId()) + "", false)) {
                // do nothing
            } else {
                // Writing an empty "save_regcd" makes the later Integer.parseInt on its reversed
                // text fail, so the tap handler and the handed-in text path both land in their
                // catch blocks until a parsable value is stored.
                SharedPreferences.Editor editor = defaultPrefs.edit();
                editor.putString("save_regcd", "");
                editor.commit();
            }
        }catch (Exception ignored){}
        // Restoring after setupListeners lets ZimanSelectListener set the flags, hint and
        // suggestions for the saved direction.
        restoreZimanSelection();
        // Handles the intent that launched the hosting activity; this only does work when it
        // carries EXTRA_PROCESS_TEXT on API 23 or later.
        handleIncomingIntent(activity.getIntent());
        return rootView;
    }
    /**
     * Reports whether READ_PHONE_STATE is granted. Activity.checkSelfPermission exists only from
     * API 23, so callers must be on that level or newer.
     */
    private boolean hasPhonePermission() {
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Asks the user for READ_PHONE_STATE with request code 1; the answer comes back through the
     * fragment's permission-result callback.
     */
    private void requestPhonePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    /**
     * Must run after rootView is inflated and activity is set, because every lookup and adapter
     * here uses them.
     */
    private void bindViews() {
        searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
        wordList = (ListView) rootView.findViewById(R.id.wordList);
        zimanSpinner = (Spinner) rootView.findViewById(R.id.zimanSpinner);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainRL);
        flagIn = (ImageView) rootView.findViewById(R.id.imgflagin);
        flagOut = (ImageView) rootView.findViewById(R.id.imgflagout);
        toFlag = (ImageView)rootView.findViewById(R.id.imgto);
        micButton = (ImageButton)rootView.findViewById(R.id.micBtn);

        // Counts the activities that resolve ACTION_RECOGNIZE_SPEECH; zero matches means no speech
        // recognizer is installed.
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0)
        {
            hasSpeechRecognizer = false;
        }else {
            hasSpeechRecognizer = true;
        }

        // Created before either adapter because both adapters take their data from it: the
        // suggestion list for wordList and the initial words for the spinner.
        wordProvider = new DictionaryController(activity);
        // Each row inflates R.layout.mylist and writes the item text into R.id.entryTextView1, so
        // that layout must contain a TextView with that ID.
        wordAdapter = new ArrayAdapter<String>(activity, R.layout.mylist, R.id.entryTextView1, wordProvider.getSuggestions());
        // setLayoutDirection puts the spinner right-to-left and the main layout left-to-right; any
        // exception from these calls is ignored, and the layouts keep their inflated direction.
        try {
            zimanSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }catch (Exception e){

        }
        // The spinner items come from getInitialWords; their order must match the 0 to 15
        // direction indices that the listeners and the search thread switch on.
        spinnerAdapter = new WhiteTextAdapter(
                activity,
                android.R.layout.simple_spinner_dropdown_item,
                wordProvider.getInitialWords()
        );
        wordList.setAdapter(wordAdapter);
        zimanSpinner.setAdapter(spinnerAdapter);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // With "auto_keyboard" on (default off), the soft keyboard is forced visible whenever this
        // window has focus.
        if(prefs.getBoolean("auto_keyboard", false)) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Fast scrolling follows the "quickScroll" preference, which is on by default.
        wordList.setFastScrollEnabled(prefs.getBoolean("quickScroll", true));
        setupMicButton();
    }

    /**
     * Spinner adapter that paints the text of the closed spinner white while leaving dropdown rows
     * in their default colour.
     */
    class WhiteTextAdapter extends ArrayAdapter<String> {
        /**
         * The raw List type is accepted as passed; items are shown through their toString like any
         * ArrayAdapter content.
         */
        WhiteTextAdapter(Context context, int textViewResourceId,
                         List objects) {
            super(context, textViewResourceId, objects);
        }
        /**
         * The cast to TextView holds because simple_spinner_dropdown_item's root is a
         * CheckedTextView; a layout with another root type would throw ClassCastException here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ((TextView) view).setTextColor(Color.WHITE);
            return view;
        }
        /**
         * Delegates unchanged so the open dropdown keeps the theme's text colour rather than
         * white.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }
    }

    /**
     * Background worker that waits for changes of the search text and has the UI thread read it and
     * refresh the suggestion list.
     */
    class SearchThread extends Thread {
        /**
         * Explicit handle on the enclosing fragment, used to reach its views, provider and adapter
         * from this thread and from its inner Runnable.
         */
        private final DictionaryFragment fragment = DictionaryFragment.this;
        /**
         * Set by signalChange and cleared by run just before a refresh is posted. Because
         * awaitChange skips waiting while it is true, an edit that arrives during a refresh causes
         * one more pass instead of being lost.
         */
        private boolean pending = false;
        /**
         * Counts signals since the last pass; run zeroes it on each pass.
         */
        private int changeCount = 0;
        /**
         * Written and read only on the UI thread: AdapterRefresher fills it from the search box
         * and then calls updateResults, which reads it.
         */
        private String query = "";
        /**
         * These shadow the fragment's fields of the same names. defaultZiman is never assigned
         * here, so updateResults falls back to 0 when nothing is saved.
         */
        private int defaultZiman,zimanIndex;
        /**
         * Walks back from the last character to the first one that is not a plain space and cuts
         * just after it. Only ' ' counts, so tabs and newlines stay. For "cat  ", index 4 and 3
         * are spaces, index 2 is 't', and the result is "cat". An all-space string never breaks
         * out of the loop and comes back unchanged, and "" skips the loop and comes back as "".
         */
        public String trimTrailingSpaces(String s) {
            for(int i = s.length() - 1; i >= 0; i--) {
                if(s.charAt(i) != ' ') {
                    s = s.substring(0, i + 1);
                    break;
                }
            }
            return s;
        }

        /**
         * Loops until interrupted: block until an edit is pending, then hand a refresh to the UI
         * thread. An interrupt during wait is caught in awaitChange and re-raised with
         * interrupt(), so the isInterrupted check below sees it and ends the loop. An interrupt
         * while running also ends the loop: either the next wait throws at once or, with an edit
         * pending, the check here catches the flag.
         */
        @Override
        public void run() {
            while(true) {
                awaitChange();
                if(isInterrupted()) {
                    break;
                }
                changeCount = 0;
                log.info("Possibly an error occured " + changeCount);
                if(changeCount == 0) {
                    // Clearing pending before posting, not after, means a keystroke that lands
                    // while the refresh is queued sets it again and triggers another pass with the
                    // newer text.
                    pending = false;
                    this.postAdapterRefresh();
                }
                changeCount = 0;
            }
        }

        /**
         * Plain read without the monitor; it reports the last value this thread observed.
         */
        public boolean getPending(){
            return pending;
        }

        /**
         * Called on the UI thread from afterTextChanged. It must hold this thread's monitor, which
         * synchronized provides, because notify without it throws IllegalMonitorStateException.
         */
        public synchronized void signalChange() {
            pending = true;
            changeCount++;
            this.notify();
        }

        /**
         * Tests pending under the same monitor that signalChange uses. A signal can therefore not
         * slip in between the test and the wait, and an edit made while no one was waiting is seen
         * without blocking.
         */
        public synchronized void awaitChange() {
            if(! pending) {
                try {
                    this.wait();
                } catch(InterruptedException e) {
                    interrupt();
                }
            }
        }

        /**
         * Runs on the UI thread, called from AdapterRefresher. It re-reads the saved direction on
         * every call, so a spinner change applies to the next keystroke. Even indices search from
         * the other language into Kurdish and odd ones from Kurdish outward; for example, a saved
         * 5 calls suggestKurdishToSwedish(query). An index outside 0 to 15 leaves the suggestions
         * as they were.
         */
        private void updateResults() {
            try {
                zimanIndex = prefs.getInt("zimanakan", defaultZiman);
                if (zimanIndex == 0) {
                    fragment.wordProvider.suggestEnglishToKurdish(query);
                } else if (zimanIndex == 1) {
                    fragment.wordProvider.suggestKurdishToEnglish(query);
                } else if (zimanIndex == 2) {
                    fragment.wordProvider.suggestArabicToKurdish(query);
                } else if (zimanIndex == 3) {
                    fragment.wordProvider.suggestKurdishToArabic(query);
                }else if (zimanIndex == 4) {
                    fragment.wordProvider.suggestSwedishToKurdish(query);
                }else if (zimanIndex == 5) {
                    fragment.wordProvider.suggestKurdishToSwedish(query);
                }else if (zimanIndex == 6) {
                    fragment.wordProvider.suggestRussianToKurdish(query);
                }else if (zimanIndex == 7) {
                    fragment.wordProvider.suggestKurdishToRussian(query);
                }else if (zimanIndex == 8) {
                    fragment.wordProvider.suggestPersianToKurdish(query);
                }else if (zimanIndex == 9) {
                    fragment.wordProvider.suggestKurdishToPersian(query);
                }else if (zimanIndex == 10) {
                    fragment.wordProvider.suggestTurkishToKurdish(query);
                }else if (zimanIndex == 11) {
                    fragment.wordProvider.suggestKurdishToTurkish(query);
                }else if (zimanIndex == 12) {
                    fragment.wordProvider.suggestGermanToKurdish(query);
                }else if (zimanIndex == 13) {
                    fragment.wordProvider.suggestKurdishToGerman(query);
                }else if (zimanIndex == 14) {
                    fragment.wordProvider.suggestFrenchToKurdish(query);
                }else if (zimanIndex == 15) {
                    fragment.wordProvider.suggestKurdishToFrench(query);
                }
            }catch(Exception e){
                e.printStackTrace();
                log.info("An Fetal Error");
            }
        }

        /**
         * runOnUiThread called from this background thread queues the Runnable on the main thread,
         * because the EditText and the adapter may only be touched there. fragment.activity is set
         * in onCreateView before the thread starts.
         */
        private void postAdapterRefresh() {
            try {
                fragment.activity.runOnUiThread(new AdapterRefresher());
            } catch (Exception e) {
                e.printStackTrace();
                log.info("Unknown Error");
            }
        }

        /**
         * Runs on the UI thread for each pass: takes a snapshot of the search text, refills the
         * suggestions, then tells the list to redraw.
         */
        class AdapterRefresher implements Runnable{
            private final SearchThread thread = SearchThread.this;
            @Override
            public void run() {
                // Both branches build the query the same way: apostrophes are removed and trailing
                // spaces are trimmed, so "it's  " becomes "its".
                if(getSavedZiman(activity) == 2 || getSavedZiman(activity) == 8) {
                    query = fragment.searchEdit.getText().toString().replace("", "").replace("'", "");
                    query = trimTrailingSpaces(query);
                } else {
                    query = fragment.searchEdit.getText().toString().replace("", "").replace("'", "");
                    query = trimTrailingSpaces(query);
                }
                // updateResults must come first; notifying the adapter before the provider has
                // refilled its list would redraw the old suggestions.
                thread.updateResults();
                thread.fragment.wordAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Handles taps on suggestions. tr opens the word for any position when the stored code matches
     * a value derived from the device serial; otherwise a word opens only if its text starts with
     * one of the prefixes listed for the saved direction, and the ch_n message is shown for every
     * other word.
     */
    class WordClickListener implements AdapterView.OnItemClickListener{
        /**
         * Written by onItemClick with the saved direction; lastIndex is never assigned.
         */
        int lastIndex,selectedDirection;
        private final DictionaryFragment fragment = DictionaryFragment.this;
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                // Reverses the stored "save_regcd" text with LicenseCodec.reverseText and parses
                // it as an int. A value that does not parse, including the empty value
                // onCreateView may store, throws NumberFormatException, and the catch below shows
                // a toast and opens nothing.
                int registunt = Integer.parseInt(LicenseCodec.reverseText((fragment.prefs.getString("save_regcd", ""))));
                // Removes from Build.SERIAL whatever the decoded pattern matches, parses the rest
                // as a double, and combines it with decoded integer constants by multiply, modulo,
                // add, multiply, add and an integer divide. A serial that does not parse after
                // removal, or a zero divisor, throws and ends in the catch block.
                int serialCode = (((int) ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), "")) % (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")) + (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) / (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""));
                // The stored value must equal a decoded multiplier times serialCode; on equality
                // the tapped word opens with no prefix check.
                if (registunt == (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")) * serialCode) {
                    fragment.tr(position);
                } else {
                    // Falls back to direction 0 when nothing is saved. Each branch below compares
                    // the tapped item's text against its own list of decoded prefixes.
                    selectedDirection = fragment.prefs.getInt("zimanakan", 0);
                    if (selectedDirection == 0) {
                        // Direction 0: opens the word only if its text starts with one of the
                        // listed prefixes; otherwise shows the decoded ch_n message and opens
                        // nothing.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 1) {
                        // Direction 1: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 2) {
                        // Direction 2: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 3) {
                        // Direction 3: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 4) {
                        // Direction 4: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 5) {
                        // Direction 5: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 6) {
                        // Direction 6: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 7) {
                        // Direction 7: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 8) {
                        // Direction 8: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 9) {
                        // Direction 9: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 10) {
                        // Direction 10: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 11) {
                        // Direction 11: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 12) {
                        // Direction 12: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 13) {
                        // Direction 13: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 14) {
                        // Direction 14: same prefix gate with its own prefix list.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    } else if (selectedDirection == 15) {
                        // Direction 15: same prefix gate with its own prefix list. A saved
                        // direction outside 0 to 15 matches no branch, so the tap does nothing.
                        if ((parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64(""))) || (parent.getItemAtPosition(position).toString().startsWith(PreferenceStore.decodeBase64("")))) {
                            fragment.tr(position);
                        } else {
                            fragment.showToast(DecodeUtils.decodeBase64Twice(fragment.getString(R.string.ch_n)));
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                fragment.showToast(("An Fetal Error"));
            }
        }
    }

    /**
     * Forwards every finished edit of the search box to the worker thread. Only afterTextChanged
     * acts, so each change signals once, including programmatic ones such as the voice result set
     * in onActivityResult.
     */
    class SearchTextWatcher implements TextWatcher {
        private final SearchThread thread;

        SearchTextWatcher(SearchThread thread) {
            this.thread = thread;
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Runs on the UI thread; it only sets a flag and notifies, so typing never waits on a
            // database query.
            thread.signalChange();
        }
    }

    /**
     * Called at the end of bindViews, after micButton has been found.
     */
    public void setupMicButton(){
        micButton.setOnClickListener(new MicClickListener());
    }

    /**
     * Starts voice input on every click, even when hasSpeechRecognizer is false; a missing
     * recognizer is handled by the ActivityNotFoundException catch in startVoiceInput.
     */
    class MicClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            startVoiceInput();
        }
    }

    /**
     * Applies a newly chosen direction. It tells the provider the index, shows the source and
     * target flags, sets the hint, refreshes suggestions from the current text, and saves the
     * index so the search thread and tap handler follow it. Even positions use the other
     * language's flag first and its hint; odd positions put the Kurdish flag first and use ht_k.
     * For example, position 7 shows the Kurdish then Russian flags and calls
     * suggestKurdishToRussian.
     */
    class ZimanSelectListener implements AdapterView.OnItemSelectedListener{
        private final DictionaryFragment fragment = DictionaryFragment.this;
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Set before the branch so the provider knows the direction even when the position
                // matches no branch.
                fragment.wordProvider.setSelectedIndex(position);
                if (position == 0) {
                    flagIn.setBackgroundResource(R.drawable.flag_uk);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_e)));
                    // Unlike the search thread, this passes the raw box text, with apostrophes and
                    // trailing spaces kept.
                    fragment.wordProvider.suggestEnglishToKurdish(searchEdit.getText().toString());
                } else if (position == 1) {
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_uk);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                    fragment.wordProvider.suggestKurdishToEnglish(searchEdit.getText().toString());
                } else if (position == 2) {
                    fragment.wordProvider.suggestArabicToKurdish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_ar);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_a)));
                } else if (position == 3) {
                    fragment.wordProvider.suggestKurdishToArabic(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_ar);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                } else if (position == 4) {
                    fragment.wordProvider.suggestSwedishToKurdish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_sv);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_s)));
                } else if (position == 5) {
                    fragment.wordProvider.suggestKurdishToSwedish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_sv);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                } else if (position == 6) {
                    fragment.wordProvider.suggestRussianToKurdish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_rus);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_r)));
                } else if (position == 7) {
                    fragment.wordProvider.suggestKurdishToRussian(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_rus);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                } else if (position == 8) {
                    fragment.wordProvider.suggestPersianToKurdish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_ir);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_p)));
                } else if (position == 9) {
                    fragment.wordProvider.suggestKurdishToPersian(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_ir);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                } else if (position == 10) {
                    fragment.wordProvider.suggestTurkishToKurdish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_tr);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_t)));
                } else if (position == 11) {
                    fragment.wordProvider.suggestKurdishToTurkish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_tr);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                } else if (position == 12) {
                    fragment.wordProvider.suggestGermanToKurdish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_gr);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_g)));
                } else if (position == 13) {
                    fragment.wordProvider.suggestKurdishToGerman(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_gr);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                } else if (position == 14) {
                    fragment.wordProvider.suggestFrenchToKurdish(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_fr);
                    flagOut.setBackgroundResource(R.drawable.flag_kur);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_f)));
                } else if (position == 15) {
                    fragment.wordProvider.suggestKurdishToFrench(searchEdit.getText().toString());
                    flagIn.setBackgroundResource(R.drawable.flag_kur);
                    flagOut.setBackgroundResource(R.drawable.flag_fr);
                    searchEdit.setHint(DecodeUtils.decodeBase64Twice(getString(R.string.ht_k)));
                }
                // Redraws the list once after whichever suggest call ran; for a position outside 0
                // to 15 this only redraws and saves.
                fragment.wordAdapter.notifyDataSetChanged();
                // Saving last means the index is stored only after the UI update above ran without
                // throwing.
                fragment.saveZimanSelection();
            }catch (Exception e){
                e.printStackTrace();
                log.info("An Fetal Error");
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * Receives the speech result. 1234 is the request code passed by startVoiceInput. The first,
     * top-ranked string from EXTRA_RESULTS replaces the search text, and the text watcher then
     * triggers a normal search.
     */
    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);

            searchEdit.setText(result.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Interrupting the worker makes its loop exit at the next check, so it stops posting refreshes
     * to views that are being destroyed.
     */
    @Override
    public void onDestroyView() {
        searchThread.interrupt();
        super.onDestroyView();
    }

    /**
     * Starts the worker before the watcher is attached, so the first signal from an edit has a
     * running thread to wake.
     */
    private void setupListeners() {
        SearchThread thread = new SearchThread();
        searchThread = thread;
        thread.start();
        searchEdit.addTextChangedListener(new SearchTextWatcher(thread));
        wordList.setOnItemClickListener(new WordClickListener());
        zimanSpinner.setOnItemSelectedListener(new ZimanSelectListener());
    }

     /**
      * Builds a speech recognition request with a US English locale and a fixed prompt, and starts
      * it for result code 1234, which onActivityResult matches.
      */
     private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        try {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US);
        }catch (Exception e){
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        }
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
        try {
            // When no activity handles the intent, ActivityNotFoundException is caught and a fixed
            // toast is shown instead of crashing.
            startActivityForResult(intent, 1234);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "\u0628\u0628\u0648\u0631\u06d5\u060c \u0626\u0627\u0645\u06ce\u0631\u06d5\u06a9\u06d5\u062a \u067e\u0634\u062a\u06af\u06cc\u0631\u06cc \u0626\u06d5\u0645 \u062a\u0627\u06cc\u0628\u06d5\u062a\u0645\u06d5\u0646\u062f\u06cc\u06d5 \u0646\u0627\u06a9\u0627\u062a \u06cc\u0627\u062e\u06c6\u062f \u0626\u0627\u0645\u06ce\u0631\u06cc \u062e\u0648\u06ce\u0646\u062f\u0646\u06d5\u0648\u06d5\u06cc \u0648\u0648\u0634\u06d5\u06a9\u0627\u0646 Text to speech \u062f\u0627\u0646\u06d5\u0645\u06d5\u0632\u0631\u0627\u0648\u06d5", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the detail screen for the suggestion at index. The direction comes from preferences
     * (fallback 0) and the word from the provider's current list, so index must be valid in that
     * list. Each direction branch puts its translation under "manaywisha"; only direction 0 also
     * adds the "ukIpa" and "usIpa" extras. The history is then updated: an existing entry for this
     * word and spinner position gets a new timestamp, otherwise a row is inserted. A direction
     * outside 0 to 15 skips both the translation and the history.
     */
    private void tr(int index) {
        String wisha;
        zimanIndex = prefs.getInt("zimanakan", defaultZiman);
        wisha = wordProvider.getSuggestions().get(index);
        // lang and inputLang both take the spinner's selected label, and both are stored in the
        // history row.
        String lang = zimanSpinner.getSelectedItem().toString();
        String inputLang = zimanSpinner.getSelectedItem().toString();
        Intent intent = new Intent(activity, WordDetailActivity3.class);
        if (zimanIndex == 0) {
            intent.putExtra("manaywisha",wordProvider.translateEnglishToKurdish(wisha));
            intent.putExtra("ukIpa",wordProvider.getUkIpa(wisha));
            intent.putExtra("usIpa",wordProvider.getUsIpa(wisha));
            // Entries are matched by word plus spinner position, so the same word under two
            // directions gives two history rows.
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    // A failure while updating the timestamp is ignored, so the detail screen
                    // still opens.
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                // The insert calls translateEnglishToKurdish again for the stored meaning. The
                // Integer 1 and the spinner position are passed boxed, along with both labels and
                // the current time in milliseconds.
                historyDb.insertHistory(wisha, wordProvider.translateEnglishToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        } else if (zimanIndex == 1){
            // Direction 1 and the later branches put only the translation into the intent, but
            // their history inserts still call getUkIpa and getUsIpa for the word.
            intent.putExtra("manaywisha",wordProvider.translateKurdishToEnglish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToEnglish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        } else if (zimanIndex == 2){
            intent.putExtra("manaywisha",wordProvider.translateArabicToKurdish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateArabicToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        } else if (zimanIndex == 3){
            intent.putExtra("manaywisha",wordProvider.translateKurdishToArabic(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToArabic(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 4){
            intent.putExtra("manaywisha",wordProvider.translateSwedishToKurdish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateSwedishToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 5){
            intent.putExtra("manaywisha",wordProvider.translateKurdishToSwedish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToSwedish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 6){
            intent.putExtra("manaywisha",wordProvider.translateRussianToKurdish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateRussianToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 7){
            intent.putExtra("manaywisha",wordProvider.translateKurdishToRussian(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToRussian(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 8){
            intent.putExtra("manaywisha",wordProvider.translatePersianToKurdish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translatePersianToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 9){
            intent.putExtra("manaywisha",wordProvider.translateKurdishToPersian(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToPersian(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 10){
            intent.putExtra("manaywisha",wordProvider.translateTurkishToKurdish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateTurkishToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 11){
            intent.putExtra("manaywisha",wordProvider.translateKurdishToTurkish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToTurkish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 12){
            intent.putExtra("manaywisha",wordProvider.translateGermanToKurdish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateGermanToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 13){
            intent.putExtra("manaywisha",wordProvider.translateKurdishToGerman(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToGerman(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 14){
            intent.putExtra("manaywisha",wordProvider.translateFrenchToKurdish(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateFrenchToKurdish(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }else if (zimanIndex == 15){
            intent.putExtra("manaywisha",wordProvider.translateKurdishToFrench(wisha));
            if (historyDb.isInHistory(wisha, zimanSpinner.getSelectedItemPosition())) {
                try {
                    historyDb.updateCreatedDate(wisha, System.currentTimeMillis());
                }catch (Exception e){}
            } else {
                historyDb.insertHistory(wisha, wordProvider.translateKurdishToFrench(wisha),wordProvider.getUkIpa(wisha),wordProvider.getUsIpa(wisha), new Integer(1), new Integer(zimanSpinner.getSelectedItemPosition()), lang, inputLang, new Long(System.currentTimeMillis()));
            }
        }
        // These extras are set for every direction: the word, the spinner label and the spinner
        // position. startActivity then opens WordDetailActivity3 above this screen.
        intent.putExtra("wisha", wisha);
        intent.putExtra("fromLang", lang);
        intent.putExtra("dictPos", zimanSpinner.getSelectedItemPosition());
        startActivity(intent);
    }

    /**
     * Looks up text handed in through EXTRA_PROCESS_TEXT, which is read only on API 23 or later.
     * The text is lowercased and looked up by exact case-insensitive match in the table chosen by
     * the "dictionary_id" preference (default "1"). If no row matches, a message is shown and the
     * host activity is finished. When a meaning is found, WordDetailActivity3 opens under the same
     * gates as a tap, and the host activity is finished after it starts.
     */
    private void handleIncomingIntent(Intent intent) {
        // A new database handle is opened on every call, before the API and extra checks, even
        // when there is no text to look up.
        database = new DatabaseHelper(activity, "").openDatabase();
        if (Build.VERSION.SDK_INT >= 23) {
            if (intent != null) {
                CharSequence cs = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
                if (cs != null) {
                    String word = cs.toString().toLowerCase();
                    if (word == null) {
                        Toast.makeText(activity, "The word is null!", Toast.LENGTH_SHORT).show();
                    } else {
                        // dictionary_id is 1-based, one above the spinner direction index: 1 is
                        // entoku, matching spinner 0 (English to Kurdish), and 9 is fatoku,
                        // matching spinner 8.
                        String dictionary_id = prefs.getString("dictionary_id","1");
                        Cursor c = null;
                        int dictionaryId= Integer.parseInt(dictionary_id);
                        if(dictionaryId == 1) {
                            // COLLATE NOCASE makes the equality test ignore letter case, so the
                            // lowercased argument still matches capitalised entries.
                            c = database.rawQuery(String.format("SELECT * FROM entoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 2) {
                            c = database.rawQuery(String.format("SELECT * FROM kutoen WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 3) {
                            c = database.rawQuery(String.format("SELECT * FROM artoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 4) {
                            c = database.rawQuery(String.format("SELECT * FROM kutoar WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 5) {
                            c = database.rawQuery(String.format("SELECT * FROM svtoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 6) {
                            c = database.rawQuery(String.format("SELECT * FROM kutosv WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 7) {
                            c = database.rawQuery(String.format("SELECT * FROM rutoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 8) {
                            c = database.rawQuery(String.format("SELECT * FROM kutoru WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 9) {
                            c = database.rawQuery(String.format("SELECT * FROM fatoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 10) {
                            c = database.rawQuery(String.format("SELECT * FROM kutofa WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 11) {
                            c = database.rawQuery(String.format("SELECT * FROM trtoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 12) {
                            c = database.rawQuery(String.format("SELECT * FROM kutotr WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 13) {
                            c = database.rawQuery(String.format("SELECT * FROM grtoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 14) {
                            c = database.rawQuery(String.format("SELECT * FROM kutogr WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 15) {
                            c = database.rawQuery(String.format("SELECT * FROM frtoku WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }else if(dictionaryId == 16) {
                            c = database.rawQuery(String.format("SELECT * FROM kutofr WHERE " + wordColumn + " = ?" + " COLLATE NOCASE;"), new String[]{word.toLowerCase()});
                        }
                        String kurmanji = "";
                        // Only the first matching row is read, and only its kurdish_meaning column
                        // is kept.
                        if (c.moveToFirst()) {
                            kurmanji = c.getString(c.getColumnIndex("kurdish_meaning"));
                        }
                        // An empty result shows the word between two decoded resource strings and
                        // then finishes the host activity, so a no-match lookup does not leave an
                        // empty dictionary screen open.
                        if (c.getCount() == 0) {
                            Toast.makeText(activity,DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd))+ word.toString()+DecodeUtils.decodeBase64Twice(getString(R.string.st_ntfd2)),Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                        // The cursor is closed before any navigation, so it is released on the
                        // paths that finish the activity.
                        c.close();
                        // An empty meaning, whether from no row or from a blank column value, ends
                        // here without opening anything.
                        if (!kurmanji.equals("")) {
                            try {
                                    // Same stored-code and serial comparison as the tap handler;
                                    // any parse or arithmetic failure jumps to the catch at the
                                    // end, which shows a toast.
                                    int registunt = Integer.parseInt(LicenseCodec.reverseText((prefs.getString("save_regcd", ""))));
                                    int serialCode = (((int) ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")) * Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), "")) % (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))) + (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) * (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")) + (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))) / (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""));
                                    if (registunt == (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")) * serialCode) {
                                        // On a match the word opens with no prefix check, and the
                                        // host activity is finished so Back returns to the app
                                        // that sent the text.
                                        Intent i = new Intent(activity, WordDetailActivity3.class);
                                        i.putExtra("manaywisha", kurmanji);
                                        i.putExtra("wisha", word);
                                        startActivity(i);
                                        activity.finish();
                                    } else {
                                        // Without a match each dictionary_id has its own decoded
                                        // prefix list; the compared word is the lowercased one, so
                                        // the prefixes only match its lowercased form.
                                        if(dictionaryId == 1) {
                                            // dictionary_id 1: opens the word and finishes the
                                            // activity when it starts with a listed prefix;
                                            // otherwise shows the ch_n message and keeps the
                                            // screen.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))){
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else{
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 2) {
                                            // dictionary_id 2: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))|| word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 3) {
                                            // dictionary_id 3: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 4) {
                                            // dictionary_id 4: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 5) {
                                            // dictionary_id 5: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))||word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 6) {
                                            // dictionary_id 6: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 7) {
                                            // dictionary_id 7: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 8) {
                                            // dictionary_id 8: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 9) {
                                            // dictionary_id 9: same prefix gate with its own list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 10) {
                                            // dictionary_id 10: same prefix gate with its own
                                            // list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 11) {
                                            // dictionary_id 11: same prefix gate with its own
                                            // list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))|| word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 12) {
                                            // dictionary_id 12: same prefix gate with its own
                                            // list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))|| word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 13) {
                                            // dictionary_id 13: same prefix gate with its own
                                            // list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))){
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 14) {
                                            // dictionary_id 14: same prefix gate with its own
                                            // list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 15) {
                                            // dictionary_id 15: same prefix gate with its own
                                            // list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }else if(dictionaryId == 16) {
                                            // dictionary_id 16: same prefix gate with its own
                                            // list.
                                            if (word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64("")) || word.startsWith(PreferenceStore.decodeBase64(""))) {
                                                Intent i = new Intent(activity, WordDetailActivity3.class);
                                                i.putExtra("manaywisha", kurmanji);
                                                i.putExtra("wisha", word);
                                                startActivity(i);
                                                activity.finish();
                                            }else {
                                                showToast(DecodeUtils.decodeBase64Twice(getString(R.string.ch_n)));
                                            }
                                        }
                                    }
                            } catch (Exception e) {
                                // Failures in the stored-code parse, the serial arithmetic or
                                // starting the activity are printed and reported with a fixed
                                // toast, and the host activity stays open.
                                e.printStackTrace();
                                showToast(("An Fetal Error"));
                            }
                        }
                    }
                }
            }
        }
    }
}
