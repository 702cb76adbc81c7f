/*
 * Keeps the app's chosen theme name in a private preferences file and lets the user pick a new one
 * from a dialog. The constructor reads the stored name into the static currentTheme, which
 * getTheme() then returns. showThemeDialog() lists twenty labels in the same order as the theme
 * constants and preselects the saved position. A tap on an item saves both the theme name and its
 * index, then restarts the activity with its original intent so that a fresh instance reads the
 * new value.
 */
package com.talnezo.sardamdict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

public class ThemeManager {
    public static final String THEME_TMM_DESIGN = "TmmDesign";
    public static final String THEME_TMM_DESIGN2 = "TmmDesign2";
    public static final String THEME_MATERIAL = "ThemeMaterial";
    public static final String THEME_BLUE = "TmBlue";
    public static final String THEME_DARK_BLUE = "TmDarkBlue";
    public static final String THEME_RED = "TmRed";
    public static final String THEME_DARK_RED = "TmDarkRed";
    public static final String THEME_GREEN = "TmGreen";
    public static final String THEME_DARK_GREEN = "TmDarkGreen";
    public static final String THEME_ORANGE = "TmOrange";
    public static final String THEME_DARK_ORANGE = "TmDarkOrange";
    public static final String THEME_BROWN = "TmBrown";
    public static final String THEME_DARK_BROWN = "TmDarkBrown";
    public static final String THEME_GREY = "TmGery";
    public static final String THEME_DARK_GREY = "TmDarkGery";
    public static final String THEME_VIOLET = "TmVoil";
    public static final String THEME_DARK_VIOLET = "TmDarkVoil";
    public static final String THEME_ZARD = "TmZard";
    public static final String THEME_LIGHT_BLUE = "TmLightBlue";
    public static final String THEME_HOLO = "ThemeHolo";
    private Activity activity;
    private SharedPreferences preferences;

    /**
     * Static, so every instance and any caller share it. Each constructor call overwrites this
     * initial value with the stored theme, or with THEME_TMM_DESIGN when nothing is stored.
     */
    public static String currentTheme = ThemeManager.THEME_MATERIAL;

    public static final String PREF_THEME_KEY = "app_theme";

    /**
     * Needs an Activity rather than a plain Context, because the dialog and the restart in
     * ThemeChoiceListener act on this same activity.
     */
    public ThemeManager(Activity _activity) {
        this.activity = _activity;
        preferences = activity.getSharedPreferences("Rokari_SRDM", Context.MODE_PRIVATE);
        currentTheme = theme();
    }

    public String getTheme() {
        return currentTheme;
    }

    public void showThemeDialog() {

        // Parallel to themesTxt: index i here must name the theme whose label is at index i there,
        // since the click listener maps the chosen label back by position alone.
        String[] themes = new String[]{
                THEME_TMM_DESIGN,
                THEME_TMM_DESIGN2,
                THEME_MATERIAL,
                THEME_BLUE,
                THEME_DARK_BLUE,
                THEME_RED,
                THEME_DARK_RED,
                THEME_GREEN,
                THEME_DARK_GREEN,
                THEME_ORANGE,
                THEME_DARK_ORANGE,
                THEME_BROWN,
                THEME_DARK_BROWN,
                THEME_GREY,
                THEME_DARK_GREY,
                THEME_VIOLET,
                THEME_DARK_VIOLET,
                THEME_ZARD,
                THEME_LIGHT_BLUE,
                THEME_HOLO
        };

        String[] themesTxt = new String[]{
                "ڕووکاری بنەڕەتی 1",
                "ڕووکاری بنەڕەتی 2",
                "ماتریاڵ تاریک",
                "ماتریاڵ شین",
                "ماتریاڵ شینی تۆخ",
                "ماتریاڵ سوور",
                "ماتریاڵ سووری تۆخ",
                "ماتریاڵ سەوز",
                "ماتریاڵ سەوزی تۆخ",
                "ماتریاڵ پرتەقاڵی",
                "ماتریاڵ پرتەقاڵی تۆخ",
                "ماتریاڵ قاوەیی",
                "ماتریاڵ قاوەیی تۆخ",
                "ماتریاڵ خولەمێشی",
                "ماتریاڵ خولەمێشی تۆخ",
                "ماتریاڵ وەنەوشەیی",
                "ماتریاڵ وەنەوشەیی تۆخ",
                "ماتریاڵ زەرد",
                "ماتریاڵ شینی ڕۆشن",
                "ڕووکاری کۆن (تاریک)"
        };

        // Cancelable, so a back press or an outside tap closes the dialog without saving anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setTitle(DecodeUtils.decodeBase64Twice(activity.getString(R.string.te_ttl)));
        builder.setSingleChoiceItems(
                themesTxt,
                PreferenceStore.getThemePos(activity),
                new ThemeChoiceListener(themes));
        builder.setNegativeButton(DecodeUtils.decodeBase64Twice(activity.getString(R.string.dlg_cl)), new ThemeCancelListener());
        builder.show();
    }

    /**
     * Reads the stored name on every call, falling back to THEME_TMM_DESIGN on a first run; unlike
     * getTheme(), it does not touch currentTheme.
     */
    public String theme() {
        return preferences.getString(PREF_THEME_KEY, THEME_TMM_DESIGN);
    }


    public void saveTheme(String theme) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_THEME_KEY, theme);
        // commit() writes synchronously, so the name is already stored when the listener restarts
        // the activity just after this call.
        editor.commit();
    }

    /**
     * Inner class: it reaches the enclosing manager's saveTheme() and activity.
     */
    class ThemeChoiceListener implements DialogInterface.OnClickListener {
        private final String[] themes;

        ThemeChoiceListener(String[] themes) {
            this.themes = themes;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row, 0 to 19, so it indexes the array handed to this listener.
            // For example, row 2 saves THEME_MATERIAL.
            saveTheme(themes[which]);
            PreferenceStore.setThemePos(which, activity);
            // Just recreate activity
            Intent intent = activity.getIntent();
            activity.finish();
            activity.startActivity(intent);
        }
    }

    /**
     * Only dismisses the dialog, so the stored theme and position stay as they were.
     */
    class ThemeCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
