/*
 * Sends every SDK call to one channel adapter chosen by name. On update, each configured name
 * becomes a class name, is built by reflection, and is kept in insertion order. The first listed
 * name becomes the current channel unless one was already chosen. Each call then goes to
 * current(), with the game's callback wrapped by notifier. update must have run and built an
 * adapter for the current name before any call here.
 */
package com.pritatix.sdk.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.base.BaseService;
import com.pritatix.sdk.util.BaseUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 渠道SDK：channels中每个渠道名对应com.pritatix.sdk.channel.<name>.<Name>SdkUser，
 * 配置完成后创建；第一个为当前渠道
 */
public class ChannelService extends BaseService {
	private final String[] mChannels;
	private final Map<String, ChannelSdkBase> mSdkUsers = new LinkedHashMap<>();
	private String mChannel;

	public ChannelService(String[] channels, Observable observable, CallBackService callBackService) {
		super(observable, callBackService);
		mChannels = channels;
	}

	@Override
	public void update(Observable observable, Object data) {
		for (String name : mChannels) {
			name = name.trim();
			// Blank names and names already built are skipped, so a repeated update never creates
			// an adapter twice.
			if (TextUtils.isEmpty(name) || mSdkUsers.containsKey(name)) {
				continue;
			}
			// For example, "abc" maps to com.pritatix.sdk.channel.abc.AbcSdkUser. The class needs
			// a public (Activity, String) constructor.
			String className = "com.pritatix.sdk.channel." + name + "."
					+ Character.toUpperCase(name.charAt(0)) + name.substring(1) + "SdkUser";
			try {
				ChannelSdkBase sdkUser = (ChannelSdkBase) Class.forName(className)
						.getConstructor(Activity.class, String.class).newInstance(mActivity, name);
				sdkUser.init();
				mSdkUsers.put(name, sdkUser);
			} catch (Exception e) {
				BaseUtil.logErrorMsg(ConstantUtil.TAG, "渠道创建失败:" + className, e);
			}
			// Set even when creation failed, so the first listed name becomes current even if it
			// has no adapter.
			if (mChannel == null) {
				mChannel = name;
			}
		}
	}

	@Override
	public void setChannel(String channel) {
		// Not checked against the built adapters, so an unknown name makes current() return null.
		mChannel = channel;
	}

	private ChannelSdkBase current() {
		return mSdkUsers.get(mChannel);
	}

	@Override
	public void login(IPritaTixCallback callback) {
		current().doSdkLogin(notifier(callback));
	}

	@Override
	public void logout(IPritaTixCallback callback) {
		current().doSdkLogout(notifier(callback));
	}

	@Override
	public void pay(String data, IPritaTixCallback callback) {
		current().doSdkPay(data, notifier(callback));
	}

	@Override
	public void quit(IPritaTixCallback callback) {
		try {
			current().doSdkQuit(notifier(callback));
		} catch (Exception e) {
			// 渠道已销毁（Activity销毁后）时不再退出
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "渠道退出异常", e);
		}
	}

	@Override
	public void accountCenter(IPritaTixCallback callback) {
		current().doSdkAccountCenter();
	}

	@Override
	public void loginReport(String data, IPritaTixCallback callback) {
		current().loginReport(data);
	}

	@Override
	public void createRoleReport(String data, IPritaTixCallback callback) {
		current().createRoleReport(data);
	}

	@Override
	public void onResume() {
		current().onResume();
	}

	@Override
	public void onPause() {
		current().onPause();
	}

	@Override
	public void onDestroy() {
		current().onDestroy();
	}
}
