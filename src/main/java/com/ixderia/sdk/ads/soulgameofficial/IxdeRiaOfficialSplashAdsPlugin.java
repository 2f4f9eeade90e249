package com.ixderia.sdk.ads.soulgameofficial;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.volley.VolleyError;
import com.ixderia.sdk.ads.download.entities.FileInfo;
import com.ixderia.sdk.ads.download.services.DownloadService;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGSplashAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.struct.SgOfficialIntersAdsDataObj;
import com.ixderia.sdk.ads.tools.SGAdsApkInstallManager;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IxdeRiaOfficialSplashAdsPlugin extends SGSplashAdsPluginAdapter {

	private String[] supportedMethods = { "initPluginInApplication",
			"initPluginInActivity", "loadAds",
			"showAds", "hideAds",
			"isAdsPrepared",
			"onDestroy"

	};

	public static SGAdsListener mAdsListener = null;

	public static SgOfficialIntersAdsDataObj mLatestIntersAdsData = new SgOfficialIntersAdsDataObj();

	// 用于,插件中维护保存的"包名"与"广告id"的对应信息 , 用于广告平台使用"包名"进行上报操作
	private Map<String, SgOfficialIntersAdsDataObj> mHistoryPackageNameAndAdsIdInfo = new HashMap<String, SgOfficialIntersAdsDataObj>();

	public IxdeRiaOfficialSplashAdsPlugin(){
		super();
		
		initCast();
	}
	
	protected void initCast() {

		// 注册监听下载完成的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_FINISH_DOWNLOAD");
		intentFilter.addAction("ACTION_BEGIN_DOWNLOADNOTIFICATION");
		SGAdsProxy.getInstance().getAdsApplicationContext().registerReceiver(mDownLoadReceiver, intentFilter);

		IntentFilter intentFilterInstall = new IntentFilter();
		intentFilterInstall.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilterInstall.addDataScheme("package");
		SGAdsProxy.getInstance().getAdsApplicationContext().registerReceiver(mInstallReceiver, intentFilterInstall);
		
	}
	
	@Override
	public void onDestroy() {
		SGAdsProxy.getInstance().getAdsApplicationContext().unregisterReceiver(mDownLoadReceiver);
		SGAdsProxy.getInstance().getAdsApplicationContext().unregisterReceiver(mInstallReceiver);
		Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
		SGAdsProxy.getInstance().getActivity().stopService(intent);
		SGAdsApkInstallManager.getInstance().onDestroy();
	}

	@Override
	public void initPluginInApplication(SGAdsListener adsListener) {
		this.mAdsListener = adsListener;

	}

	@Override
	public void initPluginInActivity(SGAdsListener adsListener) {
		this.mAdsListener = adsListener;


	}

	@Override
	public void loadAds() {
	    
	}

	@Override
	public String showAds() {
		
		return "";
	}

	@Override
	public boolean isAdsPrepared() {
	    
		return true;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public String getSplashClass() {
		return "com.ixderia.sdk.ads.soulgameofficial.activity.SplashWebViewDisplayActivity";
	}

	
	// 监听下载完成的广播
    BroadcastReceiver mDownLoadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("ACTION_BEGIN_DOWNLOADNOTIFICATION".equals(intent.getAction())) {

                FileInfo fileinfo = (FileInfo) intent.getSerializableExtra("fileinfo");

                if (fileinfo.getPluginType() != 1) {
                    return;
                }

                startDownLoadNotification(fileinfo);

                // 保存"packageBame"与"广告位id"
                
                mHistoryPackageNameAndAdsIdInfo.put(mLatestIntersAdsData.mPackageName, new SgOfficialIntersAdsDataObj(mLatestIntersAdsData));

                SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::begin to download apk , packagename is " + mLatestIntersAdsData.mPackageName + " , sencesName is " + mLatestIntersAdsData.mSencesName);

            }

            if ("ACTION_FINISH_DOWNLOAD".equals(intent.getAction())) {

                FileInfo fileinfo = (FileInfo) intent.getSerializableExtra("fileinfo");

                if (fileinfo.getPluginType() != 1) {
                    return;
                }

                SgOfficialIntersAdsDataObj installIntersAds = mHistoryPackageNameAndAdsIdInfo.get(fileinfo.getPackageName());
                if (installIntersAds == null) {
                    SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::DownloadService.ACTION_FINISH_DOWNLOAD , can't find adsobj by package name , packageName is " + fileinfo.getPackageName());
                    return;
                }

                SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::auto install apk , packagename is " + installIntersAds.mPackageName);

                if (installIntersAds.mIsNativeAds.equals("1")) {

                    Map<String, String> properties = new HashMap<String, String>();
                    properties.put(AnalyseConstant.ADS_ID, String.valueOf(installIntersAds.mAdsId));
                    SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_FINISHDOWNLOAD,
                            AnalyseConstant.UMENG_ASRA_FINISHDOWNLOAD, null, properties);
                }

            }

        }

    };

    // 监听安装完成的广播
    BroadcastReceiver mInstallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {

            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

                String installPackageName = intent.getData().getSchemeSpecificPart();

                if (!mHistoryPackageNameAndAdsIdInfo.containsKey(installPackageName)) {
                    SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::install package success , but packageName is not save , packageName is  " + installPackageName);
                    return;
                }

                SGLog.i(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialInterstitialAdsPlugin::install package success , packageName is " + installPackageName);

                // 广告平台上报数据
                reportApkInstall(installPackageName);

                // sdk自行上报
                queryAdvReportAfterApkInstall(installPackageName);
            }

        }

    };
	
	private void startDownLoadApk(String url) {

    	//如果是非wifi下 , 给予用户提示
        if (DeviceUtil.getNetWorkType(SGAdsProxy.getInstance().getActivity()) != 4) {
        	
        	// 提示
            new AlertDialog.Builder(SGAdsProxy.getInstance().getActivity()).setMessage("当前不是wifi网络，是否继续下载？")
            		// 赋值是否继续的动作
            		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {

                    // 下载apk到本地
                    FileInfo fileInfo = new FileInfo(0, url, 0, 0, 1 ,mLatestIntersAdsData.mPackageName);

                    // 启动下载服务

                    Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
                    intent.setAction("ACTION_START_DOWNLOAD");
                    intent.putExtra("fileInfo", fileInfo);
                    SGAdsProxy.getInstance().getActivity().startService(intent);
                }
            }).show();
            return;
        }

        //如果是wifi下 , 直接自动开始下载
        // 下载apk到本地
        FileInfo fileInfo = new FileInfo(0, url, 0, 0, 1 , mLatestIntersAdsData.mPackageName);

        // 启动下载服务

        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), DownloadService.class);
        intent.setAction("ACTION_START_DOWNLOAD");
        intent.putExtra("fileInfo", fileInfo);
        SGAdsProxy.getInstance().getActivity().startService(intent);

    }

	private void startDownLoadNotification(FileInfo fileInfo) {

        if (mLatestIntersAdsData.mIsNativeAds.equals("1")) {

            Map<String, String> propertiesShow = new HashMap<String, String>();
            propertiesShow.put(AnalyseConstant.ADS_ID, String.valueOf(mLatestIntersAdsData.mAdsId));

            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_BEGINDOANLOAD,
                    AnalyseConstant.UMENG_ASRA_BEGINDOWNLOAD, null, propertiesShow);
        }
    }

    private void reportApkInstall(String packageName) {

        SgOfficialIntersAdsDataObj macthObj = mHistoryPackageNameAndAdsIdInfo.get(packageName);

        if (macthObj == null) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::installApkCallBack() , can't find adsobj by package name , packageName is " + packageName);
            return;
        }

        String sencesName = macthObj.mSencesName;
        if (sencesName == null || sencesName.equals("")) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::installApkCallBack() , adsobjinfo's sencesName is null , packageName is " + packageName);
            return;
        }

        if(macthObj.mIsNativeAds.equals("1")) {

            Map<String, String> propertiesShow = new HashMap<String, String>();
            propertiesShow.put(AnalyseConstant.ADS_ID, String.valueOf(macthObj.mAdsId));
            SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SGADS_ASRA_INSTALLSUCCESS,
                    AnalyseConstant.UMENG_ASRA_INSTALLSUCCESS, null, propertiesShow);
        }
        
    }

    // 安装后进行相关的上报操作
    private void queryAdvReportAfterApkInstall(final String packageName) {

        SgOfficialIntersAdsDataObj macthObj = mHistoryPackageNameAndAdsIdInfo.get(packageName);

        if (macthObj == null) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "IxdeRiaOfficialIntersAdsPlugin::queryAdvReport() get adsInfo by packageName error , packageName is "
                    + packageName);
            return;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("apptoken", DeviceUtil.getAppToken(SGAdsProxy.getInstance().getAdsApplicationContext()));
        paramMap.put("phonetoken", DeviceUtil.getPhoneToken(SGAdsProxy.getInstance().getAdsApplicationContext()));
        paramMap.put("adsid", String.valueOf(macthObj.mAdsId));

        VolleyRequest.sendPostJsonObjectRequest(SGAdsProxy.getInstance().getActivity(), "https://uc.adplatform.example/api.php?s=index/ownadvReport", paramMap, new IJsonObjectHttpListener() {

            @Override
            public void onResponse(JSONObject response) {

                mHistoryPackageNameAndAdsIdInfo.remove(packageName);
                SGLog.i(AnalyseConstant.SGADSLOGTAG, "queryAdvReportAfterApkInstall onResponse() , response is " + response.toString());
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                SGLog.e(AnalyseConstant.SGADSLOGTAG, "queryAdvReportAfterApkInstall onErrorResponse() , error is " + error.getMessage());
            }
        });
    }
		
	
}
