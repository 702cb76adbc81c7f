/*
 * Robolectric tests of MainActivity and its DictionaryFragment. Typing into searchEdit, with a
 * language pair chosen in zimanSpinner, runs a background DictionaryFragment.SearchThread that
 * fills wordList. Lookups open WordDetailActivity3 and write history. Tests that start the
 * activity record the threads alive beforehand, so tearDown can wait for the search workers they
 * added and keep late posts out of the next test.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Jobs 2 to 5: suggestions, word lookup, text-selection lookup and voice input. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private MainActivity activity;
    private ActivityController<MainActivity> controller;
    private Set<Thread> threadsBefore;

    @Before
    public void setUp() {
        // Set before any activity starts, so every test begins as if the app had been launched
        // before.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_launch", false).commit();
    }

    private MainActivity start(Intent intent) {
        // The snapshot is taken before the activity exists, so any SearchThread missing from it
        // belongs to this test.
        threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Ends the screen and waits for its search worker, which posts nothing into the next test. */
    @After
    public void tearDown() throws InterruptedException {
        // Tests that never call start leave controller null and need no teardown.
        if (controller == null) {
            return;
        }
        controller.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Waits at most 2 seconds for each search thread this test added.
            if (thread instanceof DictionaryFragment.SearchThread && !threadsBefore.contains(thread)) {
                thread.join(2000);
            }
        }
    }

    private DictionaryFragment fragment() {
        // The dictionary screen is the fragment held in container_body.
        return (DictionaryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Types into the search box and waits for the background search to fill the list. */
    private ListView type(int pair, String prefix, String expected) throws InterruptedException {
        Spinner spinner = activity.findViewById(R.id.zimanSpinner);
        // pair is an index into the spinner. Idling lets the spinner's selection listener run
        // before the text is typed.
        spinner.setSelection(pair);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.searchEdit)).setText(prefix);
        ListView list = activity.findViewById(R.id.wordList);
        // Polls up to 200 times at 20 ms, about 4 seconds, until the list holds exactly the
        // expected word. On timeout it returns the list anyway, and the caller's assertion fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            try {
                // An IndexOutOfBoundsException from this check is taken to mean the search is
                // still running, and the poll goes on.
                if (list.getCount() == 1 && expected.equals(list.getItemAtPosition(0))) {
                    break;
                }
            } catch (IndexOutOfBoundsException searchStillRunning) {
            }
        }
        return list;
    }

    @Test
    public void typingAPrefixListsWordsOfTheChosenPair() throws Exception {
        start(new Intent());
        // Pair 0 finds "book" for "bo" and pair 4 finds "vatten" for "va". The last pair chosen is
        // saved under zimanakan.
        assertEquals("book", type(0, "bo", "book").getItemAtPosition(0));
        assertEquals("vatten", type(4, "va", "vatten").getItemAtPosition(0));
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("zimanakan", -1));
    }

    @Test
    public void theListChangesWithItsWordsOnlyOnTheUiThread() throws Exception {
        start(new Intent());
        ListView list = activity.findViewById(R.id.wordList);
        ((EditText) activity.findViewById(R.id.searchEdit)).setText("b");
        // Waits on the adapter without idling the main looper, then expects the ListView's count
        // to equal the adapter's. The two must never disagree while the worker fills the list.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(list.getAdapter().getCount(), list.getCount());

        type(4, "b", "bok");
        Spinner spinner = activity.findViewById(R.id.zimanSpinner);
        // Calls the selection listener directly with pair 0 and no idle; the list must then
        // already hold two items.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        assertEquals(2, list.getCount());
    }

    @Test
    public void closingTheScreenEndsItsSearchThread() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Builds and destroys an activity in one chain. Every SearchThread it started must end
        // within 2 seconds.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DictionaryFragment.SearchThread && !before.contains(thread)) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void searchByMeaningListsWordsWhoseMeaningHoldsTheWord() {
        ContentValues row = new ContentValues();
        row.put("word", "tea");
        row.put("kurdish_meaning", "چای سەوز");
        // The row goes straight into table entoku of the database, and the controller is expected
        // to find it there.
        new DatabaseHelper(RuntimeEnvironment.getApplication(), "").openDatabase().insert("entoku", null, row);
        DictionaryController controller = new DictionaryController(RuntimeEnvironment.getApplication());
        // The expected suggestion is the word in upper case, a space and newline, a rule of
        // underscores, then the full meaning. The query "چای" matches only part of that meaning.
        controller.fillFormattedSuggestions("چای");
        assertEquals(Collections.singletonList("TEA \n ____________________\nچای سەوز"),
                controller.getSuggestions());
    }

    @Test
    public void lookupOpensWordScreenWithMeaningAndIpaAndWritesHistory() throws Exception {
        start(new Intent());
        type(0, "wat", "water");
        // tr is private, so it is called by reflection with position 0, the only listed word.
        Method tr = DictionaryFragment.class.getDeclaredMethod("tr", int.class);
        tr.setAccessible(true);
        tr.invoke(fragment(), 0);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordDetailActivity3.class.getName(), opened.getComponent().getClassName());
        assertEquals("water", opened.getStringExtra("wisha"));
        // The meaning arrives with a trailing newline, and the two IPA extras carry the UK and US
        // pronunciations.
        assertEquals("ئاو\n", opened.getStringExtra("manaywisha"));
        assertEquals("ˈwɔːtə", opened.getStringExtra("ukIpa"));
        assertEquals("ˈwɑːtər", opened.getStringExtra("usIpa"));
        assertTrue(new HistoryDbHelper(activity).isInHistory("water", 0));
    }

    @Test
    public void tappingAWordIsRefusedByTheLicenceCheck() throws Exception {
        start(new Intent());
        ListView list = type(0, "hel", "hello");
        // A tap on the listed word must start nothing and write no history, showing only the
        // refusal toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("An Fetal Error", ShadowToast.getTextOfLatestToast());
        assertFalse(new HistoryDbHelper(activity).isInHistory("hello", 0));
    }

    @Test
    public void selectedTextIsLookedUpInTheChosenDictionary() {
        // dictionary_id "5" chooses the dictionary for text-selection lookups. "book" is not
        // found, so the activity closes with a toast naming the word. "Vatten" is found despite
        // its capital letter, so the activity stays open.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dictionary_id", "5").commit();
        Intent unknown = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "book");
        start(unknown);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("book"));

        // Clears earlier toasts so the next check sees only this launch's toast.
        ShadowToast.reset();
        Intent found = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "Vatten");
        start(found);
        assertFalse(activity.isFinishing());
        assertEquals("An Fetal Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceInputFillsTheSearchBox() {
        start(new Intent());
        activity.findViewById(R.id.micBtn).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("water", "waiter", "what her")));
        // Of several recognised phrases, only the first goes into the search box.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals("water", ((EditText) activity.findViewById(R.id.searchEdit)).getText().toString());
    }
}
