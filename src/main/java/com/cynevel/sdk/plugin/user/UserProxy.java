/*
 * Keeps one shared proxy that sends user-account calls to at most two plugins, loaded through
 * PluginFactory under keys 101 and 102. init builds the map of plugins. login, switchLogin and
 * logout go only to plugin 101, exit chains 101 then 102, and moreGame, pauseGame and
 * submitExtraData go to every plugin in the map. Each call posts a Runnable through
 * SGProxy.runOnUiThread, so plugin methods run there and not on the caller's thread. init must run
 * before any other call, because the map is created only there.
 */
package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.utils.SGDebug;

import java.util.HashMap;
import java.util.Map;

public class UserProxy
{
    /**
     * Keyed by plugin type, 101 or 102, and holds only plugins the factory returned as non-null,
     * so a missing key means that type did not load.
     */
    private Map<Integer, IUserPlugin> mUserPluginMap;

    private UserProxy()
    {
    }

    private static UserProxy instance;
    //闪屏目前有退出框和不需要退出框的时候
    private boolean isHasExitDialog = false;

    public boolean isHasExitDialog() {
        return isHasExitDialog;
    }

    public void setHasExitDialog(boolean isHasExitDialog) {
        this.isHasExitDialog = isHasExitDialog;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserProxy getInstance()
    {
        if (instance == null)
        {
            instance = new UserProxy();
        }
        return instance;
    }

    public void init()
    {
        // A new map on each call, so calling init again drops the plugins registered before and
        // loads both types afresh.
        mUserPluginMap = new HashMap<Integer, IUserPlugin>();
        // 渠道
        IUserPlugin channelUserPlugin = (IUserPlugin) PluginFactory.getInstance().initPlugin(101);
        // When the factory returns null, key 101 is left out, and isSupportUserPlugin(101) then
        // reports false.
        if (channelUserPlugin != null)
        {
            mUserPluginMap.put(101, channelUserPlugin);
        }
        // 公司
         IUserPlugin smsUserPlugin = (IUserPlugin) PluginFactory.getInstance().initPlugin(102);
         if (smsUserPlugin != null)
         {
           mUserPluginMap.put(102, smsUserPlugin);
         }
        // 输出日志
        if (channelUserPlugin != null)
        {
            SGDebug.i(this, "channelUserPlugin 成功初始化:" +channelUserPlugin.getClass().getName());
        }
        if (smsUserPlugin != null)
        {
            SGDebug.i(this, "smsUserPlugin 成功初始化:" + smsUserPlugin.getClass().getName());
        }
    }

    public boolean isSupportUserPlugin(int type)
    {
        // True only for types that init stored; for example, 102 gives false when the factory
        // returned null for it.
        return mUserPluginMap.containsKey(type);
    }

    private IUserPlugin getUserPlugin(Integer pType)
    {
        return mUserPluginMap.get(pType);
    }

    /**
     * 登录游戏账号 login(无参调用)，在该方法中继续调用login(pActivity, null)
     * 
     * @param pActivity
     * @return void
     */
    public void login(Activity pActivity)
    {
        login(pActivity, null);
    }

    /**
     * 登录游戏账号 login
     * 
     * @param pActivity
     * @return void
     */
    public void login(final Activity pActivity, final Map<String, String> customParams)
    {
        // Only plugin 101 handles login; when it is absent, the request is dropped without any
        // call or error.
        final IUserPlugin channelUserPlugin = getUserPlugin(101);
        if (channelUserPlugin != null)
        {
            SGProxy.getInstance().runOnUiThread(new Runnable()
            {
                @Override
            	public void run()
                {
                    channelUserPlugin.login(pActivity, customParams);
                }
            });

        }
    }

    /**
     * 切换账号 switchLogin
     * 
     * @param pActivity
     * @return void
     */
    public void switchLogin(Activity pActivity)
    {
        switchLogin(pActivity, null);
    }

    /**
     * 切换账号 switchLogin
     * 
     * @param pActivity
     * @return void
     */
    public void switchLogin(final Activity pActivity, final Map<String, String> customParams)
    {
        // As with login, only plugin 101 is asked, and nothing happens without it.
        final IUserPlugin channelUserPlugin = getUserPlugin(101);
        if (channelUserPlugin != null)
        {
            SGProxy.getInstance().runOnUiThread(new Runnable()
            {
                @Override
            	public void run()
                {
                    channelUserPlugin.switchLogin(pActivity, customParams);
                }
            });

        }
    }

    /**
     * 退出登录 logout
     * 
     * @param pActivity
     * @return void
     */
    public void logout(final Activity pActivity)
    {
        // Only plugin 101 receives logout.
        final IUserPlugin channelUserPlugin = getUserPlugin(101);
        if (channelUserPlugin != null)
        {
            SGProxy.getInstance().runOnUiThread(new Runnable()
            {
                @Override
            	public void run()
                {
                    channelUserPlugin.logout(pActivity);
                }
            });

        }
    }
    /**
     * 退出游戏 exit
     * 
     * @param pActivity
     * @return void
     */
    public void exit(final Activity pActivity, final Map<String, String> customParams, final IExitListener pExitListener)
    {
        // Both plugins are looked up on the calling thread before posting, and the Runnable uses
        // these captured references.
        final IUserPlugin channelUserPlugin = getUserPlugin(101);
        final IUserPlugin smsUserPlugin = getUserPlugin(102);
        SGProxy.getInstance().runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // When both plugins exist, 101 exits first with a wrapping listener, and only its
                // onExit starts 102's exit with the caller's listener, so the caller hears once,
                // after both. When only one exists, it gets pExitListener directly; when neither
                // exists, the listener is never called.
                if (channelUserPlugin != null)
                {
                    if (smsUserPlugin != null)
                    {
                        // 如果同时调用到有两个UserPlugin，Channel优先于Sms
                        channelUserPlugin.exit(pActivity, customParams, new IExitListener() {
                            @Override
                            public void onExit(Map<String, String> pParams) {

                                // 如果回调没有提供param参数，则使用原有的customParams
                                Map<String, String> customParams2use = (pParams!=null) ? pParams : customParams;
                                // 因为我这里是调用了两次，Channel(CPU)到Sms(SDK)
                                smsUserPlugin.exit(pActivity, customParams2use, pExitListener);
                            }
                        });
                    }
                    else {
                        channelUserPlugin.exit(pActivity, customParams, pExitListener);
                    }

                }
                else if (smsUserPlugin != null)
                {
                    smsUserPlugin.exit(pActivity, customParams, pExitListener);
                }
            }
        });
    }

    /**
     * 显示更多游戏 moreGame
     * 
     * @param pActivity
     * @return void
     */
    public void moreGame(final Activity pActivity)
    {
        SGProxy.getInstance().runOnUiThread(new Runnable()
        {
            @Override
        	public void run()
            {
                // The map is read when the Runnable runs, and HashMap iteration order is
                // unspecified, so 101 and 102 may be called in either order.
                for (IUserPlugin userPlugin : mUserPluginMap.values())
                {
                    userPlugin.moreGame(pActivity);
                }
            }
        });

    }

    /**
     * 游戏暂停时调用暂停方法 pauseGame
     * 
     * @param pActivity
     * @return void
     */
    public void pauseGame(final Activity pActivity)
    {
        SGProxy.getInstance().runOnUiThread(new Runnable()
        {
            @Override
        	public void run()
            {
                // Sent to every loaded plugin, in the same unspecified order as moreGame.
                for (IUserPlugin userPlugin : mUserPluginMap.values())
                {
                    userPlugin.pauseGame(pActivity);
                }
            }
        });

    }

    /**
     * 提交数据 submitExtraData
     * 
     * @param pExtraData
     * @return void
     */
    public void submitExtraData(final UserExtraData pExtraData)
    {
        SGProxy.getInstance().runOnUiThread(new Runnable()
        {
            @Override
        	public void run()
            {
                // The same UserExtraData object is passed to each plugin in turn.
                for (IUserPlugin userPlugin : mUserPluginMap.values())
                {
                    userPlugin.submitExtraData(pExtraData);
                }
            }
        });

    }

}
