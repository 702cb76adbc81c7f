/*
 * Connects callers to DictionaryDatabase for each supported language direction. Each suggest
 * method clears one shared suggestions list and, for non-empty input, refills it in place with
 * column 0 of the rows the database returns. Callers therefore run a suggest method first and then
 * read getSuggestions. Each translate method, like the two IPA getters, returns the database's
 * string directly and turns any exception into an empty string. fillFormattedSuggestions fills the
 * same list with word-and-meaning blocks from a meaning search, and every lookup goes through the
 * database built by the Context constructor.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DictionaryController {

    private DictionaryDatabase database;
    private Context context;
    private int selectedIndex = 0;
    private boolean searchStopped = false;
    private List<String> initialWords = new ArrayList<>();
    /**
     * The one list instance lives as long as the controller; suggest methods clear and refill it
     * rather than replace it. The no-argument constructor leaves database and context null, so
     * every lookup method needs the Context constructor instead.
     */
    private volatile List<String> suggestions = new ArrayList<>(); public DictionaryController() {
    }

    /**
     * Builds the database from this Context and copies each language pair it reports into
     * initialWords, in the order given.
     */
    public DictionaryController(Context context) {
        this.context = context;
        this.database = new DictionaryDatabase(this.context);
        for (String pair : this.database.getLanguagePairs()) {
            this.initialWords.add(pair);
        }
    }

    /**
     * Only stored and returned here; callers decide what the index refers to.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller land in the controller.
     */
    public List<String> getInitialWords() {
        return initialWords;
    }
    
    public void stopSearch() {
        this.searchStopped = true;
    }

    /**
     * Empty text clears the list without touching the database, and a null str throws at equals
     * before anything is cleared. Otherwise the list is cleared first, so a query with no matching
     * rows leaves it empty rather than holding the previous results. Only column 0 of each row is
     * kept, in cursor order.
     */
    public void suggestEnglishToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            // The context goes along to the database query; the cursor is walked once from its
            // first row and closed afterwards.
            Cursor cursor = database.suggestEnglishToKurdish(str, context);
            // moveToFirst is false for an empty cursor, which skips the do-while; without this
            // check the first getString would run with no current row.
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Whatever the database returns, null included, passes through unchanged; only a thrown
     * exception becomes an empty string, after its stack trace is printed.
     */
    public String translateEnglishToKurdish(final String word) {
        String str = null;
        try {
            str = database.translateEnglishToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * The UK and US pronunciation getters follow the same pass-through and empty-on-exception rule
     * as the translate methods.
     */
    public String getUkIpa(final String word) {
        String str = null;
        try {
            str = database.getUkIpa(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public String getUsIpa(final String word) {
        String str = null;
        try {
            str = database.getUsIpa(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Same clear-then-refill flow as suggestEnglishToKurdish, with the query sent the opposite
     * way.
     */
    public void suggestKurdishToEnglish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToEnglish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Kurdish-to-English translation with the same empty-string fallback.
     */
    public String translateKurdishToEnglish(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToEnglish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Arabic-to-Kurdish variant of the suggest flow; its results replace whatever the last suggest
     * call left in the shared list, whichever language that was.
     */
    public void suggestArabicToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestArabicToKurdish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * A null from the database passes through unchanged, so callers can see null as well as an
     * empty string.
     */
    public String translateArabicToKurdish(final String word) {
        String str = null;
        try {
            str = database.translateArabicToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Each of the eight languages has a suggest and a translate method for each direction,
     * differing only in the database method they call.
     */
    public void suggestKurdishToArabic(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToArabic(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateKurdishToArabic(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToArabic(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Swedish-to-Kurdish suggestions; the same empty-input shortcut applies, so an empty query
     * never reaches the database.
     */
    public void suggestSwedishToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestSwedishToKurdish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateSwedishToKurdish(final String word) {
        String str = null;
        try {
            str = database.translateSwedishToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public void suggestKurdishToSwedish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToSwedish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Kurdish-to-Swedish translation; an exception in the database call yields an empty string
     * instead of propagating.
     */
    public String translateKurdishToSwedish(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToSwedish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Russian-to-Kurdish suggestions, keeping column 0 of each row in cursor order.
     */
    public void suggestRussianToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestRussianToKurdish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateRussianToKurdish(final String word) {
        String str = null;
        try {
            str = database.translateRussianToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public void suggestKurdishToRussian(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToRussian(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateKurdishToRussian(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToRussian(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Persian-to-Kurdish suggestions; the cursor is closed only after every row has been copied,
     * so the list holds plain strings, not cursor data.
     */
    public void suggestPersianToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestPersianToKurdish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translatePersianToKurdish(final String word) {
        String str = null;
        try {
            str = database.translatePersianToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public void suggestKurdishToPersian(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToPersian(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateKurdishToPersian(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToPersian(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Turkish-to-Kurdish suggestions, refilling the shared list in place.
     */
    public void suggestTurkishToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestTurkishToKurdish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateTurkishToKurdish(final String word) {
        String str = null;
        try {
            str = database.translateTurkishToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public void suggestKurdishToTurkish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToTurkish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateKurdishToTurkish(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToTurkish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * German-to-Kurdish suggestions; as in the other suggest methods, a null query throws before
     * any clearing.
     */
    public void suggestGermanToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestGermanToKurdish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateGermanToKurdish(final String word) {
        String str = null;
        try {
            str = database.translateGermanToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public void suggestKurdishToGerman(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToGerman(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateKurdishToGerman(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToGerman(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * French-to-Kurdish suggestions, the last of the per-language pairs.
     */
    public void suggestFrenchToKurdish(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestFrenchToKurdish(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public String translateFrenchToKurdish(final String word) {
        String str = null;
        try {
            str = database.translateFrenchToKurdish(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public void suggestKurdishToFrench(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            Cursor cursor = database.suggestKurdishToFrench(str, context);
            if (cursor.moveToFirst()) {
                do {
                    suggestions.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Kurdish-to-French translation with the same empty-string fallback.
     */
    public String translateKurdishToFrench(final String word) {
        String str = null;
        try {
            str = database.translateKurdishToFrench(word);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Returns the live list that every suggest method clears and refills. A reference kept by a
     * caller therefore changes with the next suggest call.
     */
    public List<String> getSuggestions() {
        return this.suggestions;
    }

    /**
     * Runs a meaning search and stores each row as column 0 uppercased, then a
     * space-newline-space, twenty underscores, a newline and column 1. For a row ("book", "a
     * text") the entry is "BOOK \n ____________________\na text". Unlike the suggest methods, no
     * context is passed to the database.
     */
    public void fillFormattedSuggestions(final String str) {
        if (str.equals("")) {
            suggestions.clear();
        } else {
            suggestions.clear();
            // The cursor must supply at least two columns, the word in 0 and the meaning in 1.
            Cursor cursor = database.searchByMeaning(str);
            if (cursor.moveToFirst()) {
                do {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(" \n ");
                    buffer.append("____________________");
                    buffer.append("\n");
                    // toUpperCase with no argument uses the default locale, so the same word can
                    // uppercase differently on a device set to, for example, a Turkish locale.
                    suggestions.add((cursor.getString(0)).toUpperCase() +
                                    buffer.toString() + cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }
}
