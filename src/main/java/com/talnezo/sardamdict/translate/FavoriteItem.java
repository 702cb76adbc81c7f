/*
 * Plain data holder for one saved translation: the input and output text, the from/to language
 * strings, a timestamp and the integer slots id, type, flag and position, with no logic beyond get
 * and set.
 */
package com.talnezo.sardamdict.translate;

public class FavoriteItem {


    /**
     * All fields are public as well as wrapped by accessors, so callers can bypass the setters;
     * type has a setter but no getter, so it can only be read through the field.
     */
    public long time;
    public int id;
    public String input;
    public String output;
    public int type;
    public String from;
    public String to;
    public int flag;
    public int position;


    public String getInput() {
        return input;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getOutput() {
        return output;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOutput(String output) {
        this.output = output;
    }


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }



    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
