/*
 * Robolectric tests of the dictionary's word screens, the history list and the favourites, with
 * every row seeded directly through HistoryDbHelper on the test application instead of through
 * real lookups. words, text and shared read what a screen lists, shows or shares, while row and
 * lookedUp build the intents that history, favourite and lookup paths open the word screens with.
 * speaksAfterPauseAndReleases reads three TextToSpeech fields by name through reflection, so
 * renaming those fields breaks these tests. Before anything is spoken, each engine's init listener
 * is fired by hand with SUCCESS.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 6, 7 and 8: word screens, dictionary history and favourites. */
@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    /**
     * The application context is used throughout, so the activities built later open this same
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shares the database the screens read, letting each test seed rows before building a screen
     * and check the table afterwards.
     */
    private final HistoryDbHelper db = new HistoryDbHelper(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A lookup row written the way DictionaryFragment.tr() writes it. */
    private void lookup(String word, String meaning, String ipa, int pos, String lang, long time) {
        // The IPA is passed for both pronunciation columns and the language for both language
        // columns; the 1 is the history type, while favourites are written with 2 in the tests
        // below.
        db.insertHistory(word, meaning, ipa, ipa, new Integer(1), new Integer(pos), lang, lang,
                new Long(time));
    }

    /**
     * Joins each adapter item's input text with spaces, so a list's order can be checked in a
     * single string.
     */
    private static String words(ListView list) {
        ListAdapter a = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            sb.append(((HistoryItem) a.getItem(i)).getInputText()).append(' ');
        }
        return sb.toString().trim();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the word screen's share button and returns the text it shares. */
    private String shared(android.app.Activity a) {
        a.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The shared text is the EXTRA_TEXT of the send intent nested inside the chooser.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void historyListsLookupsWithSearchSortAndClear() {
        lookup("book", "\u06a9\u062a\u06ce\u0628", "b\u028ak", 0, "English", 1000L);
        lookup("water", "\u0626\u0627\u0648", "w\u0254\u02d0t\u0259", 0, "English", 3000L);
        // The Kurdish entry has no IPA, so a null pronunciation must still list normally.
        lookup("\u0626\u0627\u0648", "water", null, 1, "Kurdish", 2000L);
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idle();
        ListView list = a.findViewById(R.id.history_list);
        // The default order is newest first: water at 3000, the Kurdish entry at 2000, then book
        // at 1000; the footer counts all three.
        assertEquals("water \u0626\u0627\u0648 book", words(list));
        assertEquals("Showing 3 entries", text(a, R.id.history_item_count));

        Menu menu = shadowOf(a).getOptionsMenu();
        SearchView search = (SearchView) menu.findItem(R.id.menu_history_search).getActionView();
        // oo matches book only; the query is then emptied so the sort check sees all rows again.
        search.setQuery("oo", false);
        idle();
        assertEquals("book", words(list));
        search.setQuery("", false);

        Spinner sort = (Spinner) menu.findItem(R.id.menu_history_filter).getActionView();
        // Six sort choices; the descending name order puts the Arabic-script word before the Latin
        // ones, water before book.
        assertEquals(6, sort.getAdapter().getCount());
        sort.setSelection(3); // name, descending
        idle();
        assertEquals("\u0626\u0627\u0648 water book", words(list));

        shadowOf(a).clickMenuItem(R.id.menu_history_clear);
        // The clear action asks first, and the dialog's message view must show the history-clear
        // string.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.histclearmessage),
                ((TextView) dialog.findViewById(R.id.clrMessge)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        // Only the count itself is checked, loosely as " 0 ", after clearing.
        assertTrue(text(a, R.id.history_item_count).contains(" 0 "));
        // The clear must empty the table, not only the list on screen.
        assertEquals(0, db.searchHistory("", "created_date", "DESC").size());
    }

    @Test
    public void historyRowOpensWordScreenAndDeletes() {
        lookup("book", "\u06a9\u062a\u06ce\u0628\u060c \u067e\u06d5\u0631\u062a\u0648\u0648\u06a9",
                "b\u028ak", 0, "English", 1000L);
        lookup("water", "\u0626\u0627\u0648", "w\u0254\u02d0t\u0259", 0, "English", 100L);
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idle();
        ListView list = a.findViewById(R.id.history_list);
        // getView builds row 0 fresh, and the same view is kept so its delete button can be
        // pressed further down.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), opened.getComponent().getClassName());

        WordDetailActivity w = Robolectric.buildActivity(WordDetailActivity.class, opened).setup().get();
        idle();
        assertEquals("book", text(w, R.id.inputWord));
        // The stored IPA is shown between slashes.
        assertEquals("/b\u028ak/", text(w, R.id.uktext));
        assertEquals("(1) \u06a9\u062a\u06ce\u0628\n(2) \u067e\u06d5\u0631\u062a\u0648\u0648\u06a9\n",
                text(w, R.id.outputWord));
        // The shared text must end with a line pointing to the app's store page.
        assertTrue(shared(w).endsWith("\nhttps://play.google.com/store/apps/details?id=com.talnezo.sardamdict"));

        // Deletes through the row built earlier; afterwards the list holds only water, and its
        // first row opens water rather than the deleted book.
        row.findViewById(R.id.list_item_delete).performClick();
        assertEquals(app.getString(R.string.histdeleteitem), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.searchHistory("", "created_date", "DESC").size());
        // the deleted row leaves the list, and the row now first opens its own word
        assertEquals("water", words(list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("water", shadowOf(app).getNextStartedActivity().getStringExtra("FIELD_history_word"));
    }

    @Test
    public void favouriteOpensItsOwnRowWithExamplesToggle() {
        // History row 1 is an English entry; favourite row 1 is a Kurdish-English one (dict 1).
        lookup("book", "\u06a9\u062a\u06ce\u0628", "b\u028ak", 0, "English", 1000L);
        // Type 2 marks a favourite in dictionary 1; each line of the meaning may carry an example
        // after " ==> ", which the examples toggle hides or shows.
        db.insertFavorite("\u0626\u0627\u0648", "water ==> a glass of water\nliquid\n", null, null,
                new Integer(2), new Integer(1), "Kurdish", "Kurdish", new Long(2000L));
        FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        idle();
        ListView list = f.findViewById(R.id.favorite_list);
        assertEquals("\u0626\u0627\u0648", words(list));
        // the row hides its delete button; its date stays clear of the dictionary name
        View row = list.getAdapter().getView(0, null, list);
        // A height spec of 0 is UNSPECIFIED, so the row takes its natural height; after layout,
        // the date must start at or to the right of the dictionary name's right edge.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 480, row.getMeasuredHeight());
        assertTrue(row.findViewById(R.id.list_item_date).getLeft() >= row.findViewById(R.id.dict_name).getRight());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WordDetailActivity2.class.getName(), opened.getComponent().getClassName());

        WordDetailActivity2 w = Robolectric.buildActivity(WordDetailActivity2.class, opened).setup().get();
        idle();
        assertEquals("\u0626\u0627\u0648", text(w, R.id.inputWord));
        // Only entries of dictionary 1 (the favourite's own row) get the examples button.
        View examples = w.findViewById(R.id.btnvisibility);
        assertEquals(View.VISIBLE, examples.getVisibility());
        // The first tap hides the examples, leaving water\nliquid\n; the second tap brings them
        // back.
        examples.performClick();
        assertEquals("water\nliquid\n", text(w, R.id.outputWord));
        examples.performClick();
        assertTrue(text(w, R.id.outputWord).contains("a glass of water"));
        assertTrue(shared(w).endsWith("\nhttps://play.google.com/store/apps/details?id=com.talnezo.sardamdict"));

        w.findViewById(R.id.btnfavorite).performClick();
        // On this screen the favourite button removes the entry it opened from, so dictionary 1 no
        // longer holds the word.
        assertFalse(db.isFavorite("\u0626\u0627\u0648", 1));
    }

    private WordDetailActivity3 lookedUp(int dict, String word, String meaning) {
        // Stores the chosen dictionary under zimanakan and commits it before the screen is built,
        // so the screen reads the same dictionary as the dictPos extra.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("zimanakan", dict).commit();
        Intent i = new Intent(app, WordDetailActivity3.class)
                .putExtra("wisha", word).putExtra("manaywisha", meaning)
                .putExtra("dictPos", dict).putExtra("ukIpa", "b\u028ak").putExtra("usIpa", "b\u028ak")
                .putExtra("fromLang", "English");
        WordDetailActivity3 w = Robolectric.buildActivity(WordDetailActivity3.class, i).setup().get();
        idle();
        return w;
    }

    private static int picture(View button) {
        // Returns the resource id the button's background drawable was created from, so a test can
        // check which picture a button shows.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void lookedUpWordTogglesFavouriteCopiesAndOpensSettings() {
        WordDetailActivity3 w = lookedUp(0, "book",
                "\u06a9\u062a\u06ce\u0628\u060c \u067e\u06d5\u0631\u062a\u0648\u0648\u06a9");
        // Each pair is a button id and the drawable its background must come from.
        for (int[] button : new int[][] {{R.id.ukspeak, R.drawable.speak_uk}, {R.id.usspeak, R.drawable.speak_us},
                {R.id.btncopy, R.drawable.copy}, {R.id.btnshare, R.drawable.share}}) {
            assertEquals(button[1], picture(w.findViewById(button[0])));
        }
        View fav = w.findViewById(R.id.btnfavorite);
        assertEquals(R.drawable.ic_heart_outline, picture(fav));
        fav.performClick();
        // Adding swaps the outline heart for the filled one and writes exactly one favourite; the
        // second tap removes it again.
        assertEquals(R.drawable.ic_heart, picture(fav));
        assertTrue(db.isFavorite("book", 0));
        assertEquals(1, db.searchFavorites("", "created_date", "DESC").size());
        assertEquals(app.getString(R.string.addtofav), ShadowToast.getTextOfLatestToast());
        fav.performClick();
        assertFalse(db.isFavorite("book", 0));

        w.findViewById(R.id.btncopy).performClick();
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        // The copied text is the word, " : ", then the meaning split into numbered lines, the same
        // format the word screen displays.
        assertEquals("book : (1) \u06a9\u062a\u06ce\u0628\n(2) \u067e\u06d5\u0631\u062a\u0648\u0648\u06a9\n",
                cm.getPrimaryClip().getItemAt(0).getText().toString());

        // getNextStartedActivity removes each intent as it returns it, so this drains the queue
        // and the next read is the settings screen from menu item 1.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        shadowOf(w).clickMenuItem(1);
        assertEquals(SettingsActivity3.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swedishEntryIsSpokenWithSwedishVoice() {
        Locale sv = new Locale("sv", "SE");
        ShadowTextToSpeech.addLanguageAvailability(sv);
        // Dictionary 4 is the one the later tests pair with Swedish entries; the Swedish locale
        // was marked available above so setLanguage can succeed.
        WordDetailActivity3 w = lookedUp(4, "hus", "\u062e\u0627\u0646\u0648\u0648");
        TextToSpeech source = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(source).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        // The language speaker must switch its engine to the Swedish locale and speak the word
        // itself, not its meaning.
        w.findViewById(R.id.ukSpeaker).performClick();
        idle();
        assertEquals(sv, shadowOf(source).getCurrentLanguage());
        assertEquals("hus", shadowOf(source).getLastSpokenText());
    }

    /** The intent a history row (WordDetailActivity) or favourite row (WordDetailActivity2) opens with. */
    private Intent row(Class<?> screen, String word, String ipa, int pos) {
        return new Intent(app, screen).putExtra("FIELD_history_ID", 1).putExtra("FIELD_history_word", word)
                .putExtra("FIELD_history_kurdishmean", "\u062e\u0627\u0646\u0648\u0648")
                .putExtra("FIELD_history_uk_ipa", ipa).putExtra("FIELD_history_us_ipa", ipa)
                .putExtra("FIELD_history_dict_pos", pos).putExtra("FIELD_history_to_lang", "Kurdish");
    }

    /**
     * Leaves the word screen and comes back: its US, UK and language speakers then speak the word,
     * the language engine with the given voice, and closing the screen shuts all three engines down.
     */
    private static void speaksAfterPauseAndReleases(ActivityController<?> screen, Locale voice, String... engines) {
        // A full pause, stop, restart, start and resume cycle; the engines must still speak after
        // the screen comes back.
        android.app.Activity a = screen.pause().stop().restart().start().resume().get();
        int[] speakers = {R.id.usspeak, R.id.ukspeak, R.id.ukSpeaker};
        for (int i = 0; i < 3; i++) {
            // engines are named in the same order as speakers: US, UK, then the language engine,
            // and each must speak the word the screen shows.
            TextToSpeech tts = ReflectionHelpers.getField(a, engines[i]);
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            a.findViewById(speakers[i]).performClick();
            assertEquals(text(a, R.id.inputWord), shadowOf(tts).getLastSpokenText());
        }
        // Only the third engine is checked for the given voice.
        assertEquals(voice, shadowOf((TextToSpeech) ReflectionHelpers.getField(a, engines[2])).getCurrentLanguage());
        // Destroying the screen must shut down all three engines.
        screen.destroy();
        for (String engine : engines) {
            assertTrue(shadowOf((TextToSpeech) ReflectionHelpers.getField(a, engine)).isShutdown());
        }
    }

    @Test
    public void historyWordSpeaksAfterReturnAndReleasesEngines() {
        Locale sv = new Locale("sv", "SE");
        ShadowTextToSpeech.addLanguageAvailability(sv);
        // Position 4 with Swedish as the language, so the language engine should use the Swedish
        // voice.
        lookup("hus", "\u062e\u0627\u0646\u0648\u0648", null, 4, "Swedish", 1000L);
        speaksAfterPauseAndReleases(Robolectric.buildActivity(WordDetailActivity.class,
                row(WordDetailActivity.class, "hus", null, 4)).setup(), sv, "usTts", "ukTts", "langTts");
    }

    @Test
    public void favouriteWordSpeaksAfterReturnAndReleasesEngines() {
        Locale sv = new Locale("sv", "SE");
        ShadowTextToSpeech.addLanguageAvailability(sv);
        db.insertFavorite("hus", "\u062e\u0627\u0646\u0648\u0648", null, null, new Integer(2), new Integer(4),
                "Swedish", "Kurdish", new Long(1000L));
        speaksAfterPauseAndReleases(Robolectric.buildActivity(WordDetailActivity2.class,
                row(WordDetailActivity2.class, "hus", null, 4)).setup(), sv, "usTts", "ukTts", "langTts");
    }

    @Test
    public void lookedUpWordSpeaksAfterReturnAndReleasesEngines() {
        Intent i = lookedUp(0, "book", "\u06a9\u062a\u06ce\u0628").getIntent();
        // The looked-up screen calls its third engine mainTts, and for an English entry it is
        // expected to use the UK locale.
        speaksAfterPauseAndReleases(Robolectric.buildActivity(WordDetailActivity3.class, i).setup(),
                Locale.UK, "usTts", "ukTts", "mainTts");
    }

    @Test
    public void pronunciationSpellsMedialLongOWithItsPlainLetter() {
        lookup("water", "\u0626\u0627\u0648", "\u02c8w\u0254\u02d0t\u0259", 0, "English", 1000L);
        WordDetailActivity w = Robolectric.buildActivity(WordDetailActivity.class,
                row(WordDetailActivity.class, "water", "\u02c8w\u0254\u02d0t\u0259", 0)).setup().get();
        // The expected spelling is the uktextKu field's rendering of the stored IPA, with the
        // medial long vowel written as its plain letter.
        assertEquals("/\u0648\u06c6\u062a\u06d5/", text(w, R.id.uktextKu));
    }
}
