/*
 * Holds one dictionary word entry as public mutable fields and has no logic of its own.
 */
package com.talnezo.sardamdict;

public class WordRecord {
    public int wordId;
	public String word;
	public String meaning;
	public String translation;
	public String example;
	public String source;
	public String pronunciation;
	public String partOfSpeech;
	public int flags;
    public int rank;
    public int lineCount;	
}
