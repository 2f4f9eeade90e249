/*
 * Forwards only the first press (ACTION_DOWN) and the final release (ACTION_UP) of each gesture to
 * one optional listener, with coordinates relative to this view. Moves, cancels and extra pointers
 * are not reported.
 */
package com.ixderia.sdk.ads.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that tells its listener where the screen is pressed and released, so the ad screens
 * can count the first touch as the click on the ad.
 */
public class SgWebView extends WebView {

	public interface OnTouchScreenListener {
		void onTouchScreen(float x, float y);

		void onReleaseScreen(float x, float y);
	}

	private OnTouchScreenListener mOnTouchScreenListener;

	public SgWebView(Context context) {
		super(context);
	}

	public SgWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchScreenListener(OnTouchScreenListener listener) {
		mOnTouchScreenListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener the view behaves as a plain WebView.
		if (mOnTouchScreenListener != null) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mOnTouchScreenListener.onTouchScreen(event.getX(), event.getY());
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				mOnTouchScreenListener.onReleaseScreen(event.getX(), event.getY());
			}
		}
		// The event always goes on to WebView afterwards, so scrolling, links and page scripts
		// still get the touch. The listener cannot consume it.
		return super.onTouchEvent(event);
	}
}
