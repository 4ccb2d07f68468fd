/*
 * Serializable bean for one postal address, used by WibmoUserObject for both billing and shipping.
 * All nine parts are plain strings stored as given, with no checks or formatting, so a partly
 * shared address leaves the other parts null. There is no logic besides the getter and setter
 * pairs.
 */
package com.meltelix.wibmo.qco.merchant.userBeans;

import java.io.Serializable;

public class WibmoAddress implements Serializable {

	/**
	 * A fixed version id keeps serialized addresses loadable after compatible changes; a
	 * JVM-computed id would change with the shape of the class.
	 */
	private static final long serialVersionUID = 1L;

	private String line1;
	private String line2;
	private String streetInfo;
	private String landMark;
	private String cityTownVillage;
	private String district;
	private String state;
	private String country;
	private String zipCode;

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getStreetInfo() {
		return streetInfo;
	}

	public void setStreetInfo(String streetInfo) {
		this.streetInfo = streetInfo;
	}

	public String getLandMark() {
		return landMark;
	}

	public void setLandMark(String landMark) {
		this.landMark = landMark;
	}

	public String getCityTownVillage() {
		return cityTownVillage;
	}

	public void setCityTownVillage(String cityTownVillage) {
		this.cityTownVillage = cityTownVillage;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
