/*
 * Tracks when the app goes to the background and comes back, using static fields shared by all
 * plugin instances, and on a late return launches the splash activity. onStop records a time in
 * seconds and sets isActive only when no foreground process of the package remains. onResume then
 * consumes that flag and checks the elapsed time. A shared "isFirstStartApp" preference, read here
 * and by the activity, makes the first qualifying return only clear the flag; onDestroy sets it
 * back to true. Most ad calls do nothing: isAdsPrepared always answers true and showAds returns
 * null.
 */
package com.ixderia.sdk.ads.soulgameally;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGSplashAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.tools.GDTDynamicLoadHelp;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sgsdkproject.sgtool.SGLog;
import com.ixderia.sgsdkproject.sgtool.SharedPreferencesUtil;

import java.util.List;

/**
 * Splash plugin for ad network "29". It reshows IxderiaAllySplashActivity when the app returns
 * after more than 5 seconds in the background.
 */
public class IxderiaAllySplashAdsPlugin extends SGSplashAdsPluginAdapter {

    /**
     * The method names isSupportMethod checks against.
     */
    private String[] supportedMethods = { "initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy","onBackPressed" };

    public IxderiaAllySplashAdsPlugin()
    {
        GDTDynamicLoadHelp.dynamicLoadJar();
    }

    @Override
    public void initPluginInApplication(SGAdsListener listener) {

    }


    @Override
    public void initPluginInActivity(SGAdsListener listener) {

    }

    /**
     * isActive marks a pending return from the background; onStop sets it and onResume clears it
     * before acting.
     */
    public static  boolean isActive = false;
    /**
     * Times are whole seconds, from integer division of currentTimeMillis.
     */
    public static  long onStopCurTime = 0;
    public static long onResumeCurTime = 0;

    @Override
    public void onResume() {
        super.onResume();

        if(isActive == true){
            SGLog.i(AnalyseConstant.SGADSLOGTAG,"程序从后台唤醒");
            isActive = false;
            onResumeCurTime = System.currentTimeMillis() / 1000;
            // Example: a stop at 100 s and a resume at 106 s gives 6, which is over 5, so the
            // check passes. A resume at 105 s gives exactly 5 and shows nothing. Truncating to
            // whole seconds can shift the real gap by up to a second.
            if(onResumeCurTime - onStopCurTime > 5){
                //第一次启动页之后就不需要再次进行启动页的加载了
                Activity activity = SGAdsProxy.getInstance().getActivity();

                // Every later qualifying return opens the splash. Its exit then only finishes,
                // because the flag is now false.
                if(isFirstStartApp()){
                    SharedPreferencesUtil.editBoolean(activity,"isFirstStartApp","isFirstStartApp",false);
                }else {
                    Intent intent = new Intent(activity, IxderiaAllySplashActivity.class);
                    activity.startActivity(intent);
              }
            }
        }
    }

    /**
     * The app counts as foreground only if a running process named exactly as the package has
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;

        Context context = SGAdsProxy.getInstance().getAdsApplicationContext();
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null)
            return isOnForeground;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    isOnForeground = true;
                    break;
                }
            }
        }
        return isOnForeground;
    }

    @Override
    public void onStop() {
        // Checked before super.onStop(). The stop time is recorded only when the whole app has
        // left the foreground, not when one of its own activities covers another.
        boolean isForeground = isAppOnForeground();
        if(!isForeground){
            SGLog.i(AnalyseConstant.SGADSLOGTAG,"程序进入后台");
            isActive = true;
            onStopCurTime = System.currentTimeMillis() / 1000;
        }
        super.onStop();
    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        return null;
    }


    @Override
    public void hideAds() {
        super.hideAds();
    }

    @Override
    public boolean isAdsPrepared() {
        // The plugin shows its splash by launching the activity from onResume, not through these
        // calls.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void onDestroy() {
          // Resets the preference so the next launch again counts as a first start, and the splash
          // then starts the game class.
          SharedPreferencesUtil.editBoolean(SGAdsProxy.getInstance().getActivity(),"isFirstStartApp","isFirstStartApp",true);
    }

    @Override
    public String getSplashClass() {
        // Must match the activity's fully qualified name; renaming or moving
        // IxderiaAllySplashActivity means changing this string too.
        return "com.ixderia.sdk.ads.soulgameally.IxderiaAllySplashActivity";
    }

    public boolean isFirstStartApp(){
        return SharedPreferencesUtil.getBoolean(SGAdsProxy.getInstance().getAdsApplicationContext(),"isFirstStartApp","isFirstStartApp",true);
    }

}
