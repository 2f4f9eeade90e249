/*
 * Stand-in for the Toutiao (Pangle) ad service behind com.bytedance.sdk.openadsdk: no network. A load answers
 * an ad on the main thread, or an error for a code id a test told it to refuse. The interstitial shows in a
 * plain dialog, the splash ad is a plain view; show comes back by itself, click/dismiss/skip/time-over when a
 * test (or a tap on the stand-in's views) calls them.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class TTAdStandIn {
	static final TTAdManager MANAGER = new Manager();

	private static final Map<String, Integer> sRefused = new HashMap<String, Integer>();
	private static String sAppId;
	private static InteractionAd sInteractionAd;
	private static SplashAd sSplashAd;

	/** Test control: loads for this code id answer onError(code, ...). */
	public static void refuse(String codeId, int code) {
		sRefused.put(codeId, code);
	}

	public static void reset() {
		sRefused.clear();
		sInteractionAd = null;
		sSplashAd = null;
	}

	public static InteractionAd lastInteractionAd() {
		return sInteractionAd;
	}

	public static SplashAd lastSplashAd() {
		return sSplashAd;
	}

	/** The error code a load answers, null for an ad; nothing loads before the manager has an app id. */
	private static Integer refusal(AdSlot adSlot) {
		return sAppId == null ? Integer.valueOf(40000) : sRefused.get(adSlot.getCodeId());
	}

	private static void answer(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static class Manager implements TTAdManager {
		@Override
		public TTAdManager setAppId(String appId) {
			sAppId = appId;
			return this;
		}

		@Override
		public TTAdNative createAdNative(Context context) {
			return new Native(context);
		}
	}

	private static class Native implements TTAdNative {
		private final Context mContext;

		Native(Context context) {
			mContext = context;
		}

		@Override
		public void loadInteractionAd(AdSlot adSlot, final InteractionAdListener listener) {
			final Integer refused = refusal(adSlot);
			answer(new Runnable() {
				@Override
				public void run() {
					if (refused != null) {
						listener.onError(refused, "refused by the stand-in");
					} else {
						sInteractionAd = new InteractionAd();
						listener.onInteractionAdLoad(sInteractionAd);
					}
				}
			});
		}

		@Override
		public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
			final Integer refused = refusal(adSlot);
			answer(new Runnable() {
				@Override
				public void run() {
					if (refused != null) {
						listener.onError(refused, "refused by the stand-in");
					} else {
						sSplashAd = new SplashAd(mContext);
						listener.onSplashAdLoad(sSplashAd);
					}
				}
			});
		}
	}

	public static class InteractionAd implements TTInteractionAd {
		private AdInteractionListener mListener;
		private Dialog mDialog;

		@Override
		public void setAdInteractionListener(AdInteractionListener listener) {
			mListener = listener;
		}

		/**
		 * The download listener is dropped, so no download progress is ever reported, unlike
		 * Pangle, which reports a download ad's app progress to it.
		 */
		@Override
		public void setDownloadListener(TTAppDownloadListener listener) {
		}

		@Override
		public int getInteractionType() {
			// Every ad reports the same type, 2, where Pangle gives each ad its own interaction
			// type.
			return 2;
		}

		@Override
		public void showInteractionAd(Activity activity) {
			TextView body = new TextView(activity);
			body.setText("Toutiao interstitial (stand-in)");
			body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click();
				}
			});
			mDialog = new Dialog(activity);
			mDialog.setContentView(body);
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mListener != null) mListener.onAdDismiss();
				}
			});
			mDialog.show();
			if (mListener != null) mListener.onAdShow();
		}

		public boolean isShowing() {
			return mDialog != null && mDialog.isShowing();
		}

		public void click() {
			if (mListener != null) mListener.onAdClicked();
		}

		public void dismiss() {
			if (mDialog != null) mDialog.dismiss();
		}
	}

	public static class SplashAd implements TTSplashAd {
		private final LinearLayout mView;
		private AdInteractionListener mListener;
		private final Runnable mTimeOver = new Runnable() {
			@Override
			public void run() {
				timeOver();
			}
		};

		SplashAd(Context context) {
			mView = new LinearLayout(context);
			mView.setOrientation(LinearLayout.VERTICAL);
			TextView body = new TextView(context);
			body.setText("Toutiao splash ad (stand-in)");
			body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click();
				}
			});
			TextView skip = new TextView(context);
			skip.setText("Skip");
			skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip();
				}
			});
			mView.addView(body);
			mView.addView(skip);
			mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					if (mListener != null) mListener.onAdShow(mView, 2);
					// a splash ad shows for five seconds, then its time is over
					mView.postDelayed(mTimeOver, 5000);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					mView.removeCallbacks(mTimeOver);
				}
			});
		}

		@Override
		public View getSplashView() {
			return mView;
		}

		@Override
		public void setSplashInteractionListener(AdInteractionListener listener) {
			mListener = listener;
		}

		public void click() {
			if (mListener != null) mListener.onAdClicked(mView, 2);
		}

		public void skip() {
			if (mListener != null) mListener.onAdSkip();
		}

		public void timeOver() {
			if (mListener != null) mListener.onAdTimeOver();
		}
	}
}
