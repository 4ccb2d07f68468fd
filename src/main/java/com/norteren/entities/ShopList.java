/*
 * Holds one shop's record with every value kept as a String. The getters for category and
 * coordinates parse those strings into numbers and fall back to zero when parsing fails. The
 * getters for minimum order, cash back and delivery charges replace a null or empty value with
 * "0.0" and write that default back into the field. All other getters return the stored text
 * unchanged. The setters check nothing, so a bad value only shows up later as a zero when it is
 * read.
 */
package com.norteren.entities;

public class ShopList {
    private MongoId _id;
	private String discountValue;
	private String minOrder;
	private String isRushHour;
	private String rushHourHeaderText;
	private String rushHourMessageText;
	private String shopCategory;
	private String shopLongitude;
	private String shopLatitude;
	private String isShopOpen;
	private String shopOpenDay;
	private String shopOpenHour;
	private String shopOpenMinute;
	private String isDiscount;
	private String discountType;
	private String constraint;
	private String ncCreditsUsage;
	private String cashBackValue;
	private String cashBackConstraint;
	private String cashBackType;
	private String deliveryCharges;

    public ShopList() {
    }

    public MongoId get_id() {
        return _id;
    }

    public void set_id(MongoId _id) {
        this._id = _id;
    }

    /**
     * Parses the stored text on every call, and any exception, including the one thrown for null,
     * yields 0. For example "12" gives 12, while "12a", "" or null all give 0, so a failed parse
     * cannot be told apart from a stored "0".
     */
    public int getShopCategory() {
		int shopCategorys  = 0;
		try {
			shopCategorys = Integer.parseInt(this.shopCategory);
		} catch (Exception ignored) {

		}
		return shopCategorys;
	}

	public void setShopCategory(String shopCategory) {
		this.shopCategory = shopCategory;
	}

	/**
	 * Double.parseDouble trims surrounding whitespace, so " 77.5 " reads as 77.5. A null or
	 * non-numeric value is caught and reads as 0.0, so this getter never returns null even though
	 * its type is the boxed Double.
	 */
	public Double getShopLongitude() {
		Double shopLongittude = 0.0;
		try {
			shopLongittude = Double.parseDouble(this.shopLongitude);
		} catch (Exception ignored) {
		}
		return shopLongittude;
	}

	public void setShopLongitude(String shopLongitude) {
		this.shopLongitude = shopLongitude;
	}

	/**
	 * Works the same way as the longitude getter. A shop whose two coordinate strings are both
	 * unparsable therefore reads as the point 0.0, 0.0 rather than as a missing location.
	 */
	public Double getShopLatitude() {
		Double shopLattitude = 0.0;
		try {
			shopLattitude = Double.parseDouble(this.shopLatitude);
		} catch (Exception ignored) {
		}
		return shopLattitude;
	}

    public void setShopLatitude(String shopLatitude) {
        this.shopLatitude = shopLatitude;
    }

    public String getIsShopOpen() {
        return isShopOpen;
    }

    public void setIsShopOpen(String isShopOpen) {
        this.isShopOpen = isShopOpen;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(String discountValue) {
		this.discountValue = discountValue;
	}

	public String getConstraint() {
		return constraint;
	}

	public void setConstraint(String constraint) {
		this.constraint = constraint;
	}

	public String getShopOpenHour() {
		return shopOpenHour;
	}

	public void setShopOpenHour(String shopOpenHour) {
		this.shopOpenHour = shopOpenHour;
	}

	public String getShopOpenMinute() {
		return shopOpenMinute;
	}

	public void setShopOpenMinute(String shopOpenMinute) {
		this.shopOpenMinute = shopOpenMinute;
	}

	public String getShopOpenDay() {
		return shopOpenDay;
	}

	public void setShopOpenDay(String shopOpenDay) {
		this.shopOpenDay = shopOpenDay;
	}

	/**
	 * This getter has a side effect: a null or "" value is replaced in the field itself. After the
	 * first call, the field holds "0.0" instead of null. Any whitespace-only or non-numeric text
	 * is returned unchanged.
	 */
	public String getMinOrder() {
		if (minOrder == null || minOrder.equals(""))
			minOrder = "0.0";
		return minOrder;
	}

	public void setMinOrder(String minOrder) {
		this.minOrder = minOrder;
	}

	public String getIsRushHour() {
		return isRushHour;
	}

	public void setIsRushHour(String isRushHour) {
		this.isRushHour = isRushHour;
	}

	public String getRushHourHeaderText() {
		return rushHourHeaderText;
	}

	public void setRushHourHeaderText(String rushHourHeaderText) {
		this.rushHourHeaderText = rushHourHeaderText;
	}

	public String getRushHourMessageText() {
		return rushHourMessageText;
	}

	public void setRushHourMessageText(String rushHourMessageText) {
		this.rushHourMessageText = rushHourMessageText;
	}

	public String getNcCreditsUsage() {
		return ncCreditsUsage;
	}

	public void setNcCreditsUsage(String ncCreditsUsage) {
		this.ncCreditsUsage = ncCreditsUsage;
	}

	/**
	 * Uses the same write-back default as getMinOrder. A null or empty cash back becomes "0.0" in
	 * the field on the first read.
	 */
	public String getCashBackValue() {
		if (cashBackValue == null || cashBackValue.equals("")){
			cashBackValue  = "0.0";
		}
		return cashBackValue;
	}

	public void setCashBackValue(String cashBackValue) {
		this.cashBackValue = cashBackValue;
	}

	public String getCashBackConstraint() {
		return cashBackConstraint;
	}

	public void setCashBackConstraint(String cashBackConstraint) {
		this.cashBackConstraint = cashBackConstraint;
	}

	public String getCashBackType() {
		return cashBackType;
	}

	public void setCashBackType(String cashBackType) {
		this.cashBackType = cashBackType;
	}

	/**
	 * Uses the same write-back default as getMinOrder. A shop with no delivery charges stored
	 * reads, and from then on holds, "0.0".
	 */
	public String getDeliveryCharges() {
		if (deliveryCharges == null || deliveryCharges.equals("")){
			deliveryCharges = "0.0";
		}
		return deliveryCharges;
	}

	public void setDeliveryCharges(String deliveryCharges) {
		this.deliveryCharges = deliveryCharges;
	}
}
