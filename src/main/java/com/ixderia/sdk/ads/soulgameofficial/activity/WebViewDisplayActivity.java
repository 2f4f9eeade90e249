/*
 * Shows an interstitial ad page full screen in an SgWebView. onCreate reads an
 * SgOfficialIntersAdsDataObj from the "adsdata" extra, builds the views and the web view, then
 * loads the ad's mJumpUrl. The first touch reports a click and sends a GET to each click-tracking
 * URL. The first finished page reports show success, calls the ads manager's onIncentived through
 * reflection, and sends a GET to each exposure URL. The once-only counters and report flags live
 * on the ad data object, so the order in which callbacks arrive decides which event fires first.
 * The exit button logs close and incentive events, then finishes the activity.
 */
package com.ixderia.sdk.ads.soulgameofficial.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.struct.SgOfficialIntersAdsDataObj;
import com.ixderia.sdk.ads.tools.SgWebView;
import com.ixderia.sdk.ads.util.RefInvoke;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class WebViewDisplayActivity extends Activity {
	private SgWebView mWebview;
	private ImageView btnExit;

	private SgOfficialIntersAdsDataObj mLatestIntersAdsData;
	/**
	 * Keeps the reflective onIncentived call to at most one per activity instance.
	 */
	private boolean isIncentived = false;	//是否回调了激励

	private SgWebView.OnTouchScreenListener mAdsWebViewTouchListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResources().getIdentifier("activity_sg_ads_webview", "layout", getPackageName()));
		// The ad data must be read before the views and listeners are set up, because the
		// listeners and the page load below all use it.
		initAdsData();
		initViews();
		initWebView();
		// Loaded last, so the WebViewClient and touch listener are already attached when the first
		// page events fire.
		loadUrl(mLatestIntersAdsData.mJumpUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back first steps through the web page history and falls through to the default Activity
		// handling only when there is no history left.
		if(keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
			mWebview.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	private void initAdsData() {
		// Precondition: the launcher must put the ad data under "adsdata"; if it is null, the
		// callbacks and the load in onCreate throw NullPointerException.
		mLatestIntersAdsData = (SgOfficialIntersAdsDataObj)this.getIntent().getSerializableExtra("adsdata");
	}

	private void initViews() {
		// Layout ids are looked up by name at runtime; if a name is missing, getIdentifier returns
		// 0 and findViewById returns null.
		mWebview = (SgWebView) findViewById(this.getResources().getIdentifier("wv_sgadswebview", "id", this.getPackageName()));
		btnExit = (ImageView) findViewById(this.getResources().getIdentifier("btnExitSgAdsWebView", "id", this.getPackageName()));

		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeAds();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		mAdsWebViewTouchListener = new SgWebView.OnTouchScreenListener() {
			@Override
			public void onTouchScreen(float x, float y) {
				// The counter starts at 0, so the first touch reports and moves it to 1, and every
				// later touch is ignored.
				if(mLatestIntersAdsData.nClickCount <= 0) {
					mLatestIntersAdsData.nClickCount++;
					Map<String,String> propertiesClick = new HashMap<String, String>();
					propertiesClick.put(AnalyseConstant.ADS_NETTYPE, "20");
					propertiesClick.put(AnalyseConstant.ADS_TYPENAME, "inters");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS,AnalyseConstant.UMENG_CLICKADS, mLatestIntersAdsData.mSencesName, propertiesClick);

					// Click success is logged right away when the ad is auto-reported or has no
					// tracking URLs; otherwise it waits for a tracking response below.
					if(mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.mClickList.size() == 0) {
						Map<String,String> propertiesExportClickSuccess = new HashMap<String, String>();
						propertiesExportClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
						propertiesExportClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
						SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS, null, propertiesExportClickSuccess);
					}

					// Every click URL is requested, and the responses come back one at a time, in
					// no fixed order.
					for(int i = 0; i < mLatestIntersAdsData.mClickList.size(); i++) {
						final String clickStr = mLatestIntersAdsData.mClickList.get(i);

						VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(),clickStr,null,new IStringHttpListener() {
							@Override 
							public void onResponse(String response) {
								SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::clickads report , clickstr is "+clickStr+" , onResponse is "+response);
								// bHasReportClick lets only the first successful response among
								// several URLs log the success event; with auto report it was
								// already logged above.
								if(mLatestIntersAdsData.mIsAutoReport ||
										mLatestIntersAdsData.bHasReportClick) {
									// 自我上报并且从协议上同意对同一广告的多次上报， 并且已经上报过一次
								} else {
									Map<String,String> propertiesClickClickSuccess = new HashMap<String, String>();
									propertiesClickClickSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
									propertiesClickClickSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
									SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_CLICKREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_CLICKREPORT_SUCCESS, null, propertiesClickClickSuccess);

									mLatestIntersAdsData.bHasReportClick = true;			// 上报过一次
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								// Failures are only logged: nothing is retried, and a failed URL
								// never logs success.
								SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::clickads report , clickstr is "+clickStr+" , onErrorResponse is "+error.getMessage());
							}
						});  
					}
				}
			}

			@Override
			public void onReleaseScreen(float x, float y) {

			}
		};

		mWebview.setOnTouchScreenListener(mAdsWebViewTouchListener);
		mWebview.setHorizontalScrollBarEnabled(false);
		mWebview.setVerticalScrollBarEnabled(false);
		mWebview.setBackgroundColor(Color.TRANSPARENT); 
		// Drawable alpha runs from 0 to 255, so 2 leaves the background almost fully see-through.
		mWebview.getBackground().setAlpha(2); 
		mWebview.requestFocusFromTouch();

		mWebview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Counts finished pages on the ad data, so redirects or later page loads inside
				// the ad do not report the show again.
				if(mLatestIntersAdsData.nPageFinishCount <= 0) {
					Map<String,String> propertiesShow = new HashMap<String, String>();
					propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "20");
					propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "inters");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS,AnalyseConstant.UMENG_SHOWADS_SUCCESS, mLatestIntersAdsData.mSencesName ,propertiesShow);

					Map<String,String> properties = new HashMap<String, String>();
					properties.put(AnalyseConstant.ADS_TYPENAME, "inters");
					SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS,AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS, mLatestIntersAdsData.mSencesName ,properties);

					// notify the ads manager listener of the incentive through reflection, once per activity
					try {
						if(!isIncentived) {
							// Gets the SGAdsManager singleton, reads its private
							// mAdsManagerListener field and calls onIncentived("inters", "20",
							// scene, null). Any reflection failure is caught below, and the rest
							// of the show reporting still runs.
							Object sgAdsManager = RefInvoke.invokeStaticMethod("com.ixderia.sdk.ads.manager.SGAdsManager", "getInstance", new Class[]{}, new Object[]{});
							Field fieldSgAdMListener = sgAdsManager.getClass().getDeclaredField("mAdsManagerListener");
							fieldSgAdMListener.setAccessible(true);
							Object objSgAdMListener = fieldSgAdMListener.get(sgAdsManager);
							if(objSgAdMListener != null) {
								RefInvoke.invokeMethod("com.ixderia.sdk.ads.listener.SGAdsManagerListener", "onIncentived", objSgAdMListener, new Class[]{String.class,String.class,String.class,Bundle.class}, new Object[]{"inters","20",mLatestIntersAdsData.mSencesName,null});
							}
							// Set even when the listener is null, so no second attempt is made.
							isIncentived = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}  

					// Same rule as for clicks: exposure success is logged right away when the ad
					// is auto-reported or has no exposure URLs; otherwise it waits for the first
					// successful tracking response.
					if(mLatestIntersAdsData.mIsAutoReport || mLatestIntersAdsData.mExposureList.size() == 0) {
						Map<String,String> propertiesExportShowSuccess = new HashMap<String, String>();
						propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
						propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
						SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS, null, propertiesExportShowSuccess);
					} else {
						for(int i = 0; i < mLatestIntersAdsData.mExposureList.size(); i++) {
							final String strExposure = mLatestIntersAdsData.mExposureList.get(i);

							VolleyRequest.sendGetStringRequest(SGAdsProxy.getInstance().getActivity(),strExposure,null,new IStringHttpListener() {
								@Override
								public void onResponse(String response) {

									SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::showads report , url is "+strExposure+" , onResponse is "+response);
									// bHasReportExposure lets only the first successful exposure
									// response log the success event.
									if(mLatestIntersAdsData.mIsAutoReport ||
											mLatestIntersAdsData.bHasReportExposure) {
										// 自我上报并且从协议上同意对同一广告的多次上报， 并且已经上报过一次
									} else {
										Map<String,String> propertiesExportShowSuccess = new HashMap<String, String>();
										propertiesExportShowSuccess.put(AnalyseConstant.API_SOURCE_NAME, mLatestIntersAdsData.mAdSource);
										propertiesExportShowSuccess.put(AnalyseConstant.ADS_TYPENAME, "inters");
										SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_APIA_EXPOSUREREPORT_SUCCESS,AnalyseConstant.UMENG_APIA_EXPOSUREREPORT_SUCCESS, null, propertiesExportShowSuccess);

										mLatestIntersAdsData.bHasReportExposure = true;			// 上报过一次
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::showads report , url is "+strExposure+" , onErrorResponse is "+error.getMessage());
								}
							});  
						}
					}

					// Incremented only after all reporting has started, which marks this ad's show
					// as done.
					mLatestIntersAdsData.nPageFinishCount++;
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bOverrideUrlLoading = false;

				// Links that are not http or https are handed to the system as a VIEW intent, and
				// returning true stops the WebView from loading them; if no app can open one, the
				// error is ignored. http and https links return false, so the WebView loads them
				// itself.
				if (!url.startsWith("http:") &&  !url.startsWith("https:")) { 

					try {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));   
						WebViewDisplayActivity.this.startActivity(intent);
					} catch (Exception e) { 

						//不做任何处理  
					} 
					bOverrideUrlLoading = true;
				}

				return bOverrideUrlLoading;
			} 
		});

		mWebview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to an outside app through a VIEW intent; if none can handle
				// it, the exception is printed and the page stays open.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					WebViewDisplayActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// Nothing is cached and no web database is used, so each show loads the page fresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webSettings.setDatabaseEnabled(false);   
		webSettings.setAppCacheEnabled(false);

		webSettings.setDomStorageEnabled(true);
		// Both file-URL JavaScript access settings are off, so scripts on file pages cannot read
		// other file or web content.
		webSettings.setAllowFileAccessFromFileURLs(false);//允许从一个file域加载的JavaScript访问其他的file域的内容.
		webSettings.setAllowUniversalAccessFromFileURLs(false);//允许从任何域加载的JavaScript访问file域的内容   
	}

	private void loadUrl(String url) {
		// Skips the load when the web view was not found in the layout.
		if (mWebview != null) { 
			mWebview.loadUrl(url);
		}
	}
	
	private void closeAds() {
		Map<String,String> properties = new HashMap<String, String>();
		properties.put(AnalyseConstant.ADS_NETTYPE, "20");
		properties.put(AnalyseConstant.ADS_TYPENAME, "inters");  
		// Close logs the close event, then the incentive-show event, and only then finishes the
		// activity.
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS,AnalyseConstant.UMENG_CLOSEADS, mLatestIntersAdsData.mSencesName, properties);
		
		Map<String,String> propertiesShow = new HashMap<String, String>();
		propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "20");
		propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "inters");  
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_INCENTIVED,AnalyseConstant.UMENG_SHOWADS_INCENTIVED, mLatestIntersAdsData.mSencesName ,propertiesShow);
		
		finish();
	}

}
