// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds the words of the seen text that are in its word list. */
public final class TextTracker extends Tracker {
    static final Type TYPE = new Type("TextTracker");
    private static final Pattern WORD = Pattern.compile("[\\p{L}][\\p{L}'’-]*");
    private static final float LETTER_WIDTH = 20f;
    private static final float LINE_HEIGHT = 40f;

    private final WordList wordList = new WordList();
    private RectangleInt detectionRegion;
    private RectangleInt trackingRegion;
    private int upDirection;

    public static Type getClassType() {
        return TYPE;
    }

    public WordList getWordList() {
        return wordList;
    }

    public boolean setRegionOfInterest(RectangleInt detection, RectangleInt tracking, int upDirection) {
        this.detectionRegion = detection;
        this.trackingRegion = tracking;
        this.upDirection = upDirection;
        return true;
    }

    /** Words of the text in the list, each placed on its line at its column. */
    List<TrackableResult> read(String text) {
        List<TrackableResult> found = new ArrayList<TrackableResult>();
        String[] lines = text.split("\n");
        for (int line = 0; line < lines.length; line++) {
            Matcher m = WORD.matcher(lines[line]);
            while (m.find()) {
                String w = m.group();
                if (!wordList.contains(w)) {
                    continue;
                }
                float width = w.length() * LETTER_WIDTH;
                float cx = m.start() * LETTER_WIDTH + width / 2;
                float cy = line * LINE_HEIGHT + LINE_HEIGHT / 2;
                Matrix34F pose = new Matrix34F();
                pose.setData(new float[] { 1, 0, 0, cx, 0, 1, 0, cy, 0, 0, 1, 0 });
                Word word = new Word(w, new Vec2F(width, LINE_HEIGHT));
                found.add(new WordResult(word, pose,
                        new Obb2D(new Vec2F(cx, cy), new Vec2F(width / 2, LINE_HEIGHT / 2), 0f)));
            }
        }
        return found;
    }
}
