/*
 * Builds and shows a promotional popup dialog from a JSON string read through
 * UserDetails.getPromotionPopup and parsed with Gson into a PromotionPopupOfferEntities.
 * inflatePopupOffer inflates the layout, fills the header, up to six text rows, the image and the
 * action button from the parsed entity, then shows a Dialog, but only when no earlier popup is
 * still showing. The widgets, the parsed entity and the dialog live in static fields that the
 * anonymous listeners read when they fire, so each new popup replaces what earlier listeners see.
 * The action button dispatches on a type string from "1" to "6" and then dismisses the popup, and
 * Localytics events record showing, acting and back-key dismissal.
 */
package com.norteren.functions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.PromotionPopupOfferEntities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PopupOffer {

	/**
	 * Static state written by inflatePopupOffer and read by its anonymous listeners; every build
	 * reassigns these fields, so a listener always reads the values of the most recent build
	 * rather than those captured when it was created.
	 */
	static Context activityContext;
	static LayoutInflater inflater;
	static View popupOfferView;
	static TextView tvPopupOfferHeader, tvPopupOfferAction;
	static ImageView ivPopupOffer;
	static AlertDialog alertDialog;
	static AlertDialog.Builder alertDialogBuilder;
	static AlertDialog alertConfirm;
	/**
	 * The dialog last created; inflatePopupOffer checks it to avoid stacking a second popup over a
	 * showing one, and every listener dismisses or cancels through it.
	 */
	static Dialog customDialog;
	static TextView tvLine1, tvLine2, tvLine3, tvLine4, tvLine5, tvLine6;
	static RelativeLayout rlLine1, rlLine2, rlLine3, rlLine4, rlLine5, rlLine6;
	static PromotionPopupOfferEntities promotionPopupOfferEntities;

	/**
	 * The context must be an Activity because of the casts below, and a FragmentActivity for
	 * action types "5" and "6"; calling while a popup is showing does nothing at all.
	 */
	public static void inflatePopupOffer (final Context context) {

		if (customDialog == null || !customDialog.isShowing()) {
			activityContext = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupOfferView = inflater.inflate(R.layout.popup_offer, null);
			// Tagged as soon as building starts, so it is recorded even when the Activity turns
			// out to be finishing and no dialog is shown.
			Localytics.tagEvent("Promotion Screen Shown");


			// The stored promotion must deserialize to an object, since the button colours, texts
			// and header below are read from the result without further checks.
			promotionPopupOfferEntities = (new Gson()).fromJson(UserDetails.getPromotionPopup(context), PromotionPopupOfferEntities.class);


			// Widget initialization
			rlLine1 = (RelativeLayout) popupOfferView.findViewById(R.id.rlLine1);
			rlLine2 = (RelativeLayout) popupOfferView.findViewById(R.id.rlLine2);
			rlLine3 = (RelativeLayout) popupOfferView.findViewById(R.id.rlLine3);
			rlLine4 = (RelativeLayout) popupOfferView.findViewById(R.id.rlLine4);
			rlLine5 = (RelativeLayout) popupOfferView.findViewById(R.id.rlLine5);
			rlLine6 = (RelativeLayout) popupOfferView.findViewById(R.id.rlLine6);
			tvLine1 = (TextView) popupOfferView.findViewById(R.id.tvLine1);
			tvLine2 = (TextView) popupOfferView.findViewById(R.id.tvLine2);
			tvLine3 = (TextView) popupOfferView.findViewById(R.id.tvLine3);
			tvLine4 = (TextView) popupOfferView.findViewById(R.id.tvLine4);
			tvLine5 = (TextView) popupOfferView.findViewById(R.id.tvLine5);
			tvLine6 = (TextView) popupOfferView.findViewById(R.id.tvLine6);
			tvPopupOfferHeader = (TextView) popupOfferView.findViewById(R.id.tvPopupOfferHeader);
			ivPopupOffer = (ImageView) popupOfferView.findViewById(R.id.ivPopupOffer);
			tvPopupOfferAction = (TextView) popupOfferView.findViewById(R.id.tvPopupOfferAction);
			// Font
			tvPopupOfferHeader.setTypeface(NorteRenApplication.openSansSemi);
			tvLine1.setTypeface(NorteRenApplication.openSansRegular);
			tvLine2.setTypeface(NorteRenApplication.openSansRegular);
			tvLine3.setTypeface(NorteRenApplication.openSansRegular);
			tvLine4.setTypeface(NorteRenApplication.openSansRegular);
			tvLine5.setTypeface(NorteRenApplication.openSansRegular);
			tvLine6.setTypeface(NorteRenApplication.openSansRegular);
			tvPopupOfferAction.setTypeface(NorteRenApplication.openSansRegular);

			// Resource Initialization
			tvPopupOfferAction.setBackgroundColor(Color.parseColor(promotionPopupOfferEntities.getPromotionButtonColor()));
			tvPopupOfferAction.setTextColor(Color.parseColor(promotionPopupOfferEntities.getPromotionButtonTextColor()));
			tvPopupOfferAction.setText(promotionPopupOfferEntities.getPromotionButtonText());
			tvPopupOfferHeader.setText(promotionPopupOfferEntities.getPromotionHeader());
			// Lengths 1 to 6 are handled and an empty array hides every row; an array longer than
			// six leaves every row at its layout default visibility.
			if(promotionPopupOfferEntities.getPromotionText() != null && promotionPopupOfferEntities.getPromotionText().length > 0) {
				// The view is freshly inflated on every call, so each branch sets all six rows
				// explicitly; for a length of 3, rows 1 to 3 become visible with texts [0] to [2]
				// and rows 4 to 6 are set to GONE.
				if (promotionPopupOfferEntities.getPromotionText().length == 6) {
					rlLine1.setVisibility(View.VISIBLE);
					rlLine2.setVisibility(View.VISIBLE);
					rlLine3.setVisibility(View.VISIBLE);
					rlLine4.setVisibility(View.VISIBLE);
					rlLine5.setVisibility(View.VISIBLE);
					rlLine6.setVisibility(View.VISIBLE);
					tvLine1.setText(promotionPopupOfferEntities.getPromotionText()[0]);
					tvLine2.setText(promotionPopupOfferEntities.getPromotionText()[1]);
					tvLine3.setText(promotionPopupOfferEntities.getPromotionText()[2]);
					tvLine4.setText(promotionPopupOfferEntities.getPromotionText()[3]);
					tvLine5.setText(promotionPopupOfferEntities.getPromotionText()[4]);
					tvLine6.setText(promotionPopupOfferEntities.getPromotionText()[5]);
				} else if (promotionPopupOfferEntities.getPromotionText().length == 5) {
					rlLine1.setVisibility(View.VISIBLE);
					rlLine2.setVisibility(View.VISIBLE);
					rlLine3.setVisibility(View.VISIBLE);
					rlLine4.setVisibility(View.VISIBLE);
					rlLine5.setVisibility(View.VISIBLE);
					rlLine6.setVisibility(View.GONE);
					tvLine1.setText(promotionPopupOfferEntities.getPromotionText()[0]);
					tvLine2.setText(promotionPopupOfferEntities.getPromotionText()[1]);
					tvLine3.setText(promotionPopupOfferEntities.getPromotionText()[2]);
					tvLine4.setText(promotionPopupOfferEntities.getPromotionText()[3]);
					tvLine5.setText(promotionPopupOfferEntities.getPromotionText()[4]);
				} else if (promotionPopupOfferEntities.getPromotionText().length == 4) {
					rlLine1.setVisibility(View.VISIBLE);
					rlLine2.setVisibility(View.VISIBLE);
					rlLine3.setVisibility(View.VISIBLE);
					rlLine4.setVisibility(View.VISIBLE);
					rlLine5.setVisibility(View.GONE);
					rlLine6.setVisibility(View.GONE);
					tvLine1.setText(promotionPopupOfferEntities.getPromotionText()[0]);
					tvLine2.setText(promotionPopupOfferEntities.getPromotionText()[1]);
					tvLine3.setText(promotionPopupOfferEntities.getPromotionText()[2]);
					tvLine4.setText(promotionPopupOfferEntities.getPromotionText()[3]);
				} else if (promotionPopupOfferEntities.getPromotionText().length == 3) {
					rlLine1.setVisibility(View.VISIBLE);
					rlLine2.setVisibility(View.VISIBLE);
					rlLine3.setVisibility(View.VISIBLE);
					rlLine4.setVisibility(View.GONE);
					rlLine5.setVisibility(View.GONE);
					rlLine6.setVisibility(View.GONE);
					tvLine1.setText(promotionPopupOfferEntities.getPromotionText()[0]);
					tvLine2.setText(promotionPopupOfferEntities.getPromotionText()[1]);
					tvLine3.setText(promotionPopupOfferEntities.getPromotionText()[2]);
				} else if (promotionPopupOfferEntities.getPromotionText().length == 2) {
					rlLine1.setVisibility(View.VISIBLE);
					rlLine2.setVisibility(View.VISIBLE);
					rlLine3.setVisibility(View.GONE);
					rlLine4.setVisibility(View.GONE);
					rlLine5.setVisibility(View.GONE);
					rlLine6.setVisibility(View.GONE);
					tvLine1.setText(promotionPopupOfferEntities.getPromotionText()[0]);
					tvLine2.setText(promotionPopupOfferEntities.getPromotionText()[1]);
				} else if (promotionPopupOfferEntities.getPromotionText().length == 1) {
					rlLine1.setVisibility(View.VISIBLE);
					rlLine2.setVisibility(View.GONE);
					rlLine3.setVisibility(View.GONE);
					rlLine4.setVisibility(View.GONE);
					rlLine5.setVisibility(View.GONE);
					rlLine6.setVisibility(View.GONE);
					tvLine1.setText(promotionPopupOfferEntities.getPromotionText()[0]);
				}
			}else {
				rlLine1.setVisibility(View.GONE);
				rlLine2.setVisibility(View.GONE);
				rlLine3.setVisibility(View.GONE);
				rlLine4.setVisibility(View.GONE);
				rlLine5.setVisibility(View.GONE);
				rlLine6.setVisibility(View.GONE);
			}
			// The load runs asynchronously and Picasso calls the callback later on the main
			// thread; the placeholder fills the ImageView until then.
			Picasso.with(context)
					.load(promotionPopupOfferEntities.getPromotionImage())
					.placeholder(R.drawable.icn_image_loader)
					.into(ivPopupOffer, new Callback() {
						@Override
						public void onSuccess() {
							// The image view is made visible only after the bitmap has loaded
							// successfully.
							ivPopupOffer.setVisibility(View.VISIBLE);
						}

						@Override
						public void onError() {
							// This refers to the static field, so if the image fails before the
							// dialog is created below, customDialog may still be null or may
							// point to an earlier dialog.
							customDialog.dismiss();
						}
					});

			// Looked up once and captured by the click listener, which uses it for every
			// coupon-copy branch.
			final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			tvPopupOfferAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each recognised type dismisses the popup after its action; a type outside
					// "1" to "6" matches no branch, leaves the dialog open and still records the
					// action event below.
					if(promotionPopupOfferEntities.getPromotionActionType().equals("1")) {
						// The coupon is copied only when it is non-null and non-empty; types 1, 3,
						// 4, 5 and 6 repeat this same step before their own action.
						if (promotionPopupOfferEntities.getCouponCode() != null && !promotionPopupOfferEntities.getCouponCode().equals("")) {
							ClipData clip = ClipData.newPlainText("Clip", promotionPopupOfferEntities.getCouponCode());
							CommonFunctions.toastString("Coupon Code copied to clipboard", context);
							clipboard.setPrimaryClip(clip);
						}
						customDialog.dismiss();
					}else if(promotionPopupOfferEntities.getPromotionActionType().equals("2")){
						// The URL is opened with ACTION_VIEW, so some installed app must handle
						// the parsed URI; otherwise startActivity throws ActivityNotFoundException
						// before the dismiss runs.
						String url = promotionPopupOfferEntities.getPromotionActionUrl();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						context.startActivity(i);
						customDialog.dismiss();
					}else if(promotionPopupOfferEntities.getPromotionActionType().equals("3")){
						if (promotionPopupOfferEntities.getCouponCode() != null && !promotionPopupOfferEntities.getCouponCode().equals("")) {
							ClipData clip = ClipData.newPlainText("Clip", promotionPopupOfferEntities.getCouponCode());
							CommonFunctions.toastString("Coupon Code copied to clipboard", context);
							clipboard.setPrimaryClip(clip);
						}
						// The cast assumes the context passed in is an Activity; the same
						// assumption is made where the dialog is created, so callers must not pass an application
						// context.
						StartIntent.startReferAndEarnActivity((Activity) context);
						customDialog.dismiss();
					}else if(promotionPopupOfferEntities.getPromotionActionType().equals("4")){
						if (promotionPopupOfferEntities.getCouponCode() != null && !promotionPopupOfferEntities.getCouponCode().equals("")) {
							ClipData clip = ClipData.newPlainText("Clip", promotionPopupOfferEntities.getCouponCode());
							CommonFunctions.toastString("Coupon Code copied to clipboard", context);
							clipboard.setPrimaryClip(clip);
						}
						StartIntent.startDealsActivity((Activity) context);
						customDialog.dismiss();
					}else if(promotionPopupOfferEntities.getPromotionActionType().equals("5")){
						if (promotionPopupOfferEntities.getCouponCode() != null && !promotionPopupOfferEntities.getCouponCode().equals("")) {
							ClipData clip = ClipData.newPlainText("Clip", promotionPopupOfferEntities.getCouponCode());
							CommonFunctions.toastString("Coupon Code copied to clipboard", context);
							clipboard.setPrimaryClip(clip);
						}
						// Both ids must be numeric strings, for example "12" is stored as 12; a
						// null or non-numeric id throws NumberFormatException before the fragment
						// replacement runs.
						UserDetails.setCurrentCategory(context, Integer.parseInt(promotionPopupOfferEntities.getPromotionCategoryId()));
						UserDetails.setCurrentSubCategory(context, Integer.parseInt(promotionPopupOfferEntities.getPromotionSubCategoryId()));
						// Fragment.instantiate creates the fragment from its class name by
						// reflection, which requires a public no-argument constructor on that
						// class.
						String[] fragments = {"com.norteren.fragments.OrderGroceryFragment"};
						FragmentManager fm = ((FragmentActivity) context)
								.getSupportFragmentManager();
						FragmentTransaction tx = fm.beginTransaction();
						tx.replace(R.id.frame_container, Fragment.instantiate(context, fragments[0]));
						// commitAllowingStateLoss lets the replacement go through even after the
						// Activity has saved its state, at the cost of that change possibly not
						// surviving a state restore.
						tx.commitAllowingStateLoss();
						customDialog.dismiss();
					}else if(promotionPopupOfferEntities.getPromotionActionType().equals("6")) {
						if (promotionPopupOfferEntities.getCouponCode() != null && !promotionPopupOfferEntities.getCouponCode().equals("")) {
							ClipData clip = ClipData.newPlainText("Clip", promotionPopupOfferEntities.getCouponCode());
							CommonFunctions.toastString("Coupon Code copied to clipboard", context);
							clipboard.setPrimaryClip(clip);

						}
						// The search flag and term are stored before the same fragment replacement
						// used by type "5".
						UserDetails.setIsSearched(context, true);
						UserDetails.setSearchItem(context, promotionPopupOfferEntities.getPromotionSearch());
						String[] fragments = {"com.norteren.fragments.OrderGroceryFragment"};
						FragmentManager fm = ((FragmentActivity) context)
								.getSupportFragmentManager();
						FragmentTransaction tx = fm.beginTransaction();
						tx.replace(R.id.frame_container, Fragment.instantiate(context, fragments[0]));
						tx.commitAllowingStateLoss();
						customDialog.dismiss();
					}
					// Recorded on every button press, whichever branch ran or if none did.
					Map<String, String> values = new HashMap<String, String>();
					values.put("Label", "Action Taken");
					Localytics.tagEvent("Promotion Offer", values);
				}
			});

			// Showing a dialog for a finishing Activity fails with a window token error, so in
			// that case nothing is shown and customDialog keeps its earlier value.
			if(!((Activity) context).isFinishing()) {
				customDialog = new Dialog(context, R.style.CustomDialog);
				customDialog.setContentView(popupOfferView);
				customDialog.show();

				// Registered on the newly created dialog, so each popup gets its own back-key
				// handling.
				customDialog.setOnKeyListener(new Dialog.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						// Returning true consumes the back key so the dialog's default back
						// handling does not run as well; the event is tagged first and the dialog
						// is then cancelled.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							Map<String, String> values = new HashMap<String, String>();
							values.put("Label", "Popup Dismissed");
							Localytics.tagEvent("Promotion Offer", values);
							customDialog.cancel();
							return true;

						}
						// Any other key is left for the dialog's default handling.
						return false;
					}
				});
			}

		}
	}

	/**
	 * Shows a fixed "Hello" toast through CommonFunctions.toastString.
	 */
	public static void showToast(Context context){
		CommonFunctions.toastString("Hello", context);
	}
}
