/*
 * Robolectric tests that start MainActivity the way the launcher does, recreate it, launch it
 * several times and tap its drawer items, then check what each step shows or starts. Within one
 * test, every activity built shares the app's default preferences and Robolectric's queues of
 * started activities, services and dialogs, so the order of launches decides what the later
 * assertions see. The intro and the rate reminder both depend on launches counted earlier in the
 * same test. The first test also prints the visible texts through collectTexts and writes a
 * 480x800 PNG of the screen, which relies on the native graphics mode set on the class.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: the launcher intent opens MainActivity with its drawer and the dictionary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensDictionaryScreenAndDrawer() throws Exception {
        // Builds the intent a home-screen launcher sends, limited to this package so
        // resolveActivity can only pick an activity from the app's own manifest.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0);
        // The manifest must route the launcher intent to MainActivity; if it resolved elsewhere,
        // the rest of the test would be checking the wrong screen.
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // setClassName turns the resolved implicit intent into an explicit one that keeps the
        // launcher action and category; setup() runs create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        // Drains posted main-thread work, such as fragment transactions, so the views below exist
        // when they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Spinner spinner = activity.findViewById(R.id.zimanSpinner);
        EditText search = activity.findViewById(R.id.searchEdit);
        assertNotNull(search);
        // The counts are pinned: 16 spinner entries here and 14 drawer items below, so adding or
        // removing one fails this test.
        assertEquals(16, spinner.getCount());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(14, nav.getMenu().size());
        TextView version = nav.getHeaderView(0).findViewById(R.id.versionTxt);
        assertEquals("Version 1.0 Pro", version.getText().toString());

        // both clipboard services start by their settings
        assertEquals(ClipboardWatchService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The started-services queue is read in start order: the clipboard watcher first, then
        // DictionaryService; swapping their start order fails this pair.
        assertEquals(DictionaryService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // the first launch opens the intro once
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The first_launch key is stored when the intro is shown, and its presence is what keeps
        // the intro from showing again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("first_launch"));
        // A second MainActivity in the same test sees the stored key; it is a separate instance,
        // so the application's queue is read rather than the first activity's.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Passes when nothing was started or when whatever was started is not the intro.
        assertTrue(next == null || !IntroActivity.class.getName().equals(next.getComponent().getClassName()));

        // what the screen shows: its texts printed and a picture under target/
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen texts:" + texts);
        // The bitmap size matches the exact measure specs and the layout bounds below, so the
        // decor view fills the whole image.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void recreatedMainScreenHoldsOneDictionary() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating restores saved state, so the check below catches a dictionary fragment that
        // gets added again on every onCreate; two children in container_body would mean a
        // duplicate.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container_body)).getChildCount());
    }

    @Test
    public void rateReminderShowsOnTheThirdLaunchAndNoThanksStopsIt() {
        // Launches one and two show no dialog; the launch count lives in default preferences,
        // which every activity built in this test shares.
        for (int launch = 1; launch <= 2; launch++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertNull(ShadowDialog.getLatestDialog());
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Pressing the negative button, then idling, lets the click's handler and the dialog's
        // dismissal run before the fourth launch.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Forgets the reminder dialog, so the final assertNull can only see a dialog opened by the
        // fourth launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // Marks the intro as already seen, so no IntroActivity sits first in the started-activity
        // queue; commit writes before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_launch", false).commit();
        // Grants the permissions up front so the camera item starts CameraActivity itself rather
        // than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Parallel arrays: selecting items[i] must start screens[i], and both arrays must keep the
        // same length and order.
        int[] items = {R.id.HistoryId, R.id.FavoriteId, R.id.OnlineTransId, R.id.SettingId, R.id.CameraDictId};
        Class<?>[] screens = {HistoryActivity.class, FavoritesActivity.class, TranslateActivity.class,
                SettingsActivity3.class, CameraActivity.class};
        assertEquals("Camera dictionary", nav.getMenu().findItem(R.id.CameraDictId).getTitle().toString());
        assertEquals("Camera help", nav.getMenu().findItem(R.id.SardamDictExtraId).getTitle().toString());
        // The help item opens a dialog rather than an activity, so its message is read from the
        // latest dialog.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.SardamDictExtraId));
        TextView help = ShadowDialog.getLatestDialog().findViewById(R.id.cssMessge);
        assertEquals(activity.getString(R.string.csmessage), help.getText().toString());
        // Drops anything started so far, so in each loop step the next started activity belongs to
        // the item just selected.
        shadowOf(activity).clearNextStartedActivities();
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Walks the view tree depth first, appending each visible TextView's text, or its hint in
     * brackets when the text is empty; a view that is not VISIBLE skips its whole subtree,
     * children included.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.append("\n  [").append(((TextView) view).getHint()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
