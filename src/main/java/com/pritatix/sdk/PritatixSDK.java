/*
 * Static entry point that builds the channel services and hands out the active one. initSDK loads
 * default properties, records the SDK directory and hot-fix version, then reads the "channels"
 * property. If it contains "pritatix", that word is removed and PritatixService is built by
 * reflection; the rest, split on commas, builds ChannelService. Both receive the same
 * PritatixCommon, which is initialized before the services. getInstance(channel) switches the
 * active service and destroy tears it down.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.channel.base.BaseService;
import com.pritatix.sdk.channel.base.IChannelService;
import com.pritatix.sdk.util.PropertiesUtil;

import java.lang.reflect.Constructor;
import java.util.Observable;

public class PritatixSDK {
    private static String mVersion = null;
    private static IChannelService _instance = null;
    private static BaseService mPritatixService = null; //雷霆sdk
    private static BaseService mChannelService = null; //渠道sdk
    private static boolean initFlag = false;
    private static String mSdkDirectory = null;

    /**
     * 初始化SDK方法
     */
    public synchronized static void initSDK(Activity activity) {
        //加载雷霆SDK默认属性文件
        PropertiesUtil.defaultProperties(activity);
        //雷霆SDK目录
        mSdkDirectory = activity.getFilesDir().getPath() + "/pritatixSdk";
        //热更新版本号
        mVersion = PropertiesUtil.getPropertiesValue("hotfixVersion");
        final PritatixCommon ltCommon = new PritatixCommon();
        String channel = PropertiesUtil.getPropertiesValue("channels").trim();
        // Example: "pritatix,a" becomes ",a", which splits into ["", "a"]; "pritatix" alone
        // becomes "", so no ChannelService is built.
        if (channel.contains("pritatix")) {
        	channel = channel.replace("pritatix", "");
            // Built only once per process; later initSDK calls reuse the existing instance.
            if(mPritatixService == null){
                String className = "com.pritatix.sdk.channel.PritatixService";
                try {
                    Class<?> clazz = Class.forName(className);
                    Constructor<?> constructor = clazz.getConstructor(Observable.class,CallBackService.class);
                    mPritatixService = (BaseService) constructor.newInstance(ltCommon, ltCommon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
        String[] channels = null;
        if(!TextUtils.isEmpty(channel)){
        	channels = channel.split(",");
        }
        if(channels != null){
        	if(mChannelService == null){
	    		String className = "com.pritatix.sdk.channel.ChannelService";
	            try {
	                Class<?> clazz = Class.forName(className);
	                Constructor<?> constructor = clazz.getConstructor(String[].class,Observable.class,CallBackService.class);
	                mChannelService = (BaseService) constructor.newInstance(channels, ltCommon, ltCommon);
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
        	}
		}
        // Common setup runs before either service's initSDK.
        ltCommon.initSDk(activity);
        if(mPritatixService != null){
        	mPritatixService.initSDK(activity);
        }
        if(mChannelService != null){
        	mChannelService.initSDK(activity);
        }
        // The pritatix service is the default when present; the result is null if neither service
        // was built.
        _instance = mPritatixService != null ? mPritatixService : mChannelService;
        initFlag = true;
    }

    public static String getVersion(){
        return mVersion;
    }

    public static String getSdkDirectory(){
        return mSdkDirectory;
    }

    public static Boolean getInitFlag(){
        return initFlag;
    }
    
    public static IChannelService getInstance(){
        return _instance;
    }

    /**
     * 获得指定的渠道SDK的实例
     */
    public static IChannelService getInstance(String channel){
    	// "pritatix" selects mPritatixService even if it is null; any other name points
    	// ChannelService at that channel. With no ChannelService, the previous instance is kept.
    	if("pritatix".equals(channel)){
    		_instance = mPritatixService;
    	}else if(mChannelService != null){
    		mChannelService.setChannel(channel);
    		_instance = mChannelService;
    	}
        return _instance;
    }

    /**
     * SDK销毁方法
     */
    public synchronized static void destroy() {
        // Only the selected service is destroyed; the other static reference and initFlag keep
        // their values.
        if(_instance != null){
            _instance.destroy();
            _instance = null;
        }
    }
}
