package com.yd.ydqpwang.beans;

/**
 * The app's style from the platform settings: index layout, theme colour and rebate switch.
 */
public class StyleBean {
	private String layout;
	private String color;
	/**
	 * fanli is a String, not a boolean.
	 */
	private String fanli;

	public String getLayout() {
		return layout;
	}

	public String getColor() {
		return color;
	}

	public String getFanli() {
		return fanli;
	}
}
