/*
 * Passes SDK events to plug-in objects named by class in the properties. init builds each listed
 * class by reflection. register, login and pay then call the public method of the same name,
 * taking one String, on every plug-in in list order. A plug-in that lacks the method is skipped
 * quietly. One that fails to build or throws is logged, and the others still run.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.text.TextUtils;

import com.pritatix.sdk.channel.ConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理：sdkConfig.properties的plugs列出插件类名（逗号分隔），
 * 每个插件有(Activity)构造方法，并可有register、login、pay(String)方法
 */
public class PlugManager {
	private static PlugManager instance = null;
	private final List<Object> mPlugs = new ArrayList<>();

	public static synchronized PlugManager getInstance() {
		if (instance == null) {
			instance = new PlugManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		// Cleared first, so calling init again replaces the plug-ins instead of adding duplicates.
		mPlugs.clear();
		String plugs = PropertiesUtil.getPropertiesValue("plugs");
		if (TextUtils.isEmpty(plugs)) {
			return;
		}
		for (String className : plugs.split(",")) {
			try {
				mPlugs.add(Class.forName(className.trim()).getConstructor(Activity.class).newInstance(activity));
			} catch (Exception e) {
				BaseUtil.logErrorMsg(ConstantUtil.TAG, "插件创建失败:" + className, e);
			}
		}
	}

	public void register(String data) {
		call("register", data);
	}

	public void login(String data) {
		call("login", data);
	}

	public void pay(String data) {
		call("pay", data);
	}

	private void call(String method, String data) {
		for (Object plug : mPlugs) {
			try {
				plug.getClass().getMethod(method, String.class).invoke(plug, data);
			} catch (NoSuchMethodException e) {
				// 该插件不处理此事件
			} catch (Exception e) {
				BaseUtil.logErrorMsg(ConstantUtil.TAG, "插件调用失败:" + method, e);
			}
		}
	}
}
