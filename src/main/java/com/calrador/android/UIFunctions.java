/*
 * Static helpers for user messages: the two toast methods differ only in how long the toast stays,
 * and the dialog method passes every argument unchanged to Services, which builds the dialog.
 */
package com.calrador.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and alerts shown by the SDK screens.
 */
public class UIFunctions {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * button "FAILURE" gives a "Try Again" button, anything else "OK"; see Services.
	 */
	public static void displayAlertDialogWithParams(Context context, String title,
			String message, String button) {
		Services.displayAlertDialogWithParams(context, title, message, button);
	}
}
