/*
 * Read-only album record: id_N, bid_N, title and image URL; with no setters, values reach it only
 * through its fields.
 */
package com.yd.ydqpwang.beans;

/**
 * A picture album of the albums module.
 */
public class AlbumBean {
	private String id_N;
	private String bid_N;
	private String title;
	private String imgurl;

	public String getId_N() {
		return id_N;
	}

	public String getBid_N() {
		return bid_N;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}
}
