package com.yd.ydqpwang.beans;

/**
 * A service of a merchant, opened at {@code link}.
 */
public class ServiceBean {
	private String title;
	private String imgurl;
	private String link;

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
