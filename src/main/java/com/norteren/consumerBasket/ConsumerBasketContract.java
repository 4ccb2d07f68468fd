/*
 * Names the one SQLite table that holds basket items and all of its columns, so the helper's
 * CREATE and DROP statements and any query code use the same strings. The nested class holds only
 * constants.
 */
package com.norteren.consumerBasket;

import android.provider.BaseColumns;

public class ConsumerBasketContract {
    public ConsumerBasketContract() {}

    /* Inner class that defines the table contents */
    public static abstract class ConsumerBasketDatabase implements BaseColumns {
        public static final String TABLE_NAME = "ConsumerBasket";

        /**
         * The helper declares this column INTEGER PRIMARY KEY, so SQLite assigns it when an insert
         * leaves it out.
         */
        public static final String COLUMN_NAME_SKU_KEY = "key";
        /**
         * Uses the same "_id" name that BaseColumns supplies, but the helper declares it TEXT and
         * not as the key.
         */
        public static final String COLUMN_NAME_SKU_ID = "_id";
        public static final String COLUMN_NAME_SKU_PRODUCT_ID = "productId";
        public static final String COLUMN_NAME_SKU_BARCODE = "barcode";
        public static final String COLUMN_NAME_SKU_NAME = "name";
        public static final String COLUMN_NAME_SKU_QUANTITY = "quantity";
        public static final String COLUMN_NAME_SKU_PRICE = "price";
        public static final String COLUMN_NAME_SKU_SHOP_PRICE = "shopPrice";
        public static final String COLUMN_NAME_SKU_SHOPACTUALPRICE = "shopActualPrice";
        public static final String COLUMN_NAME_SKU_CATEGORY = "category";
        public static final String COLUMN_NAME_SKU_CATEGORY_ID = "categoryId";
        public static final String COLUMN_NAME_SKU_SUB_CATEGORY = "subCategory";
        public static final String COLUMN_NAME_SKU_SUB_CATEGORY_ID = "subCategoryId";
        public static final String COLUMN_NAME_SKU_IMAGE_URL = "imageUrl";
        public static final String COLUMN_NAME_SKU_CITY = "city";
        public static final String COLUMN_NAME_SKU_CITY_ID = "cityId";
        public static final String COLUMN_NAME_SKU_PARTNER_ID = "partnerId";
        public static final String COLUMN_NAME_IN_STOCK = "inStock";
        /**
         * Besides the key, this is the only column the helper declares INTEGER; all the others are
         * TEXT.
         */
        public static final String COLUMN_NAME_NO_IN_BASKET = "noInBasket";

    }
}
