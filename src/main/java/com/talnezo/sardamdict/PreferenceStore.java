/*
 * Static helpers keep small pieces of UI state as key-value pairs in the app's default
 * SharedPreferences: a theme position, word and meaning text, a button visibility flag, touch and
 * initial coordinates, and Xdiff and Ydiff. Any component holding a Context can read what another
 * wrote, including after a restart. Each getter returns a fixed default (0, empty string or false)
 * when its key was never written, and each setter commits synchronously before returning. Two
 * stateless text helpers sit alongside: one undoes two rounds of Base64 encoding, and the other
 * rewrites an IPA pronunciation into Arabic-script letters through a long chain of ordered
 * substring replacements.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("unused")
public class PreferenceStore {

    /**
     * Reads the int saved under the same key that setThemePos writes and returns 0 when nothing
     * was saved; SharedPreferences throws ClassCastException if that key ever held a non-int
     * value.
     */
    public static int getThemePos(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("KET_THEME_POS", 0);
    }

    /**
     * Returns an empty string both when the key is absent and when an empty string was saved, so
     * callers cannot tell the two cases apart.
     */
    public static String getWordExtra(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("wordExtra", "");
    }

    /**
     * commit() writes to disk on the calling thread and its success flag is ignored; a null word
     * removes the key, after which getWordExtra returns an empty string.
     */
    public static void setWordExtra(String word, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putString("wordExtra", word);
        settingsEditor.commit();
    }

    public static String getMeaningExtra(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("meaningExtra", "");
    }

    public static void setMeaningExtra(String meaning, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putString("meaningExtra", meaning);
        settingsEditor.commit();
    }

    /**
     * No range check is made, so any int is saved and getThemePos returns it unchanged; the key
     * string must stay identical to the one in getThemePos or saved values become unreachable.
     */
    public static void setThemePos(int pos, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putInt("KET_THEME_POS", pos);
        settingsEditor.commit();
    }

    /**
     * Defaults to false, so the button counts as hidden until setButtonVisible has stored true;
     * changing this key string would orphan values already saved under it.
     */
    public static boolean getButtonVisible(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("BUTTON_VISIBLITY", false);
    }

    public static void setButtonVisible(Context context, boolean isVisible) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putBoolean("BUTTON_VISIBLITY", isVisible);
        settingsEditor.commit();
    }

    /**
     * Touch coordinates are stored as floats and the initial positions below as ints; reading a
     * key with the other type's getter would throw ClassCastException.
     */
    public static float getInitialTouchX(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("initialTouchX", 0);
    }

    public static void setInitialTouchX(float initialTouchXVal, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putFloat("initialTouchX", initialTouchXVal);
        settingsEditor.commit();
    }

    public static float getInitialTouchY(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("initialTouchY", 0);
    }

    public static void setInitialTouchY(float initialTouchYVal, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putFloat("initialTouchY", initialTouchYVal);
        settingsEditor.commit();
    }

    /**
     * Returns 0 when unset, the same value an explicitly stored zero would give, so a zero result
     * does not show whether a position was ever saved.
     */
    public static int getInitialX(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("initialX", 0);
    }

    public static void setInitialX(int initialXVal, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putInt("initialX", initialXVal);
        settingsEditor.commit();
    }

    public static int getInitialY(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("initialY", 0);
    }

    public static void setInitialY(int initialYVal, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putInt("initialY", initialYVal);
        settingsEditor.commit();
    }

    /**
     * Parses a decimal string into a boxed Integer and returns 0 instead of throwing on any
     * failure: "42" gives 42 and "-7" gives -7, while null, "4x", " 42" and "2147483648" (one past
     * Integer.MAX_VALUE) each print a stack trace and give 0.
     */
    public static Integer toInteger(String val) {
        Integer integer = 0;
        try {
            integer = new Integer(Integer.parseInt(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return integer;
    }

    public static int getXdiff(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("Xdiff", 0);
    }

    public static void setXdiff(int xDiff, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putInt("Xdiff", xDiff);
        settingsEditor.commit();
    }

    public static int getYdiff(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("Ydiff", 0);
    }

    public static void setYdiff(int yDiff, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settingsEditor.putInt("Ydiff", yDiff);
        settingsEditor.commit();
    }

    // Decodes a string that was Base64-encoded twice
    public static String decodeBase64(String base64Text) {
        // Stays null, and is returned as null, only if a UTF-8 conversion throws
        // UnsupportedEncodingException; malformed Base64 in either round surfaces instead as an
        // IllegalArgumentException from Base64.decode, which is not caught here.
        String decodedUTF8String = null;
        try {
            String decodedString = new String(Base64.decode(base64Text, Base64.DEFAULT),
                    "UTF-8");
            // The second round decodes the text produced by the first, so the input must have been
            // encoded exactly twice, or this round receives plain text rather than Base64.
            decodedUTF8String = new String(Base64.decode(decodedString, Base64.DEFAULT),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedUTF8String;
    }

    // Maps IPA pronunciation symbols to Arabic-script letters; the order of replacements matters
    public static String transliterateToPersian(String input) {
        // Patterns run from most specific to least: stress-marked, then slash-prefixed, then bare
        // diphthongs, then long vowels, short vowels and consonants, so multi-symbol sounds are
        // consumed before their single letters are rewritten. A vowel after the stress mark, the
        // opening slash or a space gains a leading ئ. For example, /eɪ/ becomes /ئەی/ because the
        // /eɪ rule runs before the bare eɪ rule, whereas /beɪ/ ends as /بەی/. Likewise tʃ and dʒ
        // become چ and ج before t, d and ʃ are mapped alone. A null input throws
        // NullPointerException at toLowerCase.
        return input.toLowerCase().replace(".", "").toString()
                .replace("ˌ", "").toString()
                .replace("-", "").toString()
                .replace("ˈeɪ", "ئەی").toString()
                .replace("ˈaɪ", "ئای").toString()
                .replace("ˈɔɪ", "ئۆی").toString()
                .replace("ˈəʊ", "ئەو").toString()
                .replace("ˈaʊ", "ئاو").toString()
                .replace("ˈeə", "ئێیە").toString()
                .replace("ˈʊə", "ئەو").toString()
                .replace("ˈɪə", "ئیە").toString()
                .replace("/eɪ", "/ئەی").toString()
                .replace("/aɪ", "/ئای").toString()
                .replace("/ɔɪ", "/ئۆی").toString()
                .replace("/əʊ", "/ئەو").toString()
                .replace("/aʊ", "/ئاو").toString()
                .replace("/ɪə", "/ئیە").toString()
                .replace("/eə", "/ئێە").toString()
                .replace("/ʊə", "/ئوە").toString()
                .replace("eɪ", "ەی").toString()
                .replace("aɪ", "ای").toString()
                .replace("ɔɪ", "ۆی").toString()
                .replace("əʊ", "ەو").toString()
                .replace("aʊ", "او").toString()
                .replace("ɪə", "یە").toString()
                .replace("eə", "ێیە").toString()
                .replace("ʊə", "وە").toString()
                .replace("ˈɔː", "ئۆ").toString()
                .replace("ˈuː", "ئو").toString()
                .replace("ˈɑː", "ئا").toString()
                .replace("ˈiː", "ئی").toString()
                .replace("ˈɝː", "ئێ").toString()
                .replace("ˈɜː", "ئێ").toString()
                .replace("/ɔː", "/ئۆ").toString()
                .replace("/uː", "/ئو").toString()
                .replace("/ɑː", "/ئا").toString()
                .replace("/iː", "/ئی").toString()
                .replace("/ɝː", "/ئێ").toString()
                .replace("/ɜː", "/ئێ").toString()
                .replace("ɔː", "ۆ").toString()
                .replace("uː", "و").toString()
                .replace("/ɑː", "/ا").toString()
                .replace("iː", "ی").toString()
                .replace("ɝː", "ێ").toString()
                .replace("ɜː", "ێ").toString()
                .replace(" ʌ", " ئە").toString()
                .replace(" ə", " ئە").toString()
                .replace("ˈa", "ئا").toString()
                .replace("ˈə", "ئە").toString()
                .replace("ˈæ", "ئا").toString()
                .replace("ˈʊ", "ئو").toString()
                .replace("ˈʌ", "ئە").toString()
                .replace("ˈɒ", "ئۆ").toString()
                .replace("ˈɪ", "ئی").toString()
                .replace("ˈe", "ئێ").toString()
                .replace("/a", "/ئا").toString()
                .replace("/ə", "/ئە").toString()
                .replace("/æ", "/ئا").toString()
                .replace("/ʊ", "/ئو").toString()
                .replace("/ʌ", "/ئە").toString()
                .replace("/ɒ", "/ئۆ").toString()
                .replace("/ɪ", "/ئی").toString()
                .replace("/e", "/ئێ").toString()
                .replace(" ɪ", " ئی").toString()
                .replace(" e", " ئێ").toString()
                .replace("a", "ا").toString()
                .replace("ə", "ە").toString()
                .replace("æ", "ا").toString()
                .replace("ʊ", "و").toString()
                .replace("ʌ", "ە").toString()
                .replace("ɒ", "ۆ").toString()
                .replace("ɪ", "ی").toString()
                .replace("e", "ێ").toString()
                .replace("tʃ", "چ").toString()
                .replace("dʒ", "ج").toString()
                .replace("ŋ", "ن").toString()
                .replace("ʒ", "ژ").toString()
                .replace("ʃ", "ش").toString()
                .replace("ð", "ذ").toString()
                .replace("θ", "ث").toString()
                .replace("b", "ب").toString()
                .replace("d", "د").toString()
                .replace("g", "گ").toString()
                .replace("f", "ف").toString()
                .replace("j", "ی").toString()
                .replace("h", "ه").toString()
                .replace("k", "ک").toString()
                .replace("l", "ل").toString()
                .replace("m", "م").toString()
                .replace("n", "ن").toString()
                .replace("p", "پ").toString()
                .replace("r", "ر").toString()
                .replace("s", "س").toString()
                .replace("t", "ت").toString()
                .replace("v", "ڤ").toString()
                .replace("z", "ز").toString()
                .replace("w", "و").toString()
                .replace("[", "").toString()
                .replace("]", "").toString()
                .replace("ˈ", "").toString()
                .replace("ɑː", "ا").toString()
                .replace("\u0261", "گ").toString()
                .replace("i", "ی").toString()
                .replace("o", "ۆ").toString()
                .replace("\u0329", "").toString();
    }

}
