/*
 * Read-only record of one translation: an id, the source text, the language pair and the output,
 * all set once in the constructor with no setters.
 */
package com.talnezo.sardamdict.translate;

public class TranslationEntry {
    private int id;
    private String from;
    private String to;
    private String input;
    private String output;
    /**
     * Arguments come in the order id, input, from, to, output, which differs from the field order.
     */
    public TranslationEntry(int id,String input,String from, String to,String output) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.input = input;
        this.output = output;
    }

    public String getFrom() {
        return from;
    }
    public String getInput() {
        return input;
    }
    public String getTo() {
        return to;
    }
    public String getOutput() {
        return output;
    }

    public int getId() {
        return id;
    }


}
