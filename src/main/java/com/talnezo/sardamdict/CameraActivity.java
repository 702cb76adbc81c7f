/*
 * Runs a camera screen that recognizes printed words with Vuforia's text tracker inside an
 * on-screen frame and shows the recognized word and its translation in an overlay below that
 * frame. onCreate builds the overlay and starts AR initialization through ApplicationSession; the
 * session reaches back through the VuforiaSessionControl methods here, and onInitARDone creates
 * the GL view and renderer, starts the camera and applies the tracking state. layoutOverlay and
 * updateViewport derive the same frame from the "cameraframe" preference and the window size, so
 * the drawn frame, the renderer bounds and the tracker's region of interest line up. Results reach
 * the UI through showResults, which fills the text views and wires the speak and share buttons.
 * The translate button, the auto-translate checkbox and each shown result start or stop the
 * tracker, and onPause stops it together with the camera.
 */
package com.talnezo.sardamdict;

import adrt.ADRTLogCatReader;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnezo.sardamdict.ap.ApplicationSession;
import com.talnezo.sardamdict.ap.SampleApplicationException;
import com.talnezo.sardamdict.ap.VuforiaSessionControl;
import com.talnezo.sardamdict.ap.utils.DensityUtils;
import com.talnezo.sardamdict.ap.utils.OverlayFlags;
import com.talnezo.sardamdict.ap.utils.SampleApplicationGLView;
import com.talnezo.sardamdict.ap.utils.ShaderUtils;
import com.talnezo.sardamdict.ap.utils.UiHandler;
import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.RectangleInt;
import com.qualcomm.vuforia.Renderer;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.TextTracker;
import com.qualcomm.vuforia.Tracker;
import com.qualcomm.vuforia.TrackerManager;
import com.qualcomm.vuforia.VideoBackgroundConfig;
import com.qualcomm.vuforia.VideoMode;
import com.qualcomm.vuforia.Vuforia;
import com.qualcomm.vuforia.WordList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements VuforiaSessionControl so the ApplicationSession built with this activity in onCreate
 * can call the tracker and init hooks defined below.
 */
