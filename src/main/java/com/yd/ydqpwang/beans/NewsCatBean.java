package com.yd.ydqpwang.beans;

import java.util.ArrayList;

/**
 * A category of news, albums or local life, with its sub-categories.
 */
public class NewsCatBean {
	private String id_N;
	private String title;
	/**
	 * Starts empty. setCateLongBean replaces the list without checking for null.
	 */
	private ArrayList<NewsCateLongBean> cateLongBean = new ArrayList<NewsCateLongBean>();

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<NewsCateLongBean> getCateLongBean() {
		return cateLongBean;
	}

	public void setCateLongBean(ArrayList<NewsCateLongBean> cateLongBean) {
		this.cateLongBean = cateLongBean;
	}
}
