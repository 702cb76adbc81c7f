package com.talnezo.sardamdict;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog preference that picks an int from minValue to maxValue with a seek bar and stores it with
 * persistInt.
 */
public class FontSizePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

  private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res/com.talnezo.sardamdict";
  private static final String ATTR_MIN_VALUE = "minValue";
  private static final String ATTR_MAX_VALUE = "maxValue";
  private static final String ATTR_DEFAULT_VALUE = "defaultValue";
  private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
  /**
   * Used when android:defaultValue is absent and nothing has been persisted yet.
   */
  private static final int DEFAULT_VALUE = 50;
  private static final int DEFAULT_MAX = 100;
  private static final int DEFAULT_MIN = 0;
  private final int minValue;
  private final int maxValue;
  private final int defaultValue;
  private int currentValue;
  private TextView currentValueView;
  private SeekBar seekBar;
  public FontSizePreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Bounds come from the app namespace, while the default comes from android:defaultValue.
    minValue = attrs.getAttributeIntValue(APP_NAMESPACE, ATTR_MIN_VALUE, DEFAULT_MIN);
    maxValue = attrs.getAttributeIntValue(APP_NAMESPACE, ATTR_MAX_VALUE, DEFAULT_MAX);
    defaultValue = attrs.getAttributeIntValue(ANDROID_NAMESPACE, ATTR_DEFAULT_VALUE, DEFAULT_VALUE);
  }

  @Override
  protected View onCreateDialogView() {
    // read current value
    currentValue = getPersistedInt(defaultValue);
    // inflate from xml
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialog = inflater.inflate(R.layout.font_dialog, null);
    // populate labels with real values
    TextView minValueView = (TextView) dialog.findViewById(R.id.min_value);
    minValueView.setText(Integer.toString(minValue));
    TextView maxValueView = (TextView) dialog.findViewById(R.id.max_value);
    maxValueView.setText(Integer.toString(maxValue));
    // set up seek bar
    seekBar = (SeekBar) dialog.findViewById(R.id.seek_bar);
    // SeekBar progress starts at 0, so the range is shifted by minValue. For example, min 10 and
    // max 40 give progress 0 to 30, and a value of 25 sits at progress 15.
    seekBar.setMax(maxValue - minValue);
    seekBar.setProgress(currentValue - minValue);
    seekBar.setOnSeekBarChangeListener(this);
    // set current value
    currentValueView = (TextView) dialog.findViewById(R.id.current_value);
    // Shows text such as "Text size: 25 pt".
    currentValueView.setText(new StringBuffer().append(new StringBuffer().append("Text size: ").append(Integer.toString(currentValue)).toString()).append(" pt").toString());
    return dialog;
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    super.onDialogClosed(positiveResult);
    // persist if neeeded, once the screen's change listener has accepted the value
    if (positiveResult && callChangeListener(Integer.valueOf(currentValue))) {
      if (shouldPersist()) {
        // The value is stored only when the dialog is confirmed. On cancel, currentValue is
        // dropped and reread when the dialog next opens.
        persistInt(currentValue);
      }
      // notify any change listeners
      notifyChanged();
    }
  }

  /**
   * The XML summary is used as a format pattern filled with the persisted int, so "%d pt" becomes
   * "25 pt".
   */
  @Override
  public CharSequence getSummary() {
    // read original summary from xml
    String defaultSummary = super.getSummary().toString();
    // get currently persisted value
    int currentPersistedValue = getPersistedInt(defaultValue);
    // format summary string with value
    String parsedSummary = String.format(defaultSummary, new Integer(currentPersistedValue));
    return parsedSummary;
  }

  // triggered when the seek bar's progress is changed
  @Override
  public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
    // This undoes the shift, so progress 15 with min 10 becomes 25.
    currentValue = value + minValue;
    currentValueView.setText(new StringBuffer().append(new StringBuffer().append("Text size: ").append(Integer.toString(currentValue)).toString()).append(" pt").toString());
  }

  // triggered when the user starts touching the seek bar
  @Override
  public void onStartTrackingTouch(SeekBar seek) {
    // do nothing
  }

  // triggered when the user stops touching the seek bar
  @Override
  public void onStopTrackingTouch(SeekBar seek) {
    // do nothing
  }


}
