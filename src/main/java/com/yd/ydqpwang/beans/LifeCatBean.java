/*
 * Merchant category with id, title and sub-category list; the list starts empty and setCatBean
 * replaces it whole.
 */
package com.yd.ydqpwang.beans;

import java.util.ArrayList;

/**
 * A merchant category with its sub-categories.
 */
public class LifeCatBean {
	private String id_N;
	private String title;
	private ArrayList<LifeCatDetailBean> catBean = new ArrayList<LifeCatDetailBean>();

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<LifeCatDetailBean> getCatBean() {
		return catBean;
	}

	public void setCatBean(ArrayList<LifeCatDetailBean> catBean) {
		this.catBean = catBean;
	}
}
