package com.yd.ydqpwang.beans;

import java.io.Serializable;

/**
 * A specification of a product.
 */
public class SpecBean implements Serializable {
	/**
	 * The price is a String and must be parsed before any arithmetic.
	 */
	private String shop_price;

	public String getShop_price() {
		return shop_price;
	}
}
