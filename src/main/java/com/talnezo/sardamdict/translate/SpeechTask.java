/*
 * Speaks a phrase aloud by streaming audio into a MediaPlayer from an online text-to-speech URL
 * built from the text and a language code. The AsyncTask wrapper stores both strings in its
 * constructor and calls the static speak from doInBackground, so the blocking prepare runs off the
 * UI thread.
 */
package com.talnezo.sardamdict.translate;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeechTask extends AsyncTask<Void, Void, Void> {
    private String text;
    private String langCode;

    public SpeechTask(String text, String langCode) {
        this.text = text;
        this.langCode = langCode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        speak(text, langCode);
        return null;
    }


    /**
     * Builds the request URL, then prepares the player synchronously and starts it. prepare blocks
     * until the stream is ready, so calling this directly on the main thread stalls it.
     */
    static public void speak(String text, String langCode) {
        String preUrl, quotedText;
        preUrl = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob";
        // Stays empty only if UTF-8 were unsupported, and every Java platform is required to
        // support it.
        quotedText = "";
        try {
            quotedText = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(preUrl);
        stringBuffer.append(new StringBuffer().append("&q=").append(quotedText).toString());
        stringBuffer.append(new StringBuffer().append("&tl=").append(langCode).toString());
        String url = stringBuffer.toString();

        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.prepare();
            // The player is freed once the phrase has played (or playback failed).
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (IOException ex) {
            ex.printStackTrace();
            player.release();
        }
    }
}