public class CameraActivity extends Activity implements
		VuforiaSessionControl{

	/**
	 * Assigned in the static block below and used as the tag for lifecycle and error logs.
	 */
	private static String logTag;
	/**
	 * Created in onCreate before anything else touches it; every lifecycle method below forwards
	 * to it.
	 */
	ApplicationSession appSession; // Reference to SDK session control
	private UiHandler uiHandler = new UiHandler(this);

	private SampleApplicationGLView glView;
	/**
	 * Null until onInitARDone runs setupRenderer, so arReady guards every use from onResume and
	 * onConfigurationChanged.
	 */
	private TextRecoRenderer renderer;
	private ArrayList<View> overlayViews;
	private RelativeLayout overlayLayout;
	/**
	 * Alpha 178 of 255 gives black at about 70 percent opacity, used behind the word list area in
	 * layoutOverlay.
	 */
	private static final int overlayColor;
	private GestureDetector gestureDetector;
	private boolean isTablet = false;
	/**
	 * Becomes true only at the end of a successful onInitARDone; it marks that the renderer, GL
	 * view and camera exist.
	 */
	private boolean arReady = false;
	private AlertDialog errorDialog;

	/**
	 * This and the following view fields are looked up in ShowResultsRunnable, so they stay null
	 * until the first result is shown.
	 */
	private TextView translatedEnglishView;
	private TextView translatedView;
	private ImageView hintImageView;
	private TextView translateHintView;
	private ImageButton speakUkButton;
	private ImageButton speakUsButton;
	private ImageButton shareButton;
	private TextToSpeech ttsUk;
	private TextToSpeech ttsUs;

	private TextView unusedLabelView;

	/**
	 * Default shared preferences, read for "camerafontsize" on resume and whenever results are
	 * shown.
	 */
	private SharedPreferences prefs;
	/**
	 * Loaded from the asset named by the "camerafontstyle" preference and applied to the
	 * translation view.
	 */
	private Typeface cameraTypeface;
	
	
	private TextView helpTextView;
	private ImageView helpImageView;

	static {
		logTag = "TextReco";
		overlayColor = Color.argb(178, 0, 0, 0);
	}
	private static final int maxRetries = 10;
    /**
     * Tag used only for the density bucket logs in onCreate.
     */
    private String LOG_TAG="dp";
	


	/** Called when the activity first starts or the user navigates back to this activity. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		Log.d(logTag, "onCreate");
		super.onCreate(savedInstanceState);
		
		// Create the application session instance that drives Vuforia
		appSession = new ApplicationSession(this);

		// Initialize the overlay views
		setupOverlay();

		// Initialization finishes in onInitARDone; only there are the GL view and renderer
		// created, so nothing before that may use them.
		appSession.initAR(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Tap-to-focus gesture detection
		gestureDetector = new GestureDetector(this, new TapFocusListener());
		// isDroidDevice is a field declared further down; field initializers run at construction,
		// so this assignment is not overwritten. onResume reads it.
		isDroidDevice = android.os.Build.MODEL.toLowerCase()
				.startsWith("droid");
		
 		//change font of camera translation text views to the one the user has chosen
 		prefs = PreferenceManager.getDefaultSharedPreferences(CameraActivity.this);
 		// Unlike the reload in onResume, this call is outside any try block, so the asset named by
 		// the preference must exist.
 		cameraTypeface= Typeface.createFromAsset(getAssets(), prefs.getString("camerafontstyle", "Sarchia_Jihad.ttf"));
 		
 		//initialize TTS
        initTextToSpeech();
 		
        //set status bar color
        setStatusBarColor();
        //custom Action Bar
        setActionBar();
        
        // status bar height in pixels, scaled by screen density below
        statusBarHeight = getStatusBarHeight(); 
        // Converts the status bar pixel height into statusBarDp, dividing by a factor picked from
        // the density bucket before DensityUtils.toDp; layoutOverlay subtracts the result from the
        // top margin height.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        final int density = displaymetrics.densityDpi;
         if (density < DisplayMetrics.DENSITY_MEDIUM) {
        	Log.d(LOG_TAG, "ldpi");
            // Below mdpi (densityDpi under 160) the pixel height is divided by 0.8, so a 19 px bar
            // passes 23.75 to toDp.
            statusBarDp = DensityUtils.toDp(this, (float)(statusBarHeight/0.8));
        }else if (density >= DisplayMetrics.DENSITY_MEDIUM && density < DisplayMetrics.DENSITY_HIGH) {
    		Log.d(LOG_TAG, "mdpi");
            statusBarDp = DensityUtils.toDp(this, (float)(statusBarHeight/0.8));
	  		  }else if (density == DisplayMetrics.DENSITY_MEDIUM) {
	  	    	  Log.d(LOG_TAG, "Tablet with mdpi");
	  	          statusBarDp = DensityUtils.toDp(this, (float)(statusBarHeight/0.4));
	  	  		  }  else if (density > DisplayMetrics.DENSITY_MEDIUM && density < DisplayMetrics.DENSITY_HIGH) {
	  	    	  Log.d(LOG_TAG, "Tablet with hdpi");
	  	  	         statusBarDp = DensityUtils.toDp(this, (float)(statusBarHeight/0.48));
	  	  	    	  } else if (density >= DisplayMetrics.DENSITY_HIGH && density < DisplayMetrics.DENSITY_XHIGH) {
		    	  Log.d(LOG_TAG, "hdpi");
		          // Example: densityDpi 240 lands here, and a 38 px bar passes 38 / 1.40625 =
		          // 27.02 to toDp.
		          statusBarDp = DensityUtils.toDp(this, (float)(statusBarHeight/1.40625));
		  		  } else if (density >= DisplayMetrics.DENSITY_XHIGH && density < DisplayMetrics.DENSITY_XXHIGH) {
		    	  // Example: densityDpi 320 lands here, and a 75 px bar passes 25.0 to toDp.
		    	  Log.d(LOG_TAG, "xdpi=" + density);
		          statusBarDp = DensityUtils.toDp(this, (float)(statusBarHeight/3.0));
		  		  }else if (density >= DisplayMetrics.DENSITY_XXHIGH) {
		    	  // Every density of 480 and above uses this last factor of 4.0.
		    	  Log.d(LOG_TAG, "xxhdpi");
		          statusBarDp = DensityUtils.toDp(this, (float)(statusBarHeight/4.0));
		  		  }

	}
	
	/**
	 * Raw status bar height in pixels from getStatusBarHeight; 0 when the platform dimension is
	 * not found.
	 */
	int statusBarHeight = 0;
	/**
	 * Value subtracted from the top margin height in layoutOverlay; stays 0 if no density branch
	 * matched.
	 */
	int statusBarDp = 0;
	/**
	 * True when the device model starts with "droid", compared in lower case.
	 */
	boolean isDroidDevice = false;
	
	/** Called when the activity will start interacting with the user.*/
	@Override
	protected void onResume() {
		Log.d(logTag, "onResume");
		super.onResume();

		// This is needed for some Droid devices to force portrait
		if (isDroidDevice) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The landscape request comes first, so the request left in place is portrait,
			// matching the orientation passed to initAR.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// A resume failure is only logged; the rest of onResume still runs.
		try {
			appSession.resumeAR();
		} catch (SampleApplicationException e) {
			Log.e(logTag, e.getString());
		}

		// On the first resume init has not finished yet, so this is skipped and onInitARDone calls
		// startTracking itself.
		if (arReady) {
			startTracking();
				// Any exception from laying out the overlay is swallowed so the resume continues.
				try {
					layoutOverlay(true);
				} catch (Exception e) {
				}
			
						// Re-reads the font preferences so a value changed while the activity was
						// paused takes effect. translatedView is only assigned once a result has
						// been shown, so before that the call throws and the catch absorbs it.
						try {
							//resume translation text view by current font style
					 		cameraTypeface = Typeface.createFromAsset(getAssets(), PreferenceManager.getDefaultSharedPreferences(this).getString("camerafontstyle", "Sarchia_Jihad.ttf"));
					 		translatedView.setTypeface(cameraTypeface);
							// The stored int, default 16, is boxed to Float and passed to
							// setTextSize, which treats it as scaled pixels.
							translatedView.setTextSize(Float.valueOf(prefs.getInt("camerafontsize", 16)));
						} catch (Exception e) {
						}
						
		}

		// Resume the GL view:
		if (glView != null) {
			// glView is null until onInitARDone, so a resume during init skips this.
			glView.setVisibility(View.VISIBLE);
			glView.onResume();
		}

	}
	

	/** Handle configuration changes */
	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.d(logTag, "onConfigurationChanged");
		super.onConfigurationChanged(config);

		// The session is told about the change first; the viewport is recomputed only once the
		// renderer exists.
		appSession.onConfigurationChanged();

		if (arReady) {
			updateViewport();
		}

	}

	
	/** Handle touch and gestures */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// return result of gestureDetector
		return gestureDetector.onTouchEvent(event);
	}

	/** Called when the system is about to start resuming a previous activity */
	@Override
	protected void onPause() {
		// Pauses the GL view first, then the AR session, then stops tracking and releases the
		// camera.
		Log.d(logTag, "onPause");
		super.onPause();

		if (glView != null) {
			glView.setVisibility(View.INVISIBLE);
			glView.onPause();
		}

		// A pause failure is only logged, so shutdownCamera still runs.
		try {
			appSession.pauseAR();
		} catch (SampleApplicationException e) {
			Log.e(logTag, e.getString());
		}

		// The tracker is stopped and the camera stopped and deinitialized here; what runs again
		// later is resumeAR plus startTracking in onResume.
		shutdownCamera();
	}

	/**
	 * The final call you receive before your activity is finished when
	 * Destroying the activity
	 */
	@Override
	protected void onDestroy() {
		Log.d(logTag, "onDestroy");
		super.onDestroy();

		try {
			// Failures are only logged; destruction continues regardless.
			appSession.stopAR();
		} catch (SampleApplicationException e) {
			Log.e(logTag, e.getString());
		}

		// Only a hint to the VM to collect the objects released by stopAR.
		System.gc();
	}

	/** Inflates the transparent overlay for showing buttons **/
	private void setupOverlay() {
		// Inflated without a parent; the layout params come from addContentView at the end of this
		// method.
		overlayLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.ca_ov, null, false);
		overlayLayout.setVisibility(View.VISIBLE);
		// The opaque black hides the content below until startTracking sets the background to
		// fully transparent.
		overlayLayout.setBackgroundColor(Color.BLACK);

		// Hands the loading views to uiHandler, whose SHOW_LOADING and HIDE_LOADING messages are
		// sent from here and from onInitARDone.
		uiHandler.loadingIndicator = overlayLayout
				.findViewById(R.id.loading_indicator);

		uiHandler.loadingIndicatorText = overlayLayout
				.findViewById(R.id.loading_indicator_txt);

		uiHandler.mView = overlayLayout
				.findViewById(R.id.flashLightImageButton);
		// The button and its label share one listener, so they share one flash state.
		FlashTouchListener flashListener = new FlashTouchListener();
		// The same FlashTouchListener instance goes on the label below, so its flashOn flag is
		// shared.
		uiHandler.mView
				.setOnTouchListener(flashListener);

		// Its listener starts the tracker on release, which is how a single search is requested
		// when auto-translate is off.
		uiHandler.translateButton = (Button) overlayLayout
				.findViewById(R.id.translateImageButton);
		uiHandler.translateButton
				.setOnTouchListener(new TranslateTouchListener());

		uiHandler.flashText = (TextView) overlayLayout
				.findViewById(R.id.flashTxt);
		uiHandler.flashText.setOnTouchListener(flashListener);

		// The checkbox state also decides, in startTracking and after each result, whether the
		// tracker keeps running.
		uiHandler.autoTranslateCheckBox = (CheckBox) overlayLayout
				.findViewById(R.id.autotranslate);
		uiHandler.autoTranslateCheckBox
				.setOnCheckedChangeListener(new AutoTranslateCheckListener());

		// These static flags are set before the SHOW_LOADING message below is sent.
		OverlayFlags.showLoading = true;
		OverlayFlags.showFlash = true;
		OverlayFlags.showTranslate = true;
		OverlayFlags.showAutoTranslate = true;

		uiHandler.sendEmptyMessage(UiHandler.SHOW_LOADING);

		// Added first; the GL view is added later in onInitARDone, after which the overlay is
		// brought back to the front.
		addContentView(overlayLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Sets up the GL view and its text recognition renderer **/
	private void setupRenderer() {

		boolean requiresAlpha = false;
		// Vuforia reports whether the GL surface needs an alpha channel, and the result goes into
		// glView.init.
		requiresAlpha = Vuforia.requiresAlpha();

		glView = new SampleApplicationGLView(this);
		glView.init(requiresAlpha, 16, 0);

		// The renderer is given the session and this activity.
		renderer = new TextRecoRenderer(this, appSession);
		glView.setRenderer(renderer);

		// Shows only the loading indicator; it must follow renderer creation because layoutOverlay
		// calls renderer.setBounds.
		layoutOverlay(false);
		
		
	}

	/** Applies the auto-translate tracker state: the tracker runs in auto-translate mode, else it
	 * stays stopped until the user asks for a search; then updates the viewport **/
	private void startTracking() {
		// Color 0 is fully transparent, letting the camera image drawn by the GL view show
		// through.
		overlayLayout.setBackgroundColor(0);
		TrackerManager trackerManager = TrackerManager.getInstance();
		// getTracker returns null when no text tracker was initialized, so both calls below are
		// skipped then.
		Tracker tracker = trackerManager.getTracker(TextTracker.getClassType());
		
		if (tracker != null) {
          // With auto-translate off the tracker stays stopped until the translate button starts
          // it.
          if (uiHandler.autoTranslateCheckBox.isChecked()) {
              tracker.start();
              } else {
             tracker.stop();
              }
		}
		
		updateViewport();
	}

	/**
	 * Configure the video background and set the region-of-interest
	 * parameters.
	 */
	void updateViewport() {

		// Get the default video mode:
		CameraDevice cameraDevice = CameraDevice.getInstance();
		// -1 selects the default video mode, as the inline comment notes; its width and height
		// feed computeRegion below.
		VideoMode vm = cameraDevice.getVideoMode(-1);//CameraDevice.MODE.MODE_DEFAULT
		VideoBackgroundConfig vbc = Renderer.getInstance()
				.getVideoBackgroundConfig();

		int windowHeight = 0;
		int windowWidth = 0;

		int marginWidth = 0;

		int frameWidth = 0;
		int frameHeight = 0;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		windowHeight = metrics.heightPixels;
		windowWidth = metrics.widthPixels;

		SharedPreferences cameraFrame = PreferenceManager
				.getDefaultSharedPreferences(this);
		// These frame tables must match the copy in layoutOverlay so the region of interest
		// matches the drawn frame. An unrecognized value leaves marginWidth and frameHeight at 0,
		// giving a full-width box of zero height.
		String frameSize = cameraFrame.getString("cameraframe", "frame_medium");
		if (frameSize.equals("frame_small")) {
			if (isTablet) {
				marginWidth = windowWidth * 60 / 100;
				frameHeight = windowHeight * 6 / 100;
			} else {
				// Worked example, 1080 x 1920 phone, frame_small: margin 1080 * 36 / 100 = 388,
				// frame height 1920 * 6 / 100 = 115.
				marginWidth = windowWidth * 36 / 100; 
				frameHeight = windowHeight * 6 / 100;
			}
		} else if (frameSize.equals("frame_medium")) {
			if (isTablet) {
				marginWidth = windowWidth * 50 / 100;
				frameHeight = windowHeight * 10 / 100;
			} else {
				// Worked example, 1080 x 1920 phone, frame_medium: margin 280 (280.8 truncated by
				// integer division), frame height 192, so frameWidth below is 1080 - 560 = 520.
				marginWidth = windowWidth * 26 / 100; 
				frameHeight = windowHeight * 10 / 100; 
			}
		} else if (frameSize.equals("frame_large")) {
			if (isTablet) {
				marginWidth = windowWidth * 40 / 100; 
				frameHeight = windowHeight * 12 / 100; 
			} else {
				marginWidth = windowWidth * 16 / 100;
				frameHeight = windowHeight * 12 / 100; 
			}
		}
		
		// text drawing area: centred horizontally, below the top margin
		 frameWidth = windowWidth - marginWidth * 2;
		 // The first two arguments are the frame's centre: x is half the window width, y is the
		 // top margin plus half the frame height, so the example gives (540, 376) with size 520 x
		 // 192.
		 renderer.setBounds(windowWidth/2, marginWidth + frameHeight/2, frameWidth, frameHeight);
		 

		int[] camera_x = { 0 };
		int[] camera_y = { 0 };
		int[] roi_rectangle_x = { 0 };
		int[] roi_rectangle_y = { 0 };
		// computeRegion reads back the renderer's box fields set just above and returns its
		// results through the single-element arrays, Java's way of getting several out-values.
		ShaderUtils.computeRegion((int) renderer.boxX,
				(int) renderer.boxY, (int) renderer.boxWidth, (int) renderer.boxHeight, windowWidth, windowHeight,
				vm.getWidth(), vm.getHeight(), camera_x, camera_y,
				roi_rectangle_x, roi_rectangle_y);

		// The outputs are treated as a centre and a full size, so the rectangle is centre minus
		// half the size to centre plus half; a centre of (640, 360) and size (300, 80) gives (490,
		// 320, 790, 400).
		RectangleInt roi_rect = new RectangleInt(camera_x[0] - roi_rectangle_x[0] / 2, camera_y[0] - roi_rectangle_y[0]
						/ 2, camera_x[0] + roi_rectangle_x[0] / 2, camera_y[0] + roi_rectangle_y[0] / 2);
		
			
		TrackerManager trackerManager = TrackerManager.getInstance();
		TextTracker tt = (TextTracker) trackerManager.getTracker(TextTracker.getClassType());

		if (tt != null) {
			// The same rectangle is passed for both region arguments.
			tt.setRegionOfInterest(roi_rect, roi_rect, 4);
		}

		// Size is the video background in screen pixels and position its offset from the screen
		// centre.
		int[] defaultViewport = vbc.getSize().getData();
		int[] currentViewport = vbc.getPosition().getData();

		// Centres the video background on the screen and adds its offset; a 1080 px wide screen
		// with a 1440 px background and position 0 gives xOffset -180.
		int xOffset = ((metrics.widthPixels - defaultViewport[0]) / 2)
				+ currentViewport[0];
		int yOffset = ((metrics.heightPixels - defaultViewport[1]) / 2)
				+ currentViewport[1];

		// The renderer gets the offset with the full background size, so its drawing lines up with
		// the camera image.
		renderer.setViewport(xOffset, yOffset, defaultViewport[0],
				defaultViewport[1]);

	}

	/**
	 * Stops the tracker and releases the camera.
	 */
	private void shutdownCamera() {
		// The tracker is stopped before the camera it reads frames from is stopped and
		// deinitialized.
		doStopTrackers();
		CameraDevice.getInstance().stop();
		CameraDevice.getInstance().deinit();
	}

	void showResults(List<TextRecoRenderer.TextLabel> words) {
		// runOnUiThread runs the update at once if already on the UI thread and posts it
		// otherwise, so callers on other threads never touch views directly.
		runOnUiThread(new ShowResultsRunnable(words));
	}

	/**
	 * Sizes the overlay layouts accordingly and enables or disables the overlay
	 */

	private void layoutOverlay(boolean showOverlay) {

		int frameWidth = 0;
		int frameHeight = 0;
		int wordListHeight = 0;
		int marginWidth = 0;
		int windowWidth = 0;
		int windowHeight = 0;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowWidth = metrics.widthPixels;
		windowHeight = metrics.heightPixels;

		SharedPreferences cameraFrame = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Same preference and percentages as updateViewport; both must change together or the
		// drawn frame and the recognition region drift apart.
		String frameSize = cameraFrame.getString("cameraframe", "frame_medium");

		if (frameSize.equals("frame_small")) {
			if (isTablet) {
				marginWidth = windowWidth * 60 / 100; 
				frameHeight = windowHeight * 6 / 100;
			} else {
				marginWidth = windowWidth * 36 / 100; 
				frameHeight = windowHeight * 6 / 100; 
			}
		} else if (frameSize.equals("frame_medium")) {
			if (isTablet) {
				marginWidth = windowWidth * 50 / 100; 
				frameHeight = windowHeight * 10 / 100; 
			} else {
				marginWidth = windowWidth * 26 / 100; 
				frameHeight = windowHeight * 10 / 100; 
			}
		} else if (frameSize.equals("frame_large")) {
			if (isTablet) {
				marginWidth = windowWidth * 40 / 100;
				frameHeight = windowHeight * 12 / 100; 
			} else {
				marginWidth = windowWidth * 16 / 100; 
				frameHeight = windowHeight * 12 / 100; 
			}
		}
		
		frameWidth = windowWidth - (2* marginWidth);
		// The word list fills what is left under the frame; in the 1080 x 1920 frame_medium
		// example that is 1920 - (192 + 280) = 1448 px.
		wordListHeight = windowHeight - (frameHeight + marginWidth);
		
		// Same centre and size as in updateViewport, so the renderer bounds are valid even before
		// the first viewport update.
		renderer.setBounds(windowWidth/2, (frameHeight/2)+marginWidth, frameWidth, frameHeight);

		View loadingIndicatorView = overlayLayout.findViewById(R.id.loading_indicator);
		
		RelativeLayout sideMarginsLayout  =  (RelativeLayout) overlayLayout.findViewById(R.id.loupeLayout);
 		ImageView topMarginImageView         =  (ImageView) overlayLayout.findViewById(R.id.topMargin);
 		
 		ImageView leftSideMarginImageView         =  (ImageView) overlayLayout.findViewById(R.id.leftMargin);
 		ImageView rightSideMarginImageView         =  (ImageView) overlayLayout.findViewById(R.id.rightMargin);
 		
 		
 		ImageView frame     =  (ImageView) overlayLayout.findViewById(R.id.loupe);
 		RelativeLayout wordListBackground =  (RelativeLayout) overlayLayout.findViewById(R.id.wordList_layout);
 		// Set on every call, whether the overlay is shown or hidden.
 		wordListBackground.setBackgroundColor(overlayColor);
		
		if (showOverlay) {
			
			
			// marginWidth is reused as the top inset, minus statusBarDp; with a 280 px margin and
			// statusBarDp 25 the top strip is 255 tall.
			topMarginImageView.getLayoutParams().height = marginWidth-statusBarDp;
			topMarginImageView.getLayoutParams().width = windowWidth;
			
			// The side strips are as wide as the margin and as tall as the frame, so together with
			// the frame they span the window width.
			leftSideMarginImageView.getLayoutParams().width = marginWidth;
			leftSideMarginImageView.getLayoutParams().height = frameHeight;
			
			rightSideMarginImageView.getLayoutParams().width = marginWidth;
			rightSideMarginImageView.getLayoutParams().height = frameHeight;

			
			// The params are set back on the layout here, while the image views above are changed
			// in place.
			RelativeLayout.LayoutParams sideMarginsLayoutparas = (RelativeLayout.LayoutParams) sideMarginsLayout.getLayoutParams();
			sideMarginsLayoutparas.height=frameHeight;
			sideMarginsLayout.setLayoutParams(sideMarginsLayoutparas);
			
			frame.getLayoutParams().width = frameWidth;
			frame.getLayoutParams().height = frameHeight;
			frame.setVisibility(View.VISIBLE);
			
			
 			RelativeLayout.LayoutParams wordListBackgroundParas = (RelativeLayout.LayoutParams) wordListBackground.getLayoutParams();
 			wordListBackgroundParas.height=wordListHeight;
 			wordListBackgroundParas.width=windowWidth;
 			wordListBackground.setLayoutParams(wordListBackgroundParas);
			
			// Once the overlay is shown the loading indicator is removed from layout.
			loadingIndicatorView.setVisibility(View.GONE);

			frame.setVisibility(View.VISIBLE);
			topMarginImageView.setVisibility(View.VISIBLE);
			sideMarginsLayout.setVisibility(View.VISIBLE);
			
			wordListBackground.setVisibility(View.VISIBLE);
			
			

		} else {
			// With the overlay hidden only the loading indicator remains, which is the state while
			// AR init is running.
			loadingIndicatorView.setVisibility(View.VISIBLE);

			frame.setVisibility(View.GONE);
			topMarginImageView.setVisibility(View.GONE);
			sideMarginsLayout.setVisibility(View.GONE);
			wordListBackground.setVisibility(View.GONE);
			
		}
	}

	/** Steps the font size down by 2 from startSize until showLines lines fit into availableHeight */
	private int[] computeFontSize(int availableHeight, int showLines,
			int layoutWidth, int startSize, int minFontSize) {
		int[] retval = new int[3];
		TextPaint textPaint;
		int fontSize = 0;
		int lineHeight = 0;
		TextView view = new TextView(this);
		view.setText("Agj");
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);

		float scalefactor = getResources().getDisplayMetrics().density;
		for (fontSize = startSize; fontSize >= minFontSize; fontSize = fontSize - 2) {
			float spacingMulti = 1.0f * android.provider.Settings.System
					.getFloat(getContentResolver(), Settings.System.FONT_SCALE,
							1.0f);
			textPaint = new TextPaint(view.getPaint());
			textPaint.setTextSize(fontSize * scalefactor);
			StaticLayout labelLayout = new StaticLayout("Agj", textPaint,
					layoutWidth, Layout.Alignment.ALIGN_NORMAL, spacingMulti, 0.0f, true);
			// This is the pixel height of one laid-out sample line.
			lineHeight = labelLayout.getHeight();
			if (lineHeight * showLines < availableHeight) {

				retval[0] = fontSize;
				retval[1] = lineHeight;
				retval[2] = showLines;

				return retval;
			}
		}

		retval[0] = fontSize;
		retval[1] = lineHeight;
		retval[2] = availableHeight / lineHeight;
		return retval;
	}

	/**
	 * Configure Vuforia after InitAR
	 * 
	 * <p>
	 * This is called by the app session once Vuforia has been initialized.
	 * After that we set up the renderer and start the camera. Once that have
	 * been configured successfully, we call startTracking to apply the
	 * tracker state and set up the UI accordingly.
	 * 
	 * @param ex the initialization error, or null on success
	 */

	@Override
	public void onInitARDone(SampleApplicationException ex) {

		// A null exception means init succeeded; any other value carries the message shown to the
		// user.
		if (ex == null) {

			// Creates glView and renderer; everything below depends on them.
			setupRenderer();
			System.gc();

			renderer.sortResults = true;

			// Added after the overlay, so it would cover it until bringToFront below.
			addContentView(glView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			uiHandler.sendEmptyMessage(UiHandler.HIDE_LOADING);

			// Replaces the loading layout with the frame and word list now that renderer bounds
			// can be set.
			layoutOverlay(true);
			overlayLayout.bringToFront();

			try {
				// Index 0 is passed as the camera; a start failure is only logged and the code
				// below still runs.
				appSession.startAR(0); // default camera
			} catch (SampleApplicationException e) {
				Log.e(logTag, e.getString());
			}

			// Set before startTracking so later onResume and onConfigurationChanged calls also
			// take the tracking path.
			arReady = true;
			startTracking();
			initOverlayViews();
		} else {
			Log.e(logTag, ex.getString());
			// The message is shown in a dialog that cannot be cancelled; its OK button closes the
			// activity.
			showInitError(ex.getString());
			// The activity closes when the user confirms the error dialog (ErrorOkClickListener).
		}
	}

	/** Handle error callback from Vuforia **/
	public void showInitError(String message) {
		// Posts the dialog to the UI thread, since the error may be reported from any thread.
		runOnUiThread(new ShowErrorRunnable(message));
	}

	/** Called by the ApplicationSession to load the data tracker **/
	@Override
	public boolean doLoadTrackersData() {
		TrackerManager tManager = TrackerManager.getInstance();
		TextTracker textTracker = (TextTracker) tManager
				.getTracker(TextTracker.getClassType());
		// Loads the base word list from the asset path; the text tracker must already exist, as no
		// null check is made here.
		WordList wordList = textTracker.getWordList();
		boolean loaded = wordList.loadWordList("Wrdlst/Wrds.vwl",
				1);
		
		
		SharedPreferences additionalWord = PreferenceManager.getDefaultSharedPreferences(CameraActivity.this);
		String extraWord=additionalWord.getString("additionalwords", "comwords1");
		
		// Extra words are added only when the base list loaded, and at most one extra file, chosen
		// by the "additionalwords" preference (default "comwords1"); an unrecognized value adds
		// none.
		if(loaded){
			if(extraWord.equals("comwords1")){
				wordList.addWordsFromFile("Wrdlst/CompoundWord1.lst", 1);
			}else if(extraWord.equals("comwords2")){
				wordList.addWordsFromFile("Wrdlst/CompoundWord2.lst", 1);
			}else if(extraWord.equals("medwords")){
				wordList.addWordsFromFile("Wrdlst/Medical.lst", 1);
			}else if(extraWord.equals("medwords2")){
				wordList.addWordsFromFile("Wrdlst/Medical_Biology.lst", 1);
			}else if(extraWord.equals("phywords")){
				wordList.addWordsFromFile("Wrdlst/Math_Physics_Stastics_Thrmo_Metrology.lst", 1);
			}else if(extraWord.equals("chemistwords")){
				wordList.addWordsFromFile("Wrdlst/Geology_Chmist_Petrol_IT.lst", 1);
			}else if(extraWord.equals("phrasewords")){
				wordList.addWordsFromFile("Wrdlst/Sentences.lst", 1);
			}else if(extraWord.equals("extrawords")){
				wordList.addWordsFromFile("Wrdlst/ExtraWord.lst", 1);
			}else if(extraWord.equals("socialwords")){
				wordList.addWordsFromFile("Wrdlst/Art_Geography_Journalism_Typogrphy-Economic.lst", 1);
			}
		}
		
		// Reports only whether the base list loaded; the result of adding an extra file is not
		// checked.
		return loaded;
	}
	
	public int addWordsFromFile(String filePath, int source) {

		TrackerManager tManager = TrackerManager.getInstance();
		TextTracker textTracker = (TextTracker) tManager.getTracker(TextTracker.getClassType());
		WordList wordList = textTracker.getWordList();
		
		return wordList.addWordsFromFile("Wrdlst/AdditionalWords.lst", 1);
	}

	/** Called by the appSession When the data tracker can be unloaded **/
	@Override
	public boolean doUnloadTrackersData() {
		TrackerManager tManager = TrackerManager.getInstance();
		TextTracker textTracker = (TextTracker) tManager.getTracker(TextTracker.getClassType());
		// Unloads every list from the tracker when it exists and reports success in all cases.
		if (textTracker != null)
			textTracker.getWordList().unloadAllLists();
		return true;
	}

	/** Called when it's time to deinitialize the tracker **/
	@Override
	public boolean doDeinitTrackers() {
		Log.e(logTag, "UnloadTrackersData");
		TrackerManager tManager = TrackerManager.getInstance();

		// Releases the text tracker; the result is always reported as success.
		tManager.deinitTracker(TextTracker.getClassType());

		return true;
	}

	/** Called from the appSessionControl after Vuforia has been initialized **/
	@Override
	public boolean doInitTrackers() {
		// Indicate if the trackers were initialized correctly
		boolean result = true;
		Tracker trackerBase;

		TrackerManager tManager = TrackerManager.getInstance();
		// initTracker returns null on failure, which the log message attributes to a tracker
		// already initialized or a camera already started.
		trackerBase = tManager.initTracker(TextTracker.getClassType());
		if (trackerBase == null) {
			Log.e(logTag,"Tracker not initialized. Tracker already initialized or the camera is already started");
			result = false;
		} else {
			Log.i(logTag, "Tracker successfully initialized");
		}

		return result;
	}

	/** we can start the tracker once Vuforia is done loading the datasets **/
	@Override
	public boolean doStartTrackers() {
		// Indicate if the trackers were started correctly
		boolean result = true;

		// Reports success even when no tracker exists, in which case nothing is started. The
		// translate button, the checkbox and ShowResultsRunnable call this too.
		Tracker textTracker = TrackerManager.getInstance().getTracker(
				TextTracker.getClassType());
		if (textTracker != null) {
			textTracker.start();
		}

		return result;
	}

	/** generic method to stop tracker **/
	@Override
	public boolean doStopTrackers() {
		// Indicate if the trackers were stopped correctly
		boolean result = true;

		// Used by shutdownCamera, the checkbox and ShowResultsRunnable; reports success even when
		// no tracker exists.
		Tracker textTracker = TrackerManager.getInstance().getTracker(
				TextTracker.getClassType());
		if (textTracker != null)
			textTracker.stop();

		return result;
	}

	/**
	 * Required by VuforiaSessionControl and left empty.
	 */
	@Override
	public void onQCARUpdate(State state) {
    }

	/** Collect references to views that should be hidden at times **/
	private void initOverlayViews() {
		overlayViews = new ArrayList<View>();
		overlayViews.add(overlayLayout.findViewById(R.id.topMargin));
		overlayViews.add(overlayLayout.findViewById(R.id.loupeLayout));
		overlayViews.add(overlayLayout.findViewById(R.id.wordList_layout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the help and settings items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_camera, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
	  	 switch(itemId){
	  	 // The home button closes the camera screen, matching setDisplayHomeAsUpEnabled in
	  	 // setActionBar.
	  	 case android.R.id.home:
	  		 finish();
	  		 break;
	  	 case R.id.menu_camera_help:
	  		 showHelpDialog();
	  		break; 
	  	 case R.id.menu_camera_setting:
	  		 // Opening settings pauses this activity; onResume then re-reads the frame and font
	  		 // preferences.
	  		 startActivity(new Intent(this, CameraSettingsActivity.class));
	  	 }
	  	// Every handled item still falls through to the superclass, and its result is returned.
	  	return super.onOptionsItemSelected(item);
	}
	
	public int getStatusBarHeight() {
	      int result = 0;
	      // Looks up the platform's own dimension by name; a zero id means none was found and the
	      // result stays 0.
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}
	
	private void setStatusBarColor(){
		//status bar color by sdk version 21 = 5.0 
	 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	           Window window = getWindow();
	           // let the window draw the system bar background:
	           window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	           // finally change the color
	           window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
	       }
	}
	
	private void setActionBar(){
		 ActionBar mActionBar = getActionBar();
		 // Shows the up arrow whose android.R.id.home click finishes the activity.
		 mActionBar.setDisplayHomeAsUpEnabled(true);
		 mActionBar.setTitle("SardamDict Camera");
	}
	
	private void showToast(String toastMessage) {
		Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
	}
	
	private void shareText(String textToshare){       
		      Intent sendIntent = new Intent();
		      sendIntent.setAction(Intent.ACTION_SEND);
		      sendIntent.setType("text/plain");
		      // Appends a newline and a signature line before handing the text to the system
		      // chooser.
		      textToshare=String.valueOf(textToshare)+"\n";
		      textToshare=String.valueOf(textToshare)+"By: SardamDict Pro";
		      sendIntent.putExtra(Intent.EXTRA_TEXT, textToshare);
		      // createChooser lets the user pick the receiving app every time.
		      startActivity(Intent.createChooser(sendIntent, "Share with..."));
		}
	
	public void showHelpDialog(){
		  AlertDialog.Builder hlpDialog = new AlertDialog.Builder(this);
          LayoutInflater inflater = LayoutInflater.from(this);
          View helpView = inflater.inflate(R.layout.hl_l, null);
          helpTextView = (TextView) helpView.findViewById(R. id.hlpMessge);
          
          // The help text uses a fixed font asset, independent of the camera font preference.
          Typeface helpTypeface= Typeface.createFromAsset(this.getAssets(), "Sarchia_Lumia.ttf");
          // The help string is HTML, rendered through Html.fromHtml.
          helpTextView.setText(Html.fromHtml(getString(R.string.camhlp)));
          helpTextView.setTypeface(helpTypeface);
          helpTextView.setTextSize(16);
          
	        hlpDialog.setView(helpView);
	        // The only button is a negative one, and it just dismisses the dialog.
	        hlpDialog.setNegativeButton(R.string.camhlpbt, new HelpDismissListener());
	        AlertDialog helpDialog = hlpDialog.create();
	        helpDialog.show();
		   }
	
	
    //************************* Text To Speech start *******************************             
    public void initTextToSpeech(){
    	// Two engines share the application context; each listener sets its locale once the engine
    	// reports it is ready.
    	ttsUk = new TextToSpeech(getApplicationContext(), new TtsUkInitListener());
        ttsUs = new TextToSpeech(getApplicationContext(), new TtsUsInitListener());
    }
    
    
    
	// ******************Listeners ************************
	public static final int POSITIVE_BUTTON = DialogInterface.BUTTON_POSITIVE;
	

	/**
	 * Finishes the activity for the positive button and ignores any other; always returns true.
	 */
	public boolean onDialogButton(int dialogButton) {
		switch (dialogButton) {
		case POSITIVE_BUTTON:
			finish();
			break;
		}
		return true;
	}

	/**
	 * One instance is shared by the flash icon and its label, so its flashOn flag is the single
	 * record of the torch state.
	 */
	class FlashTouchListener implements View.OnTouchListener {

		private boolean flashOn;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Multiplying by 0xff999999 darkens the icon while pressed; cancel and release
				// clear the filter.
				uiHandler.mView.getBackground().setColorFilter(0xff999999,PorterDuff.Mode.MULTIPLY);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				uiHandler.mView.getBackground().setColorFilter(null);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				uiHandler.mView.getBackground().setColorFilter(null);
				CameraDevice cameraDevice = CameraDevice.getInstance();
				// on is the torch state being requested: the opposite of flashOn.
				boolean on = true;
				
				if (flashOn){
					uiHandler.mView.setBackgroundResource(R.drawable.ic_flashlight_off);
					uiHandler.flashText.setText("Flash off");
					uiHandler.flashText.setTextColor(Color.WHITE);
					on = false;
				}else {
					uiHandler.mView.setBackgroundResource(R.drawable.ic_flashlight);
					uiHandler.flashText.setText("Flash on");
					uiHandler.flashText.setTextColor(Color.parseColor("#FFC400"));
					on = true;
				}
				
					
					// flashOn flips only when the camera accepts the request. Example: flashOn
					// false requests on; success makes it true and the next release requests off.
					if (cameraDevice.setFlashTorchMode(on)) {
						flashOn = !flashOn;
					} else {
						// On failure the toast names the direction that failed, judged from the
						// unchanged flashOn.
						int message = (flashOn) ? R.string.menu_flash_error_off
								: R.string.menu_flash_error_on;
						showToast(getString(message));
						Log.e(logTag,getString((flashOn) ? R.string.menu_flash_error_off
											: R.string.menu_flash_error_on));
					}
			}
			// Returning true for every event keeps the gesture, so the release that toggles the
			// torch is delivered.
			return true;
		}
	}

	/**
	 * Turns a release into a one-shot search: the tracker starts here and, with auto-translate
	 * off, ShowResultsRunnable stops it after the next result.
	 */
	class TranslateTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				uiHandler.translateButton.getBackground().setColorFilter(0xff999999,PorterDuff.Mode.MULTIPLY);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				uiHandler.translateButton.getBackground().setColorFilter(null);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				uiHandler.translateButton.getBackground().setColorFilter(null);
				// Only starts the tracker; the result arrives later through showResults.
				doStartTrackers();
			}
			return true;
		}

	}

	class AutoTranslateCheckListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Reads the checkbox itself rather than isChecked; both hold the new state here.
			if (uiHandler.autoTranslateCheckBox.isChecked()) {
				doStartTrackers();
				// Green text marks auto-translate as on, white as off.
				uiHandler.autoTranslateCheckBox.setTextColor(Color.parseColor("#05B205"));
			} else {
				doStopTrackers();
				uiHandler.autoTranslateCheckBox.setTextColor(Color.WHITE);
			}
		}

	}

	class SpeakUkTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// only the press itself is consumed
			boolean consumed;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				speakUkButton.getBackground().setColorFilter(0xff999999, PorterDuff.Mode.MULTIPLY);
				consumed = true;
			} else {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					speakUkButton.getBackground().setColorFilter(null);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					speakUkButton.getBackground().setColorFilter(null);
											// Speaks the recognized English word, not the
											// translation; QUEUE_FLUSH drops any utterance still
											// playing.
											ttsUk.speak(translatedEnglishView.getText().toString(),
													TextToSpeech.QUEUE_FLUSH, null);
				}
				consumed = false;
			}
			return consumed;
		}
	}
	
	class SpeakUsTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// only the press itself is consumed
			boolean consumed;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				speakUsButton.getBackground().setColorFilter(0xff999999, PorterDuff.Mode.MULTIPLY);
				consumed = true;
			} else {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					speakUsButton.getBackground().setColorFilter(null);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					speakUsButton.getBackground().setColorFilter(null);
											// Same as the UK button but through the engine set to
											// the US locale.
											ttsUs.speak(translatedEnglishView.getText().toString(),
													TextToSpeech.QUEUE_FLUSH, null);
				}
				consumed = false;
			}
			return consumed;
		}
	}
	
	class ShareTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// only the press itself is consumed
			boolean consumed;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				shareButton.getBackground().setColorFilter(0xff999999, PorterDuff.Mode.MULTIPLY);
				consumed = true;
			} else {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					shareButton.getBackground().setColorFilter(null);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					shareButton.getBackground().setColorFilter(null);
									String enToShare = translatedEnglishView.getText().toString();
								    // The shared text is the English word and the translation on
								    // separate lines; shareText adds the signature.
								    String textToShare = String.valueOf(enToShare) + "\n" + translatedView.getText().toString();
						                   shareText(textToShare);
				}
				consumed = false;
			}
			return consumed;
		}
	}

	/**
	 * Carries one batch of labels to the UI thread and redraws the result area from it and from
	 * the renderer's current word.
	 */
	class ShowResultsRunnable implements Runnable {
		List<TextRecoRenderer.TextLabel> results;

		ShowResultsRunnable(List<TextRecoRenderer.TextLabel> res) {
			this.results = res;

		}
        
		public void run() {
			
		// The views are looked up on every run and stored in fields, which the speak and share
		// listeners and onResume then read.
		translatedEnglishView = (TextView) overlayLayout.findViewById(R.id.translated_English_textView);
		translatedView        = (TextView) overlayLayout.findViewById(R.id.translated_textView);
		hintImageView         = (ImageView) overlayLayout.findViewById(R.id.hintFlashUpImageView);
		translateHintView     = (TextView) overlayLayout.findViewById(R.id.translateHintPTextView);
		speakUkButton =	(ImageButton) overlayLayout.findViewById(R.id.TranslatedSpeakOutImageButton);
		speakUsButton =	(ImageButton) overlayLayout.findViewById(R.id.TranslatedSpeakOutImageButton2);
		shareButton  = (ImageButton) overlayLayout.findViewById(R.id.trasnlatedShareImageButton);
			
		// The English line comes from the renderer's currentWord rather than from the labels.
		translatedEnglishView.setText(renderer.currentWord);
		translatedView.setTypeface(cameraTypeface);
		translatedView.setTextSize(Float.valueOf(prefs.getInt("camerafontsize", 16)));
		// Lets a long translation scroll inside its text view.
		translatedView.setMovementMethod(new ScrollingMovementMethod());
		
		
		
		// An empty batch leaves the translation text and the tracker state as they were.
		if (results.size() > 0) {
			for (TextRecoRenderer.TextLabel label : results) {

				// Every label overwrites the text, so the last label in the list is what stays
				// shown. Newlines become line breaks and a bracketed tag is coloured red, e.g.
				// "[n]: a\nb" becomes a red "[n]:" then " a", a break and "b".
				translatedView.setText(Html.fromHtml(label.text.replace("\n", "<br>").replace("[","<font color=\"red\">[").replace("]:", "]:</font>")));

			}
			// After a result, an unchecked auto-translate stops the tracker, so each translate
			// press yields one result.
			if(uiHandler.autoTranslateCheckBox.isChecked()){
				doStartTrackers();
			}else{
				doStopTrackers();
			} 
			
		}
		
		// The hint shows only while no English word is displayed.
		if(translatedEnglishView.getText().toString().length()>0){
			hintImageView.setVisibility(View.INVISIBLE);
			translateHintView.setVisibility(View.INVISIBLE);
		}else{
			hintImageView.setVisibility(View.VISIBLE);
			translateHintView.setVisibility(View.VISIBLE);
		}
		
	    // Speak and share buttons appear only when there is an English word to speak or share.
	    if(translatedEnglishView.getText().toString().length()>0){
	    	speakUkButton.setVisibility(View.VISIBLE);
	    	speakUsButton.setVisibility(View.VISIBLE);
	    	shareButton.setVisibility(View.VISIBLE);
			}else{
			speakUkButton.setVisibility(View.INVISIBLE);
			speakUsButton.setVisibility(View.INVISIBLE);
			shareButton.setVisibility(View.INVISIBLE);
		}
		
		// New listener instances are attached on every run, replacing the previous ones.
		speakUkButton.setOnTouchListener(new SpeakUkTouchListener());
		speakUsButton.setOnTouchListener(new SpeakUsTouchListener());
		shareButton.setOnTouchListener(new ShareTouchListener());
		
		}
	}
	 
	class ShowErrorRunnable implements Runnable {
		String message;

		ShowErrorRunnable(String errorMessage) {
			message = errorMessage;
		}

		public void run() {
			// Dismisses any earlier error dialog so two are never stacked.
			if (errorDialog != null) {
				errorDialog.dismiss();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(CameraActivity.this);
			// Not cancelable, so the OK button, which finishes the activity, is the only way out;
			// setIcon(0) leaves no icon.
			builder.setMessage(message)
					.setTitle(getString(R.string.INIT_ERROR))
					.setCancelable(false).setIcon(0)
					.setPositiveButton("OK", new ErrorOkClickListener());
			errorDialog = builder.create();
			errorDialog.show();
		}

		class ErrorOkClickListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		}
	}

	class TapFocusListener extends
			GestureDetector.SimpleOnGestureListener {
		/**
		 * Created with the thread that builds the listener, the UI thread in onCreate, so the
		 * delayed focus request runs there.
		 */
		private final Handler mHandler;

		TapFocusListener() { this.mHandler = new Handler(); }

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on the down event lets the detector go on to report the single tap.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			// The focus request waits one second after the tap before being sent.
			int AUTO_FOCUS_DELAY = 1000;
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// focus mode 1: trigger a single autofocus
					if (!CameraDevice.getInstance().setFocusMode(1)) {
						Log.e("SingleTapUp", "Unable to trigger focus");
					}
				}
			}, AUTO_FOCUS_DELAY);

			return true;
		}
	}
	
	class HelpDismissListener implements DialogInterface.OnClickListener {
		
		public void onClick(DialogInterface dialog, int which) {
	
			// Only closes the help dialog; no other state changes.
			dialog.dismiss();
		}
	}
	
	// tts >>>>>>>>>>>>>>>>>>>
	class TtsUkInitListener implements TextToSpeech.OnInitListener {
		@Override
		public void onInit(int status) {
			// The locale is set only when the engine did not report ERROR; the result of
			// setLanguage is not checked.
			if(status != TextToSpeech.ERROR) {
		    	ttsUk.setLanguage(Locale.UK);
		      }
		}
		}
	
	class TtsUsInitListener implements TextToSpeech.OnInitListener {
		@Override
		public void onInit(int status) {
			// Same as the UK listener, for the engine used by the US speak button.
			if(status != TextToSpeech.ERROR) {
			    	ttsUs.setLanguage(Locale.US);
		      }
		}
		}
}
