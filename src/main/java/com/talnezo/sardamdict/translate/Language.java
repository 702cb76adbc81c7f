/*
 * Models a selectable language as a code/name pair and builds the full list from two static
 * parallel arrays filled from the Languages.Code constants. getAllLanguages walks the arrays index
 * by index and pairs names[i] with codes[i] in a new Language, so both arrays must list the same
 * constants in the same order. getIcon turns an instance's code into a flag image loaded from the
 * app's assets. When that image cannot be opened, it falls back to a shared image. Both arrays are
 * public and mutable, so a change to one must be mirrored in the other.
 */
package com.talnezo.sardamdict.translate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

public class Language {
    /**
     * Code taken from Languages.Code; getIcon reads only the part before the first hyphen. If it
     * is still null, the split throws inside getIcon's try and the generic image is used.
     */
    private String code;
    /**
     * Display name, copied from the names array in getAllLanguages; nothing links it to the code
     * except the shared array index.
     */
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this language's flag as a Bitmap, or null when neither the specific flag nor the
     * generic one can be opened. The Context is used only for its assets, and nothing is cached,
     * so each call reopens and decodes the file.
     */
    public Bitmap getIcon(Context c) {
        Bitmap bitmap = null;
        try {
            // The code is cut at the first hyphen so that regional variants share a base flag: a
            // code such as "xx-YY" looks up flag/xx.png. A code with no hyphen is used whole,
            // because split then returns the entire string as element 0.
            InputStream stream = c.getAssets().open("flag/" + this.getCode().split("-")[0] + ".png");
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            Log.d("IMAGE:", "FLAG");
        } catch (Exception e) {
            // no flag for this code, fall back to the generic one
            try {
                // Reached on any exception from the first attempt, including a missing asset or a
                // null code, so a language without its own file gets this generic image.
                InputStream stream = c.getAssets().open("flag/none.png");
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                Log.d("IMAGE:", "NONE");
            } catch (Exception e1) {
                // If the generic asset fails as well, the error is only logged and bitmap stays
                // null, so callers must handle a null return.
                Log.d("SEM ICONE:", "SIM");
            }
        }
        return bitmap;
    }

