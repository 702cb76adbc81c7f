/*
 * Robolectric tests that drive CameraActivity through CameraDevice, Renderer and TextRecoRenderer.
 * CameraDevice.show sets the text in view, and a tap on the translate button or a check of
 * auto-translate starts word tracking. seenWords then reads what the renderer's state holds. Each
 * test starts from a ready activity, because setUp waits for the controls UiHandler shows when
 * loading ends, and each test ends by tearing the activity down.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.Renderer;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.Word;
import com.talnezo.sardamdict.ap.SampleApplicationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.Collections;

/** Job 25: the camera dictionary on the Vuforia stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        // The text in view is set empty before the activity starts, so no words from an earlier
        // test are seen during setup.
        CameraDevice.show("");
        controller = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup();
        activity = controller.get();
        View translate = activity.findViewById(R.id.translateImageButton);
        // Polls up to 250 times at 20 ms, about 5 seconds, running main-looper messages each round
        // so the ready message can show the translate button. It stops as soon as the button is
        // visible.
        for (int i = 0; i < 250 && translate.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        // Walks pause, stop and destroy in the order Android expects, so the next setUp starts
        // with a fresh activity.
        controller.pause().stop().destroy();
    }

    private void tap(int id) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time, at point (1, 1) inside the view, make a tap that goes
        // through the view's own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the tap posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String seenWords() {
        // Begins a renderer frame and joins each tracked word's text with single spaces; with no
        // results it gives "".
        State state = Renderer.getInstance().begin();
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < state.getNumTrackableResults(); i++) {
            words.append(((Word) state.getTrackableResult(i).getTrackable()).getStringU()).append(' ');
        }
        return words.toString().trim();
    }

    private TextRecoRenderer renderer() throws Exception {
        // The renderer field is private, so it is read by reflection; renaming that field breaks
        // these tests.
        Field field = CameraActivity.class.getDeclaredField("renderer");
        field.setAccessible(true);
        return (TextRecoRenderer) field.get(activity);
    }

    @Test
    public void startsWithTheControlsShownOnceTheEngineIsReady() {
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translateImageButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flashLightImageButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.autotranslate).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loupe).getVisibility());
    }

    @Test
    public void translateButtonAndAutoTranslateStartTheTextTracker() {
        // Nothing is reported before the tap. After it, the test expects only "Hello" and "world"
        // of this text to be reported.
        CameraDevice.show("Hello, zebra world");
        assertEquals("", seenWords());

        tap(R.id.translateImageButton);
        assertEquals("Hello world", seenWords());

        CheckBox auto = activity.findViewById(R.id.autotranslate);
        // Checking auto-translate keeps the words reported, and unchecking it stops tracking, so
        // seenWords is empty again.
        auto.setChecked(true);
        assertEquals("Hello world", seenWords());
        auto.setChecked(false);
        assertEquals("", seenWords());
    }

    @Test
    public void anInitErrorStaysShownUntilConfirmed() {
        // Reports a failed init directly. The dialog must hold the activity open until its
        // positive button is pressed.
        activity.onInitARDone(new SampleApplicationException(
                SampleApplicationException.INITIALIZATION_FAILURE, "Failed to initialize Vuforia."));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertFalse(activity.isFinishing());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSeenWordsMeaningReachesTheResultViews() throws Exception {
        TextRecoRenderer renderer = renderer();
        // currentWord is set by hand so that translateWord and showResults both act on "books".
        renderer.currentWord = "books";
        String meaning = renderer.translateWord("books");
        assertEquals("کتێب<br><font color=\"blue\">[شێوەی کۆی ووشەی: book]</font>", meaning);

        tap(R.id.translateImageButton);
        // The label text is HTML: the test expects the bold word in the English view, the meaning
        // lines in the translated view, and the share button made visible.
        activity.showResults(Collections.singletonList(renderer.new TextLabel(
                "<font color=\"navy\"><b>books</b></font><br>" + meaning, 0, 0, 10, 10)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("books", ((TextView) activity.findViewById(R.id.translated_English_textView)).getText().toString());
        String shown = ((TextView) activity.findViewById(R.id.translated_textView)).getText().toString();
        assertTrue(shown, shown.contains("کتێب") && shown.contains("[شێوەی کۆی ووشەی: book]"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trasnlatedShareImageButton).getVisibility());
        CameraDevice.show("book");
        assertEquals("", seenWords()); // one search per tap without auto-translate
    }

    /** Shows "books" with its meaning, as the check does once passed. */
    private void showBooks() throws Exception {
        TextRecoRenderer renderer = renderer();
        renderer.currentWord = "books";
        activity.showResults(Collections.singletonList(renderer.new TextLabel(
                "<b>books</b><br>" + renderer.translateWord("books"), 0, 0, 10, 10)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLicenceCheckRefusesASeenWord() throws Exception {
        // Stores "4321" under save_regcd before the first frame. The test then expects drawing a
        // frame with "hello" in view to throw NumberFormatException, and no translation to be
        // shown.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("save_regcd", "4321").commit();
        TextRecoRenderer renderer = renderer();
        // The renderer is called directly with null GL arguments, since no real GL surface exists
        // under Robolectric.
        renderer.onSurfaceCreated(null, null);
        tap(R.id.translateImageButton);
        CameraDevice.show("hello");
        assertThrows(NumberFormatException.class, () -> renderer.onDrawFrame(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.translated_textView)).getText().toString());
    }

    @Test
    public void theShownWordIsSpokenAndShared() throws Exception {
        showBooks();
        tap(R.id.TranslatedSpeakOutImageButton2);
        // ShadowTextToSpeech keeps the last spoken text, which must be the word itself, not its
        // meaning.
        assertEquals("books", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        tap(R.id.trasnlatedShareImageButton);
        // Sharing starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the English view, then the label's lines with their HTML removed,
        // then a closing signature line, all joined by newlines.
        assertEquals("books\nbooks\nکتێب\n[شێوەی کۆی ووشەی: book]\nBy: SardamDict Pro", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuShowsHelpAndOpensCameraSettings() {
        // Each menu item is clicked through the shadow, which runs the activity's own menu
        // handling without a real menu on screen.
        shadowOf(activity).clickMenuItem(R.id.menu_camera_help);
        AlertDialog help = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.camhlp),
                ((TextView) help.findViewById(R.id.hlpMessge)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_camera_setting);
        assertEquals(CameraSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashSwitchesOnAndOff() {
        TextView flashText = activity.findViewById(R.id.flashTxt);
        // The flash starts off, and each tap toggles it: on, then off, then on again, and the
        // label tap below brings it back to off.
        tap(R.id.flashLightImageButton);
        assertEquals("Flash on", flashText.getText().toString());
        tap(R.id.flashLightImageButton);
        assertEquals("Flash off", flashText.getText().toString());
        tap(R.id.flashLightImageButton);
        tap(R.id.flashTxt); // the label switches the same flash
        assertEquals("Flash off", flashText.getText().toString());
    }
}
