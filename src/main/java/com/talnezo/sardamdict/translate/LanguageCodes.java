/*
 * Maps a language name as shown in the spinners to its service code by scanning Languages.Code.
 */
package com.talnezo.sardamdict.translate;

/**
 * Turns a language name as the spinners show it into the code the translate service takes.
 */
public class LanguageCodes {

    /**
     * Returns the code of the language named name (for example "Kurdish" gives "ku"), or null for
     * a name no language has.
     */
    public static String toCode(String name) {
        // The match is exact and case-sensitive, tried in declaration order. A null name matches
        // nothing and gives null, and so does "kurdish" in lower case.
        for (Languages.Code language : Languages.Code.values()) {
            if (language.getName().equals(name)) {
                return language.getCode();
            }
        }
        return null;
    }
}
