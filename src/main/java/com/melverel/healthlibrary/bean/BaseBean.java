/*
 * Serializable base for parsed server replies, carrying a result code, an error message and a
 * request id; subclasses add their own fields and RequestTask passes instances to its handler.
 */
package com.melverel.healthlibrary.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String errmsg;
	/**
	 * Set by RequestTask from the "request_id" entry of the request parameters, and only when that
	 * entry is non-empty.
	 */
	public String requestId;

	public BaseBean() {

	}

	public BaseBean(String code) {
		this.code = code;
	}

	/**
	 * 获取返回CODE
	 * 
	 * @return
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 获取返回信息
	 * 
	 * @return
	 */
	public String getErrmsg() {
		return errmsg;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

}
