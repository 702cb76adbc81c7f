/*
 * Holds one static TextToSpeech engine and a readiness flag shared across the app.
 */
package com.talnezo.sardamdict;

import android.speech.tts.TextToSpeech;

@SuppressWarnings("ALL")
public class SpeechState {
    public static TextToSpeech tts;
    public static boolean ttsReady = false;

}
