/*
 * Provides a text-to-speech screen. The user types or pastes text, picks a language from a
 * spinner, and sets pitch and rate with two seek bars. The text is then either spoken aloud or
 * written as a .wav file under external storage. onCreateView inflates the layout and calls
 * initViews, which creates the TextToSpeech engine with this fragment as its init listener, binds
 * the widgets and attaches the inner listener classes. speakText and saveSpeechToFile call onInit
 * again, so a changed spinner selection takes effect before each utterance. onDestroyView stops
 * and shuts down the engine.
 */
package com.talnezo.sardamdict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class SpeechFragment extends Fragment implements TextToSpeech.OnInitListener {

    private Activity activity;
    private SeekBar pitchSeekBar, rateSeekBar;
    private EditText speechInput,fileNameInput;
    private TextView pitchText, rateText;
    /**
     * Created in initViews, used by the speak, save and stop paths, and released in onDestroyView.
     */
    private TextToSpeech tts;
    private Button clearButton, pasteButton, resetButton, stopButton, speakButton, saveButton;
    private Spinner languageSpinner;
    /**
     * Set on each save to the external storage root plus a Dengakan folder, with a trailing slash
     * so the file name can be appended directly.
     */
    private String outputDirectory;
    String outputExtension;
    /**
     * Request code passed to requestPermissions; any result for this request carries the same
     * value.
     */
    private static final int STORAGE_REQUEST_CODE = 200;
    int[] grantResults;
    View rootView;

    /**
     * activity and rootView are assigned before initViews because the engine and the spinner
     * adapter are built from the activity and the widgets are looked up in rootView.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.ts_l, container, false);
        activity = getActivity();
        activity.setTitle(DecodeUtils.decodeBase64Twice(getString(R.string.ttl_f_sh)));
        initViews();

        return rootView;

    }

    /**
     * Below API 23 storage permission is granted at install, so it saves straight away. From 23 on
     * it saves only if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it shows a message and
     * requests the permission, and this call ends without saving.
     */
    public void checkPermissionAndSave() {
        if (Build.VERSION.SDK_INT < 23) {
            saveSpeechToFile();
        } else {
            if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                saveSpeechToFile();
            } else {
                try {
                        Toast.makeText(activity,
                                DecodeUtils.decodeBase64Twice(getString(R.string.pn_as)),
                                Toast.LENGTH_SHORT).show();
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_REQUEST_CODE);
                    } catch (Exception ex){
                        Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.cm_err)), Toast.LENGTH_SHORT).show();
                    }
            }
        }
    }

    public void initViews() {

        // Engine initialisation is asynchronous. onInit is delivered later on the main thread,
        // after this method has bound the spinner it reads.
        tts = new TextToSpeech(activity, this);
        pitchSeekBar = (SeekBar) rootView.findViewById(R.id.dengSeekBar1);
        rateSeekBar = (SeekBar) rootView.findViewById(R.id.dengSeekBar2);
        pitchText = (TextView) rootView.findViewById(R.id.dengtxtpitch);
        rateText = (TextView) rootView.findViewById(R.id.dengtxtrate);
        speechInput=(EditText)rootView.findViewById(R.id.txtspeechbox);
        saveButton=(Button)rootView.findViewById(R.id.savebtn);
        languageSpinner=(Spinner)rootView.findViewById(R.id.dengspinner);
        fileNameInput=(EditText)rootView.findViewById(R.id.txtnamebox);
        clearButton=(Button)rootView.findViewById(R.id.clearbtn);
        pasteButton=(Button)rootView.findViewById(R.id.pastebtn);
        resetButton=(Button)rootView.findViewById(R.id.restbtn);
        stopButton=(Button)rootView.findViewById(R.id.stopbtn);
        speakButton=(Button)rootView.findViewById(R.id.speakbtn);
        // Both bars start at 50, which speakText maps to a multiplier of 1.0. The listeners are
        // attached later, so this does not update the labels.
        pitchSeekBar.setProgress(50);
        rateSeekBar.setProgress(50);

        // onInit chooses the locale by the selected position, so the order of this array must
        // match its switch cases.
        String[] lang = getResources().getStringArray(R.array.speechlang);
        ArrayAdapter<String> languageSpinnerAdapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_spinner_item, lang);
        languageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(languageSpinnerAdapter);

        clearButton.setOnClickListener(new ClearClickListener());
        pasteButton.setOnClickListener(new PasteClickListener());
        resetButton.setOnClickListener(new ResetClickListener());
        stopButton.setOnClickListener(new StopClickListener());
        pitchSeekBar.setOnSeekBarChangeListener(new PitchSeekListener());
        rateSeekBar.setOnSeekBarChangeListener(new RateSeekListener());
        saveButton.setOnClickListener(new SaveClickListener());
        speakButton.setOnClickListener(new SpeakClickListener());

    }

  /**
   * Stopping and then shutting down releases the engine that initViews bound for this view. The
   * null check covers a view destroyed before initViews ran.
   */
  @Override
  public void onDestroyView() {

    if (tts != null) {
      tts.stop();
      tts.shutdown();
    }

    super.onDestroyView();
  }


