/*
 * Robolectric tests for the intro pager and for the speech, add-word, irregular-verb and
 * random-word screens. Most tests build a new MainActivity and open a screen through its drawer
 * callback with open, or host RandomWordFragment directly, idling the main looper after each step
 * so fragment transactions and posted work have run. Checks go through Robolectric shadows:
 * started intents, toasts, text-to-speech calls, media player state and the clipboard. Words added
 * through the UI and random-word rows written with SQL are read back by DictionaryController or
 * the fragments, so the screens and the controller must use the same tables.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 12 to 15 and the intro (first launch and the Guide item). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expected toast texts are resources decoded twice from Base64, as the app decodes them, so
     * assertions compare shown text rather than the stored form.
     */
    private static String decoded(int id) {
        return DecodeUtils.decodeBase64Twice(RuntimeEnvironment.getApplication().getString(id));
    }

    /** The fragment the drawer item puts into MainActivity's container_body. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F open(int drawerItem) {
        // Each call builds its own MainActivity; because of type erasure, a fragment of another
        // type fails with ClassCastException only where the caller assigns the result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(drawerItem));
        idle();
        // The drawer callback's transaction has run by now, so container_body holds the new
        // fragment and its view exists.
        return (F) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** RandomWordFragment has no drawer item: a caller hosts it in container_body. */
    private static RandomWordFragment hostRandomWord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RandomWordFragment fragment = new RandomWordFragment();
        // Replaces whatever the activity first put in container_body; the idle that follows runs
        // the transaction so getView() is no longer null.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, fragment).commitAllowingStateLoss();
        idle();
        return fragment;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Leaving the intro finishes it and starts the launcher activity on a cleared task. */
    private void assertRestarted(IntroActivity intro) {
        assertTrue(intro.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Tests the CLEAR_TOP bit alone with a mask, so other flags on the intent do not affect
        // the check.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void introPagesNextDoneAndSkip() {
        // The first launch of the app opens the intro.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), first.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, first).setup().get();
        idle();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        // Nine pages, indices 0 to 8: the content pages 0 to 7 and the empty page 8 that leaves
        // the intro when selected.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.intro_head1),
                ((TextView) pager.findViewById(R.id.tvHead1)).getText().toString());
        // On page 0 the done button is hidden and the page-2 marker cw2 is invisible; the markers
        // cw1 to cw8 follow the current page.
        assertEquals(View.GONE, intro.findViewById(R.id.done).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.cw2).getVisibility());

        // Next steps one page at a time; the marker follows the page.
        for (int page = 1; page <= 7; page++) {
            // Seven clicks move the pager from 0 to 7, the last content page, where done replaces
            // next and skip and cw8 shows while cw7 hides.
            intro.findViewById(R.id.next).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, intro.findViewById(R.id.cw8).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.cw7).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.done).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.next).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.skip).getVisibility());
        intro.findViewById(R.id.done).performClick();
        assertRestarted(intro);

        // Skip and back must leave the intro the same way done does: finished, with MainActivity
        // started on a cleared task.
        IntroActivity skipped = Robolectric.buildActivity(IntroActivity.class).setup().get();
        skipped.findViewById(R.id.skip).performClick();
        assertRestarted(skipped);

        IntroActivity back = Robolectric.buildActivity(IntroActivity.class).setup().get();
        back.onBackPressed();
        assertRestarted(back);

        // Swiping on to the last, empty page leaves as well.
        IntroActivity swiped = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ((ViewPager) swiped.findViewById(R.id.pager)).setCurrentItem(8, false);
        // No button is pressed here: moving the pager to index 8 without scrolling must by itself
        // finish the intro and restart MainActivity.
        assertRestarted(swiped);
    }

    @Test
    public void introAsksForPermissionsOnlyWhileOneIsMissing() {
        IntroActivity asking = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With none of the permissions granted, building the intro records a permission request.
        assertTrue(shadowOf(asking).getLastRequestedPermission() != null);
        // Toasts are reset so the count below only covers the second intro.
        ShadowToast.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        IntroActivity granted = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and CAMERA all granted, the intro asks for
        // nothing and shows no toast.
        assertEquals(null, shadowOf(granted).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void speechSpeaksStopsPastesClearsAndSavesWav() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Making FRANCE available lets setLanguage succeed for spinner position 2, which the later
        // assertion shows maps to Locale.FRANCE.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        View root = open(R.id.TextToSpeechId).getView();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(17, ((Spinner) root.findViewById(R.id.dengspinner)).getCount());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", "bonjour"));
        // Paste copies the clipboard's primary clip text into the speech box.
        root.findViewById(R.id.pastebtn).performClick();
        assertEquals("bonjour", text(root, R.id.txtspeechbox));

        ((Spinner) root.findViewById(R.id.dengspinner)).setSelection(2);
        ((SeekBar) root.findViewById(R.id.dengSeekBar1)).setProgress(75);
        ((SeekBar) root.findViewById(R.id.dengSeekBar2)).setProgress(25);
        // The bar values reach the engine doubled: pitch progress 75 is shown as "75.0" and sent
        // as 150, rate progress 25 is sent as 50.
        assertEquals(app.getString(R.string.speech_pitch) + " 75.0", text(root, R.id.dengtxtpitch));
        root.findViewById(R.id.speakbtn).performClick();
        assertEquals("bonjour", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.FRANCE, shadowOf(tts).getCurrentLanguage());
        // The speak parameters are read by reflection from the TextToSpeech object's private
        // mParams Bundle.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        root.findViewById(R.id.stopbtn).performClick();
        assertTrue(shadowOf(tts).isStopped());

        type(root, R.id.txtnamebox, "hi");
        root.findViewById(R.id.savebtn).performClick();
        // Saving uses the name box for both the path and the toast: "hi" gives Dengakan/hi.wav
        // under external storage, and the toast is the decoded ao_se_ss text followed by "hi.wav";
        // the storage permission granted at the start allows the write.
        File wav = new File(Environment.getExternalStorageDirectory(), "Dengakan/hi.wav");
        assertEquals(wav.getAbsolutePath(), shadowOf(tts).getLastSynthesizeToFile().getAbsolutePath());
        assertEquals("bonjour", shadowOf(tts).getLastSynthesizeToFileText());
        assertTrue(wav.exists());
        assertEquals(decoded(R.string.ao_se_ss) + "hi.wav", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.clearbtn).performClick();
        // Clear empties only the speech box; the name box is not checked.
        assertEquals("", text(root, R.id.txtspeechbox));
    }

    @Test
    public void addedWordsAreFoundBySearch() {
        View root = open(R.id.AddWordId).getView();
        Spinner dictionaries = (Spinner) root.findViewById(R.id.dictSpinner);
        // Sixteen dictionaries, and the spinner position picks the table the new word goes into.
        assertEquals(16, dictionaries.getCount());

        // Position 3 is Kurdish-Arabic (kutoar); position 0 is entoku with its two IPA columns.
        String[][] cases = {{"3", "مانگ", "قمر"}, {"0", "it's", "ئەوە"}};
        for (String[] c : cases) {
            // Each case selects a dictionary, types a word and its meaning, and clicks add; the
            // confirm dialog's message contains the word, the decoded dlg_c3 text and the selected
            // dictionary's name, and its positive button stores the pair and toasts nw_ad.
            dictionaries.setSelection(Integer.parseInt(c[0]));
            type(root, R.id.engWrdEd, c[1]);
            type(root, R.id.kurWrdEd, c[2]);
            root.findViewById(R.id.newordBtn).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(shadowOf(dialog).getMessage().toString()
                    .contains(c[1] + decoded(R.string.dlg_c3) + dictionaries.getSelectedItem()));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(decoded(R.string.nw_ad), ShadowToast.getTextOfLatestToast());
        }

        // A new controller reads the same database, so the words added through the UI must appear
        // in its suggestions for a prefix and in its translations, each meaning ending in a
        // newline.
        DictionaryController search = new DictionaryController(app);
        search.suggestKurdishToArabic("ما");
        assertTrue(search.getSuggestions().contains("مانگ"));
        assertEquals("قمر\n", search.translateKurdishToArabic("مانگ"));
        search.suggestEnglishToKurdish("it");
        assertTrue(search.getSuggestions().contains("it's"));
        // The escaped text is the meaning typed for "it's" in the second case, followed by the
        // newline the controller adds.
        assertEquals("\u0626\u06d5\u0648\u06d5\n", search.translateEnglishToKurdish("it's"));
    }

    @Test
    public void newWordRejectsTooLongAndEmptyInput() {
        View root = open(R.id.AddWordId).getView();
        root.findViewById(R.id.newordBtn).performClick();
        // Clicking add with both boxes empty toasts the decoded nw_bl0 text.
        assertEquals(decoded(R.string.nw_bl0), ShadowToast.getTextOfLatestToast());

        String limit = "abcdefghijklmnopqrstuvwxyzabcdefgh"; // 34 characters
        type(root, R.id.engWrdEd, limit);
        assertEquals(limit, text(root, R.id.engWrdEd));
        // The word box keeps the limit string unchanged, but one more character makes the screen
        // toast the decoded wd_lim text and clear the box.
        type(root, R.id.engWrdEd, limit + "i");
        assertEquals(decoded(R.string.wd_lim), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(root, R.id.engWrdEd));

        // After that clear the English box is empty and only the Kurdish box is filled, which
        // gives the decoded nw_bl1 text, a different message from both boxes being empty.
        type(root, R.id.kurWrdEd, "x");
        root.findViewById(R.id.newordBtn).performClick();
        assertEquals(decoded(R.string.nw_bl1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verbsListWithMeaningsAndTapPlaysClip() {
        // Every media source gets a 500 ms duration, so the shadow player can prepare and start
        // any raw clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        VerbListFragment verbs = open(R.id.IrregurVerbId);
        ListView list = (ListView) verbs.getView().findViewById(R.id.verblist);
        String[] meanings = app.getResources().getStringArray(R.array.manyifirman);
        // One list row for each entry of the meanings array.
        assertEquals(meanings.length, list.getAdapter().getCount());
        // Building row 1 with a null convertView gives its three English forms and its meaning;
        // joined with spaces they must read as the break forms followed by meanings[1].
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("break broke broken " + meanings[1], text(row, R.id.listEng1) + " "
                + text(row, R.id.listEng2) + " " + text(row, R.id.listEng3) + " " + text(row, R.id.listKurd1));

        // Every row has its clip; "throw" is a Java keyword, so its clip is raw/throw_v. Each tap
        // releases the player before it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // fromAsset is read before and after each tap: the old player must reach END and the
            // new one must be STARTED with a raw resource, so every row index resolves to a clip.
            MediaPlayer before = verbs.fromAsset;
            list.performItemClick(null, i, i);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            assertTrue(shadowOf(verbs.fromAsset).getSourceResId() != 0);
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(verbs.fromAsset).getState());
        }
        // The row is found through the fragment's infinitive list, so the check does not depend on
        // where "throw" sits in it.
        int throwRow = verbs.infinitive.indexOf("throw");
        list.performItemClick(null, throwRow, throwRow);
        assertEquals(R.raw.throw_v, shadowOf(verbs.fromAsset).getSourceResId());
        // Leaving the list releases the last player.
        verbs.getFragmentManager().beginTransaction().remove(verbs).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(verbs.fromAsset).getState());
    }

    @Test
    public void randomWordSpeaksCopiesSharesAndTogglesExamples() {
        View root = hostRandomWord().getView();
        String word = text(root, R.id.inputWordRa);
        String meaning = text(root, R.id.outputWordRa);
        // The shown pair must be a real entry: translating the shown word from English to Kurdish
        // returns the shown meaning plus a newline.
        assertEquals(meaning + "\n", new DictionaryController(app).translateEnglishToKurdish(word));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ukspeakRa).getVisibility());

        TextToSpeech uk = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires the listener's onInit with SUCCESS itself before speaking.
        shadowOf(uk).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        root.findViewById(R.id.ukspeakRa).performClick();
        assertEquals(word, shadowOf(uk).getLastSpokenText());
        assertEquals(Locale.UK, shadowOf(uk).getCurrentLanguage());

        root.findViewById(R.id.btncopyRa).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy writes "word : meaning" as the first item of the primary clip.
        assertEquals(word + " : " + meaning, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        root.findViewById(R.id.btnshareRa).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start of the shared text is fixed: word, newline, meaning, newline; anything
        // after that is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(word + "\n" + meaning + "\n"));

        // dictionary_random 2 is Kurdish-English, whose meanings may carry "==>" examples.
        SQLiteDatabase db = new DatabaseHelper(app, "").openDatabase();
        // Leaves one row in kutoen, so the random pick from the Kurdish-English dictionary can
        // only show that entry.
        db.execSQL("DELETE FROM kutoen");
        db.execSQL("INSERT INTO kutoen (word, kurdish_meaning) VALUES (?, ?)",
                new Object[] {"\u06a9\u062a\u06ce\u0628", "book ==> a book\nbooks"});
        db.close();
        // The choice of dictionary is read when the fragment is hosted, so it is stored before
        // hostRandomWord runs again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dictionary_random", "2").commit();
        root = hostRandomWord().getView();
        assertEquals("\u06a9\u062a\u06ce\u0628", text(root, R.id.inputWordRa));
        // The speak button is hidden for this dictionary, while it was visible for the English
        // word above.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ukspeakRa).getVisibility());
        root.findViewById(R.id.btnvisibilityRa).performClick();
        // The first toggle cuts each line at "==>": "book ==> a book" becomes "book" and "books"
        // is kept; the second toggle brings back the full text.
        assertEquals("book\nbooks", text(root, R.id.outputWordRa));
        root.findViewById(R.id.btnvisibilityRa).performClick();
        assertEquals("book ==> a book\nbooks", text(root, R.id.outputWordRa));
    }
}
