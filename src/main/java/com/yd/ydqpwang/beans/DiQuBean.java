package com.yd.ydqpwang.beans;

/**
 * A region of a province.
 */
public class DiQuBean {
	/**
	 * RegionListAdapter calls equals on this value, so it must not be null.
	 */
	private String diqu;

	public String getDiqu() {
		return diqu;
	}

	public void setDiqu(String diqu) {
		this.diqu = diqu;
	}
}
