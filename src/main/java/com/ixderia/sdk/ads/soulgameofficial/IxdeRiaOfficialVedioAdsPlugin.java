/*
 * Runs a rewarded video ad by downloading a video file in the background and playing it from local
 * storage. loadAds logs a begin event and asks DownloadService to fetch the file. A broadcast
 * receiver, registered in initPluginInActivity, marks the plugin prepared when a download-finished
 * broadcast carries a FileInfo of plugin type 3. The same receiver turns a playing-finished
 * broadcast into incentive and close callbacks. showAds plays the saved file through
 * VedioPlayActivity once prepared, so initPluginInActivity must run before loading; onDestroy
 * unregisters the receiver and stops the download service.
 */
package com.ixderia.sdk.ads.soulgameofficial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ixderia.sdk.ads.download.entities.FileInfo;
import com.ixderia.sdk.ads.download.services.DownloadService;
import com.ixderia.sdk.ads.download.tools.SDCacheUtils;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGMediaAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameofficial.vedio.activity.VedioPlayActivity;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.tools.SgAdsDataOper;
import com.ixderia.sdk.ads.util.Arrays;

import java.util.HashMap;
import java.util.Map;

public class IxdeRiaOfficialVedioAdsPlugin extends SGMediaAdsPluginAdapter {
	/**
	 * Checked by isSupportMethod through Arrays.contain, so a name missing here is reported as
	 * unsupported.
	 */
	private String[] supportedMethods = {"initAds","loadAds","isAdsPrepared","showAds","onDestroy"};
	
	private SGAdsListener mAdsListener;
	private BroadcastReceiver mReceiver;

	/**
	 * Set by the receiver when a download finishes and cleared at the start of every load, so
	 * showAds never plays a file from an earlier request.
	 */
	private FileInfo mFileInfo = null;

	/**
	 * Incremented after each use, so successive download requests get ids 0, 1, 2 and so on.
	 */
	private int nVedioFileIndex = 0;
	
	@Override
	public void initPluginInApplication(SGAdsListener listener) {
		
	}

	@Override
	public void initPluginInActivity(SGAdsListener listener) {
		mAdsListener = listener;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {  
				// Both actions are tested separately against the same intent, so each broadcast
				// reaches at most one branch.
				if("ACTION_FINISH_DOWNLOAD".equals(intent.getAction())) {
					FileInfo tempFileInfo = (FileInfo)intent.getSerializableExtra("fileinfo");
					// only downloads started by the video plugin (plugin type 3) are handled here
					if(tempFileInfo.getPluginType() == 3) {
						mFileInfo = (FileInfo)intent.getSerializableExtra("fileinfo");
						// Set before onPrepared, so a listener that calls isAdsPrepared from that
						// callback already sees true.
						mIsPrepared = true;
						mAdsListener.onPrepared();
					}
				}
				if("ACTION_FINISH_PLAYING".equals(intent.getAction())) {
					// The incentive is always reported before the close, in this order.
					mAdsListener.onIncentived();
					mAdsListener.onClosed();
				}
			}
		}; 
		
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("ACTION_FINISH_DOWNLOAD");
		filter.addAction("ACTION_FINISH_PLAYING");
		// Not exported where the platform allows it: only the app's own broadcasts reach it
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			SGAdsProxy.getInstance().getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			SGAdsProxy.getInstance().getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public boolean isSupportMethod(String method) {
		return Arrays.contain(supportedMethods, method);
	}
	
	
	@Override
	public void onDestroy(){
		// Assumes initPluginInActivity registered the receiver; unregistering a receiver that was
		// never registered makes Android throw IllegalArgumentException.
		SGAdsProxy.getInstance().getActivity().unregisterReceiver(mReceiver);
		Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
		SGAdsProxy.getInstance().getActivity().stopService(intent);
	}

	@Override
	public void loadAds() {
		Map<String,String> properties = new HashMap<String, String>();
		// Uses the same net type and type name values as showAds, so begin and show events can be
		// grouped together.
		properties.put(AnalyseConstant.ADS_NETTYPE, "20");  
		properties.put(AnalyseConstant.ADS_TYPENAME, "videos");   
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN,AnalyseConstant.UMENG_PLAYADSBEGIN, null ,properties);

		SgAdsDataOper dataOper = new SgAdsDataOper( SGAdsProxy.getInstance().getActivity());

		Map<String,String> paramMap = new HashMap<String, String>();
		dataOper.makeVedioAdsRequestUrl(paramMap);

		// Clearing the state here and again in loadAds(String) keeps isAdsPrepared false until a
		// new download-finished broadcast arrives.
		mFileInfo = null;
		mIsPrepared = false;
		String url = "http://adstatic.ksyun.com/res/video/201612/4a3bba67-a9f4-4155-8c49-95040d7912c4.mp4";

		loadAds(url);	
	}
	
	public void loadAds(String url) {
		mFileInfo = null;
		mIsPrepared = false;
		
		// The 3 is the plugin type that the receiver checks, so only downloads started here mark
		// this plugin as prepared.
		FileInfo fileinfo = new FileInfo(nVedioFileIndex++, url, 0, 0, 3,"");
		Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
		intent.setAction("ACTION_START_DOWNLOAD");
		intent.putExtra("fileInfo", fileinfo);
		SGAdsProxy.getInstance().getActivity().startService(intent);
	}

	@Override
	public String showAds() {
		Map<String,String> propertiesShow = new HashMap<String, String>();
		propertiesShow.put(AnalyseConstant.ADS_NETTYPE, "20");
		propertiesShow.put(AnalyseConstant.ADS_TYPENAME, "videos");
		// The show event is reported on every call, even when nothing is ready to play.
		SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS,AnalyseConstant.UEMNG_SHOWADS, getOneAnalyseData(AnalyseConstant.SENCES_NAME) ,propertiesShow);

		// When no download has finished yet, nothing is played and the caller still gets an empty
		// string.
		if(mIsPrepared) {
			if(mFileInfo != null) {
				SDCacheUtils.getInstance();
				// Joins the cache directory and the local file name, so a directory of "/x/cache"
				// and a name of "a.mp4" give "/x/cache/a.mp4".
				String fileFullName = SDCacheUtils.getSDCardPath(SGAdsProxy.getInstance().getActivity().getApplicationContext())+ "/" +mFileInfo.getLocalFileName();
				playVedio(fileFullName);
			}
		}
		
		return "";
	}

	@Override
	public boolean isAdsPrepared() {
		return mIsPrepared;
	}

	public void playVedio(String filename) {
		Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), VedioPlayActivity.class);
		intent.putExtra("filename", filename);
		SGAdsProxy.getInstance().getActivity().startActivity(intent);
	}

}
