package com.talnezo.sardamdict;

/**
 * Plain mutable holder for one dictionary entry with no validation.
 */
public class WordRecord {
    public int wordId;
	public String word;
	public String meaning;
	public String translation;
	public String example;
	public int source;
	public int pronunciation;
	public String partOfSpeech;
	public String flags;
    public String rank;
    public int lineCount;	
}
