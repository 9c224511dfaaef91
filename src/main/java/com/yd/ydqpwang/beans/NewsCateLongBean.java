package com.yd.ydqpwang.beans;

/**
 * A sub-category (an entry of a category's {@code catalog}).
 */
public class NewsCateLongBean {
	/**
	 * ShengHuoCatAdapter passes id_N on as the "classid" extra.
	 */
	private String id_N;
	private String title;

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}
}
