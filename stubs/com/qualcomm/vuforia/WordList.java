// Plain stand-in for the Vuforia camera and AR engine (com.qualcomm.vuforia), written from the
// calls CameraActivity, TextRecoRenderer and the ap package make. Its camera "sees" the text a
// run hands to CameraDevice.show(); while the camera and the TextTracker are started, each frame
// State reports as WordResults the words of that text found in the loaded word lists.
package com.qualcomm.vuforia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Words the text tracker can read. Lists are text files in the app's assets, one word a line;
 * the storage type argument is taken as "assets" whatever its value.
 */
public final class WordList {
    private final Set<String> words = new HashSet<String>();

    /** Replaces the list with the file's words; false when the file can't be read. */
    public synchronized boolean loadWordList(String path, int storageType) {
        Set<String> read = readFile(path);
        if (read == null) {
            return false;
        }
        words.clear();
        words.addAll(read);
        return true;
    }

    /** Adds the file's words and answers how many there were (-1 when unreadable). */
    public synchronized int addWordsFromFile(String path, int storageType) {
        Set<String> read = readFile(path);
        if (read == null) {
            return -1;
        }
        words.addAll(read);
        return read.size();
    }

    public synchronized boolean unloadAllLists() {
        words.clear();
        return true;
    }

    synchronized boolean contains(String word) {
        return words.contains(word.toLowerCase(Locale.ROOT));
    }

    private static Set<String> readFile(String path) {
        if (Vuforia.context == null) {
            return null;
        }
        Set<String> read = new HashSet<String>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Vuforia.context.getAssets().open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    read.add(line.toLowerCase(Locale.ROOT));
                }
            }
        } catch (IOException e) {
            return null;
        }
        return read;
    }
}
