/*
 * Read-only listing: id, title and intro, which ShengHuoAdapter shows and forwards.
 */
package com.yd.ydqpwang.beans;

/**
 * A local-life listing.
 */
public class ShengHuoBean {
	private String id_N;
	private String title;
	private String intro;

	public String getId_N() {
		return id_N;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}
}
