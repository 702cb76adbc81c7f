/*
 * Robolectric tests of TranslateActivity that run against a local TranslateServer, started once
 * for the class and published through the sardamdict.translate.url system property. Each test
 * calls start() first, because it fills the activity field that view, click, tab and rows all
 * read. idle advances the main looper by one second, so delayed as well as immediate work runs
 * after every tap. tab clicks a child of the btnNgn bar by position (1 shows favourites, 2 shows
 * history in these tests), and rows reads the database directly, type 1 for history and any other
 * value for favourites. The last tests exercise SpeechTask's media players and the camera, crop
 * and text-recognition path.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.talnezo.sardamdict.history.HistoryDbHelper;
import com.talnezo.sardamdict.translate.FavoriteItem;
import com.talnezo.sardamdict.translate.SpeechTask;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import translateserver.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * Static, so all tests in the class share one server for its whole lifetime.
     */
    private static TranslateServer server;
    private TranslateActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getUrl then reports the address actually
        // bound.
        server = TranslateServer.start(0);
        // Set before any activity is built, so every translation request in this class goes to the
        // local server.
        System.setProperty("sardamdict.translate.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping, so later code in the same JVM does not keep pointing at a
        // server that is gone.
        System.clearProperty("sardamdict.translate.url");
        server.stop();
    }

    private TranslateActivity start() {
        activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor moves the looper clock forward by a second, so messages posted with delays of up
        // to one second also run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends android.view.View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Taps the tab at the given index of btnNgn and idles, so the tab's list is filled before the
     * caller looks it up.
     */
    private void tab(int position) {
        ((ViewGroup) view(R.id.btnNgn)).getChildAt(position).performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private List<FavoriteItem> rows(int type) {
        HistoryDbHelper db = new HistoryDbHelper(activity);
        // The empty search string is used here to read every row, newest first, independent of
        // what the screen's lists show.
        return type == 1 ? db.searchType1History("", "created_date", "DESC")
                : db.searchType2History("", "created_date", "DESC");
    }

    @Test
    public void translationThroughServerShowsInOutputAndHistoryTab() {
        start();
        ((EditText) view(R.id.frgTinputTxt)).setText("Hello world");
        click(R.id.frgTbtnTranslate);
        final TextView output = view(R.id.frgToutputTxt);
        // The translation arrives asynchronously over HTTP; the loop keeps idling until the output
        // is filled, but gives up after 15 seconds of wall-clock time so a lost reply fails the
        // assertion rather than hanging the test.
        long end = System.currentTimeMillis() + 15000;
        while (output.getText().length() == 0 && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("\u0633\u06b5\u0627\u0648 \u062c\u06cc\u0647\u0627\u0646", output.getText().toString());

        tab(2);
        ListView list = view(R.id.frg_hist_list);
        assertEquals(1, list.getAdapter().getCount());
        FavoriteItem row = (FavoriteItem) list.getAdapter().getItem(0);
        assertEquals("Hello world", row.getInput());
        assertEquals(output.getText().toString(), row.getOutput());
        // The row records the screen's default direction, English to Kurdish, along with the input
        // and output texts.
        assertEquals("en", row.getFrom());
        assertEquals("ku", row.getTo());
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheFavouritesRow() {
        start();
        ((EditText) view(R.id.frgTinputTxt)).setText("book");
        ((TextView) view(R.id.frgToutputTxt)).setText("\u06a9\u062a\u06ce\u0628");
        // The output was set by hand, so the favourite is saved without any translation request.
        click(R.id.frgTbtnAddFavorite);
        assertEquals(1, rows(2).size());
        assertEquals("en", rows(2).get(0).getFrom());

        tab(1);
        ListView list = view(R.id.frg_fav_list);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the favourite loads its pair back into the screen, so the next press of the
        // favourite button finds it stored and removes it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("book", ((EditText) view(R.id.frgTinputTxt)).getText().toString());
        click(R.id.frgTbtnAddFavorite);
        assertEquals(0, rows(2).size());

        // The favourite saved after the swap records Kurdish to English, so it stores the
        // spinners' current languages rather than the ones in use when the text was entered.
        click(R.id.frgTbtnSwap); // the favourite takes the languages chosen now
        click(R.id.frgTbtnAddFavorite);
        assertEquals("ku", rows(2).get(0).getFrom());
        assertEquals("en", rows(2).get(0).getTo());
    }

    @Test
    public void historyTabSearchesSortsDeletesClearsAndReopensARow() {
        start();
        HistoryDbHelper db = new HistoryDbHelper(activity);
        // Arguments are input, output, languages, time, type 1 (history) and the two spinner
        // positions; 22 and 52 are the English and Kurdish positions that the swap test shows, and
        // 27 is the French position checked when the row reopens.
        db.insertHistory("water", "\u0626\u0627\u0648", "en", "ku", 1000L, 1, 22, 52);
        db.insertHistory("maison", "house", "fr", "en", 2000L, 1, 27, 22);
        db.insertHistory("bread", "\u0646\u0627\u0646", "en", "ku", 3000L, 1, 22, 52);
        tab(2);
        ListView list = view(R.id.frg_hist_list);
        assertEquals(3, list.getAdapter().getCount());

        // The sort spinner is the action view of a menu item; the ordering at position 2 must put
        // bread, the newest row at 3000, first.
        Spinner sort = (Spinner) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_tr_history_filter).getActionView();
        sort.setSelection(2);
        idle();
        assertEquals("bread", ((FavoriteItem) list.getAdapter().getItem(0)).getInput());
        // The row's delete button must remove the entry from both the database and the adapter, so
        // the two counts are checked separately.
        list.getChildAt(0).findViewById(R.id.favo_item_delete).performClick();
        assertEquals(2, rows(1).size());
        assertEquals(2, list.getAdapter().getCount());

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_tr_history_search).getActionView();
        // false only fills the query without submitting it, so the filter must react to text
        // changes; mais matches maison and neither remaining English word.
        search.setQuery("mais", false);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("maison", ((EditText) view(R.id.frgTinputTxt)).getText().toString());
        assertEquals("house", ((TextView) view(R.id.frgToutputTxt)).getText().toString());
        // Reopening the row restores the spinner positions stored with it, 27 for the source and
        // 22 for the target.
        assertEquals(27, ((Spinner) view(R.id.frgTinputSpinner)).getSelectedItemPosition());
        assertEquals(22, ((Spinner) view(R.id.frgToutputSpinner)).getSelectedItemPosition());

        tab(2);
        // Clearing asks for confirmation first; nothing is deleted until the dialog's positive
        // button is pressed.
        shadowOf(activity).clickMenuItem(R.id.menu_tr_history_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows(1).size());
        assertEquals(0, ((ListView) view(R.id.frg_hist_list)).getAdapter().getCount());
    }

    @Test
    public void translateRefusesEmptyTooLongAndOfflineInput() {
        start();
        EditText input = view(R.id.frgTinputTxt);
        click(R.id.frgTbtnTranslate);
        assertEquals(activity.getString(R.string.entertxt), ShadowToast.getTextOfLatestToast());
        // new char[5000] starts filled with '\0', and replace turns every one into 'a', giving
        // 5000 letters, enough to trip the length limit.
        input.setText(new String(new char[5000]).replace('\0', 'a'));
        click(R.id.frgTbtnTranslate);
        assertEquals(activity.getString(R.string.txtlimited), ShadowToast.getTextOfLatestToast());
        input.setText("hello");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity treats the device as offline and refuses
        // before sending anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.frgTbtnTranslate);
        assertEquals(activity.getString(R.string.cnn_err), ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts may leave a history row.
        assertEquals(0, rows(1).size());
    }

    @Test
    public void kurdishMenuFollowsTargetLanguageAndTransliterates() {
        start();
        FloatingActionMenu kurdishMenu = view(R.id.frgTmenu4);
        // The Kurdish menu is shown while the target language is Kurdish, which is the default.
        assertEquals(android.view.View.VISIBLE, kurdishMenu.getVisibility());
        TextView output = view(R.id.frgToutputTxt);
        output.setText("Slaw");
        // Opening the menu converts the Latin text already in the output into the script expected
        // below.
        kurdishMenu.open(false);
        idle();
        assertEquals("\u0633\u0644\u0627\u0648", output.getText().toString());

        click(R.id.frgTbtnSwap);
        // Swapping flips the positions 22 and 52; once the target is no longer Kurdish, the menu
        // is hidden with GONE.
        assertEquals(52, ((Spinner) view(R.id.frgTinputSpinner)).getSelectedItemPosition());
        assertEquals(22, ((Spinner) view(R.id.frgToutputSpinner)).getSelectedItemPosition());
        assertEquals(android.view.View.GONE, kurdishMenu.getVisibility());
    }

    @Test
    public void copyPasteShareClearAndVoice() {
        start();
        EditText input = view(R.id.frgTinputTxt);
        ((TextView) view(R.id.frgToutputTxt)).setText("house");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy takes the output text, and paste then writes the clipboard text into the input, so
        // the same word travels from output to input.
        click(R.id.frgTbtnCopy);
        assertEquals("house", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("English To Kurdish Copied to clipboard!", ShadowToast.getTextOfLatestToast());
        click(R.id.frgTbtnPaste);
        assertEquals("house", input.getText().toString());

        click(R.id.frgTbtnShare);
        // Share starts a chooser; the real send intent is nested as EXTRA_INTENT, and its text
        // adds a credit line after the output.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share English To Kurdish with...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("house\nTranslated by SardamDict Pro", send.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.frgTbtnClear);
        assertEquals("", input.getText().toString());
        assertEquals("", ((TextView) view(R.id.frgToutputTxt)).getText().toString());

        click(R.id.frgTbtnMic);
        Intent speech = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("good day");
        // receiveResult delivers the recognizer's answer through onActivityResult; the first
        // result of the list becomes the input.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("good day", input.getText().toString());
    }

    @Test
    public void speechReleasesItsPlayerOnceDoneOrFailed() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer that SpeechTask creates, in creation order, so index 0
        // belongs to hello and index 1 to book.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob&q=";
        // The first source is registered with a 100 ms duration and no preparation delay, so it
        // plays to completion; the second throws an IOException on setDataSource. Both players
        // must end released.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "hello&tl=en"), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(url + "book&tl=en"), new IOException("offline"));
        SpeechTask.speak("hello", "en");
        SpeechTask.speak("book", "en");
        // One second of looper time is far longer than the 100 ms clip, so its completion callback
        // has run.
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPictureIsCroppedAndRecognizedIntoTheInput() throws Exception {
        start();
        // Grants storage up front so the camera button starts the capture intent itself rather
        // than asking for permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.frgTbtnCamera);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The camera app writes its picture where the app asked.
        Bitmap picture = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        // Large black text on a white background gives the recognizer a clear line of text to read
        // back.
        canvas.drawText("hello book world", 30, 100, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/mypicture.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // No data intent is returned, so the activity has to find the picture through the file
        // path it gave the camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        // The capture result leads the activity to start a crop request; the test runs that as a
        // real CropImageActivity, presses crop, and forwards its result back by hand.
        Intent cropRequest = shadowOf(activity).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        shadowOf(crop).clickMenuItem(R.id.crop_image_menu_crop);
        assertTrue(crop.isFinishing());
        shadowOf(activity).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();

        String text = ((EditText) view(R.id.frgTinputTxt)).getText().toString();
        // Trimming and lower-casing allow for the recognizer's casing and surrounding whitespace.
        assertEquals("hello book world", text.trim().toLowerCase(Locale.ROOT));
    }
}
