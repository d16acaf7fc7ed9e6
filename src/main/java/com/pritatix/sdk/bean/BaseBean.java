/*
 * Holds the outer fields of a server reply (status, message and type) as plain strings, with
 * getters and setters and no checks on their values.
 */
package com.pritatix.sdk.bean;

/**
 * 描述:服务器返回的数据外层
 */
public class BaseBean {
	private String status;
	private String message;
	private String type;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