/**
 * Also called directly with SUCCESS by speakText and saveSpeechToFile to reapply the spinner's
 * language. With an ArrayAdapter the selected id equals the position, so position 2 gives
 * Locale.FRANCE. Any position with no case keeps the Locale.US default.
 */
@Override
public void onInit(int status) {
    if (status== TextToSpeech.SUCCESS) {
        int result;
        Locale ttsLocale=Locale.US;
        int lang=(int)languageSpinner.getSelectedItemId();
        switch(lang){
            case 0: ttsLocale=Locale.US;
                break;
            case 1: ttsLocale=Locale.UK;
                break;
            case 2: ttsLocale=Locale.FRANCE;
                break;
            case 3: ttsLocale=Locale.GERMAN;
                break;
            case 4: ttsLocale=new Locale("spa", "ESP");;
                break;
            case 5: ttsLocale=Locale.ITALY;
                break;
            case 6: ttsLocale=new Locale("tr", "TR");
                break;
            case 7: ttsLocale=new Locale("ru", "RU");
                break;
            case 8: ttsLocale=new Locale("da", "DK");
                break;
            case 9: ttsLocale=new Locale("nl", "NL");
                break;
            case 10: ttsLocale=new Locale("nb", "NO");
                break;
            case 11: ttsLocale=new Locale("pl", "PL");
                break;
            case 12: ttsLocale=new Locale("pt", "PT");
                break;
            case 13: ttsLocale=new Locale("fi", "FI");
                break;
            case 14: ttsLocale=new Locale("hi", "IN");
                break;
            case 15: ttsLocale=new Locale("hu", "HU");
                break;
            case 16: ttsLocale=new Locale("id", "ID");
                break;
        }
        result = tts.setLanguage(ttsLocale);
        // If data for the locale is missing or the locale is unsupported, it shows a toast and
        // launches the system activity for installing TTS data. Every later speak or save call
        // repeats this prompt while the data stays missing.
        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.tts_il)),
                    Toast.LENGTH_LONG).show();
            Intent installIntent = new Intent();
            installIntent
                    .setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            startActivity(installIntent);
        }

    } else {
        // An init failure only shows a toast; tts stays assigned, and later calls still use it.
        Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.tts_il_err)),
                Toast.LENGTH_LONG).show();
    }
}

/**
 * Applies rate and pitch from the bars, reapplies the language, then speaks with QUEUE_FLUSH so
 * any utterance in progress is dropped for the new text. Empty input only produces a toast.
 */
public void speakText() {

    // Seek bar progress 0..100 maps to a 0.0..2.0 multiplier
    float pitch = (float) pitchSeekBar.getProgress() / 100 * 2;
    // The float cast happens before the division, so it is not truncated to 0. For example,
    // progress 75 gives 75/100*2 = 1.5, and progress 0 gives 0.0.
    float rate = (float) rateSeekBar.getProgress() / 100 * 2;

    tts.setSpeechRate(rate);
    tts.setPitch(pitch);
    // Re-apply the language currently chosen in the spinner
    onInit(TextToSpeech.SUCCESS);

    if (speechInput.getText().toString().isEmpty()) {
        Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.tts_bk)), Toast.LENGTH_SHORT)
                .show();
    } else {
        tts.speak(speechInput.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
    }
}

/**
 * Rejects empty text first. Otherwise it creates the folder if needed, applies pitch, rate and
 * language as speakText does, then validates the file name before synthesizing.
 */
