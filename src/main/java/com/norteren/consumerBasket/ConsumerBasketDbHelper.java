/*
 * Creates, opens and resets the SQLite file that stores basket items, using the contract's table
 * and column names. SQLiteOpenHelper calls onCreate the first time the file is opened. It calls
 * onUpgrade or onDowngrade when the stored version differs from DATABASE_VERSION, and both drop
 * the table and rebuild it, so any version change empties the basket.
 */
package com.norteren.consumerBasket;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norteren.consumerBasket.ConsumerBasketContract.ConsumerBasketDatabase;

public class ConsumerBasketDbHelper extends SQLiteOpenHelper {
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * Columns are the integer key, then TEXT columns, then noInBasket as INTEGER. Because quantity
     * and the prices are TEXT, SQLite compares them as text, so ordering by price puts "10" before
     * "9".
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ConsumerBasketDatabase.TABLE_NAME + " (" +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_KEY + " INTEGER PRIMARY KEY," +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_ID + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_PRODUCT_ID + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_SHOP_PRICE + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_SHOPACTUALPRICE + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_BARCODE + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_NAME + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_QUANTITY + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_PRICE + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_CATEGORY + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_CATEGORY_ID + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_SUB_CATEGORY + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_SUB_CATEGORY_ID + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_IMAGE_URL + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_CITY + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_CITY_ID + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_SKU_PARTNER_ID + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_IN_STOCK + TEXT_TYPE + COMMA_SEP +
                    ConsumerBasketDatabase.COLUMN_NAME_NO_IN_BASKET + INTEGER_TYPE +
                    " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ConsumerBasketDatabase.TABLE_NAME;

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "ConsumerBasket.db";

    /**
     * The null argument selects the default cursor factory; the file is not opened until
     * getWritableDatabase or getReadableDatabase is first called on the helper.
     */
    public ConsumerBasketDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist; an existing file keeps its table as
        // it is.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards the stored data and recreates the table
        db.execSQL(SQL_DELETE_ENTRIES);
        // The drop must come first because the CREATE TABLE statement has no IF NOT EXISTS and
        // would fail on a table that is still there.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper throws when the stored version is higher than
        // DATABASE_VERSION; here a downgrade wipes and recreates the table, as an upgrade does.
        onUpgrade(db, oldVersion, newVersion);
    }
}
