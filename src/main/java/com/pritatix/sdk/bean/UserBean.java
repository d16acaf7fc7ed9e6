/*
 * Holds one user's account and session fields as strings, and toString turns them into the body of
 * a request. PritatixUserManagerLite stores the same object as JSON. PritatixService fills in only
 * game and serial before it fast-registers a new guest.
 */
package com.pritatix.sdk.bean;

/**
 * 描述:用户信息，toString()是请求的POST内容
 */
public class UserBean {
	private String username;
	private String userpwd;
	private String pwd;
	private String cookie;
	private String status;
	private String sid;
	private String bind;
	private String warnEndDate;
	private String url;
	private String needActivate;
	/**
	 * Device id from PhoneUtil.getUniqueSerial when PritatixService builds a new guest.
	 */
	private String serial;
	private String key;
	private String game;
	private String cid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getWarnEndDate() {
		return warnEndDate;
	}

	public void setWarnEndDate(String warnEndDate) {
		this.warnEndDate = warnEndDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNeedActivate() {
		return needActivate;
	}

	public void setNeedActivate(String needActivate) {
		this.needActivate = needActivate;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * key=value pairs joined by &; a null value prints as null.
	 */
	@Override
	public String toString() {
		// All fourteen keys always appear in this fixed order, and values are added without URL
		// encoding. A new guest with only game and serial set gives username=null&userpwd=null and
		// so on, ending in serial=<serial>&key=null&game=<appId>&cid=null.
		return "username=" + username + "&userpwd=" + userpwd + "&pwd=" + pwd + "&cookie=" + cookie
				+ "&status=" + status + "&sid=" + sid + "&bind=" + bind + "&warnEndDate=" + warnEndDate
				+ "&url=" + url + "&needActivate=" + needActivate + "&serial=" + serial + "&key=" + key
				+ "&game=" + game + "&cid=" + cid;
	}
}
