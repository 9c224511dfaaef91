package com.yd.ydqpwang.beans;

/**
 * A headline news item of the news carousel.
 */
public class HotNewsListBean {
	private String title;
	private String imgurl;

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}
}
