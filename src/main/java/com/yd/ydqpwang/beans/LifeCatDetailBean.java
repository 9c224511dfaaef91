/*
 * Merchant sub-category with id and title; the checked flag starts false and is its only settable
 * field.
 */
package com.yd.ydqpwang.beans;

/**
 * A merchant sub-category.
 */
public class LifeCatDetailBean {
	private String id_N;
	private String title;
	private boolean checked;

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
