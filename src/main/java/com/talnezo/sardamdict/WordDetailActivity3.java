/*
 * Shows one dictionary entry passed in through the launching Intent's extras (keys such as
 * "wisha", "manaywisha", "ukIpa", "usIpa", "dictPos", "fromLang") and lets the user speak, copy,
 * share and favorite it. onCreate reads the full-screen setting, binds views and fills them from
 * the extras, then colors terms, wires the buttons, adjusts the phonetic and speaker areas for the
 * "zimanakan" language id and hooks the arrow-section toggle. onResume rebuilds and recolors the
 * meaning so preference changes apply whenever the screen returns. Coloring is layered onto the
 * view's current text by repeated colorSubstring passes. Three TextToSpeech engines are created in
 * setupButtons and shut down in onDestroy, and favorites go through a HistoryDbHelper.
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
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

public class WordDetailActivity3 extends Activity {
   /**
    * Ids given to the two items added in onCreateOptionsMenu and matched in onOptionsItemSelected.
    */
   private static final int menuBackId = 0;
    private static final int menuSuggestId = 1;
    protected static String seekbarKey = "seekbar2";
    private TextToSpeech usTts;
    private TextToSpeech ukTts;
    /**
     * Engine behind the single speaker button (ukSpeakerButton); MainInitListener picks its locale
     * from the language id, while usTts and ukTts are fixed to US and UK English.
     */
    private TextToSpeech mainTts;
    private TextView wordView;
    private TextView meaningView;
    private ImageButton usSpeakButton;
    private ImageButton ukSpeakButton;
    private ImageButton ukSpeakerButton;
    private ImageButton usSpeakerButton;

    private TextView uktext;
    private TextView uktextku;
    private TextView ustext;
    private TextView ustextku;

    private ImageButton copyButton;
    private ImageButton shareButton;
    private ImageButton favoriteButton;
    private ImageButton visibilityButton;
    private Animation blinkAnimation;
    /**
     * Database helper created in onCreate before bindViews, whose initial favorite lookup needs
     * it.
     */
    private HistoryDbHelper favorites;
    private SharedPreferences prefs;
    SharedPreferences sharedPreferences;
    /**
     * True means the entry is not a favorite yet, so the next tap adds it. False means the next
     * tap removes it.
     */
    private boolean notFavorite = true;
    /**
     * Whether arrow sections are shown; updateVisibilityButton or the toggle sets it false and
     * stores the full text in savedMeaning so the toggle can restore it.
     */
    private boolean isMeaningVisible = true;
    private String savedMeaning;
    private TextView languageLabel;
    private TextView americanLabel;
    private RelativeLayout phoneticLayout;
    private LinearLayout speakerLayout;
    /**
     * Raw "manaywisha" extra, kept to decide how the meaning is numbered; the view text itself may
     * later be reformatted or stripped.
     */
    private String meaningText;
    public static final String sharedPrefName = "sharedPref";
    SharedPreferences.Editor editor;
    /**
     * Last value read from the "zimanakan" preference; several methods refresh it, and
     * FavoriteClickListener uses whatever it holds at tap time as the entry's language key.
     */
    private int languageId;
    private int defaultLanguage = 0; // English

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //AIDE
	    ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        // Runs before setContentView and also assigns prefs, which the later steps in onCreate
        // read.
        applyFullScreenSetting();
	    setContentView(R.layout.t_l);
        getActionBar().setDisplayHomeAsUpEnabled(true);// just for showing up
        // navigation on the action bar
        favorites = new HistoryDbHelper(this);
        bindViews();

	// Coloring comes after bindViews has put the formatted meaning in place, since colorSubstring
	// works on the view's current text.
	if(prefs.getBoolean("color_detail", true))
	{
        highlightTerms();
            
        }
        // Must follow bindViews, because it attaches listeners to the bound buttons and starts the
        // TextToSpeech engines.
        setupButtons();
        updateLanguageLabels();
        setupVisibilityToggle();
    }
     /**
      * Reads the full_Screen preference (default false) and sets the window flags to match.
      */
     public void applyFullScreenSetting() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final boolean fullScreen = prefs.getBoolean("full_Screen", false);

        if (fullScreen) {
            // First clear the forced non-fullscreen flag
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Then set the fullscreen flag
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // First clear the fullscreen flag if it's already set
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Then force non-fullscreen mode
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    
    }   

  @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both labels are stored encoded and pass through DecodeUtils.decodeBase64Copy before
        // becoming menu titles.
        String strSug = getString(R.string.mu_sg);
        strSug = DecodeUtils.decodeBase64Copy(strSug);
        String strBk = getString(R.string.mu_bk);
        strBk = DecodeUtils.decodeBase64Copy(strBk);
        menu.add(Menu.NONE, menuSuggestId, Menu.NONE, strSug);
        menu.add(Menu.NONE, menuBackId, Menu.NONE, strBk);
        // Inflated after the two added items, so the translation_menu entries follow them;
        // returning true makes the menu show.
        getMenuInflater().inflate(R.menu.translation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
            case menuBackId:
                finish();
                break;
            case menuSuggestId:
                // The suggest item opens SettingsActivity3; when this screen comes back, onResume
                // reapplies any changed preferences.
                startActivity(new Intent(this, SettingsActivity3.class));
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Binds views, then fills them from the extras: favorite state, phonetic rows and, depending
     * on color_detail and numbering_detail, a numbered or raw meaning with fonts, sizes and colors
     * from preferences.
     */
    private void bindViews() {
        wordView = (TextView) findViewById(R.id.inputWord);
        meaningView = (TextView) findViewById(R.id.outputWord);
        usSpeakButton = (ImageButton) findViewById(R.id.usspeak);
        ukSpeakButton = (ImageButton) findViewById(R.id.ukspeak);
        copyButton = (ImageButton) findViewById(R.id.btncopy);
        shareButton = (ImageButton) findViewById(R.id.btnshare);
        favoriteButton = (ImageButton) findViewById(R.id.btnfavorite);
        visibilityButton = (ImageButton) findViewById(R.id.btnvisibility);
        uktext = (TextView) findViewById(R.id.uktext);
        ustext = (TextView) findViewById(R.id.ustext);
        uktextku = (TextView) findViewById(R.id.uktextKu);
        ustextku = (TextView) findViewById(R.id.ustextKu);
        phoneticLayout = (RelativeLayout) findViewById(R.id.relAvisibleGone);
        speakerLayout = (LinearLayout) findViewById(R.id.tlLrLtSpeaker);
        languageLabel = (TextView) findViewById(R.id.brTxt);
        americanLabel = (TextView) findViewById(R.id.amTxt);
        usSpeakerButton = (ImageButton) findViewById(R.id.usSpeaker);
        ukSpeakerButton = (ImageButton) findViewById(R.id.ukSpeaker);

        // getExtras() is dereferenced directly here and throughout, so the launching Intent must
        // carry a non-null extras Bundle.
        meaningText = getIntent().getExtras().getString("manaywisha");
        wordView.setText(getIntent().getExtras().getString("wisha"));
        // dictPos serves only as the key for this initial favorite lookup.
        final int dictPos = getIntent().getExtras().getInt("dictPos");
        try{
            Boolean isFav = false;
            // If this lookup throws, notFavorite keeps its initial true, so the first tap tries to
            // add the entry.
            isFav = favorites.isFavorite(getIntent().getExtras().getString("wisha"), dictPos);
            if (isFav) {
                notFavorite = false;
                favoriteButton.setBackgroundResource(R.drawable.ic_heart);
            } else {
                notFavorite = true;
                favoriteButton.setBackgroundResource(R.drawable.ic_heart_outline);
            }
        }catch (Exception e){}
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With phonetic_show on, the IPA rows are shown and the speaker row stays invisible but
        // still takes space; otherwise the phonetic area is removed from layout and the speaker
        // row is shown.
        if (prefs.getBoolean("phonetic_show", true)) {
            phoneticLayout.setVisibility(View.VISIBLE);
            speakerLayout.setVisibility(View.INVISIBLE);
            // Each IPA extra is wrapped in slashes and maskDoubleSlashes turns any resulting "//"
            // into "*****"; e.g. an extra "/kat/" becomes "//kat//" and then "*****kat*****".
            uktext.setText(maskDoubleSlashes("/" + getIntent().getExtras().getString("ukIpa") + "/"));
            ustext.setText(maskDoubleSlashes("/" + getIntent().getExtras().getString("usIpa") + "/"));
            // The second row for each accent is computed from the already masked text in the row
            // above, so it must be set after uktext and ustext.
            uktextku.setText(PreferenceStore.transliterateToPersian(uktext.getText().toString()));
            ustextku.setText(PreferenceStore.transliterateToPersian(ustext.getText().toString()));
        } else {
            phoneticLayout.setVisibility(View.GONE);
            speakerLayout.setVisibility(View.VISIBLE);
        } 

   if(prefs.getBoolean("color_detail", true))
	{
       // Numbering rules, checked in order: language id 1, a meaning without the separator, or one
       // starting with "[", is shown as is; otherwise each separated part gets a "(n) " prefix and
       // its own line.
       languageId = prefs.getInt("zimanakan", defaultLanguage);
            if (prefs.getBoolean("numbering_detail", true)) {
               if (languageId == 1) {
                    meaningView.setText(getIntent().getExtras().getString("manaywisha"));
                } else if (!meaningText.contains("\u060c ") || meaningText.startsWith("[")) {
                    meaningView.setText(getIntent().getExtras().getString("manaywisha"));
               } else if (meaningText.contains("\n[")) { 
                    String part1 = meaningText.substring(0, meaningText.indexOf("\n["));
                    // indexOf finds the same first "\n[" as the line above, and its two characters
                    // are dropped from part2.
                    String part2 = meaningText.substring(meaningText.indexOf("\n[") + "\n[".length());

                   
                    String[] mywords = part1.split("\u060c ");

                    String numberedText = "";
                    for (int i = 0; i < mywords.length; i++) {
                        // Each pass sets the list built so far, so the last pass leaves the
                        // complete numbered text in the view.
                        numberedText = numberedText + ("("+(i + 1)+") " + mywords[i] + "\n");
                        meaningView.setText(numberedText+"[" +part2);
                    }
                } else {
                    // No "\n[" block: the whole meaning is split, e.g. "a<sep>b<sep>c" becomes
                    // "(1) a\n(2) b\n(3) c\n" with a trailing newline.
                    String[] mywords = meaningText.split("\u060c ");
                    String numberedText = "";

                    for (int i = 0; i < mywords.length; i++) {
                       numberedText = numberedText + ("("+(i + 1)+") " + mywords[i] + "\n");
                        meaningView.setText(numberedText);
                    }
                }
            } else {
                meaningView.setText(getIntent().getExtras().getString("manaywisha"));
            }
            
        // The title is decoded twice from an encoded resource; the subtitle repeats the looked-up
        // word.
        setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.mg_ttl)));
        getActionBar().setSubtitle(getIntent().getExtras().getString("wisha"));

        
        // Font file names come from preferences and are loaded from assets, so a stored name must
        // match an asset file or createFromAsset throws.
        Typeface tfNew = Typeface.createFromAsset(getAssets(), prefs.getString("fontStyle", "Sarchia_Jihad.ttf"));
        Typeface tfWord = Typeface.createFromAsset(getAssets(), prefs.getString("fontWordStyle", "NRT_Bold.ttf"));
  
        wordView.setTypeface(tfWord);
        // Sizes are stored as ints and applied through setTextSize(float), which reads them as
        // scaled pixels.
        wordView.setTextSize(Float.valueOf(prefs.getInt("fontWordPref", 20)));
        wordView.setTextColor(prefs.getInt("wordtxtcolor", 0xFF0640BE));

        meaningView.setTypeface(tfNew);
        meaningView.setTextSize(Float.valueOf(prefs.getInt("fontPref", 20)));
        meaningView.setTextColor(prefs.getInt("meaningtxtcolor", 0xFF000000));

        } else {
            // With color_detail off, the raw meaning is shown with no numbering and no fonts,
            // sizes or colors from preferences.
            meaningView.setText(getIntent().getExtras().getString("manaywisha"));
            setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.mg_ttl)));
            getActionBar().setSubtitle(getIntent().getExtras().getString("wisha"));

        }
         // Runs last so that, for language id 1 with full_detail off, it strips arrow sections
         // from the fully formatted text.
         updateVisibilityButton();
    }
 
    @Override
    protected void onResume() {
    // Runs on every return to the foreground, including right after onCreate, and rebuilds the
    // meaning from the extras, so earlier spans and any stripped state are replaced before
    // coloring and the visibility check run again.
    prefs = PreferenceManager.getDefaultSharedPreferences(this);

	if(prefs.getBoolean("color_detail", true))
      {  
       languageId = prefs.getInt("zimanakan", defaultLanguage);
            if (prefs.getBoolean("numbering_detail", true)) {
               if (languageId == 1) {
                    meaningView.setText(getIntent().getExtras().getString("manaywisha"));
                } else if (!meaningText.contains("\u060c ") || meaningText.startsWith("[")) {
                    meaningView.setText(getIntent().getExtras().getString("manaywisha"));
               } else if (meaningText.contains("\n[")) { 
                    String part1 = meaningText.substring(0, meaningText.indexOf("\n["));
                    String part2 = meaningText.substring(meaningText.indexOf("\n[") + "\n[".length());

                   
                    String[] mywords = part1.split("\u060c ");

                    String numberedText = "";
                    for (int i = 0; i < mywords.length; i++) {
                        numberedText = numberedText + ("("+(i + 1)+") " + mywords[i] + "\n");
                        meaningView.setText(numberedText+"[" +part2);
                    }
                } else {
                    String[] mywords = meaningText.split("\u060c ");
                    String numberedText = "";

                    for (int i = 0; i < mywords.length; i++) {
                       numberedText = numberedText + ("("+(i + 1)+") " + mywords[i] + "\n");
                        meaningView.setText(numberedText);
                    }
                }
            } else {
                meaningView.setText(getIntent().getExtras().getString("manaywisha"));
            }

        
        Typeface tfNew = Typeface.createFromAsset(getAssets(), prefs.getString("fontStyle", "Sarchia_Jihad.ttf"));
        Typeface tfWord = Typeface.createFromAsset(getAssets(), prefs.getString("fontWordStyle", "NRT_Bold.ttf"));
  
        wordView.setTypeface(tfWord);
        wordView.setTextSize(Float.valueOf(prefs.getInt("fontWordPref", 20)));
        wordView.setTextColor(prefs.getInt("wordtxtcolor", 0xFF0640BE));

        meaningView.setTypeface(tfNew);
        meaningView.setTextSize(Float.valueOf(prefs.getInt("fontPref", 20)));
        meaningView.setTextColor(prefs.getInt("meaningtxtcolor", 0xFF000000));
       // Coloring here follows the font setup in the same branch and works on the text just
       // rebuilt above.
       highlightTerms();
        } else {
            meaningView.setText(getIntent().getExtras().getString("manaywisha"));

            setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.mg_ttl)));
            getActionBar().setSubtitle(getIntent().getExtras().getString("wisha"));

        }
        // Re-hides arrow sections when the preference asks, since the rebuilt text contains them
        // again; it also overwrites savedMeaning with this fresh text.
        updateVisibilityButton();
 super.onResume();
 } 
   
    private void setupButtons() {

        // TextToSpeech starts up asynchronously; each engine's locale is set in its init listener,
        // so speaking before that callback arrives is not guaranteed to work.
        usTts = new TextToSpeech(getApplicationContext(), new UsInitListener());
        // One blink animation is shared by all three speak buttons.
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        usSpeakButton.setOnClickListener(new UsSpeakClickListener());

        ukTts = new TextToSpeech(getApplicationContext(), new UkInitListener());
        ukSpeakButton.setOnClickListener(new UkSpeakClickListener());

        mainTts = new TextToSpeech(getApplicationContext(), new MainInitListener());
        // The main engine is driven by ukSpeakerButton, the one button updateLanguageLabels shows
        // for the non-English speaker layouts.
        ukSpeakerButton.setOnClickListener(new MainSpeakClickListener());
         
        // These values are read once and captured by FavoriteClickListener, so a stored favorite
        // uses the extras, not what the views later display.
        String inputWord = getIntent().getExtras().getString("wisha");
        String outputWord = getIntent().getExtras().getString("manaywisha");
        String ukIPA = getIntent().getExtras().getString("ukIpa");
        String usIPA = getIntent().getExtras().getString("usIpa");

        // Refreshes languageId so it holds the current preference before any favorite tap.
        languageId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getInt("zimanakan", defaultLanguage);

        String lang = getIntent().getExtras().getString("fromLang");
        favoriteButton.setOnClickListener(new FavoriteClickListener(inputWord, outputWord,
                ukIPA, usIPA, lang));
 
                       copyButton.setOnClickListener(new CopyClickListener());

        
        
        shareButton.setOnClickListener(new ShareClickListener());
        
    }
 
    /**
     * Copies text as a plain-text clip and echoes it between two decoded resource strings in a
     * toast; any exception shows a decoded failure message instead.
     */
    public void copyToClipboard (String text){
            try{
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
                ClipData clip = ClipData.newPlainText("mohajer_copy", text);
                clipboard.setPrimaryClip(clip);
            String str01 = getString(R.string.str_tt1);
            str01 = DecodeUtils.decodeBase64Twice(str01);
            String str02 = getString(R.string.str_tt2);
            str02 = DecodeUtils.decodeBase64Twice(str02);
            showToast(str01 + text + str02);
	    }catch (Exception e){
	        Toast.makeText(getApplicationContext(), DecodeUtils.decodeBase64Twice(getString(R.string.fd_cy)),
                    Toast.LENGTH_SHORT).show();

	    }   
    }
 
    class CopyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
           // Copies what the views currently show, so numbering or hidden arrow sections carry
           // into the clipboard; e.g. word "go" and meaning "x" give "go : x".
           String wroteWord = wordView.getText().toString();
           String theAns = meaningView.getText().toString();
           String result = wroteWord+" : "+theAns;
           copyToClipboard(result);
        }
    }

    // Share button
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
           // Shares the word, the visible meaning and a fixed link line, separated by newlines,
           // through a chooser whose title is a decoded resource string.
           String wroteWord = wordView.getText().toString();
           String theAns = meaningView.getText().toString();
           String webLink = "https://play.google.com/store/apps/details?id=com.talnezo.sardamdict";
           String result = wroteWord+"\n"+theAns+"\n"+webLink;
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, result); 
            startActivity(Intent.createChooser(shareIntent, DecodeUtils.decodeBase64Twice(getString(R.string.shr_va))));
        }
    }
   public void showToast(String message) {

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
 
    
    /**
     * Only language id 1 offers the arrow-section toggle; for it, full_detail set false hides
     * those sections at once and records the full text so the toggle can bring it back.
     */
    private void updateVisibilityButton() {
    languageId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
    .getInt("zimanakan", defaultLanguage);
    if (languageId == 1) {
        visibilityButton.setVisibility(View.VISIBLE);
            // prefs must already be assigned here, which onCreate and onResume both do before
            // calling.
            if (!prefs.getBoolean("full_detail", true)) {
                isMeaningVisible = false;
                savedMeaning = meaningView.getText().toString();
                meaningView.setText(stripArrowSections(meaningView.getText().toString()));
                visibilityButton.setBackgroundResource(R.drawable.visibility_off);
            }
        } else {
            visibilityButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setupVisibilityToggle() {
        visibilityButton.setOnClickListener(new VisibilityClickListener());
    }

    /**
     * Removes each whitespace-led "==>" run through the next newline and keeps the newline; e.g.
     * "go ==> note\nnext" becomes "go\nnext". A section on a last line with no newline after it
     * stays, and null yields a single space.
     */
    private String stripArrowSections(String text) {
        if (text == null) {
            return " ";
        }
        return text.replaceAll("\\s==>(.*?)\\n", "\n");
    }

    /**
     * Sets the pronunciation area for the language id: 0 follows phonetic_show, the listed ids
     * hide both areas, and 4, 6, 10, 12 and 14 show one labelled speaker whose icon matches the
     * locale MainInitListener picks. Any other id keeps the visibility bindViews set.
     */
    private void updateLanguageLabels() {
        languageId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getInt("zimanakan", defaultLanguage);

        if (languageId == 0) { // English
            if (prefs.getBoolean("phonetic_show", true)) {
                phoneticLayout.setVisibility(View.VISIBLE);
                speakerLayout.setVisibility(View.INVISIBLE);
            } else {
                phoneticLayout.setVisibility(View.GONE);
                speakerLayout.setVisibility(View.VISIBLE);
            }
        } else if (languageId == 1 || languageId == 2 || languageId == 3 || languageId == 5
                || languageId == 7 || languageId == 8 || languageId == 9 || languageId == 11
                || languageId == 13 || languageId == 15) {
            phoneticLayout.setVisibility(View.GONE);
            speakerLayout.setVisibility(View.INVISIBLE);

        } else if (languageId == 4) {
            showOtherLanguageSpeaker();
            languageLabel.setText("Swedish");
            ukSpeakerButton.setBackgroundResource(R.drawable.speaker_sv);
        } else if (languageId == 6) {
            showOtherLanguageSpeaker();
            languageLabel.setText("Russian");
            ukSpeakerButton.setBackgroundResource(R.drawable.speaker_ru);
        } else if (languageId == 10) {
            showOtherLanguageSpeaker();
            languageLabel.setText("Turkish");
            ukSpeakerButton.setBackgroundResource(R.drawable.speaker_tr);
        } else if (languageId == 12) {
            showOtherLanguageSpeaker();
            languageLabel.setText("German");
            ukSpeakerButton.setBackgroundResource(R.drawable.speaker_gr);
        } else if (languageId == 14) {
            showOtherLanguageSpeaker();
            languageLabel.setText("French");
            ukSpeakerButton.setBackgroundResource(R.drawable.speaker_fr);
        }
    }

    /**
     * Both branches show only the single speaker and its label and drop the phonetic area; the
     * first also makes speakerLayout visible, while the second relies on bindViews having done so
     * when phonetic_show is off.
     */
    public void showOtherLanguageSpeaker() {
        if (prefs.getBoolean("phonetic_show", true)) {
            ukSpeakerButton.setVisibility(View.VISIBLE);
            usSpeakerButton.setVisibility(View.INVISIBLE);
            languageLabel.setVisibility(View.VISIBLE);
            americanLabel.setVisibility(View.INVISIBLE);

            phoneticLayout.setVisibility(View.GONE);
            speakerLayout.setVisibility(View.VISIBLE);
        } else {
            ukSpeakerButton.setVisibility(View.VISIBLE);
            usSpeakerButton.setVisibility(View.INVISIBLE);
            languageLabel.setVisibility(View.VISIBLE);
            americanLabel.setVisibility(View.INVISIBLE);

            phoneticLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Colors the meaning in passes: each bracketed tag and the word itself in the
     * sciencetermscolor preference, then "==>" markers, the two label strings, and last each
     * single digit and punctuation character listed. Each pass builds on the spans left by the one
     * before.
     */
    private void highlightTerms() {
        // Subject tags and the looked-up word
	String[] words = {  

"[\u06a9\u06cc\u0645\u06cc\u0627]:",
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
"[\u0643\u06cc\u0645\u06cc\u0627]:", wordView.getText().toString()};
// The last entry is the looked-up word taken from wordView, so it gets the same color as the tags.
for (int i = 0; i < words.length; i++) {

colorSubstring(words[i], prefs.getInt("sciencetermscolor", 0xFFCA0016));
}

String[] arrows = {"==>"};
for (int i = 0; i < arrows.length; i++) {
colorSubstring(arrows[i], 0xFF03AD06);
}

        String[] labels = {"\u067e\u06ce\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:", 
        "\u067e\u0627\u0634\u06af\u0631\u06ce\u06a9\u06d5 \u0628\u06d5\u0645\u0627\u0646\u0627\u06cc:"};
for (int i = 0; i < labels.length; i++) {
colorSubstring(labels[i], 0xFF1B7CF6);
}
// Characters are colored one at a time, so "(1)" numbering prefixes and any figures inside the
// meaning all take this color.
String[] nums = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "\u0660", "\u0661", "\u0662", "\u0663",
        "\u0664", "\u0665", "\u0666", "\u0667", "\u0668", "\u0669", "-", "(", ")"};
for (int i = 0; i < nums.length; i++) {
colorSubstring(nums[i], 0xFFD85D16);
}

        
    }

    /**
     * Copies the view's text together with the spans already on it, so repeated calls layer
     * colors. Every non-overlapping occurrence, scanned left to right from the end of the previous
     * match, gets its own span; e.g. "aa" in "aaa" is matched once, at 0.
     */
    private void colorSubstring(String myword, int color) {
        // Get the existing text
        SpannableString wordtoSpan = new SpannableString(meaningView.getText());
        int startPos = 0;
        int index = TextUtils.indexOf(wordtoSpan, myword);
        while (index >= 0) {
            // Exclusive bounds keep text inserted at either edge of the match uncolored.
            wordtoSpan.setSpan(new ForegroundColorSpan(color), index, index + myword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startPos = index + myword.length();
            index = TextUtils.indexOf(wordtoSpan, myword, startPos);
        }
        meaningView.setText(wordtoSpan);

    }    
  public String maskDoubleSlashes(String input) {
        return input.replace("//", "*****");
    }
	
	
	
	@Override
    public void onDestroy() {

        // Each engine is checked for null, as setupButtons may not have run, then stopped and shut
        // down to release its connection to the speech service.
        if (usTts != null) {
            usTts.stop();
            usTts.shutdown();
        }
        if (ukTts != null) {
            ukTts.stop();
            ukTts.shutdown();
        }
        if (mainTts != null) {
            mainTts.stop();
            mainTts.shutdown();
        }
        super.onDestroy();
    }

    class UsInitListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            // The locale is set only when initialisation did not report ERROR.
            if (status != TextToSpeech.ERROR) {
                usTts.setLanguage(Locale.US);
            }
        }
    }

    class UsSpeakClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            usSpeakButton.startAnimation(blinkAnimation);
            String word2speak = wordView.getText().toString();
            // The word is shown in a toast and then spoken; QUEUE_FLUSH drops anything still
            // queued on this engine.
            Toast.makeText(getApplicationContext(), word2speak, Toast.LENGTH_SHORT)
                    .show();
            usTts.speak(word2speak, TextToSpeech.QUEUE_FLUSH, null);

        }
    }

    class UkInitListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR) {
                ukTts.setLanguage(Locale.UK);
            }
        }
    }

    class UkSpeakClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ukSpeakButton.startAnimation(blinkAnimation);
            String word2speak = wordView.getText().toString();
            Toast.makeText(getApplicationContext(), word2speak, Toast.LENGTH_SHORT)
                    .show();
            ukTts.speak(word2speak, TextToSpeech.QUEUE_FLUSH, null);

        }
    }

    class MainInitListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR) {
                // Locale.UK is the choice for id 0 and the fallback for any id not listed below.
                Locale ttsLang = Locale.UK;
                SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                languageId = defaultPrefs.getInt("zimanakan", defaultLanguage);

                if (languageId == 0) {
                    ttsLang = Locale.UK;
                } else if (languageId == 4) {
                    try {
                        ttsLang = new Locale("sv", "SE");
                    } catch (Exception e) {
                        ttsLang = new Locale("sv", "SE");
                    }
                } else if (languageId == 6) {
                    ttsLang = new Locale("ru", "RU");
                } else if (languageId == 10) {
                    ttsLang = new Locale("tr", "TR");
                } else if (languageId == 12) {
                    ttsLang = Locale.GERMAN;
                } else if (languageId == 14) {
                    ttsLang = Locale.FRENCH;
                }

                int result = mainTts.setLanguage(ttsLang);

                // When the chosen locale lacks voice data or is unsupported, a decoded message is
                // shown and the engine's install-data screen is opened.
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    String str01 = getString(R.string.tts_il);
                    str01 = DecodeUtils.decodeBase64Twice(str01);
                    Toast
                            .makeText(getApplicationContext(), str01, Toast.LENGTH_LONG)
                            .show();

                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                }
            }
        }
    }

    class MainSpeakClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ukSpeakerButton.startAnimation(blinkAnimation);
            String word2speak = wordView.getText().toString();
            Toast.makeText(getApplicationContext(), word2speak, Toast.LENGTH_SHORT)
                    .show();
            mainTts.speak(word2speak, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    class FavoriteClickListener implements View.OnClickListener {
        private final String word;
        private final String meaning;
        private final String ukIPA;
        private final String usIPA;
        private final String fromLang;

        /**
         * Captures the entry data when setupButtons runs.
         */
        FavoriteClickListener(String input, String output, String ukIPA, String usIPA,
                    String fromLang) {
            word = input;
            meaning = output;
            this.ukIPA = ukIPA;
            this.usIPA = usIPA;
            this.fromLang = fromLang;
        }

        @Override
        public void onClick(View view) {
            try {
                // notFavorite decides add versus remove; the insert is skipped when the word is
                // already stored for languageId, but the toast, icon and flag update run either
                // way.
                if (notFavorite) {
                    if (!favorites.isFavorite(word, languageId)) {
                        // Stored with the fixed value 2, the current languageId, fromLang in two
                        // positions and the tap time in milliseconds.
                        favorites.insertFavorite(word, meaning, ukIPA, usIPA,
                                new Integer(2), languageId,
                                fromLang, fromLang, new Long(System.currentTimeMillis()));
                    }
                    Toast.makeText(getApplication(), R.string.addtofav, Toast.LENGTH_SHORT)
                            .show();
                    favoriteButton.setBackgroundResource(R.drawable.ic_heart);
                    notFavorite = false;
                } else {
                    // Removal keys the row by word and languageId through a HistoryItem.
                    favorites.deleteFavorite(new HistoryItem(word, languageId));
                    Toast.makeText(getApplication(), R.string.removefav, Toast.LENGTH_SHORT)
                            .show();
                    favoriteButton.setBackgroundResource(R.drawable.ic_heart_outline);
                    notFavorite = true;
                }
            } catch (Exception e) {
            }
        }
    }

    class VisibilityClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // Hiding saves the current, possibly colored, text as a plain string; restoring
                // puts that string back without spans, so highlightTerms runs again to recolor it.
                if (isMeaningVisible) {
                    isMeaningVisible = false;
                    savedMeaning = meaningView.getText().toString();
                    meaningView
                            .setText(stripArrowSections(meaningView.getText().toString()));

                    visibilityButton.setBackgroundResource(R.drawable.visibility_off);
                } else {
                    isMeaningVisible = true;
                    meaningView.setText(savedMeaning);
                    visibilityButton.setBackgroundResource(R.drawable.visibility_on);
	                    
			   highlightTerms();
                }
            } catch (Exception e) {
                // A failure anywhere in the toggle shows a decoded error toast.
                Toast
                        .makeText(getApplicationContext(),
                                DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)),
                                  Toast.LENGTH_SHORT).show();
            }
        }
    }
	

}
