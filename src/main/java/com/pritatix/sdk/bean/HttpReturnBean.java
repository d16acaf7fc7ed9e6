/*
 * Mutable holder for fields read from an HTTP response, plus a static lookup that turns a numeric
 * status string into a user-facing Chinese message. Each instance carries only its own state
 * through getters and setters. The static method shares nothing with instances and accepts any
 * status text, including a bean's own status field.
 */
package com.pritatix.sdk.bean;

/**
 * 描述:http请求返回结果
 */
public class HttpReturnBean {
	/**
	 * A new bean reads as failure until setResult(1) is called.
	 */
	private int result = 0;// 0失败，1成功
	private String message;
	/**
	 * status holds the raw code text that getReturnMessage can translate, while result is kept
	 * separately as an int.
	 */
	private String status;
	private String type;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 根据http请求返回码获取提示信息，无法解析的返回码按0处理。
	 * 
	 * return 返回码对应的提示信息，未知返回码提示联系客服
	 */
	public static String getReturnMessage(String status) {
		// Starts at 0, so a status that fails to parse, including null or "abc", falls into case 0
		// and gets the quick-registration-failure message, the same one status "0" gets.
		int msgInt = 0;
		try {
			msgInt = Integer.parseInt(status);
		} catch (Exception e) {
			// The parse error is only printed; the lookup continues with 0 instead of throwing.
			e.printStackTrace();
		}
		String message;
		// Codes outside the listed cases, such as 9 or 500, reach default, which puts the raw
		// status text back into the message, so "9" gives a text containing "(9)".
		switch (msgInt) {
		// The two negative codes and 1000 all return network-related messages.
		case -100:
			message = "网络异常，请稍后重试";
			break;
		case -110:
			message = "当前运营商网络问题，请切换网络重试。";
			break;
		case 0:
			message = "快速注册失败";
			break;
		case 1:
			message = "成功";
			break;
		case 2:
			message = "所属游戏不能为空";
			break;
		case 3:
			message = "手机码不能为空";
			break;
		case 4:
			message = "密码错误";
			break;
		case 5:
			message = "用户名错误";
			break;
		case 6:
			message = "账号已经存在";
			break;
		case 7:
			message = "您输入有误，请重新尝试";
			break;
		case 8:
			message = "校验失败,请同步手机时间，再重新尝试。";
			break;
		case 10:
			message = "该游戏不存在。";
			break;
		case 999:
			message = "该账号被封停";
			break;
		case 1000:
			message = "您当前网络问题，请切换网络重试。";
			break;
		default:
			message = "出现异常(" + status + ")，请尝试联系客服";
			break;
		}
		return message;
	}

	private String sid;// 游戏内标识符
	private String username;// 账号
	private String userpwd;// 密码
	private String cookie;// 会话cookie
	/**
	 * Flags such as bind, isFast, adult and realNameAuth are kept as strings, so callers compare
	 * text such as "1", not numbers.
	 */
	private String bind;// 1是绑定账号,0是没绑定
	private String payno;// 充值标号
	private String leitingno;
	private String key;
	private String isFast;// 是否为快速注册 1快速注册未实名，2快速注册已实名，3非快速注册未实名，4非快速注册已实名
	private String bindUsername;// 如果之前已经绑定过账号，返回绑定的账号名
	private String bindPhone;// 如果之前已经绑定过账号，返回绑定的手机号
	private String mweb_url;
	/**
	 * balance and errorCode are ints that stay 0 when the response never sets them.
	 */
	private int balance;
	private int errorCode;
	private String token;
	
	private  String adult;//1 成年，0 未成年
	private  String realNameAuth;//1:授权,0:未授权

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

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

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getPayno() {
		return payno;
	}

	public void setPayno(String payno) {
		this.payno = payno;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLeitingno() {
		return leitingno;
	}

	public void setLeitingno(String leitingno) {
		this.leitingno = leitingno;
	}

	public String getIsFast() {
		return isFast;
	}

	public void setIsFast(String isFast) {
		this.isFast = isFast;
	}

	public String getBindUsername() {
		return bindUsername;
	}

	public void setBindUsername(String bindUsername) {
		this.bindUsername = bindUsername;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getMweb_url() {
		return mweb_url;
	}

	public void setMweb_url(String mweb_url) {
		this.mweb_url = mweb_url;
	}

	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	private String warnEndDate;

	public String getWarnEndDate() {
		return warnEndDate;
	}

	public void setWarnEndDate(String warnEndDate) {
		this.warnEndDate = warnEndDate;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	
	
	public String getAdult() {
		return adult;
	}

	public void setAdult(String adult) {
		this.adult = adult;
	}

	public String getRealNameAuth() {
		return realNameAuth;
	}

	public void setRealNameAuth(String realNameAuth) {
		this.realNameAuth = realNameAuth;
	}

	@Override
	public String toString() {
		return "HttpReturnBean [result=" + result + ", sid=" + sid + ", username=" + username + ", message=" + message
				+ ", status=" + status + ", userpwd=" + userpwd + ", cookie=" + cookie + ", bind=" + bind + ", payno="
				+ payno + ", leitingno=" + leitingno + ", key=" + key + ", isFast=" + isFast + ", bindUsername="
				+ bindUsername + ", bindPhone=" + bindPhone + ", mweb_url=" + mweb_url + ", balance=" + balance
				+ ", errorCode=" + errorCode + ", token=" + token   + ", adult=" + adult
				+ ", realNameAuth=" + realNameAuth + "]";
	}

	
	
}
