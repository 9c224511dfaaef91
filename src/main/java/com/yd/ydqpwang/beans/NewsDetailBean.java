package com.yd.ydqpwang.beans;

/**
 * A news article; {@code ispic} "Y" when it has a picture.
 */
public class NewsDetailBean {
	private String id_N;
	private String title;
	private String content;
	/**
	 * ispic is a String flag, so it has to be compared with "Y"; it is not a boolean.
	 */
	private String ispic;
	private String imgurl;
	private String createdate_D;

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getIspic() {
		return ispic;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getCreatedate_D() {
		return createdate_D;
	}
}
