/*
 * Builds one shared ConsumerBasketDbHelper on the first call to either static getter and hands out
 * databases from it, so all callers share that helper. The Context passed on later calls is
 * ignored.
 */
package com.norteren.consumerBasket;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ConsumerBasketSingleton {
    private static ConsumerBasketDbHelper consumerBasketDbHelper;
    private static SQLiteDatabase db;
    private static ConsumerBasketSingleton consumerBasketSingletonInstance = null;

    private ConsumerBasketSingleton(Context ctx) {
        consumerBasketDbHelper = new ConsumerBasketDbHelper(ctx);
    }

    public static SQLiteDatabase getwritableDatabase(Context ctx) {
        if (consumerBasketSingletonInstance == null) {
            consumerBasketSingletonInstance = new ConsumerBasketSingleton(ctx);
        }
        // Each call overwrites the static db field with the database it has just obtained.
        db = consumerBasketDbHelper.getWritableDatabase();
        return db;
    }

    public static SQLiteDatabase getReadableDatabase(Context ctx) {
        if (consumerBasketSingletonInstance == null) {
            consumerBasketSingletonInstance = new ConsumerBasketSingleton(ctx);
        }
        db = consumerBasketDbHelper.getReadableDatabase();
        return db;
    }
}
