package com.talnezo.sardamdict;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose touch scrolling can be turned off with setScrollable.
 */
public class LockableScrollView extends ScrollView {
	private boolean scrollable = true;

	   public LockableScrollView(Context context) {
	        super(context);

	    }

	    public LockableScrollView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }


	    public void setScrollable(boolean scroll){
	    	scrollable = scroll;
	    }
	    
	    public boolean isScrollable(){
	    	return scrollable;
	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent ev) {
	    	Log.d("prova", new StringBuffer().append("lockable scroll, scrollable=").append(scrollable).toString());
	        switch (ev.getAction()) {
	        // When locked, returning false on ACTION_DOWN declines the gesture, so this view gets
	        // none of its later events.
	        case MotionEvent.ACTION_DOWN:
	        	// if we can scroll pass the event to the superclass
	        	if (scrollable) return super.onTouchEvent(ev);
	        	// only continue to handle the touch event if scrolling enabled
	        	return scrollable; // scrollable is always false at this point
	        // Every other action goes to ScrollView unchanged.
	        default:
	        	return super.onTouchEvent(ev);
	        }
	    }

	    @Override
	    public boolean onInterceptTouchEvent(MotionEvent ev) {
	        // When locked, a drag that starts on a child stays with the child.
	        return scrollable && super.onInterceptTouchEvent(ev);
	    }

}
