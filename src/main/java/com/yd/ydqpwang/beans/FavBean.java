package com.yd.ydqpwang.beans;

/**
 * A favourite of the member; {@code tid_N} names the module of item {@code infoid_N}.
 */
public class FavBean {
	private String id_N;
	private String tid_N;
	private String title;
	private String infoid_N;

	public String getId_N() {
		return id_N;
	}

	public String getTid_N() {
		return tid_N;
	}

	public String getTitle() {
		return title;
	}

	public String getInfoid_N() {
		return infoid_N;
	}
}
