package com.yd.ydqpwang.beans;

/**
 * A service of a merchant, opened at {@code link}.
 */
public class ServiceBean {
	private String id_N;
	private String title;
	private String imgurl;
	private String link;

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getLink() {
		return link;
	}
}
