// Replacement for Google Play services' com.google.android.gms.vision.text.TextRecognizer
// (on-device text recognition, not served). It hands the frame's pixels on to Tesseract through
// Tess4J (net.sourceforge.tess4j) with the English data of Debian's tesseract-ocr-eng and the
// library of libtesseract-dev. It is operational when that data is found: TESSDATA_PREFIX, or
// /usr/share/tesseract-ocr/<version>/tessdata, or /usr/share/tessdata.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextRecognizer {
    private static final String LANGUAGE = "eng";

    private final String dataPath;

    private TextRecognizer(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * True here once Tesseract's English data is found; Play services answers whether the
     * recognizer's native parts are ready on the device.
     */
    public boolean isOperational() {
        return dataPath != null;
    }

    /** Recognizes the text blocks of the frame's bitmap, keyed 0, 1, ... in Tesseract's order. */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (dataPath == null || bitmap == null) {
            return blocks;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);

        Tesseract tesseract = new Tesseract();
        tesseract.setDatapath(dataPath);
        tesseract.setLanguage(LANGUAGE);
        List<Word> words = tesseract.getWords(Collections.singletonList(image),
                ITessAPI.TessPageIteratorLevel.RIL_BLOCK);
        int key = 0;
        for (Word word : words) {
            String text = word.getText() == null ? "" : word.getText().trim();
            if (text.isEmpty()) {
                continue;
            }
            Rectangle box = word.getBoundingBox();
            blocks.put(key++, new TextBlock(text,
                    new Rect(box.x, box.y, box.x + box.width, box.y + box.height)));
        }
        return blocks;
    }

    /**
     * Empty in this stub; Play services frees the recognizer's native resources here.
     */
    public void release() {
    }

    static String findDataPath() {
        List<File> candidates = new ArrayList<>();
        String prefix = System.getenv("TESSDATA_PREFIX");
        if (prefix != null) {
            candidates.add(new File(prefix));
            candidates.add(new File(prefix, "tessdata"));
        }
        File[] versions = new File("/usr/share/tesseract-ocr").listFiles();
        if (versions != null) {
            for (File version : versions) {
                candidates.add(new File(version, "tessdata"));
            }
        }
        candidates.add(new File("/usr/share/tessdata"));
        for (File dir : candidates) {
            if (new File(dir, LANGUAGE + ".traineddata").isFile()) {
                return dir.getAbsolutePath();
            }
        }
        return null;
    }

    public static class Builder {
        /**
         * The context is ignored in this stub, unlike Play services, which builds the recognizer
         * from it.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer(findDataPath());
        }
    }
}
