/*
 * Holds one fixed table, the enum Code, which pairs each display name with the code the translate
 * service takes. LanguageCodes scans this table by name. Names are unique and matched exactly, so
 * a name changed here must also change wherever that name is shown, or lookups return null.
 */
package com.talnezo.sardamdict.translate;

/**
 * The languages the online translation offers: each constant holds the name shown in the
 * spinners and the code the translate service takes for it.
 */
public class Languages {

    public enum Code {
        /**
         * The constants are in alphabetical order of name. values() returns them in this
         * declaration order, which is the order LanguageCodes tries them.
         */
        AFRIKAANS("Afrikaans", "af"),
        ALBANIAN("Albanian", "sq"),
        AMHARIC("Amharic", "am"),
        ARABIC("Arabic", "ar"),
        ARMENIAN("Armenian", "hy"),
        AZERBAIJANI("Azerbaijani", "az"),
        BASQUE("Basque", "eu"),
        BELARUSIAN("Belarusian", "be"),
        BENGALI("Bengali", "bn"),
        BOSNIAN("Bosnian", "bs"),
        BULGARIAN("Bulgarian", "bg"),
        CATALAN("Catalan", "ca"),
        /**
         * Most codes have two letters, but some have three, such as "ceb" here and "haw" and "hmn"
         * further down.
         */
        CEBUANO("Cebuano", "ceb"),
        CHICHEWA("Chichewa", "ny"),
        /**
         * "Chinese" and its two scripts are separate entries with separate codes, "zh", "zh-CN"
         * and "zh-TW", so each display name reaches its own code.
         */
        CHINESE("Chinese", "zh"),
        CHINESE_SIMPLIFIED("Chinese (Simplified)", "zh-CN"),
        CHINESE_TRADITIONAL("Chinese (Traditional)", "zh-TW"),
        CORSICAN("Corsican", "co"),
        CROATIAN("Croatian", "hr"),
        CZECH("Czech", "cs"),
        DANISH("Danish", "da"),
        DUTCH("Dutch", "nl"),
        ENGLISH("English", "en"),
        ESPERANTO("Esperanto", "eo"),
        ESTONIAN("Estonian", "et"),
        FILIPINO("Filipino", "tl"),
        FINNISH("Finnish", "fi"),
        FRENCH("French", "fr"),
        FRISIAN("Frisian", "fy"),
        GALICIAN("Galician", "gl"),
        GEORGIAN("Georgian", "ka"),
        GERMAN("German", "de"),
        GREEK("Greek", "el"),
        GUJARATI("Gujarati", "gu"),
        HAITIAN_CREOLE("Haitian Creole", "ht"),
        HAUSA("Hausa", "ha"),
        HAWAIIAN("Hawaiian", "haw"),
        HEBREW("Hebrew", "iw"),
        HINDI("Hindi", "hi"),
        HMONG("Hmong", "hmn"),
        HUNGARIAN("Hungarian", "hu"),
        ICELANDIC("Icelandic", "is"),
        IGBO("Igbo", "ig"),
        INDONESIAN("Indonesian", "id"),
        IRISH("Irish", "ga"),
        ITALIAN("Italian", "it"),
        JAPANESE("Japanese", "ja"),
        JAVANESE("Javanese", "jw"),
        KANNADA("Kannada", "kn"),
        KAZAKH("Kazakh", "kk"),
        KHMER("Khmer", "km"),
        KOREAN("Korean", "ko"),
        KURDISH("Kurdish", "ku"),
        KYRGYZ("Kyrgyz", "ky"),
        LAO("Lao", "lo"),
        LATIN("Latin", "la"),
        LATVIAN("Latvian", "lv"),
        LITHUANIAN("Lithuanian", "lt"),
        LUXEMBOURGISH("Luxembourgish", "lb"),
        MACEDONIAN("Macedonian", "mk"),
        MALAGASY("Malagasy", "mg"),
        MALAY("Malay", "ms"),
        MALAYALAM("Malayalam", "ml"),
        MALTESE("Maltese", "mt"),
        MAORI("Maori", "mi"),
        MARATHI("Marathi", "mr"),
        MONGOLIAN("Mongolian", "mn"),
        /**
         * The name includes its parenthesised part, so a lookup must pass "Myanmar (Burmese)" in
         * full; "Myanmar" alone gives null.
         */
        MYANMAR("Myanmar (Burmese)", "my"),
        NEPALI("Nepali", "ne"),
        NORWEGIAN("Norwegian", "no"),
        PASHTO("Pashto", "ps"),
        PERSIAN("Persian", "fa"),
        POLISH("Polish", "pl"),
        PORTUGUESE("Portuguese", "pt"),
        PUNJABI("Punjabi", "pa"),
        ROMANIAN("Romanian", "ro"),
        RUSSIAN("Russian", "ru"),
        SAMOAN("Samoan", "sm"),
        SCOTS_GAELIC("Scots Gaelic", "gd"),
        SERBIAN("Serbian", "sr"),
        SESOTHO("Sesotho", "st"),
        SHONA("Shona", "sn"),
        SINDHI("Sindhi", "sd"),
        SINHALA("Sinhala", "si"),
        SLOVAK("Slovak", "sk"),
        SLOVENIAN("Slovenian", "sl"),
        SOMALI("Somali", "so"),
        SPANISH("Spanish", "es"),
        SUNDANESE("Sundanese", "su"),
        SWAHILI("Swahili", "sw"),
        SWEDISH("Swedish", "sv"),
        TAJIK("Tajik", "tg"),
        TAMIL("Tamil", "ta"),
        TELUGU("Telugu", "te"),
        THAI("Thai", "th"),
        TURKISH("Turkish", "tr"),
        UKRAINIAN("Ukrainian", "uk"),
        URDU("Urdu", "ur"),
        UZBEK("Uzbek", "uz"),
        VIETNAMESE("Vietnamese", "vi"),
        WELSH("Welsh", "cy"),
        XHOSA("Xhosa", "xh"),
        YIDDISH("Yiddish", "yi"),
        YORUBA("Yoruba", "yo"),
        /**
         * The semicolon ends the constant list; the fields and constructor below serve every
         * constant.
         */
        ZULU("Zulu", "zu");

        /**
         * Both fields are final and set once by the constructor, so a constant's name and code
         * never change at run time.
         */
        private final String name;
        private final String code;

        Code(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the code exactly as listed, for example "zh-CN" for CHINESE_SIMPLIFIED, which
         * LanguageCodes.toCode passes on unchanged.
         */
        public String getCode() {
            return code;
        }
    }
}
