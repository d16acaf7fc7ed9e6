/*
 * Applies any downloaded hot-fix patch in attachBaseContext, which runs before onCreate and before
 * any Activity starts, and passes onCreate, configuration changes, memory callbacks and
 * onTerminate on to the ApplicationDelegate singleton after the framework's own handling.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.pritatix.sdk.util.HotFixUtil;

public class GameApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		// The base Context is attached first so that the Application handed to applyPatchOnLaunch
		// already works as a Context.
		super.attachBaseContext(base);
		// 加载已下载的热更新补丁
		HotFixUtil.applyPatchOnLaunch(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationDelegate.getInstance().onCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ApplicationDelegate.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ApplicationDelegate.getInstance().onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ApplicationDelegate.getInstance().onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		ApplicationDelegate.getInstance().onTrimMemory(level);
	}
}
