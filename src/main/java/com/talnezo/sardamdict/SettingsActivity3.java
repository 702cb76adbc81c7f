/*
 * Runs the app's preference screens as a header list with one fragment type that loads a different
 * preference XML for each header, plus a dialog that resets all settings to defaults. The activity
 * builds the headers, applies right-to-left layout when the stored language is not "en", and
 * chooses multi-pane on large screens. GeneralPreferenceFragment reads its "settings" argument,
 * loads the matching XML, sets the action bar title, and then wires listeners that rewrite
 * summaries, enable or disable dependent preferences, start or stop a clipboard service, or launch
 * outside apps. The setup methods and the listener classes share static fields: setup assigns
 * them, and the listeners read them later.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class SettingsActivity3 extends PreferenceActivity {

    /**
     * Static so the listener classes can reach the current preference objects. Each setup method
     * reassigns its own fields whenever its fragment is created, so only the most recently built
     * screen's objects are referenced.
     */
    private static ListPreference fontStyle,wordFontStyle, floatingFontStyle, languagePref, popupWindow,
            dictionaryId,toastTime, maxSuggestion,cameraFontStyle,cameraFrame,additionalWords;
	/**
	 * One engine shared across fragment instances. setupGeneralPreferences shuts down the previous
	 * engine before it creates a new one, and TtsInitListener queries whichever engine is stored
	 * here.
	 */
	private static TextToSpeech textToSpeech;
	/**
	 * Assigned in GeneralPreferenceFragment.onCreate and used by the listeners and setup methods
	 * as their Context. It is not set until a fragment has been created.
	 */
	private static SettingsActivity3 activity;
    /**
     * Size preferences of a type defined elsewhere. The change listeners use these fields only to
     * reset each summary to its fixed resource string.
     */
    private static FontSizePreference wordFontSize,meaningFontSize,fontFloatingSize,cameraFontSize;
	/**
	 * Filled each time the reset dialog is built. The views come from the dialog's inflated
	 * layout, not from the activity's own layout.
	 */
	private TextView rstMessage;
	private ImageView rstImage;
    /**
     * Returns true for LARGE and any larger size class. The screenLayout field packs several
     * attributes together, so it is masked with SCREENLAYOUT_SIZE_MASK first, and the size
     * constants are ordered so that >= includes XLARGE.
     */
    private static boolean isLargeTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and hands the activity and a package name string to a class
        // whose code is not in this document.
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        // Turns on the action bar's up arrow. The resulting android.R.id.home click is handled in
        // onOptionsItemSelected.
        setupActionBar();
        // right-to-left layout for languages other than English
        SharedPreferences prefsG = PreferenceManager.getDefaultSharedPreferences(this);
        // "en" is the default both here and in every setup method, so a missing preference counts
        // as English for layout and labels alike.
        String languageLayout = prefsG.getString("languagePref", "en");
            // A non-"en" language flips the list to right-to-left. View.LAYOUT_DIRECTION_RTL is
            // only available from API 17, hence the version check.
            try{
                if (!languageLayout.equals("en")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                      getListView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                }
            }catch(Exception e){
                    // Fallback when getListView throws: the same version check and language test,
                    // but the direction is set on the whole decor view instead.
                    if (!languageLayout.equals("en")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        }

                }
            }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like the back key, so this activity leaves without starting a new
        // parent activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, so the null check stops the
        // call from crashing.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onIsMultiPane() {
        // Multi-pane places headers and the selected fragment side by side. It is used only when
        // isLargeTablet reports a large or extra-large screen.
        return isLargeTablet(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // The headers in R.xml.preference_headers decide which fragment opens for each entry. They
        // also decide which "settings" argument it receives, and
        // GeneralPreferenceFragment.onCreate branches on that argument.
        loadHeadersFromResource(R.xml.preference_headers, target);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Accepts exactly two class names: the framework PreferenceFragment and
        // GeneralPreferenceFragment. Any other fragment named in a header is refused.
        if (!PreferenceFragment.class.getName().equals(fragmentName)) {
            return GeneralPreferenceFragment.class.getName().equals(fragmentName);
        }
        return true;
    }

    @Override
    public void onHeaderClick(Header header, int position) {
        // The reset header opens the confirmation dialog first, then super.onHeaderClick still
        // handles the header in the usual way.
        if (header.id == R.id.rest_settings) showResetDialog();
        super.onHeaderClick(header, position);
    }
    
    /**
     * Builds a dialog from the rl_l layout with a message and two buttons. Only the positive
     * button changes stored settings. Any exception while building or showing the dialog is caught
     * and shown as a short error toast instead.
     */
    public void showResetDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is created here and handed to ResetConfirmListener, so every default in the
        // reset is written through this single editor.
        final SharedPreferences.Editor editor = prefs.edit();
        final SettingsActivity3 settingsActivity = SettingsActivity3.this;
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
	        View rstView = inflater.inflate(R.layout.rl_l, null);
	        rstMessage = (TextView) rstView.findViewById(R.id.rstMessge);
	        rstImage = (ImageView) rstView.findViewById(R.id.rstImage);
	        rstMessage.setText(R.string.reset_message);
            b.setView(rstView);
            // Both button labels are resource strings passed through DecodeUtils.decodeBase64Twice
            // before they are shown.
            b.setPositiveButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_y)), new ResetConfirmListener(editor));
	        b.setNegativeButton(DecodeUtils.decodeBase64Twice(getString(R.string.dlg_n)), new ResetCancelListener());
            b.create().show();
        } catch (Exception e) {
	        Toast.makeText(settingsActivity, DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Inner, non-static class, so it can reach the enclosing activity through
     * SettingsActivity3.this for the toast and the restart.
     */
    class ResetConfirmListener implements DialogInterface.OnClickListener {
	    private final SettingsActivity3 settingsActivity = SettingsActivity3.this;
	    private final SharedPreferences.Editor editor;
	    ResetConfirmListener(SharedPreferences.Editor editor) {
		    this.editor = editor;
	    }
        @Override
        public void onClick(DialogInterface dialog, int which) {
		    // Each value is committed on its own, so every commit writes synchronously before the
		    // next put. The keys match those that the fragment screens read, for example
		    // "color_detail", which controls the font preferences, and "toast_clip", which
		    // controls the floating-window group.
		    editor.putString("languagePref", "ku").commit();
		    editor.putBoolean("quickScroll", true).commit();
		    editor.putBoolean("full_detail", false).commit();
		    editor.putBoolean("auto_keyboard", false).commit();
		    editor.putBoolean("daxistin", true).commit();
		    editor.putBoolean("notify_clip", false).commit();
		    editor.putBoolean("numbering_detail", false).commit();
		    editor.putBoolean("full_Screen", false).commit();
		    editor.putBoolean("toast_clip", true).commit();
		    editor.putBoolean("color_detail", true).commit();
		    editor.putBoolean("phonetic_show", true).commit();
		    // Size defaults are stored as ints, and style, frame and list choices are stored as
		    // strings that must match the values in the preference XML lists. For example,
		    // "dictionary_id" = "1" maps to the first dictionary entry in
		    // setupClipboardPreferences.
		    editor.putInt("fontWordPref", 20).commit();
		    editor.putInt("fontPref", 20).commit();
		    editor.putInt("fontfloating", 16).commit();
		    editor.putInt("camerafontsize", 16).commit();
		    editor.putString("fontFloatingStyle", "Sarchia_Jihad.ttf").commit();
		    editor.putString("toast_time", "DURATION_SHORT").commit();
		    editor.putString("dictionary_id", "1").commit();
		    editor.putString("popup_window", "advanced_window").commit();
		    editor.putString("fontStyle", "Sarchia_Jihad.ttf").commit();
		    editor.putString("fontWordStyle", "NRT_Bold.ttf").commit();
		    editor.putString("camerafontstyle", "Sarchia_Jihad.ttf").commit();
		    editor.putString("max_result_suggestion", "500").commit();
		    editor.putString("cameraframe", "frame_medium").commit();
		    editor.putString("additionalwords", "comwords1").commit();
		    editor.putInt("wordtxtcolor", 0xFF0640BE).commit();
		    editor.putInt("meaningtxtcolor", 0xFF000000).commit();
		    editor.putInt("sciencetermscolor", 0xFFCA0016).commit();
		    // The toast is shown before the restart so the user sees confirmation while the app
		    // relaunches.
		    Toast.makeText(settingsActivity, R.string.reset_toast, Toast.LENGTH_SHORT).show();
		    // Relaunches the app from its launcher intent. CLEAR_TOP and NEW_TASK bring up the
		    // launch activity in a task and clear the activities above it, and NO_ANIMATION
		    // removes the transition so the reset looks instant.
		    Intent mStartActivity = settingsActivity.getBaseContext().getPackageManager()
				    .getLaunchIntentForPackage(settingsActivity.getBaseContext().getPackageName());
		    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    settingsActivity.startActivity(mStartActivity);
        }
    }
    /**
     * The cancel button only closes the dialog. The editor created in showResetDialog is left
     * unused, so nothing is written.
     */
    class ResetCancelListener implements DialogInterface.OnClickListener {
        @Override
	    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before any setup method or listener, because all of them use this static
            // field as their Context.
            activity = (SettingsActivity3) getActivity();
            // The "settings" argument supplied by the header picks the screen. Some branches
            // compare case-insensitively and others exactly, so "PREFS_GENERAL" selects the
            // general screen but "PREFS_FONT" matches nothing.
            String type= getArguments().getString("settings");
            int pre_id=-1;
            if("prefs_general".equalsIgnoreCase(type)){
                pre_id=R.xml.preference_general;
                getActivity().getActionBar().setTitle(R.string.general_settings);
            }else if("prefs_camera".equals(type)){
                pre_id=R.xml.preference_camera;
                getActivity().getActionBar().setTitle(R.string.camera_settings);
            }else if("prefs_trans".equalsIgnoreCase(type)){
                pre_id=R.xml.preference_translation;
                getActivity().getActionBar().setTitle(R.string.translation_settings);
            }else if("prefs_clipboard".equals(type)){
                pre_id=R.xml.preference_clipboard;
                getActivity().getActionBar().setTitle(R.string.background_settings);
            }else if("prefs_font".equals(type)){
                pre_id=R.xml.preference_fonts;
                getActivity().getActionBar().setTitle(R.string.font_settings);
            }else if("prefs_about".equals(type)){
                pre_id=R.xml.preference_about;
                getActivity().getActionBar().setTitle(R.string.about_settings);
            }        
            // The XML has to be loaded before the second branch chain runs, because every setup
            // method calls findPreference, and that only finds keys that are already in the
            // hierarchy.
            addPreferencesFromResource(pre_id);
            if("prefs_general".equalsIgnoreCase(type)){
                setupGeneralPreferences();
            }else if("prefs_trans".equalsIgnoreCase(type)){
                // On the translation screen, "numbering_detail" is usable only while
                // "color_detail" is on, and a missing key counts as on. This state is set once
                // here, and this screen does not register a listener that updates it later.
                if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("color_detail", true)){
                    findPreference("numbering_detail").setEnabled(true);
                }else{
                    findPreference("numbering_detail").setEnabled(false);
                }

            }else if("prefs_clipboard".equalsIgnoreCase(type)){
                setupClipboardPreferences();
            }else if("prefs_font".equals(type)){
                setupFontPreferences();
            }else if("prefs_camera".equals(type)){
                setupCameraPreferences();
            }else if("prefs_about".equals(type)){
                setupAboutPreferences();
            }
        }

        /**
         * All six lookups and registrations share one try block. If any key is missing from the
         * about XML, findPreference returns null, the remaining listeners are not registered, and
         * an error toast is shown.
         */
        public void setupAboutPreferences(){
            try {
                findPreference("facebooksetting").setOnPreferenceClickListener(new FacebookPageClickListener());
		        findPreference("twittersetting").setOnPreferenceClickListener(new TwitterClickListener());
		        findPreference("facebooksasetting").setOnPreferenceClickListener(new FacebookSecondPageClickListener());
		        findPreference("facebook_sardam").setOnPreferenceClickListener(new FacebookAppPageClickListener());
		        findPreference("feedbacksetting").setOnPreferenceClickListener(new FeedbackEmailClickListener());
		        findPreference("calling_setting").setOnPreferenceClickListener(new CallSupportClickListener());
            } catch (Exception e) {
		        Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
            }            
        }

        /**
         * Opens a social profile. It tries an app-specific URI first, and if no installed app
         * handles that scheme, the ActivityNotFoundException makes it fall back to the web address
         * in a browser.
         */
        class FacebookPageClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    try{
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/example.author")));
                    }catch (ActivityNotFoundException e) {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/example.author")));
                    }
                } catch (Exception e) {
	                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the click as handled, so the preference does not go on to
                // its default click behaviour, such as an intent declared in XML.
                return true;
            }
        }
    
        /**
         * Same two-step pattern as FacebookPageClickListener. Both tries use https web addresses,
         * and the second is a mobile-site address.
         */
        class TwitterClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    try{
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/ExampleAuthor")));
                    }catch(ActivityNotFoundException e){
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/ExampleAuthor")));
                    }
                } catch (Exception e) {
	                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }

        /**
         * Same app-URI-then-web pattern as FacebookPageClickListener, aimed at a different page.
         */
        class FacebookSecondPageClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    try{
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/example.contributor")));
                    }catch(ActivityNotFoundException e){
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/example.contributor")));
                    }
                } catch (Exception e) {
	                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        } 
        /**
         * Same app-URI-then-web pattern. Its error toast reads the cn_err resource, while the
         * other link listeners read cm_err.
         */
        class FacebookAppPageClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    try{
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/example.publisher")));
                    }catch(ActivityNotFoundException e){
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/example.publisher")));
                    }
                } catch (Exception e) {
	                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.cn_err)), Toast.LENGTH_SHORT).show();

                }
                return true;
            }
        }
    
        /**
         * Builds a SENDTO intent with a mailto: URI, an EXTRA_EMAIL address array and a subject
         * read from a resource, then wraps it in a chooser whose title comes from another
         * resource.
         */
        class FeedbackEmailClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setType("text/html").setData(Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"}).putExtra(Intent.EXTRA_SUBJECT,DecodeUtils.decodeBase64Twice(fragment.getString(R.string.impt)));
	                fragment.startActivity(Intent.createChooser(emailIntent, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.sd_el))));
                } catch (Exception e) {
                    // The inner try protects the error path as well: if the first toast throws,
                    // for example when a resource is missing, a second toast is tried with the
                    // cm_err string.
                    try{
		                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.cn_err)), Toast.LENGTH_SHORT).show();
                    }catch(Exception ex){
	                    Toast.makeText(activity, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        }
    
        class CallSupportClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is involved.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:+15555550100"));
	                fragment.startActivity(dialIntent);
                } catch (Exception e) {
	                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(fragment.getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
                }
                return true;
            }  
        }

        /**
         * Builds the camera screen. It fills each summary from the stored value and registers a
         * listener that rebuilds the same summary from the new value. The language is read once
         * here and passed to the frame and word-list listeners, so their labels stay in that
         * language for the life of the fragment.
         */
        private void setupCameraPreferences(){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String languagePrefs = prefs.getString("languagePref","en");
            cameraFontSize = (FontSizePreference)findPreference("camerafontsize");
            // The summary is a fixed resource string and does not include the chosen size.
            cameraFontSize.setSummary(getString(R.string.floating_font_size_summary));
            cameraFontSize.setOnPreferenceChangeListener(new CameraFontSizeChangeListener());
            cameraFontStyle = (ListPreference)findPreference("camerafontstyle");
            // Builds "<label>: " plus the stored file name, with the extension turned into " Font
            // Type" and underscores into hyphens. For example, "NRT_Bold.ttf" becomes "NRT-Bold
            // Font Type". getValue returns null when nothing is stored and the XML gives no
            // default, and the replace calls then throw.
            cameraFontStyle.setSummary(new StringBuffer().append(getString(R.string.setting_fontstyle_current)+": ").toString()+cameraFontStyle.getValue().replace(".ttf"," Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_","-"));
            cameraFontStyle.setOnPreferenceChangeListener(new CameraFontStyleChangeListener());
            cameraFrame = (ListPreference)findPreference("cameraframe");
            if(languagePrefs.equals("en")){
                // The frame value is mapped to a label inside brackets. "frame_medium" becomes
                // "<summary> [Medium]".
                cameraFrame.setSummary( new StringBuffer().append( new StringBuffer().append(getString(R.string.camera_frame_summary)+" [").toString()+cameraFrame.getValue().replace("frame_small","Small").replace("frame_medium","Medium").replace("frame_large","Large")).toString()+"]");
            }else{
                // Same bracketed form as the English branch, with localized labels for the three
                // frame values.
                cameraFrame.setSummary(new StringBuffer().append(new StringBuffer().append(getString(R.string.camera_frame_summary)+" [").toString()+cameraFrame.getValue().replace("frame_small","\u0628\u0686\u0648\u0648\u06a9").replace("frame_medium","\u0645\u0627\u0645 \u0646\u0627\u0648\u06d5\u0646\u062f").replace("frame_large","\u06af\u06d5\u0648\u0631\u06d5")).toString()+"]");
            }           
            cameraFrame.setOnPreferenceChangeListener(new CameraFrameChangeListener(languagePrefs));
            additionalWords = (ListPreference)findPreference("additionalwords");
            if(languagePrefs.equals("en")){
               // "medwords2" is replaced before "medwords". Otherwise "medwords2" would become
               // "Medical words2", and the "medwords2" pass would then find nothing to replace.
               // The summary has the form "<summary> [<label>]".
               additionalWords.setSummary(new StringBuffer().append(new StringBuffer().append(getString(R.string.additional_words_summary)+" [").toString()+additionalWords.getValue().replace("comwords1","Compound Words 1").replace("comwords2","Compound Words 2").replace("medwords2","Medical and Biology").replace("medwords","Medical words").replace("phywords","Physics, Math, Statistics and Metrology").replace("chemistwords","Chemistry, Geology, Petrolum and IT").replace("phrasewords","Sentences").replace("extrawords","Extra Words").replace("socialwords","Social sciences, Journalism and Typography")).toString()+"]");
            }else{
                // Localized version of the English chain above, with the same replacement order,
                // so "medwords2" is still handled before "medwords".
                additionalWords.setSummary(new StringBuffer().append(new StringBuffer().append(getString(R.string.additional_words_summary)+" [").toString()+additionalWords.getValue().replace("comwords1","\u0648\u0648\u0634\u06d5\u06cc \u0644\u06ce\u06a9\u062f\u0631\u0627\u0648 1").replace("comwords2","\u0648\u0648\u0634\u06d5\u06cc \u0644\u06ce\u06a9\u062f\u0631\u0627\u0648 2").replace("medwords2","\u0648\u0648\u0634\u06d5\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc \u0648 \u0628\u0627\u06cc\u0644\u06c6\u0698\u06cc").replace("medwords","\u0648\u0648\u0634\u06d5\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc").replace("phywords","\u0648\u0648\u0634\u06d5\u06cc \u0641\u06cc\u0632\u06cc\u0627 \u0648 \u0628\u06cc\u0631\u06a9\u0627\u0631\u06cc \u0648 \u0626\u0627\u0645\u0627\u0631 \u0648 \u06a9\u06d5\u0634\u0646\u0627\u0633\u06cc").replace("chemistwords","\u0648\u0648\u0634\u06d5\u06cc \u06a9\u06cc\u0645\u06cc\u0627 \u0648 \u0632\u06d5\u0648\u0632\u0627\u0646\u06cc \u0648 \u0646\u06d5\u0648\u062a \u0648 \u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631").replace("phrasewords","\u0695\u0633\u062a\u06d5\u06a9\u0627\u0646").replace("extrawords","\u0648\u0648\u0634\u06d5\u06cc \u0632\u06cc\u0627\u062f\u06d5").replace("socialwords","\u0648\u0648\u0634\u06d5\u06cc \u0632\u0627\u0646\u0633\u062a\u06d5 \u06a9\u06c6\u0645\u06d5\u06b5\u0627\u062a\u06cc\u06cc\u06d5\u06a9\u0627\u0646 \u0648 \u0695\u06c6\u0698\u0646\u0627\u0645\u06d5\u06af\u06d5\u0631\u06cc \u0648 \u0686\u0627\u067e\u06d5\u0645\u06d5\u0646\u06cc")).toString()+"]");
            }
            additionalWords.setOnPreferenceChangeListener(new AdditionalWordsChangeListener(languagePrefs));          
        }
    
        /**
         * The seven font and color preferences are enabled together only when "color_detail" is
         * on, and a missing key counts as on. ColorDetailClickListener repeats the same list, so
         * the two must be changed together when a key is added or removed.
         */
        public void setupFontPreferences() {
            if (findPreference("color_detail").getSharedPreferences().getBoolean("color_detail", true)) {
                findPreference("fontWordPref").setEnabled(true);
                findPreference("fontPref").setEnabled(true);
                findPreference("fontWordStyle").setEnabled(true);
                findPreference("fontStyle").setEnabled(true);
                findPreference("wordtxtcolor").setEnabled(true);
                findPreference("meaningtxtcolor").setEnabled(true);
                findPreference("sciencetermscolor").setEnabled(true);
            }else{
                findPreference("fontWordPref").setEnabled(false);
                findPreference("fontPref").setEnabled(false);
                findPreference("fontWordStyle").setEnabled(false);
                findPreference("fontStyle").setEnabled(false);
                findPreference("wordtxtcolor").setEnabled(false);
                findPreference("meaningtxtcolor").setEnabled(false);
                findPreference("sciencetermscolor").setEnabled(false);
            }
            // Re-evaluates the same seven preferences each time "color_detail" is clicked.
            findPreference("color_detail").setOnPreferenceClickListener(new ColorDetailClickListener());
            wordFontSize = (FontSizePreference) findPreference("fontWordPref");
            wordFontSize.setSummary(getString(R.string.word_font_size_summary));
            wordFontSize.setOnPreferenceChangeListener(new WordFontSizeChangeListener());
            meaningFontSize = (FontSizePreference) findPreference("fontPref");
            meaningFontSize.setSummary(getString(R.string.meaning_font_size_summary));
            meaningFontSize.setOnPreferenceChangeListener(new MeaningFontSizeChangeListener());
            wordFontStyle = (ListPreference) findPreference("fontWordStyle");
            // Same summary form as the camera font style, for example "<label>: NRT-Bold Font
            // Type". Here the replacements touch only the stored value, not the resource label in
            // front of it.
            wordFontStyle.setSummary(new StringBuffer().append(getString(R.string.setting_fontstyle_current)+": ").toString()+wordFontStyle.getValue().replace(".ttf"," Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_","-"));
            wordFontStyle.setOnPreferenceChangeListener(new WordFontStyleChangeListener());
            fontStyle = (ListPreference) findPreference("fontStyle");
            fontStyle.setSummary(new StringBuffer().append(getString(R.string.setting_fontstyle_current)+": ").toString()+fontStyle.getValue().replace(".ttf"," Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_","-"));
            fontStyle.setOnPreferenceChangeListener(new FontStyleChangeListener());
        }

        /**
         * Builds the clipboard and floating-window screen: the dictionary summary, the
         * notification toggle, the enable state of the floating-window group, and the summaries
         * for popup type, display time, size and font.
         */
        public void setupClipboardPreferences() {
	        dictionaryId = (ListPreference) findPreference("dictionary_id");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String languagePrefs = prefs.getString("languagePref","en");
            if (languagePrefs.equals("en")) {
                // Replacement order matters because the passes are plain substring replaces.
                // Two-digit ids go first, from "16" down to "10", then single digits. For "12",
                // the earlier two-digit passes find nothing, "12" becomes "Kurdish to Turkish",
                // and the later "2" and "1" passes find no digits left. If "1" ran first, "12"
                // would become "English to Kurdish2".
                dictionaryId.setSummary(dictionaryId.getValue().replace("16", "Kurdish to French").replace("15", "French to Kurdish").replace("14", "Kurdish to German").replace("13", "German to Kurdish").replace("12", "Kurdish to Turkish").replace("11", "Turkish to Kurdish").replace("10", "Kurdish to Persian").replace("9", "Persian to Kurdish").replace("8", "Kurdish to Russian").replace("7", "Russian to Kurdish").replace("6", "Kurdish to Swedish").replace("5", "Swedish to Kurdish").replace("4", "Kurdish to Arabic").replace("3", "Arabic to Kurdish").replace("2", "Kurdish to English").replace("1", "English to Kurdish"));
            } else {
                // Same id order as the English chain, with localized labels, so multi-digit ids
                // are replaced before their single-digit parts.
                dictionaryId.setSummary(dictionaryId.getValue().replace("16", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc ").replace("15", " \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("14", " \u0643\u0648\u0631\u062f\u06cc - \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc ").replace("13", " \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("12", " \u0643\u0648\u0631\u062f\u06cc - \u062a\u0648\u0631\u0643\u06cc ").replace("11", " \u062a\u0648\u0631\u0643\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("10", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0627\u0631\u0633\u06cc ").replace("9", " \u0641\u0627\u0631\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("8", " \u0643\u0648\u0631\u062f\u06cc - \u0695\u0648\u0648\u0633\u06cc ").replace("7", " \u0695\u0648\u0648\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("6", " \u0643\u0648\u0631\u062f\u06cc - \u0633\u0648\u06cc\u062f\u06cc ").replace("5", " \u0633\u0648\u06cc\u062f\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("4", " \u0643\u0648\u0631\u062f\u06cc - \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc ").replace("3", " \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("2", " \u06a9\u0648\u0631\u062f\u06cc - \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc ").replace("1", " \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc - \u06a9\u0648\u0631\u062f\u06cc "));
            }
            dictionaryId.setOnPreferenceChangeListener(new DictionaryChangeListener(languagePrefs));
            // The summary shows the stored notification state. A missing key counts as on, so a
            // fresh install shows the notify_on text.
            if(findPreference("notify_clip").getSharedPreferences().getBoolean("notify_clip", true)){
                findPreference("notify_clip").setSummary(getString(R.string.notify_on));
            }else{
                findPreference("notify_clip").setSummary(getString(R.string.notify_off));
            }
            findPreference("notify_clip").setOnPreferenceClickListener(new NotifyClipClickListener());
            // The popup type, display time, floating size and floating font preferences are
            // enabled only while "toast_clip" is on. ToastClipClickListener repeats this list on
            // every click.
            if (findPreference("toast_clip").getSharedPreferences().getBoolean("toast_clip", true)) {
                findPreference("popup_window").setEnabled(true);
                findPreference("toast_time").setEnabled(true);
                findPreference("fontfloating").setEnabled(true);
                findPreference("fontFloatingStyle").setEnabled(true);
            }else{
                findPreference("popup_window").setEnabled(false);
                findPreference("toast_time").setEnabled(false);
                findPreference("fontfloating").setEnabled(false);
                findPreference("fontFloatingStyle").setEnabled(false);
            }
            findPreference("toast_clip").setOnPreferenceClickListener(new ToastClipClickListener());  
            popupWindow = (ListPreference) findPreference("popup_window");
            if(languagePrefs.equals("en")){
                // Maps the two stored popup values to English labels, for example
                // "advanced_window" becomes "<label>: Advanced Window". Any other value is shown
                // unchanged.
                popupWindow.setSummary(new StringBuffer().append(getString(R.string.popup_selected)+": ").toString()+popupWindow.getValue().replace("normal_toast","Normal Toast").replace("advanced_window","Advanced Window"));
            }else{
                popupWindow.setSummary(new StringBuffer().append(getString(R.string.popup_selected)+": ").toString()+popupWindow.getValue().replace("normal_toast","\u067e\u06d5\u06cc\u0627\u0645\u06cc \u062e\u06ce\u0631\u0627").replace("advanced_window","\u067e\u06d5\u0646\u062c\u06d5\u0631\u06d5\u06cc \u067e\u06ce\u0634\u06a9\u06d5\u0648\u062a\u0648\u0648"));
            }
            popupWindow.setOnPreferenceChangeListener(new PopupWindowChangeListener(languagePrefs));
            toastTime = (ListPreference) findPreference("toast_time");
            if(languagePrefs.equals("en")){
                // Maps the stored duration value to a label, for example "DURATION_SHORT" becomes
                // "<label>: Short Time".
                toastTime.setSummary(new StringBuffer().append(getString(R.string.toast_duration_summary)+": ").toString()+toastTime.getValue().replace("DURATION_SHORT","Short Time").replace("DURATION_LONG","Long Time"));
            }else{
                toastTime.setSummary(new StringBuffer().append(getString(R.string.toast_duration_summary)+": ").toString()+toastTime.getValue().replace("DURATION_SHORT","\u06a9\u0648\u0631\u062a").replace("DURATION_LONG","\u062f\u0631\u06ce\u0698"));
            }
            toastTime.setOnPreferenceChangeListener( new ToastTimeChangeListener(languagePrefs));
            fontFloatingSize = (FontSizePreference)findPreference("fontfloating");
            fontFloatingSize.setSummary(getString(R.string.floating_font_size_summary));
            fontFloatingSize.setOnPreferenceChangeListener(new FloatingFontSizeChangeListener());
            floatingFontStyle = (ListPreference)findPreference("fontFloatingStyle");
            floatingFontStyle.setSummary(new StringBuffer().append(getString(R.string.setting_fontstyle_current)+": ").toString()+floatingFontStyle.getValue().replace(".ttf"," Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_","-"));
            floatingFontStyle.setOnPreferenceChangeListener(new FloatingFontStyleChangeListener());
        }

        /**
         * Sets up the general screen: the language and suggestion-count summaries, the window
         * full-screen flags, and a fresh text-to-speech engine whose init result decides whether
         * the install-voice preference is enabled.
         */
        public void setupGeneralPreferences() {
            languagePref = (ListPreference) findPreference("languagePref");
            // getEntry returns the display label of the current value, not the stored code.
            // LanguageChangeListener later shows the raw new value instead.
            languagePref.setSummary(languagePref.getEntry());
            languagePref.setOnPreferenceChangeListener(new LanguageChangeListener());
            maxSuggestion= (ListPreference) findPreference("max_result_suggestion");
            // Summary is the current entry, a space, then the resource suffix, so an entry of
            // "500" gives "500 <suffix>".
            maxSuggestion.setSummary(new StringBuffer().append(new StringBuffer().append((Object)maxSuggestion.getEntry()+" ").toString()+getString(R.string.max_numsuggst)).toString());
            maxSuggestion.setOnPreferenceChangeListener(new MaxSuggestionChangeListener());
            // enable or disable Full screen mode
            try {
                // One flag is cleared before the other is added so the window never carries both
                // FULLSCREEN and FORCE_NOT_FULLSCREEN at once. The setting is applied when this
                // screen opens, and any exception leaves the window as it was.
                if (findPreference("full_Screen").getSharedPreferences().getBoolean("full_Screen", false)) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            } catch (Exception e) {
            }
            // Create TTS instance; the engine it replaces is shut down first
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            // Created with the application context so the engine is not bound to this activity.
            // Initialization is asynchronous, and TtsInitListener receives the result later.
            textToSpeech = new TextToSpeech(activity.getApplicationContext(), new TtsInitListener());
            findPreference("tts_intall").setOnPreferenceClickListener(new InstallTtsClickListener());
        }
    
        /**
         * Resets the summary to its fixed text. Returning true lets the preference store the new
         * size.
         */
        class CameraFontSizeChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
		        cameraFontSize.setSummary(fragment.getString(R.string.floating_font_size_summary));
                return true;
            }           
        }
        class CameraFontStyleChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
		        // Rebuilds the style summary from the incoming value. The replacements run over
		        // the whole string, including the resource label, so an underscore or extension
		        // text in that label would also be changed.
		        cameraFontStyle.setSummary(new StringBuilder(String.valueOf(fragment.getString(R.string.setting_fontstyle_current))).append(": ").append(newValue.toString()).toString().replace(".ttf", " Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_", "-"));
                return true;
            }           
        }

        /**
         * Keeps the frame summary in the language captured at setup. Each value is turned into its
         * bracketed label in the same way as setupCameraPreferences, for example "frame_large"
         * becomes "<summary> [Large]".
         */
        class CameraFrameChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            private final String lang;
            CameraFrameChangeListener(String lang) {
                this.lang = lang;
            }
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if(lang.equals("en")){
                    cameraFrame.setSummary( new StringBuffer().append( new StringBuffer().append(fragment.getString(R.string.camera_frame_summary)+" [").toString()+newValue.toString().replace("frame_small","Small").replace("frame_medium","Medium").replace("frame_large","Large")).toString()+"]");
                }else{
                    cameraFrame.setSummary(new StringBuffer().append(new StringBuffer().append(fragment.getString(R.string.camera_frame_summary)+" [").toString()+newValue.toString().replace("frame_small","\u0628\u0686\u0648\u0648\u06a9").replace("frame_medium","\u0645\u0627\u0645 \u0646\u0627\u0648\u06d5\u0646\u062f").replace("frame_large","\u06af\u06d5\u0648\u0631\u06d5")).toString()+"]");
                }
                return true;
            }           
        }
        /**
         * Uses the same replacement chains as setupCameraPreferences, applied to the incoming
         * value. "medwords2" is still replaced before "medwords" in both languages.
         */
        class AdditionalWordsChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            private final String lang;
            AdditionalWordsChangeListener(String lang) {
                this.lang = lang;
            }
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if(lang.equals("en")){
                    additionalWords.setSummary(new StringBuffer().append(new StringBuffer().append(fragment.getString(R.string.additional_words_summary)+" [").toString()+newValue.toString().replace("comwords1","Compound Words 1").replace("comwords2","Compound Words 2").replace("medwords2","Medical and Biology").replace("medwords","Medical words").replace("phywords","Physics, Math, Statistics and Metrology").replace("chemistwords","Chemistry, Geology, Petrolum and IT").replace("phrasewords","Sentences").replace("extrawords","Extra Words").replace("socialwords","Social sciences, Journalism and Typography")).toString()+"]");
                }else{
                    additionalWords.setSummary(new StringBuffer().append(new StringBuffer().append(fragment.getString(R.string.additional_words_summary)+" [").toString()+newValue.toString().replace("comwords1","\u0648\u0648\u0634\u06d5\u06cc \u0644\u06ce\u06a9\u062f\u0631\u0627\u0648 1").replace("comwords2","\u0648\u0648\u0634\u06d5\u06cc \u0644\u06ce\u06a9\u062f\u0631\u0627\u0648 2").replace("medwords2","\u0648\u0648\u0634\u06d5\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc \u0648 \u0628\u0627\u06cc\u0644\u06c6\u0698\u06cc").replace("medwords","\u0648\u0648\u0634\u06d5\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc").replace("phywords","\u0648\u0648\u0634\u06d5\u06cc \u0641\u06cc\u0632\u06cc\u0627 \u0648 \u0628\u06cc\u0631\u06a9\u0627\u0631\u06cc \u0648 \u0626\u0627\u0645\u0627\u0631 \u0648 \u06a9\u06d5\u0634\u0646\u0627\u0633\u06cc").replace("chemistwords","\u0648\u0648\u0634\u06d5\u06cc \u06a9\u06cc\u0645\u06cc\u0627 \u0648 \u0632\u06d5\u0648\u0632\u0627\u0646\u06cc \u0648 \u0646\u06d5\u0648\u062a \u0648 \u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631").replace("phrasewords","\u0695\u0633\u062a\u06d5\u06a9\u0627\u0646").replace("extrawords","\u0648\u0648\u0634\u06d5\u06cc \u0632\u06cc\u0627\u062f\u06d5").replace("socialwords","\u0648\u0648\u0634\u06d5\u06cc \u0632\u0627\u0646\u0633\u062a\u06d5 \u06a9\u06c6\u0645\u06d5\u06b5\u0627\u062a\u06cc\u06cc\u06d5\u06a9\u0627\u0646 \u0648 \u0695\u06c6\u0698\u0646\u0627\u0645\u06d5\u06af\u06d5\u0631\u06cc \u0648 \u0686\u0627\u067e\u06d5\u0645\u06d5\u0646\u06cc")).toString()+"]");
                }
                return true;
            }

        }    
        
        /**
         * Reads the stored "color_detail" flag instead of any state on the clicked object, then
         * enables or disables the same seven preferences as setupFontPreferences. A failed lookup
         * is swallowed, so the screen keeps its previous state.
         */
        class ColorDetailClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    if(fragment.findPreference("color_detail").getSharedPreferences().getBoolean("color_detail", true)){
                        fragment.findPreference("fontWordPref").setEnabled(true);
                        fragment.findPreference("fontPref").setEnabled(true);
                        fragment.findPreference("fontWordStyle").setEnabled(true);
                        fragment.findPreference("fontStyle").setEnabled(true);
                        fragment.findPreference("wordtxtcolor").setEnabled(true);
                        fragment.findPreference("meaningtxtcolor").setEnabled(true);
                        fragment.findPreference("sciencetermscolor").setEnabled(true);
                    }else{
                        fragment.findPreference("fontWordPref").setEnabled(false);
                        fragment.findPreference("fontPref").setEnabled(false);
                        fragment.findPreference("fontWordStyle").setEnabled(false);
                        fragment.findPreference("fontStyle").setEnabled(false);
                        fragment.findPreference("wordtxtcolor").setEnabled(false);
                        fragment.findPreference("meaningtxtcolor").setEnabled(false);
                        fragment.findPreference("sciencetermscolor").setEnabled(false);
                    }
                }catch(Exception e){}
                return true;
            }
        }
        
        /**
         * Resets the word size summary to its fixed resource text. The chosen size is not shown.
         */
        class WordFontSizeChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
		        wordFontSize.setSummary(fragment.getString(R.string.word_font_size_summary));
                return true;
            }           
        }
        
        /**
         * Resets the meaning size summary to its fixed resource text. The chosen size is not
         * shown.
         */
        class MeaningFontSizeChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
		        meaningFontSize.setSummary(fragment.getString(R.string.meaning_font_size_summary));
                return true;
            }           
        }
        
        /**
         * Uses the static activity field, not the fragment, for the label. Otherwise it builds the
         * same "<label>: <name> Font Type" text as the other style listeners.
         */
        class WordFontStyleChangeListener implements Preference.OnPreferenceChangeListener{
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                wordFontStyle.setSummary(new StringBuilder(String.valueOf(activity.getString(R.string.setting_fontstyle_current))).append(": ").append(newValue.toString()).toString().replace(".ttf", " Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_", "-"));
                return true;
            }           
        }
        
        /**
         * Same summary construction as WordFontStyleChangeListener, applied to the meaning font
         * style.
         */
        class FontStyleChangeListener implements Preference.OnPreferenceChangeListener{
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                fontStyle.setSummary(new StringBuilder(String.valueOf(activity.getString(R.string.setting_fontstyle_current))).append(": ").append(newValue.toString()).toString().replace(".ttf", " Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_", "-"));
                return true;
            }           
        }
        
        /**
         * Applies the same ordered id-to-label replacement as setupClipboardPreferences to the
         * incoming value, in the language captured at setup.
         */
        class DictionaryChangeListener implements Preference.OnPreferenceChangeListener{
            private final String lang;
            DictionaryChangeListener(String lang) {
                this.lang= lang;
            }
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                
                if (lang.equals("en")) {
                    dictionaryId.setSummary(newValue.toString().replace("16", "Kurdish to French").replace("15", "French to Kurdish").replace("14", "Kurdish to German").replace("13", "German to Kurdish").replace("12", "Kurdish to Turkish").replace("11", "Turkish to Kurdish").replace("10", "Kurdish to Persian").replace("9", "Persian to Kurdish").replace("8", "Kurdish to Russian").replace("7", "Russian to Kurdish").replace("6", "Kurdish to Swedish").replace("5", "Swedish to Kurdish").replace("4", "Kurdish to Arabic").replace("3", "Arabic to Kurdish").replace("2", "Kurdish to English").replace("1", "English to Kurdish"));
                } else {
                    dictionaryId.setSummary(newValue.toString().replace("16", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc ").replace("15", " \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("14", " \u0643\u0648\u0631\u062f\u06cc - \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc ").replace("13", " \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("12", " \u0643\u0648\u0631\u062f\u06cc - \u062a\u0648\u0631\u0643\u06cc ").replace("11", " \u062a\u0648\u0631\u0643\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("10", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0627\u0631\u0633\u06cc ").replace("9", " \u0641\u0627\u0631\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("8", " \u0643\u0648\u0631\u062f\u06cc - \u0695\u0648\u0648\u0633\u06cc ").replace("7", " \u0695\u0648\u0648\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("6", " \u0643\u0648\u0631\u062f\u06cc - \u0633\u0648\u06cc\u062f\u06cc ").replace("5", " \u0633\u0648\u06cc\u062f\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("4", " \u0643\u0648\u0631\u062f\u06cc - \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc ").replace("3", " \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc - \u0643\u0648\u0631\u062f\u06cc ").replace("2", " \u06a9\u0648\u0631\u062f\u06cc - \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc ").replace("1", " \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc - \u06a9\u0648\u0631\u062f\u06cc "));
                }
                return true;
            }           
        }
        
        /**
         * Acts on the stored "notify_clip" flag at click time. If the lookup throws, the click is
         * consumed and nothing else happens.
         */
        class NotifyClipClickListener implements Preference.OnPreferenceClickListener  {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                boolean on;
                try{
                    on= fragment.findPreference("notify_clip").getSharedPreferences().getBoolean("notify_clip", true);
                }catch(Exception e){
                    return true;
                }
                if (on) {
                    try {
	                    // Starts or stops ClipboardWatchService to match the stored flag. If
	                    // starting or stopping throws, the toast and summary update are skipped as
	                    // well.
	                    activity.startService(new Intent(activity, ClipboardWatchService.class));
	                    Toast.makeText(activity, fragment.getString(R.string.notify_start), Toast.LENGTH_SHORT).show();
                        fragment.findPreference("notify_clip").setSummary(fragment.getString(R.string.notify_on));
                    } catch (Exception e) {}
                } else {
                    try {
	                    // Stopping follows the same pattern: the stop toast and the notify_off
	                    // summary appear only if stopService returns without throwing.
	                    activity.stopService(new Intent(activity, ClipboardWatchService.class));
	                    Toast.makeText(activity, fragment.getString(R.string.notify_stop), Toast.LENGTH_SHORT).show();
                        fragment.findPreference("notify_clip").setSummary(fragment.getString(R.string.notify_off));
                    } catch (Exception e) {}
                }
                return true;
            }

        }
        
        /**
         * Enables or disables the four floating-window preferences to match the stored
         * "toast_clip" flag, the same list as setupClipboardPreferences. Exceptions are swallowed.
         */
        class ToastClipClickListener implements Preference.OnPreferenceClickListener {
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    if(fragment.findPreference("toast_clip").getSharedPreferences().getBoolean("toast_clip", true)){
                        fragment.findPreference("popup_window").setEnabled(true);
                        fragment.findPreference("toast_time").setEnabled(true);
                        fragment.findPreference("fontfloating").setEnabled(true);
                        fragment.findPreference("fontFloatingStyle").setEnabled(true);
                    }else{
                        fragment.findPreference("popup_window").setEnabled(false);
                        fragment.findPreference("toast_time").setEnabled(false);
                        fragment.findPreference("fontfloating").setEnabled(false);
                        fragment.findPreference("fontFloatingStyle").setEnabled(false);
                    }
                }catch(Exception e){}
                return true;
            }
        }
        
        /**
         * Rebuilds the popup summary from the incoming value with the same two mappings as
         * setupClipboardPreferences, in the language captured at setup.
         */
        class PopupWindowChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            private final String lang;
            PopupWindowChangeListener(String lang) {
                this.lang= lang;
            }
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if(lang.equals("en")){
                    popupWindow.setSummary(new StringBuffer().append(fragment.getString(R.string.popup_selected)+": ").toString()+newValue.toString().replace("normal_toast","Normal Toast").replace("advanced_window","Advanced Window"));
                }else{
                    popupWindow.setSummary(new StringBuffer().append(fragment.getString(R.string.popup_selected)+": ").toString()+newValue.toString().replace("normal_toast","\u067e\u06d5\u06cc\u0627\u0645\u06cc \u062e\u06ce\u0631\u0627").replace("advanced_window","\u067e\u06d5\u0646\u062c\u06d5\u0631\u06d5\u06cc \u067e\u06ce\u0634\u06a9\u06d5\u0648\u062a\u0648\u0648"));
                }
                return true;
            }           
        }
        
        /**
         * Rebuilds the duration summary from the incoming value. "DURATION_LONG" becomes "<label>:
         * Long Time" in the English branch.
         */
        class ToastTimeChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            private final String lang;
            ToastTimeChangeListener(String lang) {
                this.lang= lang;
            }            
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if(lang.equals("en")){
                    toastTime.setSummary(new StringBuffer().append(fragment.getString(R.string.toast_duration_summary)+": ").toString()+newValue.toString().replace("DURATION_SHORT","Short Time").replace("DURATION_LONG","Long Time"));
                }else{
                    toastTime.setSummary(new StringBuffer().append(fragment.getString(R.string.toast_duration_summary)+": ").toString()+newValue.toString().replace("DURATION_SHORT","\u06a9\u0648\u0631\u062a").replace("DURATION_LONG","\u062f\u0631\u06ce\u0698"));
                }
                return true;
            }            
        }
        
        /**
         * Resets the floating size summary to its fixed resource text.
         */
        class FloatingFontSizeChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
		        fontFloatingSize.setSummary(fragment.getString(R.string.floating_font_size_summary));
                return true;
            }           
        }

        /**
         * Same style summary construction as the other font style listeners, for the
         * floating-window font.
         */
        class FloatingFontStyleChangeListener implements Preference.OnPreferenceChangeListener{
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                floatingFontStyle.setSummary(new StringBuilder(String.valueOf(activity.getString(R.string.setting_fontstyle_current))).append(": ").append(newValue.toString()).toString().replace(".ttf", " Font Type").replace(".otf"," Font Type").replace(".woff"," Font Type").replace("_", "-"));
                return true;
            }           
        }

        /**
         * Sets the summary to the raw new value, then relaunches the app with the same intent and
         * flags as the reset dialog, so the whole interface is rebuilt in the new language and
         * layout direction.
         */
        class LanguageChangeListener implements Preference.OnPreferenceChangeListener{
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                languagePref.setSummary(new StringBuilder(String.valueOf(newValue.toString())));
                Intent mStartActivity = activity.getBaseContext().getPackageManager()
		                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(mStartActivity);
                // Returning true lets the preference keep the new value, which the relaunched
                // screens read through "languagePref".
                return true;
            }           
        }    
        
        /**
         * Rebuilds the summary as the new value, a space, and the resource suffix, so "500" gives
         * "500 <suffix>". Note that this uses the stored value, while setupGeneralPreferences uses
         * the entry label.
         */
        class MaxSuggestionChangeListener implements Preference.OnPreferenceChangeListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                maxSuggestion.setSummary(new StringBuilder(String.valueOf( new StringBuffer().append(new StringBuffer().append(newValue.toString()+" ").toString()+fragment.getString(R.string.max_numsuggst)).toString())));
                return true;
            }           
        }
        
        /**
         * Receives the asynchronous init result of the engine in the static textToSpeech field. On
         * ERROR nothing changes, so the install preference keeps its state from the XML.
         */
        class TtsInitListener implements TextToSpeech.OnInitListener{
	        private final GeneralPreferenceFragment fragment = GeneralPreferenceFragment.this;
            @Override
            public void onInit(int ttsStatus) {
                try {
                    if (ttsStatus != TextToSpeech.ERROR) {
                        // Only LANG_MISSING_DATA counts as missing. If both US and UK English
                        // return any other code, including LANG_NOT_SUPPORTED, the install
                        // preference is disabled with the "disable" summary. Otherwise it stays
                        // enabled so the user can fetch voice data.
                        if (textToSpeech.isLanguageAvailable(Locale.US) != TextToSpeech.LANG_MISSING_DATA
                                && textToSpeech.isLanguageAvailable(Locale.UK) != TextToSpeech.LANG_MISSING_DATA) {
                            fragment.findPreference("tts_intall").setEnabled(false);
                            fragment.findPreference("tts_intall").setSummary(R.string.installttsdisable_summary);
                        } else {
                            fragment.findPreference("tts_intall").setEnabled(true);
                            fragment.findPreference("tts_intall").setSummary(R.string.installtts_summary);
                        }

                    }
                } catch (Exception e) {}
                        
            }            
        }
        
        /**
         * Starts the engine's ACTION_INSTALL_TTS_DATA activity from the static activity context.
         * Returning true marks the click as handled.
         */
        class InstallTtsClickListener implements Preference.OnPreferenceClickListener {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	            activity.startActivity(installIntent);
                return true;
            }  
        }
    }
    
}
