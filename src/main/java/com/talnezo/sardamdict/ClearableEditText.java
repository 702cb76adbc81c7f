/*
 * An EditText that shows an erase icon as its right compound drawable while it holds text, and
 * clears the text when a touch is released over that icon. Each constructor loads the icon and
 * then calls init, which sizes the icon, sets its first state and attaches a touch listener and a
 * text watcher that keeps the icon in step with the text.
 */
package com.talnezo.sardamdict;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends EditText {
	private class ClearTouchListener implements OnTouchListener{
		
		private final ClearableEditText clearableEditText;

		public ClearTouchListener() {
			super();
			this.clearableEditText = ClearableEditText.this;
			
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Index 2 is the right drawable, so touches count only while the icon is shown.
			if (clearableEditText.getCompoundDrawables()[2] != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The icon's strip starts at width minus right padding minus icon width; with
					// width 300, padding 10 and icon 24, only x above 266 clears.
					if (event.getX() > clearableEditText.getWidth()- clearableEditText.getPaddingRight()- clearableEditText.clearIcon.getIntrinsicWidth()) {
						clearableEditText.setText("");
						updateClearIcon();
					}
				}
			}
			// Returning false lets the EditText still handle the touch itself.
			return false;
		}

	}

	private class ClearTextWatcher implements TextWatcher {
		private final ClearableEditText clearableEditText;
		
		public ClearTextWatcher() {
			super();
			this.clearableEditText = ClearableEditText.this;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			clearableEditText.updateClearIcon();
			
		}

	}

	private Drawable clearIcon;

	public ClearableEditText(Context context) {
		super(context);
		clearIcon = getResources().getDrawable(R.drawable.erase);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearIcon = getResources().getDrawable(R.drawable.erase);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(R.drawable.erase);
		init();
	}

	void init() {

		// setCompoundDrawables does not size drawables, so the bounds are set here first.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
		updateClearIcon();
		this.setOnTouchListener(new ClearTouchListener());
		this.addTextChangedListener(new ClearTextWatcher());
	}

	/**
	 * Only the right drawable is swapped; the left, top and bottom ones are kept as they are.
	 */
	void updateClearIcon(){
        if (getText().toString().equals(""))
           setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],null,getCompoundDrawables()[3]);
        else
           setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],clearIcon,getCompoundDrawables()[3]);
	}
	
}
