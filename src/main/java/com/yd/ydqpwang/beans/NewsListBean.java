/*
 * Serializable news list item with id, bid, title and date string, all read-only, so it can travel
 * in a Bundle.
 */
package com.yd.ydqpwang.beans;

import java.io.Serializable;

/**
 * A news item of a news list.
 */
public class NewsListBean implements Serializable {
	private String id_N;
	private String bid_N;
	private String title;
	private String createdate_D;

	public String getId_N() {
		return id_N;
	}

	public String getBid_N() {
		return bid_N;
	}

	public String getTitle() {
		return title;
	}

	public String getCreatedate_D() {
		return createdate_D;
	}
}
