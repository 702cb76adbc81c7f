/*
 * Builds GLES20 shader programs and converts a screen rectangle into a region of the camera frame.
 * createProgram compiles both shaders through loadShader, then links them; any failure is logged
 * and gives 0, so callers treat 0 as no program. These GL calls need a current GL context, so they
 * belong on the GL thread. computeRegion is plain arithmetic that undoes the scaling, cropping and
 * quarter turn with which the frame is laid over the screen.
 */
package com.talnezo.sardamdict.ap.utils;

import android.opengl.GLES20;
import android.util.Log;

/** Shader program building and screen-to-camera region mapping. */
public class ShaderUtils {

    private static final String TAG = "ShaderUtils";

    /** Compiles and links the two shaders; 0 on failure. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader fails, the method ends here with 0 and never creates a program.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            // A failed link deletes the program and returns 0, the same value a failed
            // glCreateProgram leaves.
            if (linked[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A zero compile status deletes the shader and returns 0, which createProgram checks
            // before linking.
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Maps a box given on screen (centre boxX, boxY and size) to the camera image, which fills the
     * screen keeping its aspect ratio and, on a portrait screen, lies turned a quarter clockwise.
     * Fills the box centre (cameraX, cameraY) and size (roiWidth, roiHeight) in camera pixels.
     */
    public static void computeRegion(int boxX, int boxY, int boxWidth, int boxHeight,
            int screenWidth, int screenHeight, int videoWidth, int videoHeight,
            int[] cameraX, int[] cameraY, int[] roiWidth, int[] roiHeight) {
        // A square screen counts as landscape. In portrait the image's width and height swap,
        // because the frame lies turned on the screen.
        boolean portrait = screenHeight > screenWidth;
        int imageWidth = portrait ? videoHeight : videoWidth;
        int imageHeight = portrait ? videoWidth : videoHeight;
        // The larger ratio makes the image cover the whole screen, so one side may overflow and be
        // cropped, which gives a negative offset. For example, a 1920x1080 screen with 640x480
        // video gives scale max(3, 2.25) = 3, an image of 1920x1440 and offsetY -180.
        float scale = Math.max(screenWidth / (float) imageWidth, screenHeight / (float) imageHeight);
        float offsetX = (screenWidth - imageWidth * scale) / 2;
        float offsetY = (screenHeight - imageHeight * scale) / 2;
        // Continuing that example, a box centred at (960, 540) maps to image point (320, (540 +
        // 180) / 3 = 240), the centre of the frame.
        float imageX = (boxX - offsetX) / scale;
        float imageY = (boxY - offsetY) / scale;
        if (portrait) {
            // Portrait example: a 1080x1920 screen with 1280x720 video gives a 720x1280 image,
            // scale 1.5 and offsets 0. A box centre (540, 960) becomes image (360, 640) and camera
            // (640, 720 - 360 = 360), and a 300x100 box becomes a 67x200 region, since width and
            // height swap.
            cameraX[0] = Math.round(imageY);
            cameraY[0] = Math.round(imageWidth - imageX);
            roiWidth[0] = Math.round(boxHeight / scale);
            roiHeight[0] = Math.round(boxWidth / scale);
        } else {
            // Landscape keeps the axes as they are. Only index 0 of each output array is written,
            // so each array needs at least one element.
            cameraX[0] = Math.round(imageX);
            cameraY[0] = Math.round(imageY);
            roiWidth[0] = Math.round(boxWidth / scale);
            roiHeight[0] = Math.round(boxHeight / scale);
        }
    }
}
