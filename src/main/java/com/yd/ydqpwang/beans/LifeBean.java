/*
 * Read-only merchant record: name, image, product name, company id, score, category ids sortid and
 * classid, coordinates and address.
 */
package com.yd.ydqpwang.beans;

/**
 * A merchant of the local-life module.
 */
public class LifeBean {
	private String cname;
	private String imgurl;
	private String pname;
	private String companyid;
	private String score;
	private String sortid;
	private String classid;
	/**
	 * Coordinates are kept as text; nothing here parses or checks them.
	 */
	private String map_lat;
	private String map_lng;
	private String address;

	public String getCname() {
		return cname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getPname() {
		return pname;
	}

	public String getCompanyid() {
		return companyid;
	}

	public String getScore() {
		return score;
	}

	public String getSortid() {
		return sortid;
	}

	public String getClassid() {
		return classid;
	}

	public String getMap_lat() {
		return map_lat;
	}

	public String getMap_lng() {
		return map_lng;
	}

	public String getAddress() {
		return address;
	}
}
