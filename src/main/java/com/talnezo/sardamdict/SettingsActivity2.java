/*
 * Hosts the clipboard monitor settings screen and keeps each preference's summary text in step
 * with its stored value. When the fragment is created it loads the preference XML, then
 * bindPreferences reads each current value, turns it into a label for English ("en") or the other
 * interface language, and attaches a listener that rebuilds the same label when the value changes.
 * The listeners reach the preferences through static fields that bindPreferences fills, so binding
 * must finish before any change arrives. Clicking notify_clip starts or stops
 * ClipboardWatchService, and clicking toast_clip enables or disables four dependent preferences.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

public class SettingsActivity2 extends Activity {
	/**
	 * These static fields are written by bindPreferences and read by the change listeners, so a
	 * listener only works once binding has assigned its field; a new fragment rebinds them to its
	 * own preferences.
	 */
	private static ListPreference dictionaryPreference;
	private static ListPreference toastTimePreference;
	private static ListPreference popupWindowPreference;
	private static ListPreference fontStylePreference;
	private static FontSizePreference fontSizePreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);

		// The fragment replaces the activity's whole content area, so no layout of its own is set
		// with setContentView.
		getFragmentManager().beginTransaction().replace(android.R.id.content,
			new SettingsFragment()).commit();
		// Shows the up arrow; pressing it arrives in onOptionsItemSelected as android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}


	/**
	 * Shows the clipboard monitor preferences.
	 */
	public static class SettingsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Must run before bindPreferences, because findPreference only finds preferences in
			// the hierarchy this loads; otherwise every lookup below would return null.
			addPreferencesFromResource(R.xml.preference_clipboard);
			getActivity().getActionBar().setTitle(R.string.clipboardmoniter_settings);

			bindPreferences();
		}

		public void bindPreferences() {
			dictionaryPreference = (ListPreference) findPreference("dictionary_id");
			// The language is read once here and handed to each listener, so changing languagePref
			// does not relabel summaries until the screen is bound again.
			final SharedPreferences langPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
			final String lang = langPref.getString("languagePref", "en");

			if (lang.equals("en")) {
				// Two-digit codes are replaced before one-digit ones: a stored value of "12"
				// becomes "Kurdish to Turkish", whereas replacing "1" first would leave "English
				// to Kurdish2". None of the inserted labels contains a digit, so later
				// replacements cannot alter earlier ones.
				dictionaryPreference.setSummary(dictionaryPreference.getValue().replace("16",
					"Kurdish to French").replace("15", "French to Kurdish")
					.replace("14", "Kurdish to German").replace("13", "German to Kurdish")
					.replace("12", "Kurdish to Turkish").replace("11", "Turkish to Kurdish")
					.replace("10", "Kurdish to Persian").replace("9", "Persian to Kurdish")
					.replace("8", "Kurdish to Russian").replace("7", "Russian to Kurdish")
					.replace("6", "Kurdish to Swedish").replace("5", "Swedish to Kurdish")
					.replace("4", "Kurdish to Arabic").replace("3", "Arabic to Kurdish")
					.replace("2", "Kurdish to English").replace("1", "English to Kurdish"));
			} else {
				// Same descending order as the English branch, with the other language's labels;
				// the list must stay in step with the one in DictionarySummaryListener.
				dictionaryPreference.setSummary(dictionaryPreference.getValue()
					.replace("16", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc ")
					.replace("15", " \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
					.replace("14", " \u0643\u0648\u0631\u062f\u06cc - \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc ")
					.replace("13", " \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
					.replace("12", " \u0643\u0648\u0631\u062f\u06cc - \u062a\u0648\u0631\u0643\u06cc ")
					.replace("11", " \u062a\u0648\u0631\u0643\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
					.replace("10", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0627\u0631\u0633\u06cc ")
					.replace("9", " \u0641\u0627\u0631\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
					.replace("8", " \u0643\u0648\u0631\u062f\u06cc - \u0695\u0648\u0648\u0633\u06cc ")
					.replace("7", " \u0695\u0648\u0648\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
					.replace("6", " \u0643\u0648\u0631\u062f\u06cc - \u0633\u0648\u06cc\u062f\u06cc ")
					.replace("5", " \u0633\u0648\u06cc\u062f\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
					.replace("4", " \u0643\u0648\u0631\u062f\u06cc - \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc ")
					.replace("3", " \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
					.replace("2", " \u06a9\u0648\u0631\u062f\u06cc - \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc ")
					.replace("1", " \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc - \u06a9\u0648\u0631\u062f\u06cc "));
			}

			dictionaryPreference.setOnPreferenceChangeListener(
				new DictionarySummaryListener(lang));



			// The summary reflects the stored flag, which defaults to true when notify_clip has
			// never been saved.
			if (findPreference("notify_clip").getSharedPreferences().getBoolean("notify_clip", true)) {
				findPreference("notify_clip")
					.setSummary(getString(R.string.notify_on));
			} else {
				findPreference("notify_clip")
					.setSummary(getString(R.string.notify_off));
			}

			findPreference("notify_clip").setOnPreferenceClickListener(new NotifyClickListener());


			// The four toast-related preferences are enabled only while toast_clip is on, using
			// the same default of true; ToastClickListener repeats this rule and must be kept in
			// step with it.
			if (findPreference("toast_clip").getSharedPreferences().getBoolean("toast_clip", true)) {
				findPreference("popup_window").setEnabled(true);
				findPreference("toast_time").setEnabled(true);
				findPreference("fontfloating").setEnabled(true);
				findPreference("fontFloatingStyle").setEnabled(true);
			} else {
				findPreference("popup_window").setEnabled(false);
				findPreference("toast_time").setEnabled(false);
				findPreference("fontfloating").setEnabled(false);
				findPreference("fontFloatingStyle").setEnabled(false);
			}

			findPreference("toast_clip").setOnPreferenceClickListener(new ToastClickListener());

			popupWindowPreference = (ListPreference)findPreference("popup_window");
			// Only the exact values "normal_toast" and "advanced_window" get a readable label; any
			// other value appears unchanged after the prefix.
			if (lang.equals("en")) {
				popupWindowPreference.setSummary(getString(R.string.popup_selected) + ": "
					+ popupWindowPreference.getValue().replace("normal_toast", "Normal Toast").replace("advanced_window", "Advanced Window"));
			} else {
				popupWindowPreference.setSummary(getString(R.string.popup_selected) + ": "
					+ popupWindowPreference.getValue()
					.replace("normal_toast", "\u067e\u06d5\u06cc\u0627\u0645\u06cc \u062e\u06ce\u0631\u0627")
					.replace("advanced_window", "\u067e\u06d5\u0646\u062c\u06d5\u0631\u06d5\u06cc \u067e\u06ce\u0634\u06a9\u06d5\u0648\u062a\u0648\u0648"));
			}

			// The listener gets the same language value so its summary matches the one built here.
			popupWindowPreference.setOnPreferenceChangeListener(
				new PopupChangeListener(lang));

			toastTimePreference = (ListPreference)findPreference("toast_time");
			if (lang.equals("en")) {
				toastTimePreference.setSummary(getString(R.string.toast_duration_summary) + ": "
					+ toastTimePreference.getValue().replace("DURATION_SHORT", "Short Time").replace("DURATION_LONG", "Long Time"));
			} else {
				toastTimePreference.setSummary(getString(R.string.toast_duration_summary) + ": "
					+ toastTimePreference.getValue()
					.replace("DURATION_SHORT", "\u06a9\u0648\u0631\u062a")
					.replace("DURATION_LONG", "\u062f\u0631\u06ce\u0698"));
			}

			toastTimePreference.setOnPreferenceChangeListener(
				new ToastTimeChangeListener(lang));

			fontSizePreference = (FontSizePreference)findPreference("fontfloating");
			// The summary is fixed text and does not show the chosen size, here or after a change.
			fontSizePreference.setSummary(getString(R.string.floating_font_size_summary));
			fontSizePreference.setOnPreferenceChangeListener(
				new FontSizeChangeListener());

			fontStylePreference = (ListPreference)findPreference("fontFloatingStyle");

			// The extension is replaced before the prefix is added, so for example "my_font.ttf"
			// shows as "my-font Font Type".
			fontStylePreference.setSummary(getString(R.string.setting_fontstyle_current) + ": "
				+ fontStylePreference.getValue().replace(".ttf", " Font Type")
				.replace(".otf", " Font Type")
				.replace(".woff", " Font Type")
				.replace("_", "-")
			);

			fontStylePreference.setOnPreferenceChangeListener(
				new FontStyleChangeListener());
		}
		/**
		 * Rebuilds the dictionary summary from the newly chosen value, using the same ordered
		 * code-to-label replacements as bindPreferences.
		 */
		class DictionarySummaryListener implements Preference.OnPreferenceChangeListener {
			private final String lang;

			DictionarySummaryListener(String lang) {
				this.lang = lang;
			}

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// newValue holds the value AFTER it has been selected

				if (lang.equals("en")) {
					// newValue is used here because the stored value has not yet been updated when
					// this listener runs.
					dictionaryPreference.setSummary(newValue.toString().replace("16",
						"Kurdish to French").replace("15", "French to Kurdish")
						.replace("14", "Kurdish to German").replace("13", "German to Kurdish")
						.replace("12", "Kurdish to Turkish").replace("11", "Turkish to Kurdish")
						.replace("10", "Kurdish to Persian").replace("9", "Persian to Kurdish")
						.replace("8", "Kurdish to Russian").replace("7", "Russian to Kurdish")
						.replace("6", "Kurdish to Swedish").replace("5", "Swedish to Kurdish")
						.replace("4", "Kurdish to Arabic").replace("3", "Arabic to Kurdish")
						.replace("2", "Kurdish to English").replace("1", "English to Kurdish"));
				} else {
					dictionaryPreference.setSummary(newValue.toString()
						.replace("16", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc ")
						.replace("15", " \u0641\u0647\u200c\u0695\u0647\u200c\u0646\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
						.replace("14", " \u0643\u0648\u0631\u062f\u06cc - \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc ")
						.replace("13", " \u0626\u0647\u200c\u0644\u0645\u0627\u0646\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
						.replace("12", " \u0643\u0648\u0631\u062f\u06cc - \u062a\u0648\u0631\u0643\u06cc ")
						.replace("11", " \u062a\u0648\u0631\u0643\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
						.replace("10", " \u0643\u0648\u0631\u062f\u06cc - \u0641\u0627\u0631\u0633\u06cc ")
						.replace("9", " \u0641\u0627\u0631\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
						.replace("8", " \u0643\u0648\u0631\u062f\u06cc - \u0695\u0648\u0648\u0633\u06cc ")
						.replace("7", " \u0695\u0648\u0648\u0633\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
						.replace("6", " \u0643\u0648\u0631\u062f\u06cc - \u0633\u0648\u06cc\u062f\u06cc ")
						.replace("5", " \u0633\u0648\u06cc\u062f\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
						.replace("4", " \u0643\u0648\u0631\u062f\u06cc - \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc ")
						.replace("3", " \u0639\u0647\u200c\u0631\u0647\u200c\u0628\u06cc - \u0643\u0648\u0631\u062f\u06cc ")
						.replace("2", " \u06a9\u0648\u0631\u062f\u06cc - \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc ")
						.replace("1", " \u0626\u06cc\u0646\u06af\u0644\u06cc\u0632\u06cc - \u06a9\u0648\u0631\u062f\u06cc "));
				}

				// Returning true lets the new value be saved; false would reject the change.
				return true;
			}
		}

		/**
		 * Starts or stops the ClipboardWatchService to match the notify_clip setting.
		 */
		class NotifyClickListener implements Preference.OnPreferenceClickListener {
			/**
			 * Holds the enclosing fragment so its activity, strings and preferences can be reached
			 * when the click arrives.
			 */
			private final SettingsFragment fragment;

			NotifyClickListener() {
				this.fragment = SettingsFragment.this;
			}

			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Reads the flag back from shared preferences at click time rather than from
					// the clicked preference itself.
					final boolean notify = fragment.findPreference("notify_clip")
						.getSharedPreferences().getBoolean("notify_clip", true);

					if (notify) {
						// If the service call throws, neither the toast nor the summary changes,
						// and the click still counts as handled.
						try {
							fragment.getActivity().startService(new Intent(fragment.getActivity()
								, ClipboardWatchService.class));

							Toast.makeText(fragment.getActivity(), fragment.getString(R.string.notify_start), Toast.LENGTH_SHORT).show();

							fragment.findPreference("notify_clip")
								.setSummary(fragment.getString(R.string.notify_on));
						} catch (Exception e) {}
					} else {
						try {
							fragment.getActivity().stopService(new Intent(fragment.getActivity()
								, ClipboardWatchService.class));

							Toast.makeText(fragment.getActivity(), fragment.getString(R.string.notify_stop), Toast.LENGTH_SHORT).show();

							fragment.findPreference("notify_clip")
								.setSummary(fragment.getString(R.string.notify_off));
						} catch (Exception e) {}
					}

				} catch (Exception e) {}

				// Always true, so the click counts as handled even when an exception was swallowed
				// above.
				return true;
			}
		}


		/**
		 * Enables or disables popup_window, toast_time, fontfloating and fontFloatingStyle
		 * together, following the stored toast_clip flag.
		 */
		class ToastClickListener implements Preference.OnPreferenceClickListener {
			private final SettingsFragment fragment;

			ToastClickListener() {
				this.fragment = SettingsFragment.this;
			}

			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// A missing preference or any other exception leaves the enabled states as
					// they were.
					final boolean toast = fragment.findPreference("toast_clip")
						.getSharedPreferences().getBoolean("toast_clip", true);

					if (toast) {
						fragment.findPreference("popup_window").setEnabled(true);
						fragment.findPreference("toast_time").setEnabled(true);
						fragment.findPreference("fontfloating").setEnabled(true);
						fragment.findPreference("fontFloatingStyle").setEnabled(true);
					} else {
						fragment.findPreference("popup_window").setEnabled(false);
						fragment.findPreference("toast_time").setEnabled(false);
						fragment.findPreference("fontfloating").setEnabled(false);
						fragment.findPreference("fontFloatingStyle").setEnabled(false);
					}
				} catch (Exception e) {}

				return true;
			}
		}


		/**
		 * Relabels the popup style summary when the choice changes, with the same two
		 * value-to-label mappings as bindPreferences.
		 */
		class PopupChangeListener implements Preference.OnPreferenceChangeListener {
			private final SettingsFragment fragment;
			private final String lang;

			PopupChangeListener(String lang) {
				this.fragment = SettingsFragment.this;
				this.lang = lang;
			}

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {

				if (lang.equals("en")) {
					popupWindowPreference.setSummary(fragment.getString(R.string.popup_selected) + ": "
						+ newValue.toString().replace("normal_toast", "Normal Toast").replace("advanced_window"
						, "Advanced Window"));
				} else {
					popupWindowPreference.setSummary(fragment.getString(R.string.popup_selected) + ": "
						+ newValue.toString().replace("normal_toast", "\u067e\u06d5\u06cc\u0627\u0645\u06cc \u062e\u06ce\u0631\u0627").replace("advanced_window", "\u067e\u06d5\u0646\u062c\u06d5\u0631\u06d5\u06cc \u067e\u06ce\u0634\u06a9\u06d5\u0648\u062a\u0648\u0648"));
				}

				return true;
			}
		}

		/**
		 * Relabels the toast duration summary, mapping DURATION_SHORT and DURATION_LONG to
		 * readable text in the captured language.
		 */
		class ToastTimeChangeListener implements Preference.OnPreferenceChangeListener {
			private final SettingsFragment fragment;
			private final String lang;

			ToastTimeChangeListener(String lang) {
				this.fragment = SettingsFragment.this;
				this.lang = lang;
			}

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {

				if (lang.equals("en")) {
					toastTimePreference.setSummary(fragment.getString(R.string.toast_duration_summary) + ": "
						+ newValue.toString().replace("DURATION_SHORT", "Short Time")
						.replace("DURATION_LONG", "Long Time"));
				} else {
					toastTimePreference.setSummary(fragment.getString(R.string.toast_duration_summary) + ": "
						+ newValue.toString().replace("DURATION_SHORT", "\u06a9\u0648\u0631\u062a").replace("DURATION_LONG", "\u062f\u0631\u06ce\u0698"));
				}

				return true;
			}
		}

		/**
		 * Resets the size summary to its fixed text and accepts every new value unchanged.
		 */
		class FontSizeChangeListener implements Preference.OnPreferenceChangeListener {
			private final SettingsFragment fragment;

			FontSizeChangeListener() {
				this.fragment = SettingsFragment.this;
			}

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				fontSizePreference.setSummary(fragment.getString(R.string.floating_font_size_summary));

				return true;
			}
		}

		class FontStyleChangeListener implements Preference.OnPreferenceChangeListener {
			private final SettingsFragment fragment;

			FontStyleChangeListener() {
				this.fragment = SettingsFragment.this;
			}

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// The prefix is joined before the replacements run, so any underscore or extension
				// text in the prefix string is rewritten as well, unlike in bindPreferences.
				fontStylePreference.setSummary((fragment.getString(R.string.setting_fontstyle_current) + ": " + newValue.toString()).replace(".ttf", " Font Type")
					.replace(".otf", " Font Type")
					.replace(".woff", " Font Type")
					.replace("_", "-"));

				return true;
			}
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				// Closes the settings screen when the up arrow is pressed.
				finish();
				break;
		}

		// Reached for every item, including home, so the superclass still sees the event after
		// finish.
		return super.onOptionsItemSelected(item);
	}
}
