/*
 * Goods category with id, title, a clicked flag for selection state and its sub-category list,
 * which starts empty rather than null and is returned itself.
 */
package com.yd.ydqpwang.beans;

import java.util.ArrayList;

/**
 * A goods category with its sub-categories.
 */
public class CommdityCategoryListBean {
	private String id_N;
	private String title;
	/**
	 * False until setClicked changes it.
	 */
	private boolean clicked;
	private ArrayList<CommodityCategoryBean> tCategoryBeans = new ArrayList<CommodityCategoryBean>();

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}

	public ArrayList<CommodityCategoryBean> gettCategoryBeans() {
		return tCategoryBeans;
	}

	public void settCategoryBeans(ArrayList<CommodityCategoryBean> tCategoryBeans) {
		this.tCategoryBeans = tCategoryBeans;
	}
}
