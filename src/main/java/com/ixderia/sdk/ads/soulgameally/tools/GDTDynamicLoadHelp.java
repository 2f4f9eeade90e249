package com.ixderia.sdk.ads.soulgameally.tools;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.soulgameally.IxderiaAllyBrpNameTool;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.update.SGAdsDamDex;
import com.ixderia.sdk.ads.update.SGDownloadCallBack;
import com.ixderia.sgsdkproject.sgtool.SGFile;
import com.ixderia.sgsdkproject.sgtool.SGGxUtil;
import com.ixderia.sgsdkproject.sgtool.SGLog;

/**
 * 广点通动态加载辅助类
 *
 */
public class GDTDynamicLoadHelp {


    public static volatile boolean alreadLoaded = false;

    public static synchronized void dynamicLoadJar() {
        if (alreadLoaded)
            return;
        alreadLoaded = true;

        //拷贝icon
        String assetsPicName = "ui/icon_soulgameally.png";
        String srcPicPath = SGAdsProxy.getInstance().getActivity().getDir("dex", 0) + "/icon_soulgameally.png";
        SGFile.copyAssetsFile(SGAdsProxy.getInstance().getActivity(), assetsPicName, srcPicPath);

        //解密认证插件jar包
        String strJarPath = SGAdsProxy.getInstance().getActivity().getDir("dex", 0) + "/";
        String strJarFileFullPath = SGAdsProxy.getInstance().getActivity().getDir("dex", 0) + "/" + IxderiaAllyBrpNameTool.mCodeList[0];
        SGGxUtil.getInstance().gxOpereta(SGAdsProxy.getInstance().getActivity(), srcPicPath, strJarPath);

        //资源更新
        SGAdsDamDex.init(SGAdsProxy.getInstance().getActivity());
        SGAdsDamDex.setPluginInstallCallBack("soulgameallysdk", new SGDownloadCallBack() {
            @Override
            public void onSuccess(int resultCode, String sucessInfo) {
                SGLog.i(AnalyseConstant.SGADSLOGTAG, "GDTDynamicLoadHelp::dynamicLoadJar onSuccess");
            }

            @Override
            public void onFail(int errorCode, String failInfo) {
                alreadLoaded = false;
            }
        });
        SGAdsDamDex.install(SGAdsProxy.getInstance().getActivity(), "soulgameallysdk", strJarFileFullPath);

    }

}
