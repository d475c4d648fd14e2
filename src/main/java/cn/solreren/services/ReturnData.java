/*
 * Result of an API call: an ErrorInfo code, a message and untyped data.
 */
package cn.solreren.services;

public class ReturnData {

	private Integer code;
	private String msg;
	/**
	 * Filled from JSON by Gson, so a nested object arrives as a map with numbers as doubles, e.g.
	 * {balance=5.0}.
	 */
	private Object data;

	public ReturnData(Integer code, String msg, Object data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public Integer getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}
}
