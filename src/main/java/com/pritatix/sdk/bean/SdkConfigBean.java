/*
 * Plain string holder for the SDK settings, set and read through getters and setters with no
 * parsing or defaults, so an unset value reads as null.
 */
package com.pritatix.sdk.bean;

/**
 * 描述:SDK配置，来自sdkConfig.properties
 */
public class SdkConfigBean {
	private String cpId;
	private String appId;
	private String serverSeqNum;
	private String appKey;
	private String productName;
	/**
	 * Kept as a string, not a boolean; how its values are read is left to the caller.
	 */
	private String needActivate;
	/**
	 * Base of every server address: ChannelSdkBase appends paths that begin with "/", and
	 * BaseService appends "/" plus a page name, so a trailing slash here gives a doubled slash.
	 */
	private String loginUrl;

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getServerSeqNum() {
		return serverSeqNum;
	}

	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getNeedActivate() {
		return needActivate;
	}

	public void setNeedActivate(String needActivate) {
		this.needActivate = needActivate;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
}
