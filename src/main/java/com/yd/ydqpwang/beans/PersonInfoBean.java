package com.yd.ydqpwang.beans;

/**
 * The buyer's details entered for an order: name, phone, address and invoice choice.
 */
public class PersonInfoBean {
	private String name;
	private String phonenum;
	private String address;
	private String ticket;

	/**
	 * All four values are fixed here, since the class has no setters.
	 */
	public PersonInfoBean(String name, String phonenum, String address, String ticket) {
		this.name = name;
		this.phonenum = phonenum;
		this.address = address;
		this.ticket = ticket;
	}

	public String getName() {
		return name;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getAddress() {
		return address;
	}
}
