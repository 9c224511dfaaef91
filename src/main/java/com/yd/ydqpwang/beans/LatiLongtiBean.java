package com.yd.ydqpwang.beans;

import java.io.Serializable;

/**
 * One coordinate of a place: item_id "0" longitude, "1" latitude, the value in item_name.
 */
public class LatiLongtiBean implements Serializable {
	private String item_id;
	/**
	 * The coordinate is a String and must be parsed to a number before use.
	 */
	private String item_name;

	public String getItem_id() {
		return item_id;
	}

	public String getItem_name() {
		return item_name;
	}
}
