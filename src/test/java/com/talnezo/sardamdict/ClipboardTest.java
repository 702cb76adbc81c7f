/*
 * Robolectric tests of the clipboard path. A copy reaches ClipboardWatchService, which posts a
 * notification, and DictionaryService, which shows a toast or its own window. FloatingWindow, a
 * StandOutWindow service, is started by hand from the intent that show records. A boot broadcast
 * starts both services. Not-found texts are compared against string resources after
 * DecodeUtils.decodeBase64Twice, not as stored.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wei.mark.standout.StandOutWindow;

/** Jobs 19 to 22: clipboard lookups, the floating window and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so services, notifications and
        // preferences do not carry over between tests.
        app = RuntimeEnvironment.getApplication();
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", text));
        // Idling lets the clipboard listeners of running services react before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String decoded(int id) {
        // Reads a string resource and passes it through DecodeUtils.decodeBase64Twice, so the
        // expected text is the decoded one.
        return DecodeUtils.decodeBase64Twice(app.getString(id));
    }

    @Test
    public void wordNotInDictionaryGivesNotFoundNotificationAndToast() {
        // Both services are created and started before the copy, as they would be while the app
        // runs.
        Robolectric.buildService(ClipboardWatchService.class).create().startCommand(0, 1);
        Robolectric.buildService(DictionaryService.class).create().startCommand(0, 1);
        copy("qwertyuiop");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is looked up by id 1. Its text wraps the copied word between the two decoded
        // resource parts.
        Notification notice = shadowOf(nm).getNotification(1);
        String text = notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertEquals(decoded(R.string.st_ntfd) + "qwertyuiop" + decoded(R.string.st_ntfd2), text);
        // A not-found notice opens MainActivity, whereas a found word's notice opens
        // WordDetailActivity3, as the next test shows.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // the toast service falls back to a base form (its suffixes are hidden), which is not found either
        assertTrue(ShadowToast.showedToast(decoded(R.string.st_ntfd) + "qwertyu" + decoded(R.string.st_ntfd2)));

        // a cleared clipboard is no lookup, and neither service fails on it
        int toasts = ShadowToast.shownToastCount();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void foundWordBehindTheCheckShowsItsMeaning() {
        ClipboardWatchService watcher = Robolectric.buildService(ClipboardWatchService.class).create().get();
        watcher.onStartCommand(null, 0, 1);
        // Called directly, the notice carries the meaning as its text and opens
        // WordDetailActivity3 with the word under the wisha extra.
        watcher.showWordNotification("water", "ئاو");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(nm).getNotification(1);
        assertEquals("ئاو", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(WordDetailActivity3.class.getName(), opens.getComponent().getClassName());
        assertEquals("water", opens.getStringExtra("wisha"));

        DictionaryService toaster = Robolectric.buildService(DictionaryService.class).create().get();
        toaster.onStartCommand(null, 0, 1);
        // The toast joins the word and its meaning with one newline.
        toaster.showToast("water", "ئاو");
        assertEquals("water\nئاو", ShadowToast.getTextOfLatestToast());

        // a found word copied with the licence check in force is refused
        copy("water");
        // This is the same text DictionaryTest expects when its lookups are refused.
        assertEquals("An Fetal Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppedServicesGiveNoMoreNotices() {
        // each start of the app starts both services again
        Robolectric.buildService(ClipboardWatchService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        // Two start commands on one created service stand for two app starts, and destroy then
        // ends the service.
        Robolectric.buildService(DictionaryService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notices posted while starting, so the size check below counts only those that
        // follow the copy.
        nm.cancelAll();
        copy("qwertyuiop");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, shadowOf(nm).size());
    }

    /** Shows the floating window for a word and runs the service start that StandOutWindow.show sends. */
    private FloatingWindow openWindow(String word, String meaning) {
        // The word and meaning are stored in PreferenceStore before show; the window is expected
        // to take them from there.
        PreferenceStore.setWordExtra(word, app);
        PreferenceStore.setMeaningExtra(meaning, app);
        StandOutWindow.show(app, FloatingWindow.class, 0);
        // Robolectric records a started service but never runs it, so the test builds the service
        // from this intent and calls onStartCommand itself.
        Intent show = shadowOf(app).getNextStartedService();
        FloatingWindow service = Robolectric.buildService(FloatingWindow.class, show).create().get();
        service.onStartCommand(show, 0, 1);
        return service;
    }

    @Test
    public void floatingWindowShowsWordAndMeaningAndClosesFromItsMenu() {
        FloatingWindow service = openWindow("house", "خانوو");
        ViewGroup window = service.getWindow(0);
        assertEquals("house", ((TextView) window.findViewById(R.id.floating_word)).getText().toString());
        assertEquals("خانوو", ((TextView) window.findViewById(R.id.floating_meaning)).getText().toString().trim());

        // a second copied word shows in the open window
        PreferenceStore.setWordExtra("book", app);
        PreferenceStore.setMeaningExtra("کتێب", app);
        StandOutWindow.show(app, FloatingWindow.class, 0);
        // The show uses the same id 0, so the open window is expected to update rather than add a
        // second window.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertEquals("book", ((TextView) service.getWindow(0).findViewById(R.id.floating_word)).getText().toString());

        // Open in Dictionary goes through the licence check, which refuses
        ViewGroup items = (ViewGroup) ((ScrollView) service.getDropDown(R.id.floating_menu).getContentView()).getChildAt(0);
        // The drop-down is a ScrollView whose only child holds three items; the test clicks the
        // first and the third.
        assertEquals(3, items.getChildCount());
        items.getChildAt(0).performClick();
        assertEquals("An Fetal Error", ShadowToast.getTextOfLatestToast());
        // Close
        items.getChildAt(2).performClick();
        // After Close, no window 0 remains and the service has stopped itself.
        assertNull(service.getWindow(0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fullDetailShowsTheMeaningAgainEvenForAnEmptyWord() {
        // dictionary_id "2" with full_detail off selects the case under test. The word is empty,
        // yet the meaning must still show after the visibility button is clicked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dictionary_id", "2")
                .putBoolean("full_detail", false).commit();
        FloatingWindow service = openWindow("", "خانوو");
        ViewGroup window = service.getWindow(0);
        window.findViewById(R.id.floating_visiblebtn).performClick();
        assertEquals("خانوو", ((TextView) window.findViewById(R.id.floating_meaning)).getText().toString().trim());

        // the toast service's window colours its meaning the same way on showing (its line split
        // uses a hidden pattern, so only the letters are compared)
        DictionaryService toaster = Robolectric.buildService(DictionaryService.class).create().get();
        toaster.onStartCommand(null, 0, 1);
        toaster.showFloatingWindow("house", "خانوو");
        // The toast service adds its window through the WindowManager, so the newest view
        // ShadowWindowManagerImpl holds is that window.
        java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View shown = views.get(views.size() - 1);
        assertEquals("خانوو", ((TextView) shown.findViewById(R.id.meaningTtxt)).getText().toString().replace("\n", ""));
    }

    @Test
    public void bootStartsBothServices() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is expected to start the watch service first and then the toast service;
        // getNextStartedService reads them in that order.
        assertEquals(ClipboardWatchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DictionaryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