public void saveSpeechToFile() {

        if (speechInput.getText().toString().isEmpty()) {
            Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.tts_se_bk)),
                    Toast.LENGTH_SHORT).show();
        } else {

            outputDirectory=Environment.getExternalStorageDirectory().toString()+"/Dengakan/";
            File dir =new File(outputDirectory);
            // mkdirs returns false when the folder already exists; that result is ignored, so an
            // existing folder is reused.
            dir.mkdirs();

            float pitch = (float) pitchSeekBar.getProgress() / 100 * 2;
            float rate = (float) rateSeekBar.getProgress() / 100 * 2;

            tts.setSpeechRate(rate);
            tts.setPitch(pitch);
            onInit(TextToSpeech.SUCCESS);

            String savingFilename=fileNameInput.getText().toString();

            // Names need at least two characters. With the name memo, the target is
            // outputDirectory followed by memo.wav.
            if(savingFilename.length() > 1){
                HashMap<String, String> myAudioToFileMap = new HashMap<String, String>();

                // The spoken text itself serves as the utterance id in the parameter map passed to
                // synthesizeToFile.
                myAudioToFileMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,speechInput.getText().toString());

                // This first toast is shown before the synthesis request is made, announcing the
                // file name with the .wav suffix.
                Toast.makeText(activity, new StringBuffer().append(
                                new StringBuffer().append(DecodeUtils.decodeBase64Twice(getString(R.string.ao_se)))
                                        .append(savingFilename).toString())
                            .append(".wav").toString(),
                    Toast.LENGTH_SHORT)
                    .show();

                int synthesizerResult = tts.synthesizeToFile(speechInput.getText().toString(), myAudioToFileMap, new StringBuffer().append(
                        new StringBuffer().append(outputDirectory).append(savingFilename).toString()).append(".wav").toString());

                // SUCCESS only means the request was queued, so the success toast can appear
                // before the file is fully written.
                if(synthesizerResult == TextToSpeech.SUCCESS){
                    outputExtension=".wav";
                    Toast.makeText(activity, new StringBuffer().append(
                            new StringBuffer().append(DecodeUtils.decodeBase64Twice(getString(R.string.ao_se_ss)))
                                    .append(savingFilename).toString())
                            .append(".wav").toString(), Toast.LENGTH_SHORT).show();
                }else{
                    outputExtension=".wav";
                    Toast.makeText(activity, new StringBuffer().append(
                            new StringBuffer().append(DecodeUtils.decodeBase64Twice(getString(R.string.ao_se_fd)))
                                    .append(savingFilename).toString())
                            .append(".wav").toString(), Toast.LENGTH_SHORT).show();
                }

            }else{
                // Names shorter than two characters, including an empty one, get this toast and
                // nothing is synthesized.
                Toast.makeText(activity, DecodeUtils.decodeBase64Twice(getString(R.string.tts_fe)), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Moves both bars back to the midpoint. setProgress notifies the seek listeners, so the labels
     * update as well.
     */
    class ResetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            pitchSeekBar.setProgress(50);
            rateSeekBar.setProgress(50);
        }
    }

    /**
     * Clears only the text box; the file name, bars and any speech in progress are unchanged.
     */
    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            speechInput.setText("");
        }
    }

    /**
     * Stops the current utterance and discards anything queued on the engine.
     */
    class StopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tts.stop();
        }
    }

    /**
     * On API 11 and above only a plain-text primary clip is used, and only its first item. That
     * text is appended after the existing text rather than replacing it. Older devices read the
     * legacy text clipboard instead.
     */
    class PasteClickListener implements View.OnClickListener {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= 11) {
                ClipboardManager clipboardmgr = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardmgr.hasPrimaryClip()) {
                    ClipDescription clipDescrip = clipboardmgr.getPrimaryClipDescription();
                    ClipData clipData = clipboardmgr.getPrimaryClip();
                    if (clipData != null && clipDescrip != null) {
                        if (clipDescrip.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true)
                            speechInput.append(String.valueOf(clipData.getItemAt(0).getText()));
                    }
                }
            } else {
                ClipboardManager clipboardmgr = (ClipboardManager) activity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                speechInput.append(clipboardmgr.getText().toString());
            }
        }
    }

    /**
     * Saving goes through the permission check, so a first tap without permission only triggers
     * the request.
     */
    class SaveClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v){

           checkPermissionAndSave();
        }
    }

    /**
     * Delegates to speakText, which reads the current bar and spinner values at tap time.
     */
    class SpeakClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v){

          speakText();
        }
    }

    /**
     * Shows the raw progress as a float, so 75 displays as 75.0, while speakText turns the same
     * progress into a pitch of 1.5.
     */
    class PitchSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            pitchText.setText(new StringBuffer().append(new StringBuffer().append(getString(R.string.speech_pitch))
                    .append(" ").toString()).append(Float.toString((float) (pitchSeekBar.getProgress() * 1.00))).toString());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

    /**
     * Works like the pitch listener but writes the rate label from rateSeekBar's progress.
     */
    class RateSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            rateText.setText(new StringBuffer().append(new StringBuffer().append(getString(R.string.speech_rate))
                    .append(" ").toString()).append(Float.toString((float) (rateSeekBar.getProgress() * 1.00))).toString());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }
}
