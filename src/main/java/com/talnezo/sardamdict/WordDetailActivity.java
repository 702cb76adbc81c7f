/*
 * Shows one dictionary entry whose word, meaning, UK and US phonetics, dictionary position and
 * target language come from the launching Intent's extras, plus a history row loaded by id whose
 * flags value picks the layout, speech locale, numbering and example toggle. onCreate applies the
 * full-screen preference, binds and formats views in initViews, colours terms, then setupListeners
 * creates three TextToSpeech engines and wires the favourite, copy and share buttons. onResume
 * re-reads preferences and rebuilds the meaning from the extras so changed settings show on
 * return. The meaning view's text is rewritten in place by numbering, example stripping and span
 * colouring, and savedMeaning keeps the unstripped text while examples are hidden. onDestroy stops
 * and shuts down all three engines.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class WordDetailActivity extends Activity {

	public static final String SHARED_PREF_NAME = "sharedPref";
	SharedPreferences.Editor prefsEditor;
	SharedPreferences sharedPreferences;
	/**
	 * ukTts is set to the UK locale and usTts to the US locale; langTts gets a locale picked from
	 * entry.flags. All three are created in setupListeners and released in onDestroy.
	 */
	private TextToSpeech ukTts, usTts, langTts;

	/**
	 * True means the word is not stored as a favourite, so the next tap adds it; false means the
	 * next tap removes it.
	 */
	private boolean notFavorite = true;
	/**
	 * Set to false by VisibilityClickListener or applyVisibilityState when the example lines are
	 * stripped, and set back to true when savedMeaning is restored.
	 */
	private boolean meaningVisible = true;
	/**
	 * Holds the meaning text as it was before stripping. It is a plain String, so colour spans are
	 * lost and must be applied again after a restore.
	 */
	private String savedMeaning;
	private ImageButton ukSpeakButton;
	private ImageButton usSpeakButton;
	private ImageButton langSpeakerIcon;
	private ImageButton favoriteButton;
	private ImageButton copyButton;
	private ImageButton shareButton;
	private ImageButton visibilityButton;
	private TextView wordView;
	private TextView meaningView;
	private TextView languageText;
	private TextView amText;
	private ImageButton usSpeakerIcon;
	private TextView ukPhonetic;
	private TextView usPhonetic;
	private TextView ukPhoneticKu;
	private TextView usPhoneticKu;

	/**
	 * Loaded in setupListeners and played on whichever speaker button is tapped.
	 */
	private Animation blinkAnim;
	/**
	 * Raw meaning extra kept unformatted; initViews and onResume both build the numbered text from
	 * it, never from the view's current text.
	 */
	private String meaningText;
	/**
	 * Row id read from the FIELD_history_ID extra and used to load entry.
	 */
	private int id;
	/**
	 * Two separate helpers on the same context: favDbHelper answers and changes favourite state,
	 * favDb loads the history row.
	 */
	private HistoryDbHelper favDbHelper, favDb;
	/**
	 * Its flags field drives locale, layout, numbering and the visibility button, so it must be
	 * loaded before initViews runs.
	 */
	private WordRecord entry;
	/**
	 * Default shared preferences, assigned in applyScreenMode, initViews and onResume;
	 * applyVisibilityState, showLanguageSpeaker and highlightTerms read it, so one of those
	 * assignments must happen first.
	 */
	private SharedPreferences prefs;

	/**
	 * Ids for the two menu items added in code; they are handled in the same switch as
	 * android.R.id.home.
	 */
	private static final int MENU_BACK_ID = 0;
	private static final int MENU_SUGGEST_ID = 1;

	private RelativeLayout phoneticLayout;
	private LinearLayout speakerLayout;

	protected static String seekbarKey = "seekbar2";

	/**
	 * Once the engine starts successfully, fixes its language to the UK locale; on ERROR the
	 * engine keeps its default language.
	 */
	class UkLanguageInitListener implements TextToSpeech.OnInitListener {
		public void onInit(int status) {
			if (status != TextToSpeech.ERROR) {
				ukTts.setLanguage(Locale.UK);
			}
		}
	}

	class UsLanguageInitListener implements TextToSpeech.OnInitListener {

		public void onInit(int status) {
			if (status != TextToSpeech.ERROR) {
				usTts.setLanguage(Locale.US);
			}

		}
	}

	/**
	 * Maps entry.flags to a speech locale: 0 gives UK English, 4 Swedish, 6 Russian, 10 Turkish,
	 * 12 German and 14 French; any other value keeps the UK default. For example flags 10 selects
	 * tr_TR. If the engine reports the language as missing or unsupported, a toast is shown and
	 * the system's TTS data installer is opened.
	 */
	class LangInitListener implements TextToSpeech.OnInitListener {

		public void onInit(int status) {
			if (status != TextToSpeech.ERROR) {
				Locale locale = Locale.UK;
				PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				if (entry.flags == 0) {
					locale = Locale.UK;
				} else if (entry.flags == 4) {
					try {
						locale = new Locale("sv", "SE");
					} catch (Exception ex) {
						// Swedish
						locale = new Locale("sv", "SE");
					}

				} else if (entry.flags == 6) {

					// russian
					locale = new Locale("ru", "RU");
				} else if (entry.flags == 10) {
					// Turkish
					locale = new Locale("tr", "TR");

				} else if (entry.flags == 12) {
					// German
					locale = Locale.GERMAN;
				} else if (entry.flags == 14) {

					// French
					locale = Locale.FRENCH;
				}

				// setLanguage returns a status code instead of throwing, so missing voices are
				// detected only through this result.
				int result = langTts.setLanguage(locale);
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(
							getApplicationContext(),
							DecodeUtils.decodeBase64Twice(getString(R.string.tts_il)),
							Toast.LENGTH_LONG).show();
					Intent installIntent = new Intent();
					installIntent
							.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(installIntent);
				}
			}
		}

	}

	/**
	 * Blinks the button, shows the current word as a toast and speaks it. QUEUE_FLUSH drops
	 * anything this engine was still saying, so repeated taps restart the word instead of queueing
	 * it.
	 */
	class UsSpeakClickListener implements View.OnClickListener {

		public void onClick(View v) {
			usSpeakButton.startAnimation(blinkAnim);
			String text = wordView.getText().toString();
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
					.show();
			usTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Same as the US listener but speaks through the UK engine.
	 */
	class UkSpeakClickListener implements View.OnClickListener {

		public void onClick(View v) {
			ukSpeakButton.startAnimation(blinkAnim);
			String text = wordView.getText().toString();
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
					.show();
			ukTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Speaks the word with the engine whose locale LangInitListener chose from entry.flags.
	 */
	class LangSpeakClickListener implements View.OnClickListener {

		public void onClick(View v) {
			langSpeakerIcon.startAnimation(blinkAnim);
			String text = wordView.getText().toString();
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT)
					.show();
			langTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Holds the entry values taken from the Intent extras when the listener is built. Favourite
	 * rows therefore store the original meaning, not the numbered or stripped text on screen. Each
	 * tap flips notFavorite and swaps the heart icon.
	 */
	class FavoriteClickListener implements View.OnClickListener {
		private final String word;
		private final int dictPos;
		private final String meaning;
		private final String ukIpa;
		private final String usIpa;
		private final String toLang;

		public void onClick(View v) {
			try {
				if (notFavorite) {
					// An insert is skipped when the word and dictPos pair is already stored, so a
					// stale notFavorite flag cannot create a duplicate row.
					if (!favDbHelper.isFavorite(word, dictPos))
						favDbHelper.insertFavorite(word, meaning, ukIpa, usIpa,
								new Integer(2), new Integer(dictPos), toLang,
								toLang, new Long(System.currentTimeMillis()));
					Toast.makeText(getApplication(), R.string.addtofav,
							Toast.LENGTH_SHORT).show();
					favoriteButton.setBackgroundResource(R.drawable.ic_heart);
					notFavorite = false;

				} else {
					// Removal is keyed by the word and dictPos pair wrapped in a HistoryItem.
					favDbHelper.deleteFavorite(new HistoryItem(word, dictPos));
					Toast.makeText(getApplication(), R.string.removefav,
							Toast.LENGTH_SHORT).show();
					favoriteButton
							.setBackgroundResource(R.drawable.ic_heart_outline);
					notFavorite = true;
				}
			} catch (Exception e) {
			}

		}

		FavoriteClickListener(String word, int dictPos, String meaning,
				String ukIpa, String usIpa, String toLang) {
			this.word = word;
			this.dictPos = dictPos;
			this.meaning = meaning;
			this.ukIpa = ukIpa;
			this.usIpa = usIpa;
			this.toLang = toLang;
		}
	}

	/**
	 * Copies what is currently displayed, joined as word, " : ", meaning. For example "go" and
	 * "(1) x" give "go : (1) x", so numbering and any stripped examples are copied exactly as
	 * shown.
	 */
	class CopyClickListener implements View.OnClickListener {
		public void onClick(View v) {
			String copyWord = wordView.getText().toString();
			String copyMeaning = meaningView.getText().toString();

			String copyText = new StringBuffer()
					.append(new StringBuffer().append(copyWord).append(" : ")
							.toString()).append(copyMeaning).toString();

			copyToClipboard(copyText);
		}

	}

	/**
	 * Builds the body from word, newline, displayed meaning, newline, then a fixed store address,
	 * and sends it as plain text through a system chooser.
	 */
	class ShareClickListener implements View.OnClickListener {

		public void onClick(View v) {

			String shareWord = wordView.getText().toString();
			String shareMeaning = meaningView.getText().toString();

			String shareBody = new StringBuffer()
					.append(new StringBuffer()
							.append(new StringBuffer().append(shareWord)
									.append("\n").toString())
							.append(shareMeaning).toString()).append("\n")
					.toString();

			shareBody = new StringBuffer()
					.append(shareBody)
					.append("https://play.google.com/store/apps/details?id=com.talnezo.sardamdict")
					.toString();
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(shareIntent,
					DecodeUtils.decodeBase64Twice(getString(R.string.shr_va))));
		}
	}

	/**
	 * The activity needs its extras: getExtras() returns null without them, and the first getInt
	 * call then fails. applyScreenMode runs before setContentView so the window flags are in place
	 * before the layout is attached. entry is loaded before initViews because initViews reads
	 * entry.flags. initViews also assigns prefs, which the color_detail check reads next.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		applyScreenMode();

		setContentView(R.layout.t_l);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		favDbHelper = new HistoryDbHelper(this);

		this.id = getIntent().getExtras().getInt("FIELD_history_ID");

		favDb = new HistoryDbHelper(this);
		entry = favDb.getHistoryById(id);

		initViews();
		if (prefs.getBoolean("color_detail", true)) {
			highlightTerms();
		}
		setupListeners();

		updateLanguageLabel();
		setVisibilityListener();

	}

	@Override
	protected void onResume() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// reload the setting in real time

		if (prefs.getBoolean("color_detail", true)) {

			if (prefs.getBoolean("numbering_detail", true)) {
				if (entry.flags != 1) {
					if (meaningText.contains("\u060c ")
							&& !(meaningText.startsWith("["))) {

						if (meaningText.contains("\n[")) {
							String sub = meaningText.substring(0,
									meaningText.indexOf("\n["));
							String sub2 = meaningText.substring(meaningText
									.indexOf("\n[") + "\n[".length());
							String[] separated = sub.split("\u060c ");
							String kuText = "";

							for (int i = 0; i < separated.length; i++) {

								kuText = kuText + "(" + (i + 1) + ") "
										+ separated[i] + "\n";
								meaningView
										.setText(new StringBuffer()
												.append(new StringBuffer()
														.append(kuText)
														.append("[").toString())
												.append(sub2).toString());
							}

						} else {
							String[] separated = meaningText.split("\u060c ");
							String kuText = "";

							for (int i = 0; i < separated.length; i++) {
								kuText = kuText + "(" + (i + 1) + ") "
										+ separated[i] + "\n";
								meaningView.setText(kuText);
							}
						}
					} else {
						meaningView.setText(getIntent().getExtras().getString(
								"FIELD_history_kurdishmean"));
					}
				} else {
					meaningView.setText(getIntent().getExtras().getString(
							"FIELD_history_kurdishmean"));
				}
			} else {
				meaningView.setText(getIntent().getExtras().getString(
						"FIELD_history_kurdishmean"));
			}

			// Font file names come from preferences and are loaded from the app's assets, with the
			// two file names shown as defaults.
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					prefs.getString("fontStyle", "Sarchia_Jihad.ttf"));
			Typeface SystemFontwordStyle = Typeface
					.createFromAsset(getAssets(),
							prefs.getString("fontWordStyle", "NRT_Bold.ttf"));
			wordView.setTypeface(SystemFontwordStyle);

			int fontWordPref = prefs.getInt("fontWordPref", 20);
			wordView.setTextSize(Float.valueOf(fontWordPref));

			// Colours are packed ARGB ints; the defaults are fully opaque.
			wordView.setTextColor(prefs.getInt("wordtxtcolor", 0xff0640be));

			meaningView.setTypeface(typeface);
			int fontPref = prefs.getInt("fontPref", 20);

			meaningView.setTextSize(Float.valueOf(fontPref));
			meaningView.setTextColor(prefs.getInt("meaningtxtcolor", 0xff000000));

			// Must follow setText, because setting the plain text discards earlier colour spans.
			highlightTerms();


		} else {
			// With color_detail off, the raw meaning is shown without fonts, colours or
			// highlighting.
			meaningView.setText(getIntent().getExtras().getString(
					"FIELD_history_kurdishmean"));

			setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.mg_ttl)));
			getActionBar().setSubtitle(
					getIntent().getExtras().getString("FIELD_history_word"));

		}

		// Runs after the final text is set, so stripping works on the freshly rebuilt meaning.
		applyVisibilityState();

		super.onResume();
	}

	private void setVisibilityListener() {
		visibilityButton.setOnClickListener(new VisibilityClickListener());
	}

	class VisibilityClickListener implements View.OnClickListener {

		/**
		 * Hiding saves the current text and strips example lines; showing restores the saved text
		 * and runs highlightTerms again because the saved String has no spans. Any exception shows
		 * an error toast and leaves the flag as already changed.
		 */
		public void onClick(View v) {
			try {
				if (meaningVisible) {
					meaningVisible = false;
					savedMeaning = meaningView.getText().toString();
					meaningView.setText(stripExamples(meaningView.getText()
							.toString()));
					visibilityButton
							.setBackgroundResource(R.drawable.visibility_off);
				} else {
					meaningVisible = true;
					meaningView.setText(savedMeaning);
					visibilityButton
							.setBackgroundResource(R.drawable.visibility_on);

					highlightTerms();

				}
			} catch (Exception ex) {
				Toast.makeText(
						getApplicationContext(),
						DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * With full_Screen true, the force-not-fullscreen flag is cleared and fullscreen is set; with
	 * false, the reverse. One flag is always cleared before the other is added so the two never
	 * conflict. This method also gives prefs its first value.
	 */
	public void applyScreenMode() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean ischecked = prefs.getBoolean("full_Screen", false);

		if (ischecked) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

	}

	/**
	 * Adds the two items with ids 0 and 1, then inflates translation_menu into the same menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, MENU_SUGGEST_ID, Menu.NONE,
				DecodeUtils.decodeBase64Copy(getString(R.string.mu_sg)));
		menu.add(Menu.NONE, MENU_BACK_ID, Menu.NONE,
				DecodeUtils.decodeBase64Copy(getString(R.string.mu_bk)));
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.translation_menu, menu);

		return true;
	}

	/**
	 * Returns false for unknown ids so the framework can try other handlers. The home button both
	 * calls onBackPressed and finishes.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
		case MENU_BACK_ID:
			finish();
			break;

		case android.R.id.home:
			onBackPressed();
			finish();
			break;

		case MENU_SUGGEST_ID:
			startActivity(new Intent(this, SettingsActivity3.class));
			break;

		default:
			result = false;
			break;
		}

		return result;

	}

	/**
	 * Binds views, fills the word, favourite icon and phonetics from the extras, and then formats
	 * the meaning with the same rules as onResume. The title and subtitle are set in both branches
	 * here, while onResume sets them only when color_detail is off.
	 */
	private void initViews() {

		wordView = (TextView) findViewById(R.id.inputWord);
		meaningView = (TextView) findViewById(R.id.outputWord);
		usSpeakButton = (ImageButton) findViewById(R.id.usspeak);
		ukSpeakButton = (ImageButton) findViewById(R.id.ukspeak);
		copyButton = (ImageButton) findViewById(R.id.btncopy);
		shareButton = (ImageButton) findViewById(R.id.btnshare);
		favoriteButton = (ImageButton) findViewById(R.id.btnfavorite);
		visibilityButton = (ImageButton) findViewById(R.id.btnvisibility);

		ukPhonetic = (TextView) findViewById(R.id.uktext);
		usPhonetic = (TextView) findViewById(R.id.ustext);

		ukPhoneticKu = (TextView) findViewById(R.id.uktextKu);
		usPhoneticKu = (TextView) findViewById(R.id.ustextKu);

		phoneticLayout = (RelativeLayout) findViewById(R.id.relAvisibleGone);

		speakerLayout = (LinearLayout) findViewById(R.id.tlLrLtSpeaker);

		languageText = (TextView) findViewById(R.id.brTxt);
		amText = (TextView) findViewById(R.id.amTxt);
		usSpeakerIcon = (ImageButton) findViewById(R.id.usSpeaker);

		langSpeakerIcon = (ImageButton) findViewById(R.id.ukSpeaker);

		this.meaningText = getIntent().getExtras().getString(
				"FIELD_history_kurdishmean");
		wordView.setText(getIntent().getExtras().getString("FIELD_history_word"));

		int dictPos = getIntent().getExtras().getInt("FIELD_history_dict_pos");

		// notFavorite is taken from the database here, so FavoriteClickListener's first tap adds
		// or removes depending on the stored state.
		try {
			Boolean isFav = false;
			isFav = favDbHelper.isFavorite(
					getIntent().getExtras().getString("FIELD_history_word"),
					dictPos);
			if (isFav) {
				notFavorite = false;
				favoriteButton.setBackgroundResource(R.drawable.ic_heart);
			} else {
				notFavorite = true;
				favoriteButton
						.setBackgroundResource(R.drawable.ic_heart_outline);
			}
		} catch (Exception ex) {
		}
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// get settings for phonetic symbols
		boolean phonetic_show = prefs.getBoolean("phonetic_show", true);
		// With phonetic_show on, the phonetic block is shown and the speaker row is made
		// invisible; with it off, the phonetic block is removed and the speaker row is shown.
		if (phonetic_show) {
			// show phonetic symbols
			phoneticLayout.setVisibility(LinearLayout.VISIBLE);
			speakerLayout.setVisibility(View.INVISIBLE);

			// Each IPA extra is wrapped in slashes and any "//" is masked. An empty IPA gives "//"
			// and so shows "*****"; a missing extra shows "/null/".
			ukPhonetic.setText(maskDoubleSlash(new StringBuffer()
					.append(new StringBuffer().append("/")
							.append(getIntent().getExtras().getString(
									"FIELD_history_uk_ipa")).toString())
					.append("/").toString()));

			usPhonetic.setText(maskDoubleSlash(new StringBuffer()
					.append(new StringBuffer().append("/")
							.append(getIntent().getExtras().getString(
									"FIELD_history_us_ipa")).toString())
					.append("/").toString()));

			// Built from the displayed text, so the slashes and any mask pass through
			// PreferenceStore.transliterateToPersian as well.
			ukPhoneticKu.setText(PreferenceStore.transliterateToPersian(ukPhonetic
					.getText().toString()));
			usPhoneticKu.setText(PreferenceStore.transliterateToPersian(usPhonetic
					.getText().toString()));
		} else {

			// hide phonetic symbols
			phoneticLayout.setVisibility(LinearLayout.GONE);
			speakerLayout.setVisibility(LinearLayout.VISIBLE);
		}

		if (prefs.getBoolean("color_detail", true)) {
			// show numbering in Translation list
			if (prefs.getBoolean("numbering_detail", true)) {
				if (entry.flags != 1) {

					if (meaningText.contains("\u060c ")
							&& !(meaningText.startsWith("["))) {
						if (meaningText.contains("\n[")) {
							String sub = meaningText.substring(0,
									meaningText.indexOf("\n["));
							String sub2 = meaningText.substring(meaningText
									.indexOf("\n[") + "\n[".length());
							String[] separated = sub.split("\u060c ");
							String kuText = "";

							for (int i = 0; i < separated.length; i++) {

								kuText = kuText + "(" + (i + 1) + ") "
										+ separated[i] + "\n";
								meaningView
										.setText(new StringBuffer()
												.append(new StringBuffer()
														.append(kuText)
														.append("[").toString())
												.append(sub2).toString());
							}

						} else {
							String[] separated = meaningText.split("\u060c ");
							String kuText = "";

							for (int i = 0; i < separated.length; i++) {
								kuText = kuText + "(" + (i + 1) + ") "
										+ separated[i] + "\n";
								meaningView.setText(kuText);
							}
						}
					} else {
						meaningView.setText(getIntent().getExtras().getString(
								"FIELD_history_kurdishmean"));
					}
				} else {
					meaningView.setText(getIntent().getExtras().getString(
							"FIELD_history_kurdishmean"));
				}
			} else {
				meaningView.setText(getIntent().getExtras().getString(
						"FIELD_history_kurdishmean"));
			}

			setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.mg_ttl)));

			getActionBar().setSubtitle(
					getIntent().getExtras().getString("FIELD_history_word"));

			Typeface typeface = Typeface.createFromAsset(getAssets(),
					prefs.getString("fontStyle", "Sarchia_Jihad.ttf"));
			Typeface SystemFontwordStyle = Typeface
					.createFromAsset(getAssets(),
							prefs.getString("fontWordStyle", "NRT_Bold.ttf"));

			wordView.setTypeface(SystemFontwordStyle);

			int fontWordPref = prefs.getInt("fontWordPref", 20);
			wordView.setTextSize(Float.valueOf(fontWordPref));
			wordView.setTextColor(prefs.getInt("wordtxtcolor", 0xff0640be));

			meaningView.setTypeface(typeface);
			int fontPref = prefs.getInt("fontPref", 20);

			meaningView.setTextSize(Float.valueOf(fontPref));
			meaningView
					.setTextColor(prefs.getInt("meaningtxtcolor", 0xff000000));

		} else {
			meaningView.setText(getIntent().getExtras().getString(
					"FIELD_history_kurdishmean"));
			setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.mg_ttl)));
			getActionBar().setSubtitle(
					getIntent().getExtras().getString("FIELD_history_word"));

		}
		applyVisibilityState();
	}

	/**
	 * Each TextToSpeech engine starts asynchronously and receives its locale later in its init
	 * listener, so a tap before initialisation speaks with whatever state the engine has. The
	 * favourite listener gets a snapshot of the extras taken now.
	 */
	private void setupListeners() {
		usTts = new TextToSpeech(getApplicationContext(),
				new UsLanguageInitListener());
		blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
		usSpeakButton.setOnClickListener(new UsSpeakClickListener());

		ukTts = new TextToSpeech(getApplicationContext(),
				new UkLanguageInitListener());
		ukSpeakButton.setOnClickListener(new UkSpeakClickListener());

		langTts = new TextToSpeech(getApplicationContext(),
				new LangInitListener());
		langSpeakerIcon.setOnClickListener(new LangSpeakClickListener());

		String word = getIntent().getExtras().getString("FIELD_history_word");
		String meaning = getIntent().getExtras().getString(
				"FIELD_history_kurdishmean");
		String ukIpa = getIntent().getExtras().getString("FIELD_history_uk_ipa");
		String usIpa = getIntent().getExtras().getString("FIELD_history_us_ipa");
		int dictPos = getIntent().getExtras().getInt("FIELD_history_dict_pos");
		String toLang = getIntent().getExtras()
				.getString("FIELD_history_to_lang");

		favoriteButton.setOnClickListener(new FavoriteClickListener(word,
				dictPos, meaning, ukIpa, usIpa, toLang));

		copyButton.setOnClickListener(new CopyClickListener());
		shareButton.setOnClickListener(new ShareClickListener());
	}

	/**
	 * Puts the text on the system clipboard under the label "dict_copy" and confirms with a toast
	 * that shows the text between two resource strings. Any exception, such as a missing clipboard
	 * service, shows the failure toast instead.
	 */
	public void copyToClipboard(String text) {
		try {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("dict_copy", text);
			clipboard.setPrimaryClip(clip);
			showToast(new StringBuffer()
					.append(new StringBuffer()
							.append(DecodeUtils.decodeBase64Twice(getString(R.string.str_tt1)))
							.append(text).toString())
					.append(DecodeUtils.decodeBase64Twice(getString(R.string.str_tt2))).toString());

		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), DecodeUtils.decodeBase64Twice(getString(R.string.fd_cy)),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void showToast(String toast) {
		Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Each engine is null-checked because onCreate may have stopped before setupListeners ran;
	 * stop comes before shutdown so speech in progress is cut off before the engine is released.
	 */
	@Override
	public void onDestroy() {
		if (usTts != null) {
			usTts.stop();
			usTts.shutdown();
		}
		if (ukTts != null) {
			ukTts.stop();
			ukTts.shutdown();
		}
		if (langTts != null) {
			langTts.stop();
			langTts.shutdown();
		}

		super.onDestroy();

	}

	/**
	 * The visibility button appears only for flags 1. When full_detail is off, that entry starts
	 * with its examples hidden and savedMeaning holds the full text. For other flags the button
	 * stays invisible and meaningVisible is not touched.
	 */
	private void applyVisibilityState() {

		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		if (entry.flags == 1) {
			visibilityButton.setVisibility(View.VISIBLE);
			
			if (!prefs.getBoolean("full_detail",true)) {
				meaningVisible = false;
				
				savedMeaning = meaningView.getText().toString();
				meaningView.setText(stripExamples(meaningView.getText()
						.toString()));
				visibilityButton
						.setBackgroundResource(R.drawable.visibility_off);
			}
		} else {
			visibilityButton.setVisibility(View.INVISIBLE);

		}
	}

	// removes the " ==>..." example part of each line
	private String stripExamples(String text) {
		// Lazily removes each run from one whitespace character before "==>" up to the next
		// newline, keeping the newline. For example "go ==> went\n" becomes "go\n". A final line
		// with no trailing newline keeps its example. Null input returns a single space.
		return (text == null) ? " " : text.replaceAll("\\s==>(.*?)\\n", "\n");
	}

	/**
	 * Replaces every "//" occurrence, so "////" becomes ten asterisks.
	 */
	public String maskDoubleSlash(String source) {
		return source.replace("//", "*****");
	}

	/**
	 * For flags 0 the phonetic block follows phonetic_show, as in initViews. The listed flags
	 * remove the phonetic block and hide the speaker row. Flags 4, 6, 10, 12 and 14 show the
	 * single-language speaker with a matching label and icon, matching the locales chosen in
	 * LangInitListener. Any other value leaves the layout as initViews set it.
	 */
	private void updateLanguageLabel() {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if (entry.flags == 0) {

			if (prefs.getBoolean("phonetic_show", true)) {
				// show phonetic symbols
				phoneticLayout.setVisibility(LinearLayout.VISIBLE);
				speakerLayout.setVisibility(View.INVISIBLE);
			} else {

				// hide phonetic symbols
				phoneticLayout.setVisibility(LinearLayout.GONE);
				speakerLayout.setVisibility(LinearLayout.VISIBLE);
			}
		} else if (entry.flags == 1 || entry.flags == 2 || entry.flags == 3
				|| entry.flags == 5 || entry.flags == 7 || entry.flags == 8
				|| entry.flags == 9 || entry.flags == 11 || entry.flags == 13
				|| entry.flags == 15) {

			phoneticLayout.setVisibility(LinearLayout.GONE);
			speakerLayout.setVisibility(View.INVISIBLE); // hide phonetic
															// symbols

		} else if (entry.flags == 4) {
			showLanguageSpeaker();
			languageText.setText("Swedish");
			langSpeakerIcon.setBackgroundResource(R.drawable.speaker_sv);

		} else if (entry.flags == 6) {

			showLanguageSpeaker();

			languageText.setText("Russian");
			langSpeakerIcon.setBackgroundResource(R.drawable.speaker_ru);

		} else if (entry.flags == 10) {
			showLanguageSpeaker();
			languageText.setText("Turkish");
			langSpeakerIcon.setBackgroundResource(R.drawable.speaker_tr);

		} else if (entry.flags == 12) {
			showLanguageSpeaker();
			languageText.setText("German");
			langSpeakerIcon.setBackgroundResource(R.drawable.speaker_gr);

		} else if (entry.flags == 14) {
			showLanguageSpeaker();
			languageText.setText("French");
			langSpeakerIcon.setBackgroundResource(R.drawable.speaker_fr);

		}
	}

	/**
	 * Both branches show the language icon and label, hide the US icon and its label, and remove
	 * the phonetic block. When phonetic_show is off, initViews has already made speakerLayout
	 * visible, so it ends up visible in both cases.
	 */
	public void showLanguageSpeaker() {
		
		if (prefs.getBoolean("phonetic_show", true)) {

			langSpeakerIcon.setVisibility(View.VISIBLE);
			usSpeakerIcon.setVisibility(View.INVISIBLE);

			languageText.setVisibility(View.VISIBLE);
			amText.setVisibility(View.INVISIBLE);

			// hide phonetic symbols
			phoneticLayout.setVisibility(LinearLayout.GONE);
			speakerLayout.setVisibility(LinearLayout.VISIBLE);
		
		} else {
			
			langSpeakerIcon.setVisibility(View.VISIBLE);
			usSpeakerIcon.setVisibility(View.INVISIBLE);

			languageText.setVisibility(View.VISIBLE);
			amText.setVisibility(View.INVISIBLE);

			// hide phonetic symbols
			phoneticLayout.setVisibility(LinearLayout.GONE);
		
		}
	}

	/**
	 * Colours the meaning in several passes, each through highlightText. The first list ends with
	 * the displayed word itself, so every occurrence of the headword gets the sciencetermscolor
	 * preference colour. Then "==>", two fixed labels, and single digit, ".", "-", "(" and ")"
	 * characters each get a fixed colour. Each pass starts from the view's current text, so spans
	 * from earlier passes stay in place.
	 */
	private void highlightTerms() {

		String term[] = { "[\u06a9\u06cc\u0645\u06cc\u0627]:",
				"[\u0632\u06cc\u0646\u062f\u06d5\u0648\u06d5\u0631\u0632\u0627\u0646\u06cc]:",
				"[\u06af\u06b5\u0633\u0627\u0632\u06cc]:",
				"[\u0626\u06d5\u0641\u0633\u0627\u0646\u06d5\u06cc \u06cc\u06c6\u0646\u0627\u0646\u06cc]:",
				"[\u0632\u0627\u0646\u06a9\u06c6]:", "[\u06af\u0627\u0648\u0631\u06d5\u06a9\u0627\u0646]:",
				"[\u0626\u06d5\u0646\u062f\u0627\u0632\u06d5]:",
				"[\u062a\u0648\u06ce\u06a9\u0627\u0631\u0632\u0627\u0646\u06cc]:",
				"[\u0646\u06d5\u062e\u06c6\u0634\u06cc]:", "[\u0648\u06d5\u0631\u0632\u0634]:",
				"[\u0645\u06c6\u0633\u06cc\u0642\u0627]:",
				"[\u06af\u06cc\u0627\u0646\u06d5\u0648\u06d5\u0631\u0646\u0627\u0633\u06cc]:",
				"[\u0633\u06d5\u0631\u0628\u0627\u0632\u06cc]:",
				"[\u0632\u0645\u0627\u0646\u06d5\u0648\u0627\u0646\u06cc]:",
				"[\u062f\u0627\u062f\u06af\u06d5\u0631\u06cc]:", "[\u0642\u0627\u0646\u0648\u0648\u0646]:",
				"[\u0628\u06cc\u0631\u06a9\u0627\u0631\u06cc]:", "[\u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
				"[\u062a\u06d5\u0644\u0627\u0631\u0633\u0627\u0632\u06cc]:",
				"[\u062c\u0648\u06af\u0631\u0627\u0641\u06cc\u0627]:", "[\u0686\u0627\u067e\u06af\u06d5\u0631\u06cc]:",
				"[\u062f\u06d5\u0631\u0648\u0648\u0646\u0646\u0627\u0633\u06cc]:",
				"[\u0631\u0627\u0645\u06cc\u0627\u0631\u06cc]:",
				"[\u0631\u06c6\u0698\u0646\u0627\u0645\u06d5\u0648\u0627\u0646\u06cc]:",
				"[\u0631\u06ce\u0632\u0645\u0627\u0646]:", "[\u0632\u06d5\u0648\u06cc\u0632\u0627\u0646\u06cc]:",
				"[\u0641\u06d5\u0644\u0633\u06d5\u0641\u06d5]:",
				"[\u0641\u06cc\u0632\u06cc\u0627\u06cc\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
				"[\u0641\u06cc\u0632\u06cc\u06a9]:", "[\u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631]:",
				"[\u06a9\u06cc\u0645\u06cc\u0627\u06cc\u06cc \u0646\u06d5\u0648\u062a]:",
				"[\u06a9\u06d5\u0634\u0646\u0627\u0633\u06cc]:",
				"[\u06a9\u06c6\u0645\u06d5\u06b5\u0646\u0627\u0633\u06cc]:",
				"[\u06af\u06d5\u0631\u0645\u06cc \u0628\u0632\u0648\u0648\u062a\u0646]:",
				"[\u06af\u06cc\u0627\u0646\u0627\u0633\u06cc]:", "[\u0645\u0627\u0641\u0646\u0627\u0633\u06cc]:",
				"[\u0645\u06cc\u06a9\u0627\u0646\u06cc\u06a9]:", "[\u0646\u06d5\u0648\u062a]:",
				"[\u06be\u0648\u0646\u06d5\u0631]:", "[\u0648\u06ce\u0698\u06d5]:",
				"[\u0626\u0627\u0628\u0648\u0648\u0631\u06cc]:", "[\u0626\u0627\u0645\u0627\u0631]:",
				"[\u0626\u06d5\u0633\u062a\u06ce\u0631\u06d5\u0646\u0627\u0633\u06cc]:",
				"[\u0626\u06d5\u0644\u06cc\u06a9\u062a\u0631\u06c6\u0646\u06cc\u06a9]:",
				"[\u0632\u0627\u0646\u0633\u062a \u0628\u06d5\u06af\u0634\u062a\u06cc]:",
				"[\u0643\u06cc\u0645\u06cc\u0627]:", wordView.getText().toString() };

		// The term colour is read from preferences, with an opaque default.
		for (int i = 0; i < term.length; i++) {

			// terminology color
			highlightText(term[i], prefs.getInt("sciencetermscolor", 0xffca0016));
		}
		
		String dot_term[] = { // highlight arrow
		"==>"

		};

		for (int i = 0; i < dot_term.length; i++) {

			highlightText(dot_term[i], 0xff03ad06);
		}

		String w_term[] = { // highlight 
				"\u067e\u06ce\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:",
				"\u067e\u0627\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:" };

		for (int i = 0; i < w_term.length; i++) {

			highlightText(w_term[i], 0xff1b7cf6);
		}

		
		String number[] = { // highlight numbers
		"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "\u0660", "\u0661", "\u0662",
				"\u0663", "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669", "-", "(", ")"

		};
		for (int i = 0; i < number.length; i++) {

			highlightText(number[i], 0xffd85d16);
		}

	}

	/**
	 * Wraps the view's current text in a Spannable, which keeps existing spans, and colours each
	 * match of term from left to right. The search resumes right after each match, so matches
	 * never overlap: "ab" in "abab" is found at 0, then at 2, then the search returns -1. The term
	 * must be non-empty for the search position to advance.
	 */
	private void highlightText(String term, int color) {

		int indexOfTerm = 0;

		Spannable spanText = Spannable.Factory.getInstance().newSpannable(
				meaningView.getText());

		indexOfTerm = TextUtils.indexOf(spanText, term);

		while (indexOfTerm >= 0) {

			// highlight text
			spanText.setSpan(new ForegroundColorSpan(color), indexOfTerm,
					indexOfTerm + term.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			indexOfTerm = TextUtils.indexOf(spanText, term,
					indexOfTerm + term.length());
		}

		// Writing back the Spannable is what makes the new colours visible; the earlier spans
		// survive because they were copied into spanText.
		meaningView.setText(spanText);

	}

}
