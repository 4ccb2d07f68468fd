/*
 * Holds one product row for the catalogue lists and the basket. Most fields come straight from the
 * server as strings, and nothing here parses or checks them. Only noInBasket and oldShopPrice are
 * meant to change on the device. The basket count goes up and down as the consumer adds items, and
 * oldShopPrice keeps the previous price after a revaluation. Category and partner ids keep the
 * same string form the catalogue requests send.
 */
package com.norteren.entities;

/**
 * One product (SKU) of a shop, as listed by the catalogue calls and kept in the basket. Prices,
 * quantity text and the stock flag are strings ("0" in inStock means out of stock); noInBasket
 * is the count the consumer has in the basket. oldShopPrice is set on the device only, to show a
 * price change after the cart was revalued.
 */
public class SkuList {
    /**
     * The database id wrapper. productId and barcode are separate identifiers carried alongside
     * it.
     */
    private MongoId _id;
    private String productId;
    private String barcode;
    private String name;
    private String quantity;
    /**
     * All three prices are strings as sent, so parse them before doing any arithmetic. For
     * example, a shopPrice of "45" with noInBasket 3 gives a line total of 135 only once it has
     * been parsed.
     */
    private String price;
    private String shopPrice;
    private String shopActualPrice;
    /**
     * Null until set on the device. Comparing it with shopPrice shows the change, e.g. old "40"
     * against new "45".
     */
    private String oldShopPrice;
    private String category;
    /**
     * categoryId and subCategoryId are the same kind of string ids as Categories and its
     * SubCategories carry, and as V2GetMatchingSkuCategories sends.
     */
    private String categoryId;
    private String subCategory;
    private String subCategoryId;
    private String imageUrl;
    private String city;
    private String cityId;
    /**
     * Has the same name as the partnerId that V2GetMatchingSkuCategories sends.
     */
    private String partnerId;
    /**
     * Compare it as a string. "0" is out of stock; any other value is not treated specially here.
     */
    private String inStock;
    /**
     * An int, unlike the string fields, so it defaults to 0 when neither the reply nor the device
     * sets it.
     */
    private int noInBasket;

    public MongoId get_id() {
        return _id;
    }

    public void set_id(MongoId _id) {
        this._id = _id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getShopActualPrice() {
        return shopActualPrice;
    }

    public void setShopActualPrice(String shopActualPrice) {
        this.shopActualPrice = shopActualPrice;
    }

    public String getOldShopPrice() {
        return oldShopPrice;
    }

    public void setOldShopPrice(String oldShopPrice) {
        this.oldShopPrice = oldShopPrice;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getInStock() {
        return inStock;
    }

    public void setInStock(String inStock) {
        this.inStock = inStock;
    }

    public int getNoInBasket() {
        return noInBasket;
    }

    public void setNoInBasket(int noInBasket) {
        this.noInBasket = noInBasket;
    }
}
