/*
 * Keeps one guest account as JSON in a file through FileUtil: saveGuestUser writes it with Gson
 * and getGuestUser reads it back. Both log and swallow failures, so a failed save is silent and a
 * failed read looks the same as having no saved account.
 */
package com.pritatix.sdk.channel.pritatix;

import com.google.gson.Gson;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.ConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.FileUtil;

/**
 * 保存在本地的游客账号
 */
public class PritatixUserManagerLite {
	private static final String USER_FILE = "guestUser.txt";
	private static PritatixUserManagerLite instance = null;

	/**
	 * A single instance, created lazily; synchronized so that two threads cannot create two
	 * instances.
	 */
	public static synchronized PritatixUserManagerLite getInstance() {
		if (instance == null) {
			instance = new PritatixUserManagerLite();
		}
		return instance;
	}

	public void saveGuestUser(UserBean user) {
		try {
			FileUtil.savePritatixData(new Gson().toJson(user), USER_FILE);
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "保存账号失败", e);
		}
	}

	/**
	 * 没有保存的账号时返回null
	 */
	public UserBean getGuestUser() {
		try {
			return new Gson().fromJson(FileUtil.loadPritatixData(USER_FILE), UserBean.class);
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "读取账号失败", e);
			return null;
		}
	}
}
