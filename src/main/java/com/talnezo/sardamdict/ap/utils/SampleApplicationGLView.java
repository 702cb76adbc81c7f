/*
 * A GLSurfaceView whose init asks for an OpenGL ES 2.0 context with 8-bit colour channels and,
 * when translucent, an alpha channel.
 */
package com.talnezo.sardamdict.ap.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/** The OpenGL ES 2.0 surface the camera image and the word boxes are drawn on. */
public class SampleApplicationGLView extends GLSurfaceView {

    public SampleApplicationGLView(Context context) {
        super(context);
    }

    /** translucent: keep an alpha channel so views behind show through. */
    public void init(boolean translucent, int depth, int stencil) {
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // GLSurfaceView accepts the client version and config chooser only before setRenderer, so
        // init must run first.
        setEGLContextClientVersion(2);
        // Depth and stencil are bit counts passed straight through, and without translucent the
        // alpha size is 0; for example, init(false, 16, 0) asks for 8-bit RGB with a 16-bit depth
        // buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
    }
}