    /**
     * Display names in the order getAllLanguages uses; entry i must describe the same
     * Languages.Code constant as codes[i]. To add a language, append it here and at the same
     * position in codes, or every later name is paired with the wrong code.
     */
    static public String[] names = {
            Languages.Code.AFRIKAANS.getName(),
            Languages.Code.ALBANIAN.getName(),
            Languages.Code.AMHARIC.getName(),
            Languages.Code.ARABIC.getName(),
            Languages.Code.ARMENIAN.getName(),
            Languages.Code.AZERBAIJANI.getName(),
            Languages.Code.BASQUE.getName(),
            Languages.Code.BELARUSIAN.getName(),
            Languages.Code.BENGALI.getName(),
            Languages.Code.BOSNIAN.getName(),
            Languages.Code.BULGARIAN.getName(),
            Languages.Code.CATALAN.getName(),
            Languages.Code.CEBUANO.getName(),
            Languages.Code.CHICHEWA.getName(),
            Languages.Code.CHINESE.getName(),
            Languages.Code.CHINESE_SIMPLIFIED.getName(),
            Languages.Code.CHINESE_TRADITIONAL.getName(),
            Languages.Code.CORSICAN.getName(),
            Languages.Code.CROATIAN.getName(),
            Languages.Code.CZECH.getName(),
            Languages.Code.DANISH.getName(),
            Languages.Code.DUTCH.getName(),
            Languages.Code.ENGLISH.getName(),
            Languages.Code.ESPERANTO.getName(),
            Languages.Code.ESTONIAN.getName(),
            Languages.Code.FILIPINO.getName(),
            Languages.Code.FINNISH.getName(),
            Languages.Code.FRENCH.getName(),
            Languages.Code.FRISIAN.getName(),
            Languages.Code.GALICIAN.getName(),
            Languages.Code.GEORGIAN.getName(),
            Languages.Code.GERMAN.getName(),
            Languages.Code.GREEK.getName(),
            Languages.Code.GUJARATI.getName(),
            Languages.Code.HAITIAN_CREOLE.getName(),
            Languages.Code.HAUSA.getName(),
            Languages.Code.HAWAIIAN.getName(),
            Languages.Code.HEBREW.getName(),
            Languages.Code.HINDI.getName(),
            Languages.Code.HMONG.getName(),
            Languages.Code.HUNGARIAN.getName(),
            Languages.Code.ICELANDIC.getName(),
            Languages.Code.IGBO.getName(),
            Languages.Code.INDONESIAN.getName(),
            Languages.Code.IRISH.getName(),
            Languages.Code.ITALIAN.getName(),
            Languages.Code.JAPANESE.getName(),
            Languages.Code.JAVANESE.getName(),
            Languages.Code.KANNADA.getName(),
            Languages.Code.KAZAKH.getName(),
            Languages.Code.KHMER.getName(),
            Languages.Code.KOREAN.getName(),
            Languages.Code.KURDISH.getName(),
            Languages.Code.KYRGYZ.getName(),
            Languages.Code.LAO.getName(),
            Languages.Code.LATIN.getName(),
            Languages.Code.LATVIAN.getName(),
            Languages.Code.LITHUANIAN.getName(),
            Languages.Code.LUXEMBOURGISH.getName(),
            Languages.Code.MACEDONIAN.getName(),
            Languages.Code.MALAGASY.getName(),
            Languages.Code.MALAY.getName(),
            Languages.Code.MALAYALAM.getName(),
            Languages.Code.MALTESE.getName(),
            Languages.Code.MAORI.getName(),
            Languages.Code.MARATHI.getName(),
            Languages.Code.MONGOLIAN.getName(),
            Languages.Code.MYANMAR.getName(),
            Languages.Code.NEPALI.getName(),
            Languages.Code.NORWEGIAN.getName(),
            Languages.Code.PASHTO.getName(),
            Languages.Code.PERSIAN.getName(),
            Languages.Code.POLISH.getName(),
            Languages.Code.PORTUGUESE.getName(),
            Languages.Code.PUNJABI.getName(),
            Languages.Code.ROMANIAN.getName(),
            Languages.Code.RUSSIAN.getName(),
            Languages.Code.SAMOAN.getName(),
            Languages.Code.SCOTS_GAELIC.getName(),
            Languages.Code.SERBIAN.getName(),
            Languages.Code.SESOTHO.getName(),
            Languages.Code.SHONA.getName(),
            Languages.Code.SINDHI.getName(),
            Languages.Code.SINHALA.getName(),
            Languages.Code.SLOVAK.getName(),
            Languages.Code.SLOVENIAN.getName(),
            Languages.Code.SOMALI.getName(),
            Languages.Code.SPANISH.getName(),
            Languages.Code.SUNDANESE.getName(),
            Languages.Code.SWAHILI.getName(),
            Languages.Code.SWEDISH.getName(),
            Languages.Code.TAJIK.getName(),
            Languages.Code.TAMIL.getName(),
            Languages.Code.TELUGU.getName(),
            Languages.Code.THAI.getName(),
            Languages.Code.TURKISH.getName(),
            Languages.Code.UKRAINIAN.getName(),
            Languages.Code.URDU.getName(),
            Languages.Code.UZBEK.getName(),
            Languages.Code.VIETNAMESE.getName(),
            Languages.Code.WELSH.getName(),
            Languages.Code.XHOSA.getName(),
            Languages.Code.YIDDISH.getName(),
            Languages.Code.YORUBA.getName(),
            Languages.Code.ZULU.getName()
    };

