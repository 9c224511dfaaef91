package com.yd.ydqpwang.beans;

/**
 * A text message: sender sign, date and text.
 */
public class SmsListBean {
	private String sign;
	private String createdate_D;
	private String message;

	public String getSign() {
		return sign;
	}

	public String getCreatedate_D() {
		return createdate_D;
	}

	public String getMessage() {
		return message;
	}
}
