package com.yd.ydqpwang.beans;

import java.io.Serializable;

/**
 * A navigation entry of the app; {@code tid_N} names its module.
 */
public class CustomerNavigationBean implements Serializable {
	private String id_N;
	private String tid_N;
	private String title;
	/**
	 * clicked is not transient, so it travels with the bean when the list is serialized.
	 */
	private boolean clicked;

	public String getId_N() {
		return id_N;
	}

	public String getTid_N() {
		return tid_N;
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
}