    /**
     * Codes parallel to names. getAllLanguages indexes this array with bounds taken from
     * names.length, so a shorter codes array throws ArrayIndexOutOfBoundsException and a longer
     * one has its extra codes ignored.
     */
    static public String[] codes = {
            Languages.Code.AFRIKAANS.getCode(),
            Languages.Code.ALBANIAN.getCode(),
            Languages.Code.AMHARIC.getCode(),
            Languages.Code.ARABIC.getCode(),
            Languages.Code.ARMENIAN.getCode(),
            Languages.Code.AZERBAIJANI.getCode(),
            Languages.Code.BASQUE.getCode(),
            Languages.Code.BELARUSIAN.getCode(),
            Languages.Code.BENGALI.getCode(),
            Languages.Code.BOSNIAN.getCode(),
            Languages.Code.BULGARIAN.getCode(),
            Languages.Code.CATALAN.getCode(),
            Languages.Code.CEBUANO.getCode(),
            Languages.Code.CHICHEWA.getCode(),
            Languages.Code.CHINESE.getCode(),
            Languages.Code.CHINESE_SIMPLIFIED.getCode(),
            Languages.Code.CHINESE_TRADITIONAL.getCode(),
            Languages.Code.CORSICAN.getCode(),
            Languages.Code.CROATIAN.getCode(),
            Languages.Code.CZECH.getCode(),
            Languages.Code.DANISH.getCode(),
            Languages.Code.DUTCH.getCode(),
            Languages.Code.ENGLISH.getCode(),
            Languages.Code.ESPERANTO.getCode(),
            Languages.Code.ESTONIAN.getCode(),
            Languages.Code.FILIPINO.getCode(),
            Languages.Code.FINNISH.getCode(),
            Languages.Code.FRENCH.getCode(),
            Languages.Code.FRISIAN.getCode(),
            Languages.Code.GALICIAN.getCode(),
            Languages.Code.GEORGIAN.getCode(),
            Languages.Code.GERMAN.getCode(),
            Languages.Code.GREEK.getCode(),
            Languages.Code.GUJARATI.getCode(),
            Languages.Code.HAITIAN_CREOLE.getCode(),
            Languages.Code.HAUSA.getCode(),
            Languages.Code.HAWAIIAN.getCode(),
            Languages.Code.HEBREW.getCode(),
            Languages.Code.HINDI.getCode(),
            Languages.Code.HMONG.getCode(),
            Languages.Code.HUNGARIAN.getCode(),
            Languages.Code.ICELANDIC.getCode(),
            Languages.Code.IGBO.getCode(),
            Languages.Code.INDONESIAN.getCode(),
            Languages.Code.IRISH.getCode(),
            Languages.Code.ITALIAN.getCode(),
            Languages.Code.JAPANESE.getCode(),
            Languages.Code.JAVANESE.getCode(),
            Languages.Code.KANNADA.getCode(),
            Languages.Code.KAZAKH.getCode(),
            Languages.Code.KHMER.getCode(),
            Languages.Code.KOREAN.getCode(),
            Languages.Code.KURDISH.getCode(),
            Languages.Code.KYRGYZ.getCode(),
            Languages.Code.LAO.getCode(),
            Languages.Code.LATIN.getCode(),
            Languages.Code.LATVIAN.getCode(),
            Languages.Code.LITHUANIAN.getCode(),
            Languages.Code.LUXEMBOURGISH.getCode(),
            Languages.Code.MACEDONIAN.getCode(),
            Languages.Code.MALAGASY.getCode(),
            Languages.Code.MALAY.getCode(),
            Languages.Code.MALAYALAM.getCode(),
            Languages.Code.MALTESE.getCode(),
            Languages.Code.MAORI.getCode(),
            Languages.Code.MARATHI.getCode(),
            Languages.Code.MONGOLIAN.getCode(),
            Languages.Code.MYANMAR.getCode(),
            Languages.Code.NEPALI.getCode(),
            Languages.Code.NORWEGIAN.getCode(),
            Languages.Code.PASHTO.getCode(),
            Languages.Code.PERSIAN.getCode(),
            Languages.Code.POLISH.getCode(),
            Languages.Code.PORTUGUESE.getCode(),
            Languages.Code.PUNJABI.getCode(),
            Languages.Code.ROMANIAN.getCode(),
            Languages.Code.RUSSIAN.getCode(),
            Languages.Code.SAMOAN.getCode(),
            Languages.Code.SCOTS_GAELIC.getCode(),
            Languages.Code.SERBIAN.getCode(),
            Languages.Code.SESOTHO.getCode(),
            Languages.Code.SHONA.getCode(),
            Languages.Code.SINDHI.getCode(),
            Languages.Code.SINHALA.getCode(),
            Languages.Code.SLOVAK.getCode(),
            Languages.Code.SLOVENIAN.getCode(),
            Languages.Code.SOMALI.getCode(),
            Languages.Code.SPANISH.getCode(),
            Languages.Code.SUNDANESE.getCode(),
            Languages.Code.SWAHILI.getCode(),
            Languages.Code.SWEDISH.getCode(),
            Languages.Code.TAJIK.getCode(),
            Languages.Code.TAMIL.getCode(),
            Languages.Code.TELUGU.getCode(),
            Languages.Code.THAI.getCode(),
            Languages.Code.TURKISH.getCode(),
            Languages.Code.UKRAINIAN.getCode(),
            Languages.Code.URDU.getCode(),
            Languages.Code.UZBEK.getCode(),
            Languages.Code.VIETNAMESE.getCode(),
            Languages.Code.WELSH.getCode(),
            Languages.Code.XHOSA.getCode(),
            Languages.Code.YIDDISH.getCode(),
            Languages.Code.YORUBA.getCode(),
            Languages.Code.ZULU.getCode()
    };


    /**
     * Builds a fresh list on every call, with one new Language per entry of names, in array order.
     * Callers can modify the returned list or its elements without affecting the static arrays or
     * other callers' lists.
     */
    static public ArrayList<Language> getAllLanguages() {
        // Only aliases, so any change made to the static names or codes before this call shows up
        // in the result.
        String[] rawNames = names;
        String[] rawCodes = codes;

        ArrayList<Language> languages = new ArrayList<>();

        String name, code;
        Language language;

        // Example: at i = 0 the first element of each array is paired, giving a Language whose
        // name and code both come from Languages.Code.AFRIKAANS.
        for (int i = 0; i < rawNames.length; i++) {
            code = rawCodes[i];
            name = rawNames[i];

            language = new Language();
            language.setCode(code);
            language.setName(name);
            languages.add(language);
        }

        return languages;
    }

}
