/*
 * Shows the camera settings as a preference screen. The activity swaps its content for
 * CameraSettingsFragment, which loads preference_camera, stores four preferences in static fields
 * and writes a summary for each from its stored value. It then attaches one listener per
 * preference that rebuilds the summary from the value about to be saved. The language in
 * languagePref, "en" by default, picks English or non-English labels for the frame and word-list
 * summaries.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public class CameraSettingsActivity extends Activity {

	/**
	 * These fields are set in the fragment's onCreate and read by the listeners, so no listener
	 * may run before onCreate has assigned them.
	 */
	private static FontSizePreference fontSizePref;
	private static ListPreference fontStylePref;
	private static ListPreference framePref;
	private static ListPreference additionalWordsPref;

	private static CameraSettingsActivity instance;

	/**
	 * Replacing android.R.id.content puts the fragment in place of the whole window content, so
	 * the activity needs no layout of its own. Home-as-up adds the action bar button that
	 * onOptionsItemSelected handles.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);

		// Display the fragment as the main content.
		getFragmentManager().beginTransaction().replace(android.R.id.content,
				new CameraSettingsFragment()).commit();
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public static class CameraSettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preference_camera);
			getActivity().getActionBar().setTitle(R.string.camera_settings);
			instance = new CameraSettingsActivity();
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			// The language is read once here and handed to the frame and word-list listeners.
			// Their summaries keep the language that was in force when the screen opened.
			String lang = pref.getString("languagePref", "en");

			// The casts rely on preference_camera declaring these keys with these types. The font
			// size summary is fixed text and never shows the chosen size.
			fontSizePref = (FontSizePreference) findPreference("camerafontsize");
			fontSizePref.setSummary(getString(R.string.floating_font_size_summary));
			fontSizePref.setOnPreferenceChangeListener(new FontSizeChangeListener());

			fontStylePref = (ListPreference) findPreference("camerafontstyle");
			// A stored value such as Noto_Sans.otf is shown as "Noto-Sans Font Type" after the
			// label.
			fontStylePref.setSummary(getString(R.string.setting_fontstyle_current) + ": "
					+ fontStylePref.getValue()
					.replace(".ttf", " Font Type")
					.replace(".otf", " Font Type")
					.replace(".woff", " Font Type")
					.replace("_", "-"));
			fontStylePref.setOnPreferenceChangeListener(new FontStyleChangeListener());

			// Each frame value is swapped for a size label. A value matching none of the three
			// names appears unchanged inside the brackets.
			framePref = (ListPreference) findPreference("cameraframe");
			if (lang.equals("en")) {
				framePref.setSummary(getString(R.string.camera_frame_summary)
						+ " [" + framePref.getValue()
						.replace("frame_small", "Small")
						.replace("frame_medium", "Medium")
						.replace("frame_large", "Large") + "]");
			} else {
				framePref.setSummary(getString(R.string.camera_frame_summary)
						+ " [" + framePref.getValue()
						.replace("frame_small", "بچووک")
						.replace("frame_medium", "مام ناوەند")
						.replace("frame_large", "گەورە") + "]");
			}
			framePref.setOnPreferenceChangeListener(new FrameChangeListener(lang));

			additionalWordsPref = (ListPreference) findPreference("additionalwords");
			if (lang.equals("en")) {
				// medwords2 must be replaced before medwords. In the other order, medwords2 would
				// become "Medical words2".
				additionalWordsPref.setSummary(getString(R.string.additional_words_summary)
						+ " [" + additionalWordsPref.getValue()
						.replace("comwords1", "Compound Words 1")
						.replace("comwords2", "Compound Words 2")
						.replace("medwords2", "Medical and Biology")
						.replace("medwords", "Medical words")
						.replace("phywords", "Physics, Math, Statistics and Metrology")
						.replace("chemistwords", "Chemistry, Geology, Petrolum and IT")
						.replace("phrasewords", "Sentences")
						.replace("extrawords", "Extra Words")
						.replace("socialwords", "Social sciences, Journalism and Typography") + "]");
			} else {
				additionalWordsPref.setSummary(getString(R.string.additional_words_summary)
						+ " [" + additionalWordsPref.getValue()
						.replace("comwords1", "ووشەی لێکدراو 1")
						.replace("comwords2", "ووشەی لێکدراو 2")
						.replace("medwords2","ووشەی پزیشکی و بایلۆژی")
						.replace("medwords", "ووشەی پزیشکی")
						.replace("phywords","ووشەی فیزیا و بیرکاری و ئامار و کەشناسی")
						.replace("chemistwords","ووشەی کیمیا و زەوزانی و نەوت و کۆمپیوتەر")
						.replace("phrasewords", "ڕستەکان")
						.replace("extrawords", "ووشەی زیادە")
						.replace("socialwords","ووشەی زانستە کۆمەڵاتییەکان و ڕۆژنامەگەری و چاپەمەنی") + "]");

			}
			additionalWordsPref.setOnPreferenceChangeListener(new AdditionalWordsChangeListener(lang));
		}

		/**
		 * Sets the same fixed summary again and returns true so the new size is saved.
		 */
		class FontSizeChangeListener implements Preference.OnPreferenceChangeListener {

			private final CameraSettingsFragment fragment = CameraSettingsFragment.this;

			@Override
			public boolean onPreferenceChange(
					final Preference preference, final Object newValue) {
				fontSizePref.setSummary(fragment.getString(R.string.floating_font_size_summary));
				return true;
			}

		}  // end FontSizeChangeListener class

		class FontStyleChangeListener implements Preference.OnPreferenceChangeListener {

			private final CameraSettingsFragment fragment = CameraSettingsFragment.this;

			@Override
			public boolean onPreferenceChange(
					final Preference preference, final Object newValue) {
				// Unlike in onCreate, the replacements here run over the whole summary, label
				// included, so an underscore in the localized label would also become a hyphen.
				String current = fragment.getString(R.string.setting_fontstyle_current);
				current += ": " + newValue.toString();
				current = current.replace(".ttf", " Font Type")
						.replace(".otf", " Font Type")
						.replace(".woff", " Font Type")
						.replace("_", "-");
				fontStylePref.setSummary(current);
				return true;
			}

		}  // end FontStyleChangeListener class

		/**
		 * Builds the summary from newValue, because getValue still returns the old value while the
		 * listener runs. Returning true lets the new value be stored.
		 */
		class FrameChangeListener implements Preference.OnPreferenceChangeListener {

			private final CameraSettingsFragment fragment = CameraSettingsFragment.this;
			private final String lang;

			FrameChangeListener(String lang) {
				this.lang = lang;
			}

			@Override
			public boolean onPreferenceChange(
					final Preference preference, final Object newValue) {
				if (lang.equals("en")) {
					framePref.setSummary(fragment.getString(R.string.camera_frame_summary)
							+ " [" + newValue.toString()
							.replace("frame_small", "Small")
							.replace("frame_medium", "Medium")
							.replace("frame_large", "Large") + "]");
				} else {
					framePref.setSummary(fragment.getString(R.string.camera_frame_summary)
							+ " [" + newValue.toString()
							.replace("frame_small", "بچووک")
							.replace("frame_medium", "مام ناوەند")
							.replace("frame_large", "گەورە") + "]");
				}
				return true;
			}

		}  // end FrameChangeListener class

		class AdditionalWordsChangeListener implements Preference.OnPreferenceChangeListener {

			private final CameraSettingsFragment fragment = CameraSettingsFragment.this;
			private final String lang;

			AdditionalWordsChangeListener(String lang) {
				this.lang = lang;
			}

			@Override
			public boolean onPreferenceChange(
					final Preference preference, final Object newValue) {
				// Repeats the mapping from onCreate, replacement order included, so both places
				// must be changed together when a list value is added.
				if (lang.equals("en")) {
					additionalWordsPref.setSummary(fragment.getString(R.string.additional_words_summary)
							+ " [" + newValue.toString()
							.replace("comwords1", "Compound Words 1")
							.replace("comwords2", "Compound Words 2")
							.replace("medwords2", "Medical and Biology")
							.replace("medwords", "Medical words")
							.replace("phywords", "Physics, Math, Statistics and Metrology")
							.replace("chemistwords", "Chemistry, Geology, Petrolum and IT")
							.replace("phrasewords", "Sentences")
							.replace("extrawords", "Extra Words")
							.replace("socialwords","Social sciences, Journalism and Typography") + "]");
				} else {
					additionalWordsPref.setSummary(fragment.getString(R.string.additional_words_summary)
							+ " [" + newValue.toString()
							.replace("comwords1", "ووشەی لێکدراو 1")
							.replace("comwords2", "ووشەی لێکدراو 2")
							.replace("medwords2","ووشەی پزیشکی و بایلۆژی")
							.replace("medwords", "ووشەی پزیشکی")
							.replace("phywords","ووشەی فیزیا و بیرکاری و ئامار و کەشناسی")
							.replace("chemistwords","ووشەی کیمیا و زەوزانی و نەوت و کۆمپیوتەر")
							.replace("phrasewords", "ڕستەکان")
							.replace("extrawords", "ووشەی زیادە")
							.replace("socialwords","ووشەی زانستە کۆمەڵاتییەکان و ڕۆژنامەگەری و چاپەمەنی") + "]");
				}
				return true;
			}
		}
	}

	// upon selecting item from ActionBar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// finish closes the screen when the up button is pressed. That event still goes on to
		// super, and every other item goes only to super.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
