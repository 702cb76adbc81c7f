/*
 * Holds one translation history record: the input and its translation, phonetic and definition
 * text, dictionary and source ids, dictionary name and file, a timestamp and a favorite value.
 * Fields are public and also reachable through matching getters and setters, which only read or
 * assign them. The history adapter reads the texts, dictionary name and timestamp to fill a row,
 * and uses the id to delete the record.
 */
package com.talnezo.sardamdict;

public class HistoryItem {
    public   int itemId;
    public String inputText = null;          // input text, what needs to be translate
    public String translateText = null;      // translation data
    public String phonetic = null;
    public String definition = null;
    public int dictionaryId = 0;
    public int sourceId = 0;
    public String dictName;
    public String dictFile;
    /**
     * Treated as epoch milliseconds by the adapter, which passes it to Date; stays 0 until set.
     */
    public long timestamp = 0;
    public int favorite = 0;

    public HistoryItem() {
    }

    /**
     * Assigns every field through its setter, in the same order as the parameters.
     */
    public HistoryItem(int id, String inputText, String translateText,
                       String phonetic, String definition,
                       int dictionaryId, int sourceId, int favorite, String dictName, String dictFile,
                       long timestamp) {
        this.setID(id);
        this.setInputText(inputText);
        this.setTranslateText(translateText);
        this.setPhonetic(phonetic);
        this.setDefinition(definition);
        this.setDictionaryId(dictionaryId);
        this.setSourceId(sourceId);
        this.setFavorite(favorite);
        this.setDictName(dictName);
        this.setDictFile(dictFile);
        this.setTimestamp(timestamp);
    }

    /**
     * Sets only the input text and favorite value; the id and other numbers stay 0 and the other
     * strings stay null.
     */
    public HistoryItem(String inputText, int favorite) {
        super();
        this.inputText = inputText;
        this.favorite = favorite;
    }

    /**
     * Used as the key when the history adapter deletes this record from the database.
     */
    public int getID() {
        return this.itemId;
    }

    public void setID(int id) {
        this.itemId = id;
    }

    public String getInputText() {
        return this.inputText;
    }

    public void setInputText(String text) {
        this.inputText = text;
    }

    public String getTranslateText() {
        return this.translateText;
    }

    public void setTranslateText(String translate) {
        this.translateText = translate;
    }

    public String getPhonetic() {
        return this.phonetic;
    }

    public void setPhonetic(String p) {
        this.phonetic = p;
    }

    public String getDefinition() {
        return this.definition;
    }

    public void setDefinition(String d) {
        this.definition = d;
    }

    public int getDictionaryId() {
        return this.dictionaryId;
    }

    public void setDictionaryId(int id) {
        this.dictionaryId = id;
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(int id) {
        this.sourceId = id;
    }

    public String getDictName() {
        return this.dictName;
    }

    public void setDictName(String name) {
        this.dictName = name;
    }

    public String getDictFile() {
        return this.dictFile;
    }

    public void setDictFile(String file) {
        this.dictFile = file;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    public int getFavorite() {
        return this.favorite;
    }

    public void setFavorite(int f) {
        this.favorite = f;
    }

    /**
     * Returns an empty string whatever the fields hold.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public String toString() {
        return "";
    }
}
