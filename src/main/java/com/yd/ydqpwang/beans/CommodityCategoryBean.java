package com.yd.ydqpwang.beans;

/**
 * A goods sub-category (an entry of a category's {@code catalog}).
 */
public class CommodityCategoryBean {
	private String id_N;
	private String title;

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}
}
