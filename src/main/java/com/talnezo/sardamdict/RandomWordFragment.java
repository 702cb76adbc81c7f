/*
 * Shows one dictionary entry picked at random. onCreateView binds the views, reads the chosen
 * dictionary table from preferences, loads every headword and every meaning from that table, and
 * pairs them by one shared random index. The meaning may then be split into numbered senses,
 * styled with fonts and colours from preferences, stripped of "==>" lines when full detail is off,
 * and coloured term by term with spans. The button listeners read back whatever the two TextViews
 * hold when they speak, copy or share it. The two speech engines built for the speak buttons are
 * shut down in onDetach, and initializeUI must run first because it fills prefs and the view
 * fields that every later step reads.
 */
package com.talnezo.sardamdict;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class RandomWordFragment extends Fragment {
    
    /**
     * Asset name handed to DatabaseHelper by both query methods; each opens the database from it
     * and closes it again before returning.
     */
    private static final String DB_FILE_NAME = "KurdiNaskhB.ttf";
    
    // Database and dictionary mode
    private SQLiteDatabase database;
    /**
     * Parsed once from the "dictionary_random" string preference (default "1") and used by both
     * query methods to pick one of sixteen tables; a non-numeric value makes Integer.parseInt
     * throw.
     */
    int dictionaryMode;
    /**
     * Shared by both query methods; each assigns it a new query result and closes it before
     * returning.
     */
    Cursor cursor;
    
    // UI elements
    TextView inputWordView, outputMeaningView;
    /**
     * The speak, visibility and copy buttons; their visibility depends on the dictionary mode, set
     * in updateSpeakButtons and applyVisibility.
     */
    ImageButton usSpeakButton, ukSpeakButton, visibilityButton, copyButton;
    private ImageButton shareButton;
    private TextView ukLabelView, usLabelView;
    
    // TTS
    private TextToSpeech usTts, ukTts;
    /**
     * Loaded once in setupButtonListeners and shared by both speak buttons.
     */
    private Animation blinkAnimation;
    
    // State
    private boolean fullDetailVisible = true;
    /**
     * Plain copy of the meaning taken just before cross-reference lines are stripped; toString
     * drops the colour spans, which is why showing it again re-runs highlightSpecialTerms.
     */
    private String savedMeaningText;
    /**
     * Read from the "zimanakan" preference only when colour detail is on; a value of 1 turns off
     * sense numbering in formatAndDisplayMeaning.
     */
    private int languageMode;
    /**
     * Never assigned in this class, so it keeps 0 and a missing "zimanakan" preference counts as a
     * mode other than 1.
     */
    private int defaultLanguageMode;
    
    // Helper
    private Activity activity;
    /**
     * Set in initializeUI and read again in displayRandomWord; the other setup steps read from it,
     * so none of them may run before initializeUI.
     */
    private SharedPreferences prefs;
    
    View rootView;
    /**
     * Last raw meaning passed to formatAndDisplayMeaning.
     */
    String meaningText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        // Must be inflated first, because initializeUI finds every view through rootView.
        rootView = inflater.inflate(R.layout.w_r, container, false);
        
        activity = getActivity();
        activity.setTitle("Random Word");
        
        // Initialize UI and show a random entry
        initializeUI();
        // Needs the views and dictionaryMode from initializeUI, and must run before highlighting
        // because highlightSpecialTerms colours the text this step leaves in outputMeaningView,
        // after any stripping by applyVisibility.
        displayRandomWord();
        
        // Apply color highlighting if enabled
        if (prefs.getBoolean("color_detail", true)) {
            highlightSpecialTerms();
        }
        
        // Setup interactions
        setupButtonListeners();
        // Reads prefs again, so it only works after initializeUI has assigned it.
        updateSpeakButtons();
        // Registered last; the toggle acts on whatever text the earlier steps left in the meaning
        // view.
        setupVisibilityToggle();

        return rootView;
    }

    // ==================== INITIALIZATION ====================
    
    private void initializeUI() {
        // Get shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The mode is read here as a string and parsed; applyVisibility and updateSpeakButtons
        // parse the same preference again on their own.
        dictionaryMode = Integer.parseInt(prefs.getString("dictionary_random", "1"));
        
        // Initialize TextViews
        inputWordView = (TextView) rootView.findViewById(R.id.inputWordRa);
        outputMeaningView = (TextView) rootView.findViewById(R.id.outputWordRa);
        ukLabelView = (TextView) rootView.findViewById(R.id.uktextRa);
        usLabelView = (TextView) rootView.findViewById(R.id.ustextRa);
        
        // Initialize Buttons
        ukSpeakButton = (ImageButton) rootView.findViewById(R.id.ukspeakRa);
        usSpeakButton = (ImageButton) rootView.findViewById(R.id.usspeakRa);
        visibilityButton = (ImageButton) rootView.findViewById(R.id.btnvisibilityRa);
        copyButton = (ImageButton) rootView.findViewById(R.id.btncopyRa);
        shareButton = (ImageButton) rootView.findViewById(R.id.btnshareRa);
    }

    /**
     * Loads both columns in full on each call and takes one index into both lists. The word and
     * the meaning match only because both queries read the same table in the same row order;
     * neither query has an ORDER BY.
     */
    private void displayRandomWord() {
        // Load all words and meanings from the database
        List<WordEntry> wordsList = queryWords();
        List<WordEntry> meaningsList = queryMeanings();
        
        // Build strings for a randomly picked entry
        StringBuffer sbWords = new StringBuffer();
        StringBuffer sbMeanings = new StringBuffer();
        
        Random r = new Random();
        // nextInt needs a positive bound, so an empty table makes it throw
        // IllegalArgumentException; with 500 rows the index falls between 0 and 499.
        int randomIndex = r.nextInt(wordsList.size());

        // The meaning list is indexed with the same value, so it must hold at least as many rows
        // as the word list.
        WordEntry meaningEntry = meaningsList.get(randomIndex);

        sbWords.append(wordsList.get(randomIndex).getInputWord());
        sbMeanings.append(meaningEntry.getInputWord());
        
        String inputword = sbWords.toString();
        String output = sbMeanings.toString();
        
        // The headword goes in unchanged; only the meaning is formatted below.
        inputWordView.setText(inputword);
        
        // Format and display meaning based on language mode and numbering settings
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With colour detail off, the meaning is shown raw, with no numbering and no fonts, sizes
        // or colours from preferences.
        if (prefs.getBoolean("color_detail", true)) {
            languageMode = prefs.getInt("zimanakan", defaultLanguageMode);
            
            if (prefs.getBoolean("numbering_detail", true)) {
                // Numbering on: the meaning is split into senses unless languageMode is 1.
                formatAndDisplayMeaning(output);
            } else {
                outputMeaningView.setText(output);
            }
            
            // Apply fonts
            Typeface tfMeaning = Typeface.createFromAsset(activity.getAssets(),
                    prefs.getString("fontStyle", "Sarchia_Jihad.ttf"));
            Typeface tfWord = Typeface.createFromAsset(activity.getAssets(),
                    prefs.getString("fontWordStyle", "NRT_Bold.ttf"));
            
            // Headword and meaning each take their own typeface, size preference and colour
            // preference.
            inputWordView.setTypeface(tfWord);
            inputWordView.setTextSize((float) prefs.getInt("fontWordPref", 20));
            // Colours are stored as ARGB ints; these fallbacks are 0xFF0640BE for the word and
            // 0xFF000000 for the meaning.
            inputWordView.setTextColor(prefs.getInt("wordtxtcolor", 0xFF0640BE));
            
            outputMeaningView.setTypeface(tfMeaning);
            outputMeaningView.setTextSize((float) prefs.getInt("fontPref", 20));
            outputMeaningView.setTextColor(prefs.getInt("meaningtxtcolor", 0xFF000000));
        } else {
            outputMeaningView.setText(output);
        }
        
        // Apply initial visibility state
        applyVisibility();
    }

    // ==================== DATABASE QUERIES ====================
    
    public List<WordEntry> queryWords() {
        // Each call builds its own DatabaseHelper and closes both the cursor and the database
        // before returning, so no connection stays open between the two query methods.
        DatabaseHelper myDbHelper = new DatabaseHelper(activity, DB_FILE_NAME);
        database = myDbHelper.openDatabase();
        
        // Select table based on dictionary mode
        if (dictionaryMode == 1) {
            // The table is chosen only by mode number, 1 to 16; String.format gets no arguments
            // and returns the SQL unchanged.
            cursor = database.rawQuery(String.format("SELECT word FROM entoku"), null);
        } else if (dictionaryMode == 2) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutoen"), null);
        } else if (dictionaryMode == 3) {
            cursor = database.rawQuery(String.format("SELECT word FROM artoku"), null);
        } else if (dictionaryMode == 4) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutoar"), null);
        } else if (dictionaryMode == 5) {
            cursor = database.rawQuery(String.format("SELECT word FROM svtoku"), null);
        } else if (dictionaryMode == 6) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutosv"), null);
        } else if (dictionaryMode == 7) {
            cursor = database.rawQuery(String.format("SELECT word FROM rutoku"), null);
        } else if (dictionaryMode == 8) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutoru"), null);
        } else if (dictionaryMode == 9) {
            cursor = database.rawQuery(String.format("SELECT word FROM fatoku"), null);
        } else if (dictionaryMode == 10) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutofa"), null);
        } else if (dictionaryMode == 11) {
            cursor = database.rawQuery(String.format("SELECT word FROM trtoku"), null);
        } else if (dictionaryMode == 12) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutotr"), null);
        } else if (dictionaryMode == 13) {
            cursor = database.rawQuery(String.format("SELECT word FROM grtoku"), null);
        } else if (dictionaryMode == 14) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutogr"), null);
        } else if (dictionaryMode == 15) {
            cursor = database.rawQuery(String.format("SELECT word FROM frtoku"), null);
        } else if (dictionaryMode == 16) {
            cursor = database.rawQuery(String.format("SELECT word FROM kutofr"), null);
        }
        
        List<WordEntry> list = new ArrayList<WordEntry>();
        // Rows are read in cursor order, and each one is stored through setInputWord.
        while (cursor.moveToNext()) {
            WordEntry entry = new WordEntry();
            entry.setInputWord(cursor.getString(0));
            list.add(entry);
        }
        cursor.close();
        // Closing here leaves the database field pointing at a closed database until the next
        // query opens a new one.
        database.close();
        return list;
    }
    
    /**
     * Same table choice and loop as queryWords but reads the kurdish_meaning column; each meaning
     * is stored in WordEntry's inputWord field, which is where displayRandomWord reads it back.
     */
    public List<WordEntry> queryMeanings() {
        DatabaseHelper myDbHelper = new DatabaseHelper(activity, DB_FILE_NAME);
        database = myDbHelper.openDatabase();
        
        // Select table based on dictionary mode
        if (dictionaryMode == 1) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM entoku"), null);
        } else if (dictionaryMode == 2) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutoen"), null);
        } else if (dictionaryMode == 3) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM artoku"), null);
        } else if (dictionaryMode == 4) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutoar"), null);
        } else if (dictionaryMode == 5) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM svtoku"), null);
        } else if (dictionaryMode == 6) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutosv"), null);
        } else if (dictionaryMode == 7) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM rutoku"), null);
        } else if (dictionaryMode == 8) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutoru"), null);
        } else if (dictionaryMode == 9) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM fatoku"), null);
        } else if (dictionaryMode == 10) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutofa"), null);
        } else if (dictionaryMode == 11) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM trtoku"), null);
        } else if (dictionaryMode == 12) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutotr"), null);
        } else if (dictionaryMode == 13) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM grtoku"), null);
        } else if (dictionaryMode == 14) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutogr"), null);
        } else if (dictionaryMode == 15) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM frtoku"), null);
        } else if (dictionaryMode == 16) {
            cursor = database.rawQuery(String.format("SELECT kurdish_meaning FROM kutofr"), null);
        }
        
        List<WordEntry> list = new ArrayList<WordEntry>();
        while (cursor.moveToNext()) {
            WordEntry entry = new WordEntry();
            entry.setInputWord(cursor.getString(0));
            list.add(entry);
        }
        cursor.close();
        database.close();
        return list;
    }

    // ==================== FORMATTING & DISPLAY ====================
    
    private void applyVisibility() {
        // Re-reads the mode string instead of using dictionaryMode; the toggle shows only for mode
        // 2 (table kutoen), and INVISIBLE otherwise keeps its layout space.
        int currentMode = Integer.parseInt(prefs.getString("dictionary_random", "1"));
        
        if (currentMode == 2) {
            visibilityButton.setVisibility(View.VISIBLE);
            // When the "full_detail" preference is off, the entry opens with detail hidden: the
            // full text goes into savedMeaningText for the toggle to restore, and the view shows
            // the stripped text.
            if (!prefs.getBoolean("full_detail", true)) {
                fullDetailVisible = false;
                savedMeaningText = outputMeaningView.getText().toString();
                outputMeaningView.setText(stripCrossReferences(outputMeaningView.getText().toString()));
                visibilityButton.setBackgroundResource(R.drawable.visibility_off);
            }
        } else {
            visibilityButton.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Splits the meaning into numbered senses on the U+060C character followed by a space; "a، b،
     * c" becomes "(1) a\n(2) b\n(3) c\n". Text without that separator, text starting with "[", and
     * languageMode 1 are shown unchanged.
     */
    private void formatAndDisplayMeaning(String output) {
        meaningText = output;
        
        if (languageMode != 1) {
            // Both checks must pass before any numbering happens; one separator is enough to give
            // two senses.
            if (meaningText.contains("\u060c ") && !meaningText.startsWith("[")) {
                String tempMeaning = "";
                
                // When a bracketed block follows a newline, only the text before the first "\n["
                // is numbered and the rest is added back after "[" untouched; "a، b\n[x]" gives
                // "(1) a\n(2) b\n[x]", because each numbered line already ends in a newline.
                if (meaningText.contains("\n[")) {
                    int startPos2 = meaningText.indexOf("\n[");
                    String meaningMain = meaningText.substring(0, meaningText.indexOf("\n["));
                    String tempMeaning2 = meaningText.substring(startPos2 + "\n[".length());
                    
                    String[] lines = meaningMain.split("\u060c ");
                    for (int i = 0; i < lines.length; i++) {
                        tempMeaning = tempMeaning + "(" + (i + 1) + ") " + lines[i] + "\n";
                        // setText runs on every pass of the loop; only the text set on the last
                        // pass stays visible.
                        outputMeaningView.setText(tempMeaning + "[" + tempMeaning2);
                    }
                } else {
                    String[] lines = meaningText.split("\u060c ");
                    for (int i = 0; i < lines.length; i++) {
                        tempMeaning = tempMeaning + "(" + (i + 1) + ") " + lines[i] + "\n";
                        outputMeaningView.setText(tempMeaning);
                    }
                }
            } else {
                outputMeaningView.setText(meaningText);
            }
        } else {
            outputMeaningView.setText(meaningText);
        }
    }
    
    private void setupVisibilityToggle() {
        visibilityButton.setOnClickListener(new VisibilityToggleListener());
    }
    
    private String stripCrossReferences(String input) {
        // Removes a whitespace character, the "==>" after it and the rest of that line, keeping
        // one newline: "cat ==>see dog\nnext" becomes "cat\nnext". A "==>" on a last line with no
        // trailing newline stays, and null gives a single space.
        return input == null ? " " : input.replaceAll("\\s==>(.*?)\\n", "\n");
    }

    private void updateSpeakButtons() {
        int currentMode = Integer.parseInt(prefs.getString("dictionary_random", "1"));
        
        // Speak buttons and their labels show only in mode 1 (table entoku); INVISIBLE keeps their
        // layout space.
        if (currentMode == 1) {
            ukSpeakButton.setVisibility(View.VISIBLE);
            usSpeakButton.setVisibility(View.VISIBLE);
            ukLabelView.setVisibility(View.VISIBLE);
            usLabelView.setVisibility(View.VISIBLE);
        } else {
            ukSpeakButton.setVisibility(View.INVISIBLE);
            usSpeakButton.setVisibility(View.INVISIBLE);
            ukLabelView.setVisibility(View.INVISIBLE);
            usLabelView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colours matches in four passes, each through highlightTerm, so later passes add spans on top
     * of earlier ones: bracketed tags and the headword itself in the "sciencetermscolor"
     * preference colour, "==>" in 0xFF03AD06, two fixed labels in 0xFF1B7CF6, and digits and
     * punctuation in 0xFFD85D16.
     */
    private void highlightSpecialTerms() {
        String[] terms1 = {"[\u06a9\u06cc\u0645\u06cc\u0627]:",
                "[\u0632\u06cc\u0646\u062f\u06d5\u0648\u06d5\u0631\u0632\u0627\u0646\u06cc]:",
                "[\u06af\u06b5\u0633\u0627\u0632\u06cc]:",
                "[\u0626\u06d5\u0641\u0633\u0627\u0646\u06d5\u06cc \u06cc\u06c6\u0646\u0627\u0646\u06cc]:",
                "[\u0632\u0627\u0646\u06a9\u06c6]:", "[\u06af\u0627\u0648\u0631\u06d5\u06a9\u0627\u0646]:",
                "[\u0626\u06d5\u0646\u062f\u0627\u0632\u06d5]:",
                "[\u062a\u0648\u06ce\u06a9\u0627\u0631\u0632\u0627\u0646\u06cc]:",
                "[\u0646\u06d5\u062e\u06c6\u0634\u06cc]:", "[\u0648\u06d5\u0631\u0632\u0634]:",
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
                "[\u0641\u06cc\u0632\u06cc\u06a9]:", "[\u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631]:",
                "[\u06a9\u06cc\u0645\u06cc\u0627\u06cc\u06cc \u0646\u06d5\u0648\u062a]:",
                "[\u06a9\u06d5\u0634\u0646\u0627\u0633\u06cc]:",
                "[\u06a9\u06c6\u0645\u06d5\u06b5\u0646\u0627\u0633\u06cc]:",
                "[\u06af\u06d5\u0631\u0645\u06cc \u0628\u0632\u0648\u0648\u062a\u0646]:",
                "[\u06af\u06cc\u0627\u0646\u0627\u0633\u06cc]:", "[\u0645\u0627\u0641\u0646\u0627\u0633\u06cc]:",
                "[\u0645\u06cc\u06a9\u0627\u0646\u06cc\u06a9]:", "[\u0646\u06d5\u0648\u062a]:",
                "[\u06be\u0648\u0646\u06d5\u0631]:", "[\u0648\u06ce\u0698\u06d5]:",
                "[\u0626\u0627\u0628\u0648\u0648\u0631\u06cc]:", "[\u0626\u0627\u0645\u0627\u0631]:",
                "[\u0626\u06d5\u0633\u062a\u06ce\u0631\u06d5\u0646\u0627\u0633\u06cc]:",
                "[\u0626\u06d5\u0644\u06cc\u06a9\u062a\u0631\u06c6\u0646\u06cc\u06a9]:",
                "[\u0632\u0627\u0646\u0633\u062a \u0628\u06d5\u06af\u0634\u062a\u06cc]:",
                "[\u0643\u06cc\u0645\u06cc\u0627]:", inputWordView.getText().toString()};
        
        for (int i = 0; i < terms1.length; i++) {
            String term = terms1[i];
            highlightTerm(term, prefs.getInt("sciencetermscolor", 0xFFCA0016));
        }
        
        // Marks every cross-reference arrow that stripCrossReferences would remove.
        String[] terms2 = {"==>"};
        for (int i = 0; i < terms2.length; i++) {
            String term = terms2[i];
            highlightTerm(term, 0xFF03AD06);
        }
        
        String[] terms3 = {"\u067e\u06ce\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:",
                "\u067e\u0627\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:"};
        for (int i = 0; i < terms3.length; i++) {
            String term = terms3[i];
            highlightTerm(term, 0xFF1B7CF6);
        }
        
        // Each Western or Arabic-Indic digit, ".", "-", "(" and ")" is matched as a single
        // character, so every occurrence in the meaning is coloured, the "(n)" sense numbers
        // included.
        String[] terms4 = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "\u0660", "\u0661", "\u0662", "\u0663",
                "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669", "-", "(", ")"};
        for (int i = 0; i < terms4.length; i++) {
            String term = terms4[i];
            highlightTerm(term, 0xFFD85D16);
        }
    }
    
    /**
     * Rebuilds the text as a SpannableString from what the view holds, which keeps the spans set
     * by earlier calls, then adds one colour span per match, searching on from the end of each
     * match; searching "aaa" for "aa" colours only offsets 0 to 2.
     */
    private void highlightTerm(String term, int color) {
        Spannable wordToSpan = new SpannableString(outputMeaningView.getText());
        
        for (int ofe = TextUtils.indexOf(wordToSpan, term); ofe >= 0;
                ofe = TextUtils.indexOf(wordToSpan, term, ofe + term.length())) {
            wordToSpan.setSpan(new ForegroundColorSpan(color), ofe, ofe + term.length(), 
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Writing the text back is what makes the new spans visible; each call does this once,
        // after all matches.
        outputMeaningView.setText(wordToSpan);
    }

    // ==================== BUTTON LISTENERS ====================
    
    private void setupButtonListeners() {
        // US TTS
        usTts = new TextToSpeech(getActivity(), new UsInitListener());
        // Loaded before any click can use it.
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        // Each speak button speaks through its own engine; the two differ only in the locale their
        // init listener sets.
        usSpeakButton.setOnClickListener(new UsSpeakListener());
        
        // UK TTS
        ukTts = new TextToSpeech(getActivity(), new UkInitListener());
        ukSpeakButton.setOnClickListener(new UkSpeakListener());
        
        // Copy
        copyButton.setOnClickListener(new CopyListener());
        
        // Share
        shareButton.setOnClickListener(new ShareListener());
    }
    
    /**
     * Switches between the full text and the stripped text. Hiding saves the current text as a
     * plain string and strips it; showing restores that string and runs highlightSpecialTerms
     * again, even when the color_detail preference is off.
     */
    private class VisibilityToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (fullDetailVisible) {
                    fullDetailVisible = false;
                    savedMeaningText = outputMeaningView.getText().toString();
                    outputMeaningView.setText(stripCrossReferences(outputMeaningView.getText().toString()));
                    visibilityButton.setBackgroundResource(R.drawable.visibility_off);
                } else {
                    fullDetailVisible = true;
                    outputMeaningView.setText(savedMeaningText);
                    visibilityButton.setBackgroundResource(R.drawable.visibility_on);
                    highlightSpecialTerms();
                }
            } catch (Exception e) {
                // Any exception in either branch ends here, and the toast text is a string
                // resource passed through DecodeUtils.decodeBase64Twice.
                Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)), 
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Sets the US locale only once the engine reports an init status other than ERROR.
     */
    private class UsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR) {
                usTts.setLanguage(Locale.US);
            }
        }
    }
    
    private class UsSpeakListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            usSpeakButton.startAnimation(blinkAnimation);
            String word = inputWordView.getText().toString();
            Toast.makeText(getActivity(), word, Toast.LENGTH_SHORT).show();
            // QUEUE_FLUSH drops anything still queued on this engine, so a repeated tap restarts
            // the word instead of queueing it.
            usTts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    
    /**
     * Same as the US listener, but for the UK engine and Locale.UK.
     */
    private class UkInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR) {
                ukTts.setLanguage(Locale.UK);
            }
        }
    }
    
    private class UkSpeakListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ukSpeakButton.startAnimation(blinkAnimation);
            String word = inputWordView.getText().toString();
            Toast.makeText(getActivity(), word, Toast.LENGTH_SHORT).show();
            // Speaks the headword as currently shown, through the UK engine.
            ukTts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    
    /**
     * Copies the displayed text rather than the database entry, so numbering and any stripping are
     * kept; the result reads "word : meaning".
     */
    private class CopyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CharSequence mInputWord = inputWordView.getText();
            CharSequence meaning = outputMeaningView.getText();
            String word = mInputWord.toString();
            String output = meaning.toString();
            copyToClipboard(word + " : " + output);
        }
    }
    
    /**
     * Sends the headword and the displayed meaning on separate lines, followed by a fixed store
     * link, as plain text.
     */
    private class ShareListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CharSequence word = inputWordView.getText();
            CharSequence meaning = outputMeaningView.getText();
            String inputword = word.toString();
            String output = meaning.toString();
            String shareBody = inputword + "\n" + output + "\n" + 
                    "https://play.google.com/store/apps/details?id=com.acmesoft.dictionary";
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser title is a string resource passed through DecodeUtils.decodeBase64Twice.
            startActivity(Intent.createChooser(shareIntent, 
                    DecodeUtils.decodeBase64Twice(getString(R.string.shr_va))));
        }
    }

    // ==================== HELPERS ====================
    
    public void copyToClipboard(String text) {
        // The confirmation toast puts the copied text between two decoded string resources; any
        // exception, such as a null clipboard service, shows a different decoded resource instead.
        try {
            ClipboardManager clipboard = (ClipboardManager) 
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label only describes the clip; the copied content is the text argument.
            ClipData clip = ClipData.newPlainText("acmesoft_copy", text);
            clipboard.setPrimaryClip(clip);
            showToast(new StringBuffer()
                    .append(DecodeUtils.decodeBase64Twice(getString(R.string.str_tt1)))
                    .append(text)
                    .toString()
                    + DecodeUtils.decodeBase64Twice(getString(R.string.str_tt2))
            );
        } catch (Exception e) {
            Toast.makeText(getActivity(), DecodeUtils.decodeBase64Twice(getString(R.string.fd_cy)), 
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Short toast shown in the activity the fragment is attached to.
     */
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Stops and releases both speech engines when the fragment leaves its activity; the null
     * checks cover a detach before setupButtonListeners has created them.
     */
    @Override
    public void onDetach() {
        if (usTts != null) {
            usTts.stop();
            usTts.shutdown();
        }
        if (ukTts != null) {
            ukTts.stop();
            ukTts.shutdown();
        }
        super.onDetach();
    }
}
