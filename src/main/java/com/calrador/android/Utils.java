/*
 * Static helpers shared by the payment screens: validation of e-mail, mobile and numeric text,
 * masking of contact details, header and back-button handling, and the side drawer listing payment
 * options and saved cards. populateSavedCards builds a DrawerAdapter, whose getView appends card
 * rows through addSavedCardInList. Drawer entry, add-card and card clicks all go through
 * proceedAfterMappingCheck, which starts the target activity only once a payment mapping is
 * available. Many branches read static flags on PaymentOptionsSelector (isWallet, the per-option
 * enabled flags, paymentOptionsCount) and CalraDorRequestHandler, so those must be set before
 * these helpers run. isActivityRecreating is called at the start of onCreate and ends the payment
 * when the system has restored the activity.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrador.android.model.SavedCardResponse;

import java.util.ArrayList;

public class Utils {

	/**
	 * Characters accepted as the first character of a mobile number by isValidMobile; any other
	 * leading character fails validation.
	 */
	public static char[] allowedFirstDigitsInMobileNum = { '7', '8', '9' };

	/**
	 * Asks the input method service to hide the soft keyboard for the window that v belongs to;
	 * any exception is printed and swallowed, so callers never fail here.
	 */
	public static void hideKeyBoard(View v) {

		try {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validates the field's text with the String overload and, on failure, shows an inline error
	 * on the field and moves focus to it so the user sees what to correct.
	 */
	public static boolean isValidEmail(EditText emailField) {
		boolean isValid = true;
		if (!isValidEmail(emailField.getText().toString())) {
			emailField.setError("Enter Valid Email Id");
			emailField.requestFocus();
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Matches the whole string against the platform e-mail pattern; a null target is not handled
	 * here.
	 */
	public static boolean isValidEmail(String target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Same contract as the e-mail field variant: on failure the field gets error text and focus,
	 * and false is returned.
	 */
	public static boolean isValidMobile(EditText mobileField) {
		boolean isValid = true;
		if (!isValidMobile(mobileField.getText().toString())) {
			mobileField.setError("Enter valid 10 digit number");
			mobileField.requestFocus();
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Accepts text that is exactly ten characters long after trimming and whose first character is
	 * 7, 8 or 9, e.g. "9876543210" passes while "5876543210" and "987654321" fail. Only the first
	 * character is inspected, so non-digits elsewhere are not rejected here, and null returns
	 * false.
	 */
	public static boolean isValidMobile(String num) {
		if (num == null || num.trim().length() != 10) {
			return false;
		}
		boolean isValidFirstDigit = false;
		for (char digit : allowedFirstDigitsInMobileNum) {
			if (digit == num.charAt(0)) {
				isValidFirstDigit = true;
				break;
			}
		}
		return isValidFirstDigit;
	}

	// masks part of an e-mail id or a mobile number for display
	public static String mask(String value) {
		String masked = "";
		// Any value containing '@' is treated as an e-mail: the local part is the text before the
		// first '@' and the domain is the segment after it.
		if (value.contains("@")) {

			String[] val = value.split("@");
			String localPart = val[0];
			String domain = val[1];

			int index = localPart.length() / 2;

			masked = localPart.substring(0, index);

			for (int i = localPart.length() - index; i > 0; i--) {
				masked += "*";
			}

			return masked + "@" + domain;
		} else {

			// Anything else is treated as a mobile number: the first two characters and everything
			// from position 7 stay visible, with exactly five stars between them, so "9876543210"
			// becomes "98*****210". Values shorter than seven characters make substring throw.
			String visibleTail = value.substring(7);
			String visibleHead = value.substring(0, 2);
			masked = visibleHead + "*****" + visibleTail;
			return masked;
		}

	}

	public static void print(String msg) {
	}

	/**
	 * Returns the extra query string from CalraDorRequestHandler prefixed with '&' so it can be
	 * appended to an existing query, or an empty string when that value is null or blank.
	 */
	public static String getQueryStringToAppend() {
		String query = "";
		if (CalraDorRequestHandler.queryStringToAppend != null
				&& CalraDorRequestHandler.queryStringToAppend.trim().length() > 0) {
			query = "&"
					+ CalraDorRequestHandler.queryStringToAppend;
		}
		return query;
	}

	/**
	 * True for null, empty or whitespace-only text, so "  " also counts as null.
	 */
	public static boolean isNull(String value) {
		boolean isNull = false;
		if (value == null || value.trim().length() == 0) {
			isNull = true;
		}
		return isNull;
	}

	/**
	 * Accepts only non-blank strings made entirely of ASCII digits: "0123" passes, while "-1",
	 * "1.5" and " 12" fail because signs, dots and spaces are not digits.
	 */
	public static boolean isNumeric(String str) {
		boolean isNumeric = true;
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				isNumeric = false;
				break;
			}
		}
		return isNumeric;
	}

	/**
	 * The header is touched only when the layout has the header flipper. A non-null title is
	 * shown; in wallet mode a blank title is replaced by a fixed default, otherwise the title view
	 * is made visible. The powered-by footer is hidden whenever the layout has one.
	 */
	public static void configHeaderAndFooter(final Activity act, String title) {
		ViewFlipper flipper = (ViewFlipper) act
				.findViewById(R.id.mk_header_flipper);
		if (flipper != null) {
			TextView tvTitle = (TextView) act.findViewById(R.id.header_text);
			if (title != null) {
				tvTitle.setText(title);
			}

			if (PaymentOptionsSelector.isWallet) {
				if (title == null || title.trim().length() == 0) {
					tvTitle.setText("MobiKwik");
				}
			} else {
				tvTitle.setVisibility(View.VISIBLE);
			}
		}

		View footer = act.findViewById(R.id.footer_powered_by);
		if (footer != null) {
			footer.setVisibility(View.GONE);
		}

	}

	/**
	 * An open left drawer is closed first. Otherwise the user goes back to PaymentOptionsSelector:
	 * after a cancel-transaction Yes/No dialog when paymentOptionsCount is below 2, or at once
	 * when there are more options.
	 */
	public static void backPressed(final Activity act) {
		Utils.print("backPressed 1111");
		DrawerLayout mDrawerLayout = (DrawerLayout) act
				.findViewById(R.id.drawer_layout);
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} else {

			Utils.print("backPressed 2222 >> paymentOptionsCount"
					+ PaymentOptionsSelector.paymentOptionsCount);

			if (PaymentOptionsSelector.paymentOptionsCount < 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("Cancel Transaction ?");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("Do you really want to cancel your transaction");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// If the selector is already in the task, CLEAR_TOP removes the
								// activities above it. The "extraData" extra of "true" is passed
								// along, and this activity is finished.
								Intent paymentOpt = new Intent(act,
										PaymentOptionsSelector.class);
								paymentOpt.putExtra("extraData", "true");
								paymentOpt
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								act.startActivity(paymentOpt);
								act.finish();
							}
						});
				builder.setNegativeButton("No", null);
				builder.show();
			} else {
				Utils.print("backPressed 33333 >> paymentOptionsCount"
						+ PaymentOptionsSelector.paymentOptionsCount);
				Intent paymentOpt = new Intent(act,
						PaymentOptionsSelector.class);
				paymentOpt.putExtra("extraData", "true");
				paymentOpt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				act.startActivity(paymentOpt);
				act.finish();
			}
		}
	}

	/**
	 * The add-card button is visible only when enableAddCard and canShowSavedCard are both true,
	 * though its click listener is always attached. The drawer is filled and unlocked only when
	 * the adapter has more than one entry and hideForcefully is false. Otherwise the drawer is
	 * locked closed and both the menu icon and the add-card button are hidden.
	 */
	public static void populateSavedCards(final Activity act,
			boolean canShowSavedCard, boolean enableAddCard,
			SavedCardResponse.CardDetails[] storedCards, boolean hideForcefully) {

		View addCardView = act.findViewById(R.id.imageViewAddCard);
		if (addCardView != null) {
			if (enableAddCard && canShowSavedCard) {
				addCardView.setVisibility(View.VISIBLE);
			} else {
				addCardView.setVisibility(View.INVISIBLE);
			}
			addCardView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Copying the current intent carries all incoming payment extras to the next
					// screen; only the target class and any extras set afterwards differ.
					Intent intent = new Intent(act.getIntent());
					intent.setClass(act, AddCardActivity.class);
					proceedAfterMappingCheck(act, intent);
				}
			});
		}

		final DrawerLayout mDrawerLayout = (DrawerLayout) act
				.findViewById(R.id.drawer_layout);
		if (mDrawerLayout != null) {
			final View drwaerIcon = act.findViewById(R.id.imageViewMenu);
			if (drwaerIcon != null) {
				drwaerIcon.setVisibility(View.VISIBLE);
				drwaerIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDrawerLayout
								.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
							mDrawerLayout.closeDrawer(Gravity.START
									| Gravity.LEFT);
						} else {

							mDrawerLayout.openDrawer(Gravity.START
									| Gravity.LEFT);
						}
					}
				});
			}

			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

			ListView mDrawerList = (ListView) act
					.findViewById(R.id.drawer_list);
			final DrawerAdapter adapter = new DrawerAdapter(act, mDrawerLayout,
					storedCards, canShowSavedCard, enableAddCard);

			if (adapter.getCount() > 1 && !hideForcefully) {
				mDrawerList.setAdapter(adapter);
				mDrawerList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// A plain drawer entry opens PaymentHostActivity with that entry's
								// payOpt code as extraData, then closes the drawer.
								DrawerItem item = (DrawerItem) parent
										.getAdapter().getItem(position);
								Intent intent = new Intent(act.getIntent());

								intent.setClass(act, PaymentHostActivity.class);
								intent.putExtra("extraData", item.payOpt);
								proceedAfterMappingCheck(act, intent);
								mDrawerLayout.closeDrawer(Gravity.LEFT);
							}
						});
			} else {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				if (drwaerIcon != null) {
					drwaerIcon.setVisibility(View.INVISIBLE);
				}

				if (addCardView != null) {
					addCardView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Starts intent at once when a payment mapping is already cached. Otherwise, if the network is
	 * connected, it shows a blocking progress dialog, loads the mapping asynchronously and starts
	 * the intent only when loading succeeds. On a failed load, or when offline, nothing is
	 * started.
	 */
	private static void proceedAfterMappingCheck(final Activity act,
			final Intent intent) {

		if (MyApp.getPaymentMapping("") != null) {
			act.startActivity(intent);
		} else {

			if (Network.isConnected(act.getBaseContext())) {
				final ProgressDialog pleaseWait = ProgressDialog.show(act, "",
						"Establishing a secure connection...", true);
				LoadPaymentsMapping.PaymentMappingLoadListener paymentMappingLoadListener = new LoadPaymentsMapping.PaymentMappingLoadListener() {

					@Override
					public void onMappingLoaded(boolean isSuccess) {
						if (pleaseWait != null && pleaseWait.isShowing()) {
							pleaseWait.dismiss();
						}
						if (isSuccess) {

							act.startActivity(intent);
						}
					}
				};
				LoadPaymentsMapping loadPaymentsMapping = new LoadPaymentsMapping(
						act.getBaseContext(), PaymentOptionsSelector.isWallet,
						paymentMappingLoadListener, "");
				loadPaymentsMapping.execute();
			}
		}

	}

	/**
	 * One drawer entry: the display name, the payOpt code sent as extraData, and a drawable
	 * resource id, where 0 means no icon.
	 */
	static class DrawerItem {
		String itemName;
		int drawable;
		String payOpt;

		public DrawerItem(String str, String payOpt, int drawable) {
			this.itemName = str;
			this.payOpt = payOpt;
			this.drawable = drawable;
		}
	}

	/**
	 * Entries are fixed at construction from the static PaymentOptionsSelector flags. The
	 * saved-cards entry ("sc") renders as a header followed by one row per stored card and an
	 * optional add-card row.
	 */
	static class DrawerAdapter extends BaseAdapter {

		ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();

		SavedCardResponse.CardDetails[] details;
		Activity context;
		private int margin;
		DrawerLayout mDrawerLayout;
		boolean enableAddCard;

		public DrawerAdapter(Activity context, DrawerLayout mDrawerLayout,
				SavedCardResponse.CardDetails[] details, boolean canShowSavedCard,
				boolean enableAddCard) {
			this.context = context;
			this.mDrawerLayout = mDrawerLayout;
			this.enableAddCard = enableAddCard;
			// 8dp converted to pixels for the current screen, e.g. 16px at density 2.0; all
			// paddings, margins and icon sizes derive from it.
			margin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources()
							.getDisplayMetrics());

			// The saved-cards section comes first, and only when cards may be shown and there is
			// either a stored card or an add-card row to display.
			if (canShowSavedCard
					&& (enableAddCard || (details != null && details.length != 0))) {
				items.add(new DrawerItem("Saved Cards", "sc", 0));
			}
			// Wallet mode always offers credit, debit and netbanking, whatever the individual
			// enabled flags say, and never adds the wallet entry itself.
			if (PaymentOptionsSelector.isCCEnabled
					|| PaymentOptionsSelector.isWallet) {
				items.add(new DrawerItem("Credit Card", "cc",
						R.drawable.ic_craditcard));
			}
			if (PaymentOptionsSelector.isDCEnabled
					|| PaymentOptionsSelector.isWallet) {
				items.add(new DrawerItem("Debit Card", "dc",
						R.drawable.ic_craditcard));
			}
			if (PaymentOptionsSelector.isNBEnabled
					|| PaymentOptionsSelector.isWallet) {

				items.add(new DrawerItem("Netbanking", "nb",
						R.drawable.ic_netbanking));
			}

			if (PaymentOptionsSelector.isWalletEnabled
					&& !PaymentOptionsSelector.isWallet) {
				items.add(new DrawerItem("Mobikwik Wallet", "mw",
						R.drawable.ic_wallet));
			}

			this.details = details;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public DrawerItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LinearLayout layout = null;
			TextView tv = null;
			// A new row is a vertical layout whose first child is the title TextView with id 1, so
			// recycled rows can find it again by that id.
			if (convertView == null) {
				layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				tv = new TextView(context);
				tv.setId(1);

				tv.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(margin, margin, margin / 2, margin);
				layout.addView(tv, params);
				convertView = layout;
			} else {
				layout = (LinearLayout) convertView;
				tv = (TextView) convertView.findViewById(1);
			}
			DrawerItem item = getItem(position);
			tv.setText(item.itemName);

			// A resource id of 0 clears the left icon, which is how the saved-cards header ends up
			// without one.
			tv.setCompoundDrawablesWithIntrinsicBounds(item.drawable, 0, 0, 0);

			if (!"sc".equalsIgnoreCase(item.payOpt)) {

				tv.setTextSize(18);
				tv.setCompoundDrawablePadding(margin);
			}

			tv.setTypeface(null, Typeface.NORMAL);

			// A recycled row may still hold card rows from an earlier bind, so every child after
			// the title is removed and click handling is reset before rebuilding.
			while (layout.getChildCount() > 1) {
				layout.removeViewAt(1);
			}
			layout.setOnClickListener(null);
			layout.setClickable(false);

			if ("sc".equalsIgnoreCase(item.payOpt)) {
				tv.setTypeface(null, Typeface.BOLD);
				layout.setBackgroundColor(0xFFFFFFFF);
				// swallows clicks on the saved cards section header
				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

				if (details != null && details.length > 0) {
					for (int i = 0; i < details.length; i++) {
						// Each card row gets its own copy of the list selector drawable, because
						// one drawable instance cannot back several views.
						Drawable d = ((ListView) parent).getSelector()
								.mutate().getConstantState().newDrawable();
						addSavedCardInList(context, layout, mDrawerLayout,
								details[i], margin, i, d);

					}
				}

				if (enableAddCard) {
					Drawable d = ((ListView) parent).getSelector().mutate()
							.getConstantState().newDrawable();
					// Index given to the add-card row: 1 with no card array, otherwise the card
					// count plus one, e.g. 3 when two cards use indices 0 and 1.
					int count = (details == null ? 1 : details.length + 1);
					addSavedCardInList(context, layout, mDrawerLayout, null,
							margin, count, d);
				}

			} else {
				// Non-header rows clear the white background that a recycled header row may have
				// set.
				layout.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}
	}

	/**
	 * Appends one tappable row to layout: an icon and label for cardDetails, or an "Add new card"
	 * label when cardDetails is null. index becomes the selected_card_index extra on click, and
	 * index plus one becomes the label's view id.
	 */
	static void addSavedCardInList(final Activity context,
			LinearLayout layout, final DrawerLayout mDrawerLayout,
			final SavedCardResponse.CardDetails cardDetails, int margin, final int index,
			Drawable drawableBG) {
		TextView tv = new TextView(context);
		tv.setId(index + 1);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;

		tv.setPadding(margin, margin * 2, margin, margin * 2);
		tv.setTextSize(14);

		LinearLayout cardRow = new LinearLayout(context);

		ImageView imageView = new ImageView(context);

		LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
				margin * 4, margin * 4);
		paramsImage.setMargins(margin * 4, 0, 0, 0);
		paramsImage.gravity = Gravity.CENTER;

		if (cardDetails != null) {
			// The default label shows only the first and last four digits; a non-blank
			// formattedCardNum takes precedence. The card object is also kept as the label's tag.
			String cardText = cardDetails.first4 + "-XXXX-XXXX-"
					+ cardDetails.last4;
			if (!isNull(cardDetails.formattedCardNum)) {
				cardText = cardDetails.formattedCardNum;
			}
			tv.setText(cardText);
			tv.setTag(cardDetails);
			imageView.setImageResource(getCardIconResource(cardDetails.cardType));
		} else {
			tv.setText("Add new card");
			imageView.setImageResource(getCardIconResource(""));
			// INVISIBLE, unlike GONE, keeps the icon's space, so the add-card label lines up with
			// the card labels above it.
			imageView.setVisibility(View.INVISIBLE);
		}
		cardRow.addView(imageView, paramsImage);

		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsText.gravity = Gravity.CENTER;

		cardRow.addView(tv, paramsText);
		cardRow.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(cardRow, params);
		cardRow.setBackgroundDrawable(drawableBG);

		cardRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context.getIntent());
				// Null details means the add-card row, which opens AddCardActivity; a card row
				// opens PaymentHostActivity in saved-card mode with its position.
				if (cardDetails == null) {
					intent.setClass(context, AddCardActivity.class);

				} else {
					intent.setClass(context, PaymentHostActivity.class);
					intent.putExtra("extraData", "sc");
					intent.putExtra("selected_card_index", index);
				}

				proceedAfterMappingCheck(context, intent);
				mDrawerLayout.closeDrawer(Gravity.LEFT);

			}
		});

	}

	/**
	 * Maps card type names to icons, ignoring case; null, empty or unknown types fall back to the
	 * generic card icon.
	 */
	public static int getCardIconResource(String cardType) {
		if ("visa".equalsIgnoreCase(cardType)) {
			return R.drawable.visa;
		} else if ("mastercard".equalsIgnoreCase(cardType)) {
			return R.drawable.master;
		} else if ("maestro".equalsIgnoreCase(cardType)) {
			return R.drawable.maestro;
		} else if ("discover".equalsIgnoreCase(cardType)) {
			return R.drawable.discover;
		} else if ("diners".equalsIgnoreCase(cardType)) {
			return R.drawable.diners;
		} else if ("amex".equalsIgnoreCase(cardType)) {
			return R.drawable.amex;
		}

		return R.drawable.ic_card;
	}

	/**
	 * A non-null savedInstanceState means the system recreated the activity, which this code
	 * treats as lost payment state: the transaction ends with status "99" and the activity
	 * finishes. Returns true in that case so the caller skips its own setup.
	 */
	public static boolean isActivityRecreating(Bundle savedInstanceState,
			final Activity act) {
		boolean isRecreating = false;
		if (savedInstanceState != null) {

			isRecreating = true;

			// When this extra equals SENDER_DIRECT_PAY, the failure goes to DirectPayActivity. Otherwise it is
			// returned to the calling app.
			if (act.getIntent().getIntExtra(Constants.SENDER_TO_WALLET, 0) == DirectPayActivity.SENDER_DIRECT_PAY) {
				Intent intent = new Intent(act.getBaseContext(),
						DirectPayActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("txnStatus", "99");
				intent.putExtra("paymentStatusMsg",
						"Some data lost. Do not minimize App while payments to avoid this error.");
				act.startActivity(intent);
				act.finish();
			} else {
				Services.returnToMerchantApp(act.getIntent(), "99",
						"Some data lost. Do not minimize App while payments to avoid this error.",
						act);
				act.finish();
			}
		}

		return isRecreating;
	}

	/**
	 * Each step sets a string resource template, then reads the text back and replaces one
	 * placeholder, so replacements build on one another. Non-wallet mode fills in the merchant
	 * name and order amount.
	 */
	public static void setPayMessage(TextView tvPayTo, String orderAmt,
			String addAmount) {
		if (!PaymentOptionsSelector.isWallet) {
			tvPayTo.setText(R.string.card_page_payto_msg_pg);
			tvPayTo.setText(tvPayTo.getText().toString()
					.replace("@@nn@@", CalraDorRequestHandler.merchantname));
			tvPayTo.setText(tvPayTo.getText().toString()
					.replace("@@rr@@", orderAmt));
		} else {
			// The amounts are compared as strings, so "100" and "100.00" count as different and
			// get the partial message.
			if (orderAmt.equals(addAmount)) {
				// debitWallet is compared to "true" ignoring case; when it matches, the message
				// covers adding money and paying the merchant, otherwise only adding money.
				if (String.valueOf(true).equalsIgnoreCase(
						WalletRequestHandler.debitWallet)) {
					tvPayTo.setText(R.string.add_money_wallet);
					tvPayTo.setText(tvPayTo.getText().toString()
							.replace("@payamt@", orderAmt));
					tvPayTo.setText(tvPayTo.getText().toString()
							.replace("@mm@", CalraDorRequestHandler.merchantname));
				} else {
					tvPayTo.setText("Add Rs. " + addAmount
							+ " in your MobiKwik wallet");
				}
			} else {
				tvPayTo.setText(R.string.add_money_wallet_partial);
				tvPayTo.setText(tvPayTo.getText().toString()
						.replace("@addamt@", addAmount));
				tvPayTo.setText(tvPayTo.getText().toString()
						.replace("@payamt@", orderAmt));
				tvPayTo.setText(tvPayTo.getText().toString()
						.replace("@mm@", CalraDorRequestHandler.merchantname));

			}
		}
	}
}
