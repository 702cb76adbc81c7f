/*
 * Robolectric tests for the settings screens: the seven headers of SettingsActivity3,
 * SettingsActivity2, CameraSettingsActivity, the font-size dialog preference, the notify_clip
 * switch, the reset header, the defaults in preferences.xml, and how MainActivity applies language
 * and full screen when it starts. openHeader finds a header by the "settings" string in its
 * fragment arguments, or the reset header by its id, clicks it and returns the PreferenceFragment
 * shown, so summaries, enabled states and stored values can be checked. All checks use the
 * application's default SharedPreferences, the same store the screens and MainActivity read.
 */
package com.talnezo.sardamdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Opens SettingsActivity3 and clicks the header whose "settings" extra is given (null: reset). */
    private PreferenceFragment openHeader(String settings) {
        SettingsActivity3 activity = Robolectric.buildActivity(SettingsActivity3.class).setup().get();
        ListAdapter headers = activity.getListView().getAdapter();
        // The count of seven is asserted on every call, so adding or removing a header fails every
        // test that opens one.
        assertEquals(7, headers.getCount());
        for (int i = 0; i < headers.getCount(); i++) {
            PreferenceActivity.Header h = (PreferenceActivity.Header) headers.getItem(i);
            // A header with no fragment arguments yields a null extra, which never equals a
            // non-null settings string, so it can only match as the reset header.
            String extra = h.fragmentArguments == null ? null : h.fragmentArguments.getString("settings");
            if (settings == null ? h.id == R.id.rest_settings : settings.equals(extra)) {
                activity.onHeaderClick(h, i);
                shadowOf(Looper.getMainLooper()).idle();
                // The reset header shows a dialog instead of a fragment, so null is returned and
                // the caller fetches the dialog; otherwise the first fragment in the platform
                // fragment manager is taken as the one shown.
                return settings == null ? null
                        : (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no header " + settings);
    }

    private static PreferenceFragment shownFragment(android.app.Activity activity) {
        // Idles so the fragment transaction started while the activity was created has committed
        // before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void everyHeaderOpensItsScreenWithItsPreferences() throws Exception {
        // Turning color_detail off first is what the disabled numbering_detail check below relies
        // on.
        prefs.edit().putBoolean("color_detail", false).commit();
        PreferenceFragment general = openHeader("prefs_general");
        // No other keys are stored, so the summaries asserted here are the ones the screens show
        // for their default values.
        assertEquals("English", general.findPreference("languagePref").getSummary().toString());
        assertEquals("500 " + app.getString(R.string.max_numsuggst),
                general.findPreference("max_result_suggestion").getSummary().toString());
        assertNotNull(general.findPreference("tts_intall"));
        // numbering_detail follows color_detail
        assertFalse(openHeader("prefs_trans").findPreference("numbering_detail").isEnabled());
        PreferenceFragment clip = openHeader("prefs_clipboard");
        assertEquals("English to Kurdish", clip.findPreference("dictionary_id").getSummary().toString());
        assertEquals(app.getString(R.string.popup_selected) + ": Normal Toast",
                clip.findPreference("popup_window").getSummary().toString());
        assertEquals("Text size: 16 pt", clip.findPreference("fontfloating").getSummary().toString());
        PreferenceFragment fonts = openHeader("prefs_font");
        assertEquals(app.getString(R.string.setting_fontstyle_current) + ": NRT-Bold Font Type",
                fonts.findPreference("fontWordStyle").getSummary().toString());
        assertFalse(fonts.findPreference("wordtxtcolor").isEnabled());
        PreferenceFragment camera = openHeader("prefs_camera");
        assertEquals(app.getString(R.string.camera_frame_summary) + " [Medium]",
                camera.findPreference("cameraframe").getSummary().toString());
        // every font a style list offers is an asset the readers can open
        for (CharSequence font : ((ListPreference) camera.findPreference("camerafontstyle")).getEntryValues()) {
            // Opening an asset that is not there throws IOException, which fails the test; the
            // stream is closed right away.
            app.getAssets().open(font.toString()).close();
        }
        assertNotNull(openHeader("prefs_about").findPreference("calling_setting"));
        // A null latest toast means no toast was shown at any point in this test.
        assertNull(ShadowToast.getLatestToast()); // the about screen toasts when a link key is missing
    }

    @Test
    public void floatingWindowAndCameraSettingsScreensOpen() {
        // These two activities show their preference fragments directly, with no headers to click.
        PreferenceFragment clip = shownFragment(Robolectric.buildActivity(SettingsActivity2.class).setup().get());
        assertEquals(app.getString(R.string.toast_duration_summary) + ": Short Time",
                clip.findPreference("toast_time").getSummary().toString());
        PreferenceFragment camera = shownFragment(Robolectric.buildActivity(CameraSettingsActivity.class).setup().get());
        assertEquals(app.getString(R.string.additional_words_summary) + " [Compound Words 1]",
                camera.findPreference("additionalwords").getSummary().toString());
        assertEquals("Text size: 16 pt", camera.findPreference("camerafontsize").getSummary().toString());
    }

    @Test
    public void fontSizeChangeIsStoredAndShown() {
        PreferenceFragment fonts = openHeader("prefs_font");
        FontSizePreference size = (FontSizePreference) fonts.findPreference("fontPref");
        size.performClick(fonts.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) size.getDialog();
        ((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(18); // min 8 + 18
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 18 gives 26, which is stored under fontPref and shown in the summary; the
        // fallback 20 passed to getInt means a result of 26 can only come from a stored value.
        assertEquals(26, prefs.getInt("fontPref", 20));
        assertEquals("Meaning text size: 26 pt", size.getSummary().toString());
    }

    @Test
    public void notifyClipStartsAndStopsTheWatchService() {
        // on (the default) -> off in the drawer's clipboard screen
        PreferenceFragment clip = openHeader("prefs_clipboard");
        // notify_clip starts at its default of true; the click turns it off, records a stop of
        // ClipboardWatchService and changes the summary to the notify_off text.
        clip.findPreference("notify_clip").performClick(clip.getPreferenceScreen());
        assertFalse(prefs.getBoolean("notify_clip", true));
        assertEquals(ClipboardWatchService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.notify_off), clip.findPreference("notify_clip").getSummary());
        // off -> on in the floating window's settings screen
        PreferenceFragment floating = shownFragment(Robolectric.buildActivity(SettingsActivity2.class).setup().get());
        // The false value from the first screen is read here, so this click turns it back on and
        // starts the service, which shows both screens share the key and its effect.
        floating.findPreference("notify_clip").performClick(floating.getPreferenceScreen());
        assertTrue(prefs.getBoolean("notify_clip", false));
        assertEquals(ClipboardWatchService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void resetWritesTheDefaultsAndRestartsTheApp() {
        // Every value is set to something other than its default first, so each assertion after
        // the reset shows the value was overwritten.
        prefs.edit().putInt("fontPref", 33).putString("dictionary_id", "7").putBoolean("notify_clip", true)
                .putInt("wordtxtcolor", 0xFF00FF00).commit();
        // The reset header opens a confirm dialog; its positive button writes the defaults and
        // starts MainActivity with CLEAR_TOP.
        openHeader(null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, prefs.getInt("fontPref", 0));
        assertEquals("1", prefs.getString("dictionary_id", null));
        assertFalse(prefs.getBoolean("notify_clip", true));
        assertEquals(0xFF0640BE, prefs.getInt("wordtxtcolor", 0));
        assertEquals("Sarchia_Jihad.ttf", prefs.getString("camerafontstyle", null));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void defaultValuesAgreeWithTheReaders() {
        // With readAgain false the XML defaults are written only if they have not been applied
        // before; the store is empty here, so every default key is written.
        PreferenceManager.setDefaultValues(app, R.xml.preferences, false);
        assertEquals("en", prefs.getString("languagePref", null));
        assertEquals("1", prefs.getString("dictionary_id", null));
        assertEquals("normal_toast", prefs.getString("popup_window", null));
        assertEquals("DURATION_SHORT", prefs.getString("toast_time", null));
        assertEquals("Sarchia_Jihad.ttf", prefs.getString("fontFloatingStyle", null));
        assertEquals("frame_medium", prefs.getString("cameraframe", null));
        // full_detail and numbering_detail both default to true, while full_Screen defaults to
        // false.
        assertTrue(prefs.getBoolean("full_detail", false) && prefs.getBoolean("numbering_detail", false));
        assertFalse(prefs.getBoolean("full_Screen", true));
    }

    @Test
    public void languageAndFullScreenAreAppliedAsMainActivityStarts() throws Exception {
        // choosing Kurdish in the general screen restarts the app
        PreferenceFragment general = openHeader("prefs_general");
        // The click opens the list dialog; idling lays its list out so clickOnItem can pick item
        // 1, which stores "ku" and starts MainActivity again.
        general.findPreference("languagePref").performClick(general.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle(); // lays the list out
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ku", prefs.getString("languagePref", null));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        prefs.edit().putBoolean("full_Screen", true).commit();
        // MainActivity applies both on start
        Locale before = Locale.getDefault();
        MainActivity main;
        try {
            // MainActivity is built from the restart intent it started, with full_Screen stored as
            // true beforehand, so both settings are in place when it starts.
            main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            assertEquals("ku", main.getResources().getConfiguration().locale.getLanguage());
            // The Kurdish language also turns the window's layout direction right-to-left.
            assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
            NavigationView nav = main.findViewById(R.id.nav_view);
            assertEquals("\u0641\u06d5\u0631\u0647\u06d5\u0646\u06af", nav.getMenu().findItem(R.id.SearchId).getTitle().toString());
        } finally {
            Locale.setDefault(before);
        }
        // main was assigned inside the try, so the full-screen flag is checked after the locale
        // has been restored.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
