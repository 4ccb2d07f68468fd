/*
 * Keeps the cart in a SQLite table reached through ConsumerBasketSingleton, one row per product
 * id. Each change first reads the product's current count and then writes the new one, and
 * addToBasket and reduceBasket return the count they stored. The totals come from SQL TOTAL over
 * all rows. Rows read back become SkuList objects again, with the stored id decoded from JSON.
 */
package com.norteren.consumerBasket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.norteren.consumerBasket.ConsumerBasketContract.ConsumerBasketDatabase;
import com.norteren.entities.MongoId;
import com.norteren.entities.SkuList;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumer's cart: one row per product, holding the product as it was added and the number of
 * units (noInBasket). The per-product limit is checked by the callers before they add.
 */
public class ConsumerBasket {

    /**
     * Selection matching one product id; the id is always bound as an argument and never spliced
     * into the SQL.
     */
    private static final String WHERE_PRODUCT = ConsumerBasketDatabase.COLUMN_NAME_SKU_PRODUCT_ID + " = ?";

    /**
     * Adds one unit; the first unit stores the product with its current price. Returns the units of
     * this product now in the basket.
     */
    public static int addToBasket(SkuList sku, Context context) {
        int count = getBasketCountInProduct(sku.getProductId(), context) + 1;
        SQLiteDatabase db = ConsumerBasketSingleton.getwritableDatabase(context);
        // A count of 1 means there was no row or a row at 0 units. For example, a current count of
        // 0 gives 1 and a fresh insert, while a current count of 2 gives 3 and only an update.
        if (count == 1) {
            // A row reduced to 0 units may still be there; it is replaced.
            db.delete(ConsumerBasketDatabase.TABLE_NAME, WHERE_PRODUCT, new String[]{sku.getProductId()});
            ContentValues values = new ContentValues();
            // The id object is stored as JSON text so getBasketList can rebuild it with Gson.
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_ID, new Gson().toJson(sku.get_id()));
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_PRODUCT_ID, sku.getProductId());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_BARCODE, sku.getBarcode());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_NAME, sku.getName());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_QUANTITY, sku.getQuantity());
            // Prices are copied only at the first unit; later adds change the count, not these
            // values.
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_PRICE, sku.getPrice());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_SHOP_PRICE, sku.getShopPrice());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_SHOPACTUALPRICE, sku.getShopActualPrice());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_CATEGORY, sku.getCategory());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_CATEGORY_ID, sku.getCategoryId());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_SUB_CATEGORY, sku.getSubCategory());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_SUB_CATEGORY_ID, sku.getSubCategoryId());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_IMAGE_URL, sku.getImageUrl());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_CITY, sku.getCity());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_CITY_ID, sku.getCityId());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_SKU_PARTNER_ID, sku.getPartnerId());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_IN_STOCK, sku.getInStock());
            values.put(ConsumerBasketDatabase.COLUMN_NAME_NO_IN_BASKET, count);
            db.insert(ConsumerBasketDatabase.TABLE_NAME, null, values);
        } else {
            setCount(db, sku.getProductId(), count);
        }
        return count;
    }

    /**
     * Takes one unit away and returns the units left; the row stays, even at 0.
     */
    public static int reduceBasket(SkuList sku, Context context) {
        // From 1 this stores 0 and keeps the row. With no row the update matches nothing, so
        // nothing is written and -1 is returned.
        int count = getBasketCountInProduct(sku.getProductId(), context) - 1;
        setCount(ConsumerBasketSingleton.getwritableDatabase(context), sku.getProductId(), count);
        return count;
    }

    public static void removeBasket(SkuList sku, Context context) {
        // Deletes the product's row whatever its count.
        ConsumerBasketSingleton.getwritableDatabase(context).delete(ConsumerBasketDatabase.TABLE_NAME, WHERE_PRODUCT, new String[]{sku.getProductId()});
    }

    public static void clearBasket(Context context) {
        // A null selection deletes every row.
        ConsumerBasketSingleton.getwritableDatabase(context).delete(ConsumerBasketDatabase.TABLE_NAME, null, null);
    }

    /**
     * The products in the order they were added, each with its noInBasket.
     */
    public static List<SkuList> getBasketList(Context context) {
        List<SkuList> basket = new ArrayList<SkuList>();
        // All columns, sorted by the key column; rows at 0 units are included too.
        Cursor cursor = ConsumerBasketSingleton.getReadableDatabase(context).query(ConsumerBasketDatabase.TABLE_NAME, null, null, null, null, null, ConsumerBasketDatabase.COLUMN_NAME_SKU_KEY);
        while (cursor.moveToNext()) {
            SkuList sku = new SkuList();
            // Rebuilds the id from the JSON written by addToBasket.
            sku.set_id(new Gson().fromJson(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_ID), MongoId.class));
            sku.setProductId(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_PRODUCT_ID));
            sku.setBarcode(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_BARCODE));
            sku.setName(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_NAME));
            sku.setQuantity(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_QUANTITY));
            sku.setPrice(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_PRICE));
            sku.setShopPrice(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_SHOP_PRICE));
            sku.setShopActualPrice(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_SHOPACTUALPRICE));
            sku.setCategory(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_CATEGORY));
            sku.setCategoryId(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_CATEGORY_ID));
            sku.setSubCategory(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_SUB_CATEGORY));
            sku.setSubCategoryId(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_SUB_CATEGORY_ID));
            sku.setImageUrl(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_IMAGE_URL));
            sku.setCity(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_CITY));
            sku.setCityId(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_CITY_ID));
            sku.setPartnerId(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_SKU_PARTNER_ID));
            sku.setInStock(text(cursor, ConsumerBasketDatabase.COLUMN_NAME_IN_STOCK));
            sku.setNoInBasket(cursor.getInt(cursor.getColumnIndexOrThrow(ConsumerBasketDatabase.COLUMN_NAME_NO_IN_BASKET)));
            basket.add(sku);
        }
        cursor.close();
        return basket;
    }

    /**
     * Sum of shop price times units over the basket.
     */
    public static double getBasketPrice(Context context) {
        // Example: rows priced 40 with 2 units and 15.5 with 1 unit give 95.5; a price stored as
        // numeric text is converted by SQLite for the multiplication.
        return sum(context, ConsumerBasketDatabase.COLUMN_NAME_SKU_SHOP_PRICE + " * " + ConsumerBasketDatabase.COLUMN_NAME_NO_IN_BASKET);
    }

    /**
     * Units in the whole basket, over all products.
     */
    public static int getBasketCountTotal(Context context) {
        // Counts are whole numbers, so the cast from the double total loses nothing; an empty
        // basket gives 0.
        return (int) sum(context, ConsumerBasketDatabase.COLUMN_NAME_NO_IN_BASKET);
    }

    /**
     * Units of one product in the basket, 0 when it is not there.
     */
    public static int getBasketCountInProduct(String productId, Context context) {
        Cursor cursor = ConsumerBasketSingleton.getReadableDatabase(context).query(ConsumerBasketDatabase.TABLE_NAME,
                new String[]{ConsumerBasketDatabase.COLUMN_NAME_NO_IN_BASKET}, WHERE_PRODUCT, new String[]{productId}, null, null, null);
        // Only the first matching row is read; with no row the count is 0, which addToBasket
        // treats as absent.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    private static void setCount(SQLiteDatabase db, String productId, int count) {
        ContentValues values = new ContentValues();
        values.put(ConsumerBasketDatabase.COLUMN_NAME_NO_IN_BASKET, count);
        // Updates by product id; if no row matches, nothing changes and no error is raised.
        db.update(ConsumerBasketDatabase.TABLE_NAME, values, WHERE_PRODUCT, new String[]{productId});
    }

    private static double sum(Context context, String expression) {
        // TOTAL, unlike SUM, returns 0.0 instead of NULL on an empty table and always yields one
        // row, so moveToFirst always succeeds. The expression is concatenated into the SQL, and
        // only the column expressions built in this class are passed here.
        Cursor cursor = ConsumerBasketSingleton.getReadableDatabase(context).rawQuery("SELECT TOTAL(" + expression + ") FROM " + ConsumerBasketDatabase.TABLE_NAME, null);
        cursor.moveToFirst();
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent, so a
        // schema mismatch shows up at once.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
