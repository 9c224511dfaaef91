/*
 * Province name with its district list; the list starts empty rather than null and is returned
 * itself.
 */
package com.yd.ydqpwang.beans;

import java.util.ArrayList;

/**
 * A province with its regions.
 */
public class AreaBean {
	private String prov;
	private ArrayList<DiQuBean> regions = new ArrayList<DiQuBean>();

	public String getProv() {
		return prov;
	}

	public ArrayList<DiQuBean> getRegions() {
		return regions;
	}
}
