/*
 * Robolectric tests that drive MainActivity through its drawer items, options menu, back key and
 * theme picker. They check the intents the activity starts, the dialogs and toasts it shows and
 * the preferences it writes. setUp builds a fresh activity for each test and clears the recorded
 * dialogs and started intents, so each assertion sees only what the test itself caused. The
 * helpers drawer, next, latest and click wrap the pattern every test repeats: trigger a UI action,
 * drain the main looper so posted work runs, then read the latest recorded dialog or intent.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Jobs 23, 24, 26 and 27: registration, about, the main menu's dialogs and the theme picker. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storing first_launch as false before the activity is built makes it start as on a later
        // launch, not the first, which in ScreensTest starts the intro; commit rather than apply
        // so the value is written before onCreate reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_launch", false).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dialogs and intents recorded while the activity was being set up are dropped, so
        // latest() and next() return only what the test triggers.
        ShadowDialog.reset();
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Calls the navigation callback directly with the menu item instead of tapping the drawer,
     * then idles the main looper so fragment transactions and dialogs posted by the callback exist
     * before the test looks for their views.
     */
    private void drawer(int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one recorded intent, oldest first, and returns null when none is left, so
     * the order of next() calls must match the order of the clicks that started them.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Casts to the support AlertDialog, so it only suits dialogs of that class; the platform
     * dialogs are fetched with ShadowAlertDialog.getLatestAlertDialog instead.
     */
    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Takes the platform AlertDialog type; a button click posts its listener, so the looper is
     * drained before the caller reads the next dialog or intent.
     */
    private void click(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationShowsTheDeviceCodeSendsItAndRefusesToRegister() {
        // Pins the device values and grants the phone permissions before the registration screen
        // opens, so the screen starts from fixed input; the test only requires the shown code to
        // be non-empty.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "20231107");
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("356938035643809");
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        drawer(R.id.RegistId);
        String code = ((TextView) activity.findViewById(R.id.phonecd)).getText().toString();
        assertFalse(code.isEmpty());

        // The copy button must put exactly the displayed code on the clipboard as plain text.
        activity.findViewById(R.id.codeCopyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getText().toString());

        // send the code by SMS to the chosen operator
        ComponentName sms = new ComponentName("org.example.sms", "org.example.sms.Compose");
        IntentFilter smsFilter = new IntentFilter(Intent.ACTION_SENDTO);
        smsFilter.addDataScheme("smsto");
        smsFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, smsFilter);
        activity.findViewById(R.id.codeSendBtn).performClick();
        // The send button opens a platform dialog: a name is typed and the checkbox ticked, then
        // its positive button leads to a second dialog whose positive button starts the SMS
        // intent.
        android.app.AlertDialog send = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) send.findViewById(R.id.usnmEditText)).setText("Aso");
        send.findViewById(R.id.asiackb).performClick();
        click(send, DialogInterface.BUTTON_POSITIVE);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent smsIntent = next();
        assertEquals("smsto:07700000000", smsIntent.getDataString());
        // The SMS body must contain the same code read from the screen, after the "My Code: "
        // label.
        assertTrue(smsIntent.getStringExtra("sms_body").contains("My Code: " + code));

        // an operator's call dialog
        activity.findViewById(R.id.korekbtn).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // CALL_PHONE was granted at the start, and the operator dialog's positive button starts
        // ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, next().getAction());

        // screenshot, taken twice: the file holds the last picture only
        File screenshot = new File(Environment.getExternalStorageDirectory(), "screenshot.png");
        activity.findViewById(R.id.klBtn1).performClick();
        // The first capture must write a non-empty PNG to the root of external storage.
        long length = screenshot.length();
        assertTrue(length > 0);
        activity.findViewById(R.id.klBtn1).performClick();
        // Equal lengths after a second click show the second capture replaced the file instead of
        // appending to it.
        assertEquals(length, screenshot.length());

        // register: the licence check stays in force and refuses
        ((EditText) activity.findViewById(R.id.userEditText)).setText("Aso");
        ((EditText) activity.findViewById(R.id.codeEditText)).setText("123456");
        activity.findViewById(R.id.registerBtn).performClick();
        // The expected toast is the rr_e resource decoded twice from Base64, as the app decodes
        // it, so the test does not depend on the encoded form.
        assertEquals(DecodeUtils.decodeBase64Twice(app.getString(R.string.rr_e)), ShadowToast.getTextOfLatestToast());
        // save_regcd still reads as its empty default, so a refused registration stores nothing.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("save_regcd", ""));
    }

    @Test
    public void aboutScreenMailsDialsLinksAndShares() {
        drawer(R.id.AboutId);
        activity.findViewById(R.id.myemail).performClick();
        // The mail button starts a chooser; the SENDTO intent is read from its wrapped
        // EXTRA_INTENT.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        activity.findViewById(R.id.suggstAsia).performClick();
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        activity.findViewById(R.id.linki3).performClick();
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        activity.findViewById(R.id.linki4).performClick();
        // linki4 is only required to start some activity; its intent is consumed so later next()
        // calls stay in step.
        assertNotNull(next());
        // the page and home texts hold addresses that open when tapped
        for (int id : new int[] {R.id.myfacebooktxt, R.id.home4tlink}) {
            TextView link = activity.findViewById(id);
            // Each of the two texts must carry exactly one URLSpan; calling its onClick starts a
            // VIEW intent whose data is the span's own URL.
            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(link);
            Intent opened = next();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(spans[0].getURL(), opened.getDataString());
        }
    }

    @Test
    public void dialAndSpeechDataInstallWithNoAppForThemShowTheErrorToast() {
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so dialing and the speech data install both fall into the
        // app's error path and toast the decoded cn_err text.
        shadowOf(app).checkActivities(true);
        String error = DecodeUtils.decodeBase64Twice(app.getString(R.string.cn_err));
        drawer(R.id.AboutId);
        activity.findViewById(R.id.suggstAsia).performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // A RoboMenuItem built from an int carries it as the item id, so onOptionsItemSelected
        // sees id 5 without the menu being inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(5)); // data manage
        latest().findViewById(R.id.ttsBtn).performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainMenuItemsOpenTheirDialogsAndScreens() {
        activity.onOptionsItemSelected(new RoboMenuItem(0)); // share text
        // Share and e-mail go through a chooser, so their action and data are read from the
        // wrapped EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        activity.onOptionsItemSelected(new RoboMenuItem(1)); // e-mail
        assertEquals(Uri.parse("mailto:"), next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());
        activity.onOptionsItemSelected(new RoboMenuItem(2)); // share the app through the FileProvider
        Intent shareApp = next();
        // Only the authority of the shared stream is checked, which ties the app-sharing URI to
        // the FileProvider authority declared for this package.
        assertEquals("com.talnezo.sardamdict.provider",
                shareApp.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getAuthority());
        activity.onOptionsItemSelected(new RoboMenuItem(3)); // guide
        assertEquals(IntroActivity.class.getName(), next().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(4)); // data info
        assertEquals(activity.getString(R.string.str_datainfo),
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(5)); // data manage
        latest().findViewById(R.id.ttsBtn).performClick();
        // The speech data button in the data manage dialog must start the engine's install-data
        // action when an activity resolves it.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, next().getAction());

        drawer(R.id.RateId);
        assertEquals(activity.getString(R.string.ratetitle),
                ((TextView) latest().findViewById(R.id.rtdMessge)).getText().toString());
        // The rate dialog is a support AlertDialog, so its button is clicked here and the looper
        // idled, matching what click() does for platform dialogs.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.talnezo.sardamdict", next().getDataString());
        drawer(R.id.SardamDictExtraId);
        assertEquals(activity.getString(R.string.csmessage),
                ((TextView) latest().findViewById(R.id.cssMessge)).getText().toString());
    }

    @Test
    public void backAsksBeforeExitingUnlessTurnedOff() {
        // With the default settings, back shows the exit dialog, and its positive button finishes
        // the activity.
        activity.onBackPressed();
        AlertDialog exit = latest();
        assertNotNull(exit.findViewById(R.id.extMessge));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With daxistin false, a new activity finishes at once on back; the dialog reset before it
        // means a null latest dialog proves none was shown.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("daxistin", false).commit();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.reset();
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void themePickerStoresTheChosenTheme() {
        // Choosing list item 3 must store position 3, make a new ThemeManager report THEME_BLUE
        // and finish the activity, so the order of the dialog items and the position-to-theme
        // mapping must agree.
        ThemeManager themes = new ThemeManager(activity);
        themes.showThemeDialog();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(3);
        assertEquals(3, PreferenceStore.getThemePos(activity));
        assertEquals(ThemeManager.THEME_BLUE, new ThemeManager(activity).getTheme());
        assertTrue(activity.isFinishing());
    }
}
