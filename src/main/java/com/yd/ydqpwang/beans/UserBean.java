/*
 * Member record: uid, phone and address are read-only, username can only be set, and truename can
 * be both read and set.
 */
package com.yd.ydqpwang.beans;

/**
 * A member account.
 */
public class UserBean {
	private String uid;
	private String username;
	private String truename;
	private String phone;
	private String address;

	public String getUid() {
		return uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}
}
