package com.yd.ydqpwang.beans;

/**
 * A local-life listing.
 */
public class ShengHuoBean {
	private String id_N;
	private String title;
	private String imgurl;
	private String intro;
	private String createdate_D;

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getIntro() {
		return intro;
	}

	public String getCreatedate_D() {
		return createdate_D;
	}
}
