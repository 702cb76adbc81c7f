/*
 * Holds one word, its translation and an integer id, read and written through plain accessors with
 * no checks.
 */
package com.talnezo.sardamdict;

public class WordEntry {
    private int id;
    private String inputWord;
    private String translation;

    public int getId() {
        return id;
    }

    public String getTranslation() {
        return translation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputWord(String inputWord) {
        this.inputWord = inputWord;
    }

    public String getInputWord(){
        return this.inputWord;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    };
}
