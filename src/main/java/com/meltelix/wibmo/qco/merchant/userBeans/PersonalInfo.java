/*
 * Serializable bean for the shared personal details; every field, ageRange included, is free text
 * with no validation and stays null until set. WibmoUserObject holds one as its personalInfo.
 */
package com.meltelix.wibmo.qco.merchant.userBeans;

import java.io.Serializable;

public class PersonalInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String email;
	private String gender;
	private String ageRange;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(String ageRange) {
		this.ageRange = ageRange;
	}
}
