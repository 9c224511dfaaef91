/*
 * Merchant record: uuid and secret have getters only, while true name, company name, phone, email
 * and address also have setters, so contact details can change on the held object.
 */
package com.yd.ydqpwang.beans;

/**
 * A merchant account as the platform answers it on merchant login.
 */
public class BussinessBean {
	private String uuid;
	private String secret;
	private String truename;
	private String cname;
	private String telno;
	private String email;
	private String address;

	public String getUuid() {
		return uuid;
	}

	public String getSecret() {
		return secret;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getTelno() {
		return telno;
	}

	public void setTelno(String telno) {
		this.telno = telno;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
