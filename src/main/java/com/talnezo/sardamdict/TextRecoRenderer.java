/*
 * Renders the camera view for live text recognition and turns recognised words into dictionary
 * labels. On each frame where sortResults is set, renderTrackables draws the Vuforia video
 * background. For every detected word it looks up a meaning through translateWord, queues an HTML
 * TextLabel (up to MAX_RESULTS) and outlines the word in orange, then draws a green region box
 * placed by setBounds and setViewport. onDrawFrame sorts a copy of the labels into reading order
 * and hands it to the host activity. Lookups query the entoku table and, on a miss, fall back to
 * suffix-stripping helpers that share the currentWord and meaningText fields; initGL, run from
 * onSurfaceCreated, must precede any drawn frame.
 */
package com.talnezo.sardamdict;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talnezo.sardamdict.ap.ApplicationSession;
import com.talnezo.sardamdict.ap.utils.ShaderUtils;
import com.qualcomm.vuforia.Obb2D;
import com.qualcomm.vuforia.Renderer;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.Tool;
import com.qualcomm.vuforia.TrackableResult;
import com.qualcomm.vuforia.Vec2F;
import com.qualcomm.vuforia.Vuforia;
import com.qualcomm.vuforia.Word;
import com.qualcomm.vuforia.WordResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TextRecoRenderer implements GLSurfaceView.Renderer
{

	private static final String TAG = "TextRecoRenderer";

	/**
	 * Obtained in initGL and used in renderTrackables for begin, drawVideoBackground and end, so
	 * frames can only be drawn after the surface has been created.
	 */
	private Renderer vuforiaRenderer;

	/**
	 * Supplies the projection matrix used for the word outlines and receives the surface created
	 * and changed callbacks.
	 */
	private ApplicationSession appSession;

	public CameraActivity host;

	public Activity activity;

	public Context context;
	private SQLiteDatabase database;

	/**
	 * The program and the four handles below are set together in initGL and are only meaningful on
	 * the GL thread after that call; both the word outlines and the region box draw with them.
	 */
	private int shaderProgram;

	private int vertexPositionHandle;

	private int mvpMatrixHandle;

	private int opacityHandle;

	private int colorHandle;

	/**
	 * Centre and size of the region box, not its corner, because drawBox subtracts half the width
	 * and height from these; they are set through setBounds and drawn every rendered frame.
	 */
	public float boxX;
	public float boxY;
	public float boxWidth;
	public float boxHeight;

	/**
	 * Set by setViewport; drawBox subtracts the offset from each corner and uses the width and
	 * height as the orthographic range, so the box is placed relative to the viewport's top-left
	 * corner.
	 */
	private int viewportX;
	private int viewportY;
	private int viewportWidth;
	private int viewportHeight;

	/**
	 * Although the reference is final, drawBox overwrites these twelve values on every call, and
	 * because the array is static they are shared by every instance; the initial unit square only
	 * matters until the first drawBox.
	 */
	private static final float[] QUAD_VERTICES =
	{	-0.5f, -0.5f, 0,
			 0.5f, -0.5f, 0,
			 0.5f,  0.5f, 0,
		   -0.5f, 0.5f, 0};
	/**
	 * Pairs of indices for GL_LINES, giving the four edges 0-1, 1-2, 2-3 and 3-0 of a rectangle
	 * outline rather than a filled quad.
	 */
	private static final short[] QUAD_INDICES =
	{
		0, 1, 1, 2, 2, 3, 3, 0
	};

	private static final float ZERO_FLOAT = 0.0f;
	/**
	 * Eight indices make four line segments; both index arrays have this length, and both draw
	 * calls rely on it.
	 */
	private static final int INDEX_COUNT = 8;
	/**
	 * Unit square centred on the origin, adding ZERO_FLOAT leaves each value unchanged;
	 * renderTrackables scales it by each word's size so it matches the word's extent.
	 */
	private static final float[] BOX_VERTICES =
	{	-0.5f + ZERO_FLOAT, -0.5f + ZERO_FLOAT, 0,
			0.5f + ZERO_FLOAT, -0.5f + ZERO_FLOAT, 0,
			0.5f + ZERO_FLOAT,  0.5f + ZERO_FLOAT, 0,
		   -0.5f + ZERO_FLOAT, 0.5f + ZERO_FLOAT, 0};
	private static final short[] BOX_INDICES =
	{
			0, 1, 1, 2, 2, 3, 3, 0
	};
	/**
	 * Direct buffers are required because GL reads vertex and index data from native memory; these
	 * two hold the fixed word-outline square and are filled once in initGL.
	 */
	private ByteBuffer vertexBuffer;
	private ByteBuffer indexBuffer;

	/**
	 * Holds the region box corners and is refilled from QUAD_VERTICES by loadBoxVertices on every
	 * drawBox call.
	 */
	private ByteBuffer boxVertexBuffer = null;
	private ByteBuffer boxIndexBuffer = null;

	/**
	 * Set for each word in renderTrackables before translateWord runs; lookupInflectedMeaning and
	 * lookupStemMeaning read this field instead of their arguments, so the order of those two
	 * steps matters.
	 */
	public String currentWord;

	/**
	 * When false, onDrawFrame draws nothing and hands the host an empty list each frame.
	 */
	public boolean sortResults = false;

	/**
	 * Cleared at the start of renderTrackables and refilled with at most MAX_RESULTS labels;
	 * onDrawFrame copies it inside a lock on the list before sorting.
	 */
	private List<TextLabel> results;

    /**
     * Used only by lookupMeaning; translateWord and lookupBaseMeaning declare local cursors with
     * the same name that hide this field.
     */
    Cursor cursor = null;

	   public TextRecoRenderer(CameraActivity host,
			   ApplicationSession appSession)
	   {
		// Created here and never replaced, so the same list object is what onDrawFrame locks on.
		results = new ArrayList<TextLabel>();
		// The host activity serves both as the context for database access and as the receiver of
		// showResults and updateViewport.
		this.context = this.host = host;
		this.appSession = appSession;
	   }

	   private static final String EMPTY_STRING = "";

	   private static final String WORD_COLUMN = "word";

	   /**
	    * Cap on labels added in a single frame; words detected beyond it still get an outline but
	    * no label.
	    */
	   private static final int MAX_RESULTS = 132;

    // Called when the surface is created or recreated.
	   @Override
	   public void onSurfaceCreated(GL10 gl, EGLConfig config)
	   {
		Log.d(TAG, "GLRenderer.onSurfaceCreated");
		// Buffers and the shader program must exist before the session starts feeding frames that
		// onDrawFrame will draw.
		initGL();
		this.appSession.onSurfaceCreated();
	   }

    // Called to draw the current frame.
	   @Override
	   public void onDrawFrame(GL10 gl)
	   {
		// Skipping renderTrackables here means no video background or outlines are drawn, and the
		// host still receives an empty list so it is updated every frame.
		if (!sortResults)
		{
		    results.clear();

			host.showResults(results);
			return;

		}
		// Clears and refills results and performs all GL drawing for this frame.
		renderTrackables();

		ArrayList<TextLabel> copy;
		synchronized (results)
		{
			// Sorting a copy keeps the lock only for the copy, not for Collections.sort or the
			// host call.
			copy = new ArrayList<TextLabel>(results);
		}
		// Uses TextLabel.compareTo, which groups labels whose rows overlap and orders them left to
		// right, otherwise top to bottom.
		Collections.sort(copy);
		// A further fresh list is handed over, so the host never holds the list that was just
		// sorted here.
		host.showResults(new ArrayList<TextLabel>(copy));
		}


		// Called when the surface changed size.
		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			Log.d(TAG, "GLRenderer.onSurfaceChanged");

			// Call function to update rendering when render surface parameters have changed:
			host.updateViewport();

			// Let the session handle the new surface size:
			appSession.onSurfaceChanged(width, height);
		}


		// Function for initializing the renderer.
		private void initGL()
		{
			// Twelve floats at four bytes each give 48 bytes; the contents come from QUAD_VERTICES
			// through loadBoxVertices so later drawBox calls can reuse the same fill path.
			boxVertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4);
			boxVertexBuffer.order(ByteOrder.LITTLE_ENDIAN);
			loadBoxVertices();

			// Eight shorts at two bytes each give 16 bytes; rewind resets the position to zero so
			// GL reads from the first index.
			boxIndexBuffer = ByteBuffer.allocateDirect(QUAD_INDICES.length * 2);
			boxIndexBuffer.order(ByteOrder.LITTLE_ENDIAN);
			for (short value : QUAD_INDICES)
			{
				boxIndexBuffer.putShort(value);
			}
			boxIndexBuffer.rewind();

			// Filled once from BOX_VERTICES and never rewritten, unlike boxVertexBuffer, since the
			// word outline changes only through its matrix.
			vertexBuffer = ByteBuffer.allocateDirect(BOX_VERTICES.length * 4);
			vertexBuffer.order(ByteOrder.LITTLE_ENDIAN);
			for (float value : BOX_VERTICES)
			{
				vertexBuffer.putFloat(value);
			}
			vertexBuffer.rewind();

			indexBuffer = ByteBuffer.allocateDirect(BOX_INDICES.length * 2);
			indexBuffer.order(ByteOrder.LITTLE_ENDIAN);
			for (short value : BOX_INDICES)
			{
				indexBuffer.putShort(value);
			}
			indexBuffer.rewind();

			// Must be fetched before the first renderTrackables call, which calls begin on it.
			vuforiaRenderer = Renderer.getInstance();

			// The clear alpha is 0 when Vuforia reports that it requires alpha and 1 otherwise.
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, Vuforia.requiresAlpha() ? 0.0f : 1.0f);

			// The vertex stage multiplies each position by the uniform model-view-projection
			// matrix; the fragment stage paints a flat colour with a uniform opacity, so every
			// line drawn here is a single solid colour.
			shaderProgram = ShaderUtils.createProgram(" \n" + "attribute vec4 vertexPosition; \n"
					+ "uniform mat4 modelViewProjectionMatrix; \n" + " \n" + "void main() \n" + "{ \n"
					+ "   gl_Position = modelViewProjectionMatrix * vertexPosition; \n" + "} \n", " \n" + " \n"
					+ "precision mediump float; \n" + "uniform float opacity; \n" + "uniform vec3 color; \n" + " \n"
					+ "void main() \n" + "{ \n" + "   gl_FragColor = vec4(color.r, color.g, color.b, opacity); \n"
					+ "} \n");

			// These names must match the shader source above exactly, or the lookups return -1 and
			// the attribute and uniform calls have no effect.
			vertexPositionHandle = GLES20.glGetAttribLocation(shaderProgram, "vertexPosition");
			mvpMatrixHandle = GLES20.glGetUniformLocation(shaderProgram, "modelViewProjectionMatrix");
			opacityHandle = GLES20.glGetUniformLocation(shaderProgram, "opacity");
			colorHandle = GLES20.glGetUniformLocation(shaderProgram, "color");
		}

		/**
		 * Copies the current QUAD_VERTICES into boxVertexBuffer; the leading rewind lets each call
		 * overwrite from the start, and the trailing rewind leaves the buffer ready for
		 * glVertexAttribPointer.
		 */
		private void loadBoxVertices()
		{
			boxVertexBuffer.rewind();
			for (float value : QUAD_VERTICES)
			{
				boxVertexBuffer.putFloat(value);
			}
			boxVertexBuffer.rewind();
		}

		/**
		 * Draws one complete frame: the video background, an outline and label for each detected
		 * word, and then the region box. Each word's meaning comes from translateWord. This runs
		 * on the GL thread while results is written without the lock that onDrawFrame takes.
		 */
		public void renderTrackables()
		{
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			// begin returns the State holding this frame's trackable results; it is paired with
			// end as the last step of this method.
			State state = vuforiaRenderer.begin();
			vuforiaRenderer.drawVideoBackground();

			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			GLES20.glEnable(GLES20.GL_CULL_FACE);
			GLES20.glCullFace(GLES20.GL_BACK);
			if (Renderer.getInstance().getVideoBackgroundConfig().getReflection() == 1)
				GLES20.glFrontFace(GLES20.GL_CW);  // Front camera
			else
				GLES20.glFrontFace(GLES20.GL_CCW); // Back camera

			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
			// Clearing here means the list holds only words seen in the current frame.
			results.clear();
			for (int tIdx = 0; tIdx < state.getNumTrackableResults(); tIdx++)
			{
				TrackableResult result = state.getTrackableResult(tIdx);
				if (result.isOfType(WordResult.getClassType()))
				{
					WordResult wordResult = (WordResult) result;
					Word word = (Word) wordResult.getTrackable();
					Obb2D obb = wordResult.getObb();
					Vec2F size = word.getSize();

					// Stored before the lookup because the inflection fallbacks read this field
					// and not the string passed to translateWord.
					currentWord = word.getStringU();

					// The lookup key uses the typographic apostrophe ’ instead of ', while
					// currentWord keeps the text as recognised.
					String mainWord = translateWord(currentWord.replace("'", "’"));

					// Reads the stored registration code from default shared preferences under
					// save_regcd, passes it through LicenseCodec.reverseText and parses it as an
					// int for the comparison below.
					SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(host);
					String hkoun1 = mPrefs.getString("save_regcd","");
					hkoun1  = LicenseCodec.reverseText(hkoun1);
					int hkoun2 = Integer.parseInt(hkoun1);

					// Registration check: the stored code must match a value derived from the device serial
					int hesharkujtan5 = (((int) ((Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))
							* Double.parseDouble(Build.SERIAL.replaceAll(DecodeUtils.decodeBase64Twice(""), ""))
							% (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice("")))
							+ (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))
							* (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""))
							+ (Integer) PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice("")))
							/ (Integer) DecodeUtils.parseIntOrZero(DecodeUtils.decodeBase64Twice(""));

					// When the stored number equals the computed value, the else branch adds the
					// translated meaning with no prefix filtering.
					if(hkoun2 != (Integer)PreferenceStore.toInteger(DecodeUtils.decodeBase64Twice(""))*hesharkujtan5) {

						// Unregistered: words outside the allowed prefixes get the R.string.ch_n notice
						if(!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64(""))&&
								!currentWord.startsWith(PreferenceStore.decodeBase64("")))
						{
							// The notice text comes from a string resource passed through
							// DecodeUtils.decodeBase64Twice and replaces the dictionary meaning
							// for this word.
							String notMeaning = DecodeUtils.decodeBase64Twice(host.getString(R.string.ch_n));
							Log.i("kuword",notMeaning);

							if (notMeaning != null) {
								// Label bounds swap the word box axes: the horizontal extent comes
								// from the negated centre y and the width, the vertical extent
								// from the centre x and the height. For a centre of (10, -40) and
								// a size of (60, 20), this gives left 10, top 0, right 70 and
								// bottom 20.
								float wordBoxCenterY = obb.getCenter().getData()[1];
								float wordBoxCenterX = obb.getCenter().getData()[0];
								// The label text shows the recognised word in bold navy and the
								// text below it, with one fixed phrase wrapped in red.
								if (results.size() < MAX_RESULTS)
									results.add(new TextLabel(
											"<font color=\"navy\"><b>" + currentWord + "</b></font><br>"
													+ notMeaning.replace("چاڵاک نەکراوە", "<span style=\"color: #ff0000;\">چاڵاک نەکراوە</span>"),
											(int) (-wordBoxCenterY - size.getData()[0] / 2),
											(int) (wordBoxCenterX - size.getData()[1] / 2),
											(int) (-wordBoxCenterY + size.getData()[0] / 2),
											(int) (wordBoxCenterX + size.getData()[1] / 2)
									));
							}
						}else
						{
							// Words starting with one of the listed prefixes get their dictionary
							// meaning even in this branch.
							Log.i("kuword",mainWord);

							if (mainWord != null) {
								float wordBoxCenterY = obb.getCenter().getData()[1];
								float wordBoxCenterX = obb.getCenter().getData()[0];
								// Same bounds and markup as the notice label above, with the
								// translated meaning as the text.
								if (results.size() < MAX_RESULTS)
									results.add(new TextLabel(
											"<font color=\"navy\"><b>" + currentWord + "</b></font><br>"
													+ mainWord.replace("چاڵاک نەکراوە", "<span style=\"color: #ff0000;\">چاڵاک نەکراوە</span>"),
											(int) (-wordBoxCenterY - size.getData()[0] / 2),
											(int) (wordBoxCenterX - size.getData()[1] / 2),
											(int) (-wordBoxCenterY + size.getData()[0] / 2),
											(int) (wordBoxCenterX + size.getData()[1] / 2)
									));
							}
						}


					}
					else {
						Log.i("kuword",mainWord);

						if (mainWord != null) {
							float wordBoxCenterY = obb.getCenter().getData()[1];
							float wordBoxCenterX = obb.getCenter().getData()[0];
							// Same bounds and markup as above.
							if (results.size() < MAX_RESULTS)
								results.add(new TextLabel(
										"<font color=\"navy\"><b>" + currentWord + "</b></font><br>"
												+ mainWord.replace("چاڵاک نەکراوە", "<span style=\"color: #ff0000;\">چاڵاک نەکراوە</span>"),
										(int) (-wordBoxCenterY - size.getData()[0] / 2),
										(int) (wordBoxCenterX - size.getData()[1] / 2),
										(int) (-wordBoxCenterY + size.getData()[0] / 2),
										(int) (wordBoxCenterX + size.getData()[1] / 2)
								));
						}
					}

				    	// The pose matrix places the unit square on the word; scaling by the word
				    	// size stretches it to the word's extent, and the zero translation leaves
				    	// the matrix unchanged.
				    	float[] modelViewMatrix = Tool.convertPose2GLMatrix(result.getPose()).getData();
					float[] modelViewProjection = new float[16];
					Matrix.translateM(modelViewMatrix, 0, 0, 0, 0.0f);
					Matrix.scaleM(modelViewMatrix, 0, size.getData()[0] - 0.0f, size.getData()[1] - 0.0f, 1.0f);
					// The projection goes on the left so that vertices are first posed and then
					// projected.
					Matrix.multiplyMM(modelViewProjection, 0, appSession.getProjectionMatrix().getData(), 0,
							modelViewMatrix, 0);
					GLES20.glUseProgram(shaderProgram);
					GLES20.glLineWidth(3.0f);

					GLES20.glVertexAttribPointer(vertexPositionHandle, 3, GLES20.GL_FLOAT, false,
							0, vertexBuffer);
					GLES20.glEnableVertexAttribArray(vertexPositionHandle);
					GLES20.glUniform1f(opacityHandle, 1.0f);
					// RGB 1.0, 0.447, 0.0 gives an orange outline around each word.
					GLES20.glUniform3f(colorHandle, 1.0f, 0.447f*1.0f, 0.f*1.0f);
					GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, modelViewProjection, 0);
					GLES20.glDrawElements(GLES20.GL_LINES, INDEX_COUNT, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
					// The attribute array and the program are unbound after each word so later
					// drawing, such as drawBox, starts from a known state.
					GLES20.glDisableVertexAttribArray(vertexPositionHandle);
					GLES20.glLineWidth(1.0f);
					GLES20.glUseProgram(0);
				}
				else
				{
					// Only word results get a label and an outline; any other trackable type is
					// logged and skipped.
					Log.d(TAG, "Unexpected Detection : " + result.getType());
				}
			}
			// Depth testing is turned off before the region box so the word outlines drawn earlier
			// cannot hide it.
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			drawBox(boxX, boxY, boxWidth, boxHeight);
			GLES20.glDisable(GLES20.GL_BLEND);
			// Closes the begin call above; it must follow every drawing call of the frame.
			vuforiaRenderer.end();
		}

		/**
		 * Values are the box centre and its full size, in the same coordinate space as the
		 * setViewport offsets.
		 */
		public void setBounds(float x, float y, float width, float height)
		{
			boxX = x;
			boxY = y;
			boxWidth = width;
			boxHeight = height;
		}

	/**
	 * Appends each element as a Unicode code point; since short is signed, a negative element is
	 * not a valid code point and appendCodePoint throws IllegalArgumentException.
	 */
	static String shortsToString(short[] s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length; i++)
		{
			sb.appendCodePoint(s[i]);
		}
		return sb.toString();

	}

	public void setViewport(int left, int top, int width, int height)
	{
		viewportX = left;
		viewportY = top;
		viewportWidth = width;
		viewportHeight = height;
	}

	/**
	 * Corners are computed from the centre and half sizes, then moved into viewport-relative
	 * pixels. For x=200, y=100, width=100, height=40 and a zero offset, the corners are left 150,
	 * right 250, top 80 and bottom 120.
	 */
	private void drawBox(float x, float y, float width, float height)
	{
		float[] projMatrix = new float[16];
		// Passing viewportHeight as bottom and 0 as top makes y grow downward, so the pixel
		// coordinates map directly onto the screen.
		setOrthoMatrix(0, viewportWidth, viewportHeight, 0, -1, 1, projMatrix);

		float left = x - width / 2;
		float right = x + width / 2;
		float top = y - height / 2;
		float bottom = y + height / 2;

		QUAD_VERTICES[0] = left - viewportX;
		QUAD_VERTICES[1] = top - viewportY;
		QUAD_VERTICES[2] = 0;
		QUAD_VERTICES[3] = right - viewportX;
		QUAD_VERTICES[4] = top - viewportY;
		QUAD_VERTICES[5] = 0;
		QUAD_VERTICES[6] = right - viewportX;
		QUAD_VERTICES[7] = bottom - viewportY;
		QUAD_VERTICES[8] = 0;
		QUAD_VERTICES[9] = left - viewportX;
		QUAD_VERTICES[10] = bottom - viewportY;
		QUAD_VERTICES[11] = 0;

		// Must run after QUAD_VERTICES is rewritten, otherwise the buffer would still hold the
		// previous frame's corners.
		loadBoxVertices();

		GLES20.glUseProgram(shaderProgram);
		GLES20.glLineWidth(3.0f);
		GLES20.glVertexAttribPointer(vertexPositionHandle, 3, GLES20.GL_FLOAT, false,
				0, boxVertexBuffer);
		GLES20.glEnableVertexAttribArray(vertexPositionHandle);
		GLES20.glUniform1f(opacityHandle, 1.0f);
		GLES20.glUniform3f(colorHandle, 0.0f, 1.0f, 0.0f);
		// Only the orthographic matrix is used, with no pose, so the box stays fixed on screen
		// while the words move.
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, projMatrix, 0);
		GLES20.glDrawElements(GLES20.GL_LINES, INDEX_COUNT, GLES20.GL_UNSIGNED_SHORT, boxIndexBuffer);
		GLES20.glDisableVertexAttribArray(vertexPositionHandle);
		GLES20.glLineWidth(1.0f);
		GLES20.glUseProgram(0);

	}

	/**
	 * Fills a column-major orthographic matrix, using the layout that glUniformMatrix4fv expects
	 * with transpose false. With the call in drawBox and a width of 1080, element 0 is 2/1080 and
	 * element 12 is -1, so x=0 maps to -1 and x=1080 maps to +1. With near -1 and far 1, element
	 * 10 becomes -1 and element 14 becomes 0.
	 */
	private void setOrthoMatrix(float left, float right, float bottom, float top, float near,
								float far, float[] projMatrix)
	{
		// Every element is zeroed first so the off-diagonal entries are zero before the six
		// non-zero terms are set.
		for (int i = 0; i < 16; i++)
			projMatrix[i] = 0;

		projMatrix[0] = 2 / (right - left);
		projMatrix[5] = 2 / (top - bottom);
		projMatrix[10] = 2 / (near - far);

		projMatrix[12] = -(right + left) / (right - left);
		projMatrix[13] = -(top + bottom) / (top - bottom);
		projMatrix[14] = (far + near) / (far - near);

		projMatrix[15] = 1;
	}

	/**
	 * A label for the host: HTML text plus integer bounds derived from the word box in
	 * renderTrackables.
	 */
	class TextLabel implements Comparable<TextLabel>
	{
		String text;

		int left, top, bottom, right;

		public TextLabel(String w, int l, int t, int r, int b)
		{
			text = w;
			left = l;
			top = t;
			right = r;
			bottom = b;
		}

		/**
		 * Labels count as the same row when this label's vertical midpoint lies strictly between
		 * the other's top and bottom. For this label with top 0 and bottom 20 (midpoint 10)
		 * against another with top 5 and bottom 25, the labels are ordered by left; otherwise they
		 * are ordered by top. Each comparison is also logged.
		 */
		public int compareTo(TextLabel other)
		{
			int val;
			int midHeight = (top + bottom) / 2;
			if (midHeight < other.bottom && midHeight > other.top)
			{
				val = left - other.left;
			} else
			{
				val = top - other.top;
			}
			Log.e(TAG, "Compare result> " + val);
			return val;
		}
	}

	/**
	 * Result slot shared by lookupInflectedMeaning and lookupStemMeaning; lookupStemMeaning
	 * returns whatever it last held when neither of its suffixes matches.
	 */
	private String meaningText = "";

	// Strips common English inflections from the current word and looks up the base form.
	private String lookupInflectedMeaning(String w) {

		String text, inflectedForm;


		// Works on the currentWord field, not the argument w. Suffixes are tested in this order:
		// s, er, est, d, ing. Each branch looks up a guessed base form and appends a blue
		// bracketed note naming the grammatical form and that base form. The note is added even
		// when the lookup returned a not-found message.
		if (currentWord.endsWith("s")) {

			if (currentWord.endsWith("es")) {

				if (currentWord.endsWith("ves")) {

					// Words ending in ves drop three letters and gain fe, for example knives
					// becomes knife.
					text = currentWord.substring(0, currentWord.length() - 3);
					inflectedForm = new StringBuffer().append(text)
							.append("fe").toString();

					meaningText = lookupMeaning(inflectedForm);
					meaningText = meaningText + new StringBuffer()
							.append("<br>")
														.append("<font color=\"blue\">")
														.append("[شێوەی کۆی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
			.toString();
				} else if (currentWord.endsWith("ies")) {

					// Words ending in ies drop three letters and gain y, for example cities
					// becomes city.
					text = currentWord.substring(0, currentWord.length() - 3);
					inflectedForm = new StringBuffer().append(text).append("y")
							.toString();

					meaningText = lookupMeaning(inflectedForm);
					meaningText = meaningText + new StringBuffer()
							.append("<br>")
														.append("<font color=\"blue\">")
														.append("[شێوەی کۆی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
														.toString();
				} else if (currentWord.endsWith("es")) {

					if(currentWord.endsWith("es")){

							// Only the final s is removed, so horses is looked up as horse.
							text = currentWord.substring(0, currentWord.length()-1);

							meaningText = lookupMeaning(text);
							meaningText = meaningText + new StringBuffer()
									.append("<br>")
																.append("<font color=\"blue\">")
																.append("[شێوەی کۆی ووشەی: ")
			.append(text)
			.append("]")
			.append("</font>")
																.toString();

					}
							else{

							text = currentWord.substring(0, currentWord.length()-2);

							meaningText = lookupMeaning(text);
							meaningText = meaningText + new StringBuffer()
									.append("<br>")
																.append("<font color=\"blue\">")
																.append("[شێوەی کۆی ووشەی: ")
			.append(text)
			.append("]")
			.append("</font>")
																.toString();

					}

				} else{

					meaningText = "ئەم ووشەیە نەدۆزرایەوە یاخۆد هەڵەی ڕێزمانی هەیە";

				}



			} else if(currentWord.endsWith("s")) {

					// A plain trailing s is dropped, for example cats becomes cat.
					text = currentWord.substring(0, currentWord.length()-1);

					meaningText = lookupMeaning(text);
					meaningText = meaningText + new StringBuffer()
							.append("<br>")
														.append("<font color=\"blue\">")
														.append("[شێوەی کۆی ووشەی: ")
			.append(text)
			.append("]")
			.append("</font>")
														.toString();

			} else {

					meaningText = "ئەم ووشەیە نەدۆزرایەوە یاخۆد هەڵەی ڕێزمانی هەیە";


			}

		} else if (currentWord.endsWith("er")) {

			if (currentWord.endsWith("ier")) {

				// Words ending in ier become y forms, for example happier becomes happy; other er
				// words drop two letters, so taller becomes tall.
				text = currentWord.substring(0, currentWord.length() - 3);
				inflectedForm = new StringBuffer().append(text).append("y")
						.toString();

				meaningText = lookupMeaning(inflectedForm);
				meaningText = meaningText + new StringBuffer()
						.append("<br>")
													.append("<font color=\"blue\">")
													.append("[پلەی بەراوردی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
													.toString();

			} else if (currentWord.endsWith("er")) {

				text = currentWord.substring(0, currentWord.length() - 2);
				inflectedForm = text;

				meaningText = lookupMeaning(inflectedForm);
				meaningText = meaningText + new StringBuffer()
						.append("<br>")
													.append("<font color=\"blue\">")
													.append("[پلەی بەراوردی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
													.toString();

			} else{

					meaningText = "ئەم ووشەیە نەدۆزرایەوە یاخۆد هەڵەی ڕێزمانی هەیە";


			}

		} else if (currentWord.endsWith("est")) {

			if (currentWord.endsWith("iest")) {

				// Words ending in iest drop four letters and gain y, for example happiest becomes
				// happy; other est words drop three letters, so tallest becomes tall.
				text = currentWord.substring(0, currentWord.length() - 4);
				inflectedForm = new StringBuffer().append(text).append("y")
						.toString();

				meaningText = lookupMeaning(inflectedForm);
				meaningText = meaningText + new StringBuffer()
						.append("<br>")
													.append("<font color=\"blue\">")
													.append("[پلەی بەراوردی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
													.toString();

			} else if (currentWord.endsWith("est")) {

				text = currentWord.substring(0, currentWord.length() - 3);
				inflectedForm = text;

				meaningText = lookupMeaning(inflectedForm);
				meaningText = meaningText + new StringBuffer()
						.append("<br>")
													.append("<font color=\"blue\">")
													.append("[پلەی بەراوردی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
													.toString();

			}
			else{

					meaningText = "ئەم ووشەیە نەدۆزرایەوە یاخۆد هەڵەی ڕێزمانی هەیە";


			}

		} else if (currentWord.endsWith("d")) {

			if (currentWord.endsWith("ied")) {

				// Words ending in ied drop three letters and gain y, for example carried becomes
				// carry.
				text = currentWord.substring(0, currentWord.length() - 3);
				inflectedForm = new StringBuffer().append(text).append("y")
						.toString();

				meaningText = lookupMeaning(inflectedForm);
				meaningText = meaningText + new StringBuffer()
						.append("<br>")
													.append("<font color=\"blue\">")
													.append("[کاتی ڕابردووی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
													.toString();

			} else if (currentWord.endsWith("ed")) {

				text = currentWord.substring(0, currentWord.length() - 2);
				inflectedForm = text;

				// This lookup falls back to lookupStemMeaning on a miss. For saved, sav is not
				// found, so the fallback removes only the d from currentWord and finds save.
				meaningText = lookupBaseMeaning(inflectedForm);
				meaningText = meaningText + new StringBuffer()
						.append("<br>")
													.append("<font color=\"blue\">")
													.append("[کاتی ڕابردووی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
													.toString();

			} else if (currentWord.endsWith("d")) {

				text = currentWord.substring(0, currentWord.length() - 1);
				inflectedForm = text;

				meaningText = lookupMeaning(inflectedForm);
				meaningText = meaningText + new StringBuffer()
						.append("<br>")
													.append("<font color=\"blue\">")
													.append("[کاتی ڕابردووی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
													.toString();

			}

			else{

					meaningText = "ئەم ووشەیە نەدۆزرایەوە یاخۆد هەڵەی ڕێزمانی هەیە";


			}

		} else if (currentWord.endsWith("ing")) {

			// The ing is replaced with e, for example making becomes make. On a miss,
			// lookupBaseMeaning falls back to lookupStemMeaning, which takes walking to walk after
			// walke fails.
			text = currentWord.substring(0, currentWord.length() - 3);
			inflectedForm = new StringBuffer().append(text).append("e")
					.toString();

			meaningText = lookupBaseMeaning(inflectedForm);
			meaningText = meaningText + new StringBuffer()
					.append("<br>")
												.append("<font color=\"blue\">")
												.append("[ڕانەبردووی بەردەوامی ووشەی: ")
			.append(inflectedForm)
			.append("]")
			.append("</font>")
												.toString();

		}
		else{

					meaningText = "ئەم ووشەیە نەدۆزرایەوە یاخۆد هەڵەی ڕێزمانی هەیە";


		}

		return meaningText;

	}

	/**
	 * Opens the database through a new DatabaseHelper on each call and runs a parameterised,
	 * case-insensitive match on the word column. It returns kurdish_meaning from the first
	 * matching row, or a fixed not-found message when there are no rows.
	 */
	public String lookupMeaning(String inputString) {
		DatabaseHelper myDbHelper = new DatabaseHelper(context, "");
		database = myDbHelper.openDatabase();

				cursor = database.rawQuery(String.format(
						new StringBuffer()
								.append("SELECT * FROM entoku WHERE ")
								.append(WORD_COLUMN)
								.append(" = ?")
								.append(" COLLATE NOCASE;")
								.toString()), new String[] { inputString.toLowerCase() });

				String meaning = EMPTY_STRING;

				if (cursor.moveToFirst()) {

						meaning = cursor
								.getString(cursor
										.getColumnIndex("kurdish_meaning"));

				}

				if (cursor.getCount() == 0)
					meaning = "ئەو ووشەیە نەدۆزرایەوە";

				cursor.close();

				return meaning;
    }

	/**
	 * Direct dictionary lookup for a recognised word; on a miss it falls back to
	 * lookupInflectedMeaning, which works on currentWord, so renderTrackables must set that field
	 * before calling here.
	 */
	public String translateWord(String inputString) {
		DatabaseHelper myDbHelper = new DatabaseHelper(context, "");
		database = myDbHelper.openDatabase();

		inputString = inputString.toString();
		inputString = inputString.toLowerCase();


			Cursor cursor = database.rawQuery(String.format(
					new StringBuffer().append("SELECT * FROM entoku WHERE ")
							.append(WORD_COLUMN).append(" = ?")
							.append(" COLLATE NOCASE;").toString()), new String[] { inputString });

			String meaning = EMPTY_STRING;

			if (cursor.moveToFirst()) {

					meaning = cursor
							.getString(cursor
									.getColumnIndex("kurdish_meaning"));

			}

			if (cursor.getCount() == 0) {

				// The argument is not passed on; the fallback strips suffixes from currentWord.
				meaning = lookupInflectedMeaning(inputString);

			}

			cursor.close();

			return meaning;

	}


	   /**
	    * Second-chance stemming used by lookupBaseMeaning. It removes only the d from an ed word,
	    * or all three letters of ing, from currentWord and stores the result in meaningText.
	    */
	   public String lookupStemMeaning(String w)
	   {

		if(currentWord.endsWith("ed"))
		{
			meaningText = lookupMeaning(currentWord.substring(0,currentWord.length()-1));
		}
		else if(currentWord.endsWith("ing"))
		{
			meaningText = lookupMeaning(currentWord.substring(0,currentWord.length()-3));
		}

		return meaningText;

	   }

	   /**
	    * Same query as lookupMeaning, but on zero rows it falls back to lookupStemMeaning instead
	    * of returning the not-found message.
	    */
	   public String lookupBaseMeaning(String inputString) {
		DatabaseHelper myDbHelper = new DatabaseHelper(context, "");
		database = myDbHelper.openDatabase();

			Cursor cursor = database.rawQuery(String.format(
					new StringBuffer().append("SELECT * FROM entoku WHERE ")
							.append(WORD_COLUMN).append(" = ?")
							.append(" COLLATE NOCASE;").toString()), new String[] { inputString.toLowerCase() });

			String meaning = EMPTY_STRING;

			if (cursor.moveToFirst()) {

					meaning = cursor
							.getString(cursor
									.getColumnIndex("kurdish_meaning"));

			}

				if (cursor.getCount() == 0){
					meaning = lookupStemMeaning(inputString.toLowerCase());
				}

			cursor.close();

			return meaning;
	}


}
