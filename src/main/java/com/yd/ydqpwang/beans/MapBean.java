/*
 * Serializable place: title, address and a list of LatiLongtiBean coordinates; the list starts
 * empty and is returned itself.
 */
package com.yd.ydqpwang.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place with its coordinates.
 */
public class MapBean implements Serializable {
	private String title;
	private String address;
	private ArrayList<LatiLongtiBean> latiLongtiBeans = new ArrayList<LatiLongtiBean>();

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public ArrayList<LatiLongtiBean> getLatiLongtiBeans() {
		return latiLongtiBeans;
	}
}
