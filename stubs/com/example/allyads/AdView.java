// Stand-in for the ally ad network's SDK: one ad as the network hands it out (plain stand-in, see AllyAdNet).
package com.example.allyads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title (tag "ally_ad", tapping it is a click) and a close control (tag "ally_close").
 * Exposure is reported once, when the ad is shown; close once, removing the ad from its parent.
 */
public class AdView extends LinearLayout {

	private final AdListener mListener;
	private final String mTitle;
	private boolean mExposed = false;
	private boolean mClosed = false;

	AdView(Context context, String posId, AdListener listener) {
		super(context);
		mListener = listener;
		mTitle = "Ally ad " + posId;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		TextView close = new TextView(context);
		close.setText("X");
		close.setTag("ally_close");
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		TextView title = new TextView(context);
		title.setText(mTitle);
		title.setTag("ally_ad");
		title.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clicked();
			}
		});
		addView(close);
		addView(title);
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDesc() {
		return "A stand-in ad of the ally network";
	}

	/** Puts the ad into container (replacing what it holds) and reports exposure. */
	public void showIn(ViewGroup container) {
		container.removeAllViews();
		container.addView(this);
		exposed();
	}

	public void exposed() {
		if (!mExposed && !mClosed) {
			mExposed = true;
			mListener.onAdExposure();
		}
	}

	public void clicked() {
		mListener.onAdClicked();
	}

	public void close() {
		if (mClosed) {
			return;
		}
		mClosed = true;
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		mListener.onAdClosed();
	}
}
