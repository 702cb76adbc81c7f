/*
 * Shows one dictionary entry whose word, meaning, UK and US IPA, dictionary position and target
 * language arrive as Intent extras, plus a history id that loads a WordRecord whose flags field
 * decides numbering, layout and speech language. onCreate applies the full-screen preference,
 * inflates the layout, loads that record, fills and styles the views in loadViews, colors terms,
 * creates three TextToSpeech engines with their buttons, then adjusts the layout for the language
 * and wires the visibility toggle. onResume rebuilds the meaning text from the stored extra so
 * preference changes made in settings show up. The listeners share the prefs, historyEntry,
 * notFavorite, meaningVisible and savedMeaning fields, and onDestroy shuts the engines down.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class WordDetailActivity2 extends Activity {
    private static final int MENU_BACK_ID = 0;
    private static final int MENU_SUGGEST_ID = 1;
    

    protected static String seekBarTag = "seekbar2";

    public static final String SHARED_PREF_NAME = "sharedPref";
    private Animation blinkAnimation;
    private TextToSpeech usTts;
    private TextToSpeech ukTts;
    /**
     * Engine for the single non-English speaker button; its locale is picked from
     * historyEntry.flags once initialisation finishes.
     */
    private TextToSpeech langTts;
    private String meaningText;
    private HistoryDbHelper database;

    /**
     * Row id taken from the FIELD_history_ID extra; it is used only to fetch historyEntry.
     */
    private int id;
    /**
     * Dereferenced without a null check in loadViews, onResume, updateVisibilityToggle,
     * updateLayoutForLanguage and the language TTS listener, so the lookup by id must return a
     * record.
     */
    private WordRecord historyEntry;

    private ImageButton usSpeakerButton;
    private ImageButton ukSpeakerButton;
    private ImageButton copyButton;
    private ImageButton shareButton;
    private TextView wordView;
    private TextView meaningView;
    /**
     * Second HistoryDbHelper instance; this one serves the favorite check, insert and delete,
     * while database only loads historyEntry.
     */
    private HistoryDbHelper wordDb;
    private ImageButton favoriteButton;
    private ImageButton visibilityButton;
    private SharedPreferences prefs;
    /**
     * Mirrors the heart icon: set from isFavorite in loadViews and flipped by
     * FavoriteClickListener after each successful add or remove.
     */
    private boolean notFavorite = true;
    /**
     * True while the full meaning is shown; when false, savedMeaning holds the full text so the
     * toggle can restore it.
     */
    private boolean meaningVisible = true;
    private String savedMeaning;
    private TextView usPhonetic;
    private TextView ukPhonetic;
	private ImageButton usSpeakButton;
	private ImageButton ukSpeakButton;
	private TextView usPhoneticKurdish;
	private TextView ukPhoneticKurdish;
	private RelativeLayout phoneticLayout;
	private LinearLayout speakerLayout;
    private TextView languageLabel;
    private TextView amLabel;
    SharedPreferences sharedPreferences ;
    SharedPreferences.Editor prefsEditor ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        // Window flags are set before the layout is inflated; applyScreenMode also assigns prefs.
        applyScreenMode();
        setContentView(R.layout.t_l);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        wordDb = new HistoryDbHelper(this);
        // getExtras() must return a bundle; getInt gives 0 when the key is absent.
        id = this.getIntent().getExtras().getInt("FIELD_history_ID");
        database = new HistoryDbHelper(this);
        // Loaded before loadViews because loadViews reads historyEntry.flags for numbering and for
        // the visibility toggle.
        historyEntry = database.getFavoriteById(id);
        loadViews();

    	// Runs after loadViews because it colors the text that loadViews put into meaningView and
    	// uses the headword from wordView.
    	if(prefs.getBoolean("color_detail", true)) {
    		highlightTerms();
    	}
       
        
		// setupSpeech needs the buttons bound by loadViews; updateLayoutForLanguage comes
		// afterwards because it can override the phonetic and speaker visibility that loadViews
		// set.
		setupSpeech();
        updateLayoutForLanguage();
        setupVisibilityButton();
    }
    /**
     * Each branch clears the opposite flag as well, so switching the full_Screen preference
     * (default false) takes effect in both directions.
     */
    public void applyScreenMode() {
		prefs= PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("full_Screen", false)) {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
        	getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items with ids 0 and 1 are added in code before translation_menu is inflated, and
        // onOptionsItemSelected matches them by these ids.
        menu.add(Menu.NONE, MENU_SUGGEST_ID, Menu.NONE , DecodeUtils.decodeBase64Copy(this.getString(R.string.mu_sg)));
        menu.add(Menu.NONE, MENU_BACK_ID, Menu.NONE , DecodeUtils.decodeBase64Copy(this.getString(R.string.mu_bk)));
        MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.translation_menu, menu);
		return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any id not matched below, including items from translation_menu, returns false.
        boolean handled = false;
        switch (item.getItemId()) {
            case MENU_BACK_ID:
                finish();
                handled = true;
                break;
                
            case android.R.id.home:
						onBackPressed();
						finish();
					    handled = true;	
				break;
				
            case MENU_SUGGEST_ID:
                // On return from settings, onResume reruns the formatting so new preferences
                // apply.
                startActivity(new Intent(this, SettingsActivity3.class));
                handled = true;
                break;
        }
        return handled;
    }


    /**
     * Binds every view, sets the headword and favorite icon, fills the phonetic block, builds the
     * meaning text with optional numbering, then applies fonts, sizes and colors; it ends with the
     * visibility toggle so that step works on the finished text.
     */
    private void loadViews() {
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
        ukPhoneticKurdish = (TextView) findViewById(R.id.uktextKu);
        usPhoneticKurdish = (TextView) findViewById(R.id.ustextKu);
        phoneticLayout = (RelativeLayout) findViewById(R.id.relAvisibleGone);
        speakerLayout = (LinearLayout) findViewById(R.id.tlLrLtSpeaker);
        languageLabel = (TextView) findViewById(R.id.brTxt);
        amLabel = (TextView) findViewById(R.id.amTxt);
        usSpeakerButton = (ImageButton) findViewById(R.id.usSpeaker);
        ukSpeakerButton = (ImageButton) findViewById(R.id.ukSpeaker);
        
        meaningText = getIntent().getExtras().getString("FIELD_history_kurdishmean");
        wordView.setText(this.getIntent().getExtras().getString("FIELD_history_word"));
        // The word together with this position identifies a favorite row, both here and in
        // FavoriteClickListener.
        int position = this.getIntent().getExtras().getInt("FIELD_history_dict_pos");
        try {
             // If the lookup throws, notFavorite stays true and the icon keeps its layout default.
             if (wordDb.isFavorite(this.getIntent().getExtras().getString("FIELD_history_word"), position)) {
            	 notFavorite = false;
            	 favoriteButton.setBackgroundResource(R.drawable.ic_heart);
             } else {
                 notFavorite = true;
                 favoriteButton.setBackgroundResource(R.drawable.ic_heart_outline);
             }
        } catch (Exception e) {
		}
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // With phonetic_show on (default true) the phonetic block is shown and the speaker row
        // keeps its space but stays hidden; with it off the block is removed and the row is shown.
        if (prefs.getBoolean("phonetic_show", true)) {

        	phoneticLayout.setVisibility(View.VISIBLE);
        	speakerLayout.setVisibility(View.INVISIBLE);
        	// Each IPA value is wrapped in slashes before replaceDoubleSlash, so an empty IPA
        	// string becomes "//" and then "*****".
        	ukPhonetic.setText(replaceDoubleSlash("/" + this.getIntent().getExtras().getString("FIELD_history_uk_ipa") + "/"));
        	usPhonetic.setText(replaceDoubleSlash("/" + this.getIntent().getExtras().getString("FIELD_history_us_ipa") + "/"));
     
        	// The second pair is read back from the slashed views, so the text passed to
        	// PreferenceStore.transliterateToPersian includes the slashes or the "*****" marker.
        	ukPhoneticKurdish.setText(PreferenceStore.transliterateToPersian(ukPhonetic.getText().toString()));
        	usPhoneticKurdish.setText(PreferenceStore.transliterateToPersian(usPhonetic.getText().toString()));
        } else {
        	phoneticLayout.setVisibility(View.GONE);
        	speakerLayout.setVisibility(View.VISIBLE);
        }
        
        if(prefs.getBoolean("color_detail", true)) {
	        
	        
	        // Numbering needs color_detail and numbering_detail both on, flags other than 1, a
	        // meaning that contains an Arabic comma followed by a space, and a meaning that does
	        // not begin with "[".
	        if(prefs.getBoolean("numbering_detail", true)) {
	        	if (historyEntry.flags != 1) {
	        		if(meaningText.contains("، ") && !(meaningText.startsWith("["))) {
			        	
				        // Only the part before the first newline followed by "[" is numbered. For
				        // example "a، b\n[x]" splits into "a" and "b" with the tail "x]", giving
				        // "(1) a\n(2) b\n[x]"; the "[" removed by the substring is put back.
				        if(meaningText.contains("\n[")) {
				        	int posi = meaningText.indexOf("\n[");
				        	String beforeBracket = meaningText.substring( 0, posi );
				        	String afterBracket = meaningText.substring( posi + "\n[".length());
				        	 
					        String[] parts = beforeBracket.split("،" + " ");
					        String numberedText = "";
					        for (int i=0; i<parts.length; i++){
					            numberedText += ("(" + (i + 1) + ")" + " " + parts[i] + "\n");
					            // The text is set on every pass, but the last pass leaves the text
					            // holding all numbered parts followed by the bracketed tail.
					            meaningView.setText(numberedText + "[" + afterBracket);
					        }
				        } else {
				        	// Without a bracketed tail the whole meaning is split, so "a، b"
				        	// becomes "(1) a\n(2) b\n" with a trailing newline.
				        	String[] parts = meaningText.split("،" + " ");
						    String numberedText = "";
						    for (int i=0; i<parts.length; i++){
						        numberedText += ("(" + (i + 1) + ")" + " " + parts[i] + "\n");
						        meaningView.setText(numberedText);
						    }
				        }
			        } else {
			        	// Meanings that miss any numbering condition are shown exactly as passed
			        	// in.
			        	meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
			        }
	        	} else {
	        		meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
	        	}
	        } else {
	        	meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
	        }
	        setTitle(DecodeUtils.decodeBase64Twice(this.getString(R.string.mg_ttl)));
	        getActionBar().setSubtitle(this.getIntent().getExtras().getString("FIELD_history_word"));
	        
	        //Setting fonts from pref
	        Typeface type = Typeface.createFromAsset(getAssets(), prefs.getString("fontStyle", "Sarchia_Jihad.ttf"));
			// Font asset file names come from prefs with bundled defaults; sizes are stored as
			// ints and passed to setTextSize as sp, and colors are stored as ARGB ints.
			Typeface typeWord = Typeface.createFromAsset(getAssets(), prefs.getString("fontWordStyle", "NRT_Bold.ttf"));
        
        	wordView.setTypeface(typeWord);
        	wordView.setTextSize(Float.valueOf(prefs.getInt("fontWordPref",20)));
        	wordView.setTextColor(prefs.getInt("wordtxtcolor", 0xFF0640BE));
        	meaningView.setTypeface(type);
        	meaningView.setTextSize(Float.valueOf(prefs.getInt("fontPref",20)));
        	meaningView.setTextColor(prefs.getInt("meaningtxtcolor", 0xFF000000));
        
        } else {
        	// With color_detail off the raw meaning is shown, and no font, size or color
        	// preference is applied to either view.
        	meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
	        setTitle(DecodeUtils.decodeBase64Twice(this.getString(R.string.mg_ttl)));
	        getActionBar().setSubtitle(this.getIntent().getExtras().getString("FIELD_history_word"));
        }	
        // Runs last so that for flags 1 with full_detail off it strips references from the text as
        // finally displayed.
        updateVisibilityToggle();
    }


    @Override
    protected void onResume() {
    	// Repeats the loadViews formatting from meaningText, so numbering is rebuilt from the raw
    	// meaning rather than from already numbered text. It also runs right after onCreate, so on
    	// first start the text is built and colored a second time.
    	prefs= PreferenceManager.getDefaultSharedPreferences(this);

    	if(prefs.getBoolean("color_detail", true)) {
			if(prefs.getBoolean("numbering_detail", true)) {
				if (historyEntry.flags != 1) {
					if(meaningText.contains("، ") && !(meaningText.startsWith("["))) {
			        	
				        if(meaningText.contains("\n[")) {
				        	int posi = meaningText.indexOf("\n[");
				        	String beforeBracket = meaningText.substring( 0, posi );
				        	String afterBracket = meaningText.substring( posi + "\n[".length());			        	 
					        String[] parts = beforeBracket.split("،" + " ");

					        String numberedText = "";
						    for (int i=0; i<parts.length; i++){
							   numberedText += ("(" + (i + 1) + ")" + " " + parts[i] + "\n");
							   meaningView.setText(numberedText + "[" + afterBracket);
							}
				        } else {
				        	String[] parts = meaningText.split("،" + " ");

							String numberedText = "";
							for (int i=0; i<parts.length; i++){
							   numberedText += ("(" + (i + 1) + ")" + " " + parts[i] + "\n");
							   meaningView.setText(numberedText);
							}
				        }
					} else {
						meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
					}
			    } else {
			    	meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
			    }	    
		    } else {
		    	meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
	    	}
    	    
			//Setting fonts from pref
			Typeface type = Typeface.createFromAsset(getAssets(), prefs.getString("fontStyle", "Sarchia_Jihad.ttf"));
			Typeface typeWord = Typeface.createFromAsset(getAssets(), prefs.getString("fontWordStyle", "NRT_Bold.ttf"));
        
			wordView.setTypeface(typeWord);
			wordView.setTextSize(Float.valueOf(prefs.getInt("fontWordPref",20)));
			wordView.setTextColor(prefs.getInt("wordtxtcolor", 0xFF0640BE));
			meaningView.setTypeface(type);
			meaningView.setTextSize(Float.valueOf(prefs.getInt("fontPref",20)));
			meaningView.setTextColor(prefs.getInt("meaningtxtcolor", 0xFF000000));
        
			// Here the color branch calls highlightTerms itself, because the text just set has no
			// spans; title and subtitle are only reset in the other branch.
			highlightTerms();
		} else {
			meaningView.setText(this.getIntent().getExtras().getString("FIELD_history_kurdishmean"));
			setTitle(DecodeUtils.decodeBase64Twice(this.getString(R.string.mg_ttl)));
			getActionBar().setSubtitle(this.getIntent().getExtras().getString("FIELD_history_word"));
		}
    	
		// Reapplies the hidden-reference state to the rebuilt text and refreshes savedMeaning from
		// it.
		updateVisibilityToggle();
    	super.onResume();
    }
    
    private void setupSpeech()  {
        // TextToSpeech initialises asynchronously, so each locale is set in its listener's onInit
        // rather than here.
        usTts = new TextToSpeech(this.getApplicationContext(), new UsTtsInitListener());
        blinkAnimation = AnimationUtils.loadAnimation(this,
                R.anim.blink);
        usSpeakButton.setOnClickListener(new UsSpeakClickListener());
        ukTts = new TextToSpeech(this.getApplicationContext(), new UkTtsInitListener());
        ukSpeakButton.setOnClickListener(new UkSpeakClickListener());
        langTts = new TextToSpeech(getApplicationContext(), new LanguageTtsInitListener());
        // langTts is bound to ukSpeakerButton, the button that showOtherLanguageSpeaker shows for
        // the non-English entries.
        ukSpeakerButton.setOnClickListener(new LanguageSpeakClickListener());
        
        
        // These values are captured once and handed to FavoriteClickListener, so a favorite stores
        // the original extras rather than the numbered or colored text on screen.
        String word = this.getIntent().getExtras().getString("FIELD_history_word");
		String meaning = this.getIntent().getExtras().getString("FIELD_history_kurdishmean");
		String ukIpa = this.getIntent().getExtras().getString("FIELD_history_uk_ipa");
		String usIpa = this.getIntent().getExtras().getString("FIELD_history_us_ipa");
		int dictPos = this.getIntent().getExtras().getInt("FIELD_history_dict_pos");
        String toLang = this.getIntent().getExtras().getString("FIELD_history_to_lang"); 
        favoriteButton.setOnClickListener(new FavoriteClickListener(word, dictPos, meaning, ukIpa, usIpa, toLang));
        copyButton.setOnClickListener(new CopyClickListener());
        shareButton.setOnClickListener(new ShareClickListener());
    }

    class UsTtsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            // On ERROR setLanguage is skipped and the engine keeps its default language.
            if (status != TextToSpeech.ERROR) {
                usTts.setLanguage(Locale.US);
            }
        }
    }

    class UsSpeakClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The three speak buttons share one blink animation; each speaks the headword from
            // wordView and shows it in a toast.
            usSpeakButton.startAnimation(blinkAnimation);
            String text = wordView.getText().toString();
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            // QUEUE_FLUSH means a new tap cuts off speech still playing.
            usTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    
    class UkTtsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR) {
                ukTts.setLanguage(Locale.UK);
            }
        }
    }

    class UkSpeakClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        	ukSpeakButton.startAnimation(blinkAnimation);
            String text = wordView.getText().toString();
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            ukTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    
    
    
    /**
     * Maps flags to a locale: 0 gives UK English, 4 Swedish, 6 Russian, 10 Turkish, 12 German and
     * 14 French; any other value keeps Locale.UK. It runs for every entry, even those whose
     * speaker button stays hidden.
     */
    class LanguageTtsInitListener implements TextToSpeech.OnInitListener {
		@Override
		public void onInit(int status) {
			if (status != TextToSpeech.ERROR) {
				Locale tempLang = Locale.UK;
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			    if (historyEntry.flags == 0) {
			        tempLang = Locale.UK;
				} else if(historyEntry.flags == 4) {
					try {
						tempLang = new Locale("sv", "SE");
					} catch (Exception e) {
						tempLang = (new Locale("sv", "SE"));
					}
										
				} else if(historyEntry.flags == 6) {
					tempLang = (new Locale("ru", "RU"));		
				} else if(historyEntry.flags == 10) {
					tempLang = (new Locale("tr", "TR"));		
				} else if(historyEntry.flags == 12) {
					tempLang = Locale.GERMAN;		
				} else if(historyEntry.flags == 14) {
					tempLang = Locale.FRENCH;		
				}
				
				// setLanguage returns an availability code; both the missing-data and the
				// not-supported codes lead to the install prompt below.
				int ttsLangResult = langTts.setLanguage(tempLang);	

				if (ttsLangResult == TextToSpeech.LANG_MISSING_DATA
						|| ttsLangResult == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(getApplicationContext(),
							DecodeUtils.decodeBase64Twice(getString(R.string.tts_il)),
							Toast.LENGTH_LONG).show();
					Intent installTtsIntent = new Intent();
					installTtsIntent
							.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					// Opens the system screen that installs TTS voice data, launched from inside
					// the init callback.
					startActivity(installTtsIntent);
				}
			}
		}
	}
    
	
    class LanguageSpeakClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ukSpeakerButton.startAnimation(blinkAnimation);
			String text = wordView.getText().toString();
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			langTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
    }

    /**
     * Holds the entry fields captured in setupSpeech so each tap adds or removes the same word and
     * position.
     */
    class FavoriteClickListener implements View.OnClickListener {

        private final String word;
		private final int dictPos;
		private final String meaning;
		private final String ukIpa;
		private final String usIpa;
		private final String toLang;
		public FavoriteClickListener (String word, int dictPos, String meaning, String ukIpa, String usIpa, String toLang) {
        	this.word = word;
        	this.dictPos = dictPos;
        	this.meaning = meaning;
        	this.ukIpa= ukIpa;
        	this.usIpa =usIpa;
        	this.toLang = toLang;
        }
        

        
        @Override
        public void onClick(View view) {
            try
            {
                // notFavorite chooses between add and remove; the isFavorite recheck keeps a
                // second row for the same word and position from being inserted.
                if (notFavorite) {
                	if (!wordDb.isFavorite(word, dictPos)) {
                		         		
                		// The constant 2 and toLang passed twice are stored as given, with the
                		// current time in milliseconds as the last value.
                		wordDb.insertFavorite(word, meaning, ukIpa, usIpa, new Integer(2), new Integer(dictPos), toLang, toLang, new Long(System.currentTimeMillis()));
                	}
                	
                    Toast.makeText(getApplication(), R.string.addtofav, Toast.LENGTH_SHORT).show();
                    favoriteButton.setBackgroundResource(R.drawable.ic_heart);
                    notFavorite = false;
                    
                } else {
                    // The row is removed by the word and dictPos pair wrapped in a HistoryItem.
                    wordDb.deleteFavorite(new HistoryItem(word, dictPos));
                    Toast.makeText(getApplication(), R.string.removefav, Toast.LENGTH_SHORT).show();
                    favoriteButton.setBackgroundResource(R.drawable.ic_heart_outline);
                    notFavorite = true;
                }
            } catch (Exception e) {
			}
        }
    }
    

    class CopyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Copies the displayed text, so numbering is included, while toString drops the color
            // spans; e.g. "cat : (1) a\n".
            String word = wordView.getText().toString();
            String meaning = meaningView.getText().toString();
            copyToClipboard(word + " : " + meaning);
        }
    }

    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        	String word = wordView.getText().toString();
            String meaning = meaningView.getText().toString();
        	
            // Plain text with the word, the meaning and a store link on separate lines, offered
            // through a chooser.
            String shareBody = word + "\n" + meaning + "\n" + "https://play.google.com/store/apps/details?id=com.talnezo.sardamdict";
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, DecodeUtils.decodeBase64Twice(getString(R.string.shr_va))));
        }
    }

    public void copyToClipboard(String text) {
        try {
            // The clip label is "dict_copy"; the toast shows the copied text between two resource
            // strings, and any exception shows a failure toast instead.
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("dict_copy", text);
            clipboard.setPrimaryClip(clip);
            showToast(new StringBuffer().append(DecodeUtils.decodeBase64Twice(getString(R.string.str_tt1))).append(text).toString() + DecodeUtils.decodeBase64Twice(getString(R.string.str_tt2)));
        } catch (Exception e) {
        	Toast.makeText(getApplicationContext(), DecodeUtils.decodeBase64Twice(getString(R.string.fd_cy)), Toast.LENGTH_SHORT).show();
		}
        
    }

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Only entries with flags 1 show the toggle button. When full_detail is off the entry opens
     * with references stripped and the full text kept in savedMeaning; otherwise the current state
     * is left alone.
     */
    private void updateVisibilityToggle() {
		Context context = this.getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);	
		if (historyEntry.flags == 1) {
			visibilityButton.setVisibility(View.VISIBLE);
			if (!prefs.getBoolean("full_detail", true)) {
    			meaningVisible = false;
                savedMeaning = meaningView.getText().toString();
                meaningView.setText(stripReferences(meaningView.getText().toString()));
                visibilityButton.setBackgroundResource(R.drawable.visibility_off);
    		}
    	} else {
    		visibilityButton.setVisibility(View.INVISIBLE);
		}	
    }
    
    /**
     * Hiding saves the displayed text as a plain string and shows the stripped version; showing
     * restores it.
     */
    class VisibilityClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                if (meaningVisible) {
                    meaningVisible = false;
                    savedMeaning = meaningView.getText().toString();
                    meaningView.setText(stripReferences(meaningView.getText().toString()));
                    visibilityButton.setBackgroundResource(R.drawable.visibility_off);
                } else {
                    meaningVisible = true;
                    meaningView.setText(savedMeaning);
                    visibilityButton.setBackgroundResource(R.drawable.visibility_on);
                    // The saved string lost its spans in toString, so colors are applied again
                    // after it is restored.
                    highlightTerms();
                }
            } catch (Exception e) {
				Toast.makeText(getApplicationContext(), DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
			}
        }
	}

    private void setupVisibilityButton() {
    	visibilityButton.setOnClickListener(new VisibilityClickListener());
	}
    
    /**
     * Removes each reference from the whitespace before "==>" up to the newline and keeps the
     * newline, so "cat ==>see dog\nnext" becomes "cat\nnext". A reference on the last line with no
     * newline after it is kept, and a null input returns a single space.
     */
    private String stripReferences(String meaning) {
		String modifiedMeaning;
		if (meaning == null) {
			modifiedMeaning = " ";
		} else {
			modifiedMeaning = meaning.replaceAll("\\s==>(.*?)\\n", "\n");
		}
		return modifiedMeaning;
	}
    
    /**
     * Flags 0 repeats the phonetic_show choice from loadViews; flags 1, 2, 3, 5, 7, 8, 9, 11, 13
     * and 15 hide both the phonetic block and the speaker row; 4, 6, 10, 12 and 14 show the
     * single-language speaker with a label and icon. Any other value leaves the loadViews layout
     * as it was.
     */
    private void updateLayoutForLanguage() {
		Context context = this.getApplicationContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);	
		if (historyEntry.flags == 0) {
			if(prefs.getBoolean("phonetic_show", true)) {
	        	phoneticLayout.setVisibility(View.VISIBLE);
	        	speakerLayout.setVisibility(View.INVISIBLE);
			} else {
				phoneticLayout.setVisibility(View.GONE);
				speakerLayout.setVisibility(View.VISIBLE);
			}
        } else if ( historyEntry.flags == 1 || historyEntry.flags == 2 || historyEntry.flags == 3 || historyEntry.flags == 5 || historyEntry.flags == 7 || historyEntry.flags == 8 || historyEntry.flags == 9 || historyEntry.flags == 11 || historyEntry.flags == 13 || historyEntry.flags == 15) {
        		phoneticLayout.setVisibility(View.GONE);
        		speakerLayout.setVisibility(View.INVISIBLE);
        } else if ( historyEntry.flags == 4  ) {			
			showOtherLanguageSpeaker();
			languageLabel.setText("Swedish");
			ukSpeakerButton.setBackgroundResource(R.drawable.speaker_sv);
          
        } else if ( historyEntry.flags == 6  ) {
			showOtherLanguageSpeaker();
			languageLabel.setText("Russian");
			ukSpeakerButton.setBackgroundResource(R.drawable.speaker_ru);
			
        } else if (historyEntry.flags == 10  ) {
			showOtherLanguageSpeaker();
			languageLabel.setText("Turkish");
			ukSpeakerButton.setBackgroundResource(R.drawable.speaker_tr);
			
		} else if ( historyEntry.flags == 12 ) {
			showOtherLanguageSpeaker();
			languageLabel.setText("German");
			ukSpeakerButton.setBackgroundResource(R.drawable.speaker_gr);
			
		} else if ( historyEntry.flags == 14 ) {
			showOtherLanguageSpeaker();
			languageLabel.setText("French");
			ukSpeakerButton.setBackgroundResource(R.drawable.speaker_fr);
			
		}
		
    }
    
    /**
     * Both branches show the language button and label and remove the phonetic block. Only the
     * first branch sets the speaker row visible; otherwise the row keeps the visibility from
     * loadViews, which is VISIBLE when phonetic_show is off.
     */
    public void showOtherLanguageSpeaker() {
		if(prefs.getBoolean("phonetic_show", true)) {
	        ukSpeakerButton.setVisibility(View.VISIBLE);
	        usSpeakerButton.setVisibility(View.INVISIBLE);
	        languageLabel.setVisibility(View.VISIBLE);
	        amLabel.setVisibility(View.INVISIBLE);
	        phoneticLayout.setVisibility(View.GONE);
	        speakerLayout.setVisibility(View.VISIBLE);
		} else {
			ukSpeakerButton.setVisibility(View.VISIBLE);
	        usSpeakerButton.setVisibility(View.INVISIBLE);
	        languageLabel.setVisibility(View.VISIBLE);
	        amLabel.setVisibility(View.INVISIBLE);
	        phoneticLayout.setVisibility(View.GONE);
		}
	}
    
    private void highlightTerms() {
    	// The bracketed entries ending in a colon and the headword, the last entry, all get the
    	// sciencetermscolor preference; "==>" gets green, the two label strings blue, and digits
    	// and punctuation orange.
    	String[] terms = {"[\u06a9\u06cc\u0645\u06cc\u0627]:",
    			"[\u0632\u06cc\u0646\u062f\u06d5\u0648\u06d5\u0631\u0632\u0627\u0646\u06cc]:",
    			"[\u06af\u06b5\u0633\u0627\u0632\u06cc]:",
    			"[\u0626\u06d5\u0641\u0633\u0627\u0646\u06d5\u06cc \u06cc\u06c6\u0646\u0627\u0646\u06cc]:",
    			"[\u0632\u0627\u0646\u06a9\u06c6]:",
    			"[\u06af\u0627\u0648\u0631\u06d5\u06a9\u0627\u0646]:",
    			"[\u0626\u06d5\u0646\u062f\u0627\u0632\u06d5]:",
    			"[\u062a\u0648\u06ce\u06a9\u0627\u0631\u0632\u0627\u0646\u06cc]:",
    			"[\u0646\u06d5\u062e\u06c6\u0634\u06cc]:",
    			"[\u0648\u06d5\u0631\u0632\u0634]:",
    			"[\u0645\u06c6\u0633\u06cc\u0642\u0627]:",
    			"[\u06af\u06cc\u0627\u0646\u06d5\u0648\u06d5\u0631\u0646\u0627\u0633\u06cc]:",
    			"[\u0633\u06d5\u0631\u0628\u0627\u0632\u06cc]:",
    			"[\u0632\u0645\u0627\u0646\u06d5\u0648\u0627\u0646\u06cc]:",
    			"[\u062f\u0627\u062f\u06af\u06d5\u0631\u06cc]:",
    			"[\u0642\u0627\u0646\u0648\u0648\u0646]:",
    			"[\u0628\u06cc\u0631\u06a9\u0627\u0631\u06cc]:",
    			"[\u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
    			"[\u062a\u06d5\u0644\u0627\u0631\u0633\u0627\u0632\u06cc]:",
    			"[\u062c\u0648\u06af\u0631\u0627\u0641\u06cc\u0627]:",
    			"[\u0686\u0627\u067e\u06af\u06d5\u0631\u06cc]:",
    			"[\u062f\u06d5\u0631\u0648\u0648\u0646\u0646\u0627\u0633\u06cc]:",
    			"[\u0631\u0627\u0645\u06cc\u0627\u0631\u06cc]:",
    			"[\u0631\u06c6\u0698\u0646\u0627\u0645\u06d5\u0648\u0627\u0646\u06cc]:",
    			"[\u0631\u06ce\u0632\u0645\u0627\u0646]:",
    			"[\u0632\u06d5\u0648\u06cc\u0632\u0627\u0646\u06cc]:",
    			"[\u0641\u06d5\u0644\u0633\u06d5\u0641\u06d5]:",
    			"[\u0641\u06cc\u0632\u06cc\u0627\u06cc\u06cc \u067e\u0632\u06cc\u0634\u06a9\u06cc]:",
    			"[\u0641\u06cc\u0632\u06cc\u06a9]:",
    			"[\u06a9\u06c6\u0645\u067e\u06cc\u0648\u062a\u06d5\u0631]:",
    			"[\u06a9\u06cc\u0645\u06cc\u0627\u06cc\u06cc \u0646\u06d5\u0648\u062a]:",
    			"[\u06a9\u06d5\u0634\u0646\u0627\u0633\u06cc]:",
    			"[\u06a9\u06c6\u0645\u06d5\u06b5\u0646\u0627\u0633\u06cc]:",
    			"[\u06af\u06d5\u0631\u0645\u06cc \u0628\u0632\u0648\u0648\u062a\u0646]:",
    			"[\u06af\u06cc\u0627\u0646\u0627\u0633\u06cc]:",
    			"[\u0645\u0627\u0641\u0646\u0627\u0633\u06cc]:",
    			"[\u0645\u06cc\u06a9\u0627\u0646\u06cc\u06a9]:",
    			"[\u0646\u06d5\u0648\u062a]:",
    			"[\u06be\u0648\u0646\u06d5\u0631]:",
    			"[\u0648\u06ce\u0698\u06d5]:",
    			"[\u0626\u0627\u0628\u0648\u0648\u0631\u06cc]:",
    			"[\u0626\u0627\u0645\u0627\u0631]:",
    			"[\u0626\u06d5\u0633\u062a\u06ce\u0631\u06d5\u0646\u0627\u0633\u06cc]:",
    			"[\u0626\u06d5\u0644\u06cc\u06a9\u062a\u0631\u06c6\u0646\u06cc\u06a9]:",
    			"[\u0632\u0627\u0646\u0633\u062a \u0628\u06d5\u06af\u0634\u062a\u06cc]:",
    			"[\u0643\u06cc\u0645\u06cc\u0627]:",
    			wordView.getText().toString() } ;

    	String[] arrowTerms = {"==>"} ;
    	String[] labelTerms = {"\u067e\u06ce\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:" ,
    			"\u067e\u0627\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:"};
    	
    	// Western and Arabic-Indic digits plus ".", "-", "(" and ")" are matched one character at
    	// a time, so numbering labels such as "(1)" are colored too.
    	String[] numberTerms = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "\u0660", 
    			"\u0661", "\u0662", "\u0663", "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669", "-", "(", ")"};
    	
    	
		// Each colorizeTerm call starts from the view's current text, which carries earlier spans
		// along, so the four groups build up on one another.
		for (int i = 0; i < terms.length; i++) {
			colorizeTerm(terms[i], prefs.getInt("sciencetermscolor", 0xFFCA0016));
		}
		
		for (int i = 0; i < arrowTerms.length; i++) {
			colorizeTerm(arrowTerms[i], 0xFF03AD06);
		}
		
		for (int i = 0; i < labelTerms.length; i++) {
			colorizeTerm(labelTerms[i], 0xFF1B7CF6);
		}
		
		for (int i = 0; i < numberTerms.length; i++) {
			colorizeTerm(numberTerms[i], 0xFFD85D16);
		}
	}
    
    /**
     * Searches again from the end of each match, so matches never overlap: the term "aa" in "aaa"
     * colors only the first two characters. The spanned copy then replaces the view's text.
     */
    private void colorizeTerm(String term, int color) {

		Spannable spannable = new SpannableString(meaningView.getText());
		int firstIndex = TextUtils.indexOf(spannable, term);
		while (firstIndex >= 0) {
		spannable.setSpan(new ForegroundColorSpan(color), firstIndex,
			firstIndex + term.length(),
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		firstIndex = TextUtils.indexOf(spannable, term, firstIndex
			+ term.length());
		}
		meaningView.setText(spannable);
	}
    
    public String replaceDoubleSlash ( String str ) {
        // Replaces every "//" with five asterisks, so "/a//b/" becomes "/a*****b/".
        return str.replace("//", "*****");
    }
    
    

    @Override
    public void onDestroy() {
        // Each engine is stopped and then shut down to release it; the null checks cover engines
        // that were never created.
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
}
