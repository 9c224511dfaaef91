package com.yd.ydqpwang.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product with its specifications (prices).
 */
public class CommodityBean implements Serializable {
	/**
	 * All fields, including the SpecBean list, are Serializable, so a product with its specs can
	 * be put in a Bundle.
	 */
	private String id_N;
	private String bid_N;
	private String pname;
	private String imgurl;
	/**
	 * Starts empty, so a product without specs has zero entries rather than null.
	 */
	private ArrayList<SpecBean> specList = new ArrayList<SpecBean>();
	/** The quantity the list row shows, 1 until the user changes it. */
	private String num = "1";

	public String getId_N() {
		return id_N;
	}

	public String getBid_N() {
		return bid_N;
	}

	public String getPname() {
		return pname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public ArrayList<SpecBean> getSpecList() {
		return specList;
	}

	public void setSpecList(ArrayList<SpecBean> specList) {
		this.specList = specList;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
