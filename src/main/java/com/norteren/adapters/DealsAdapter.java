/*
 * Renders V3Deals items as offer rows, each with a heading, a message, an optional coupon block
 * and an optional image loaded with Picasso. Each row's coupon layout is tagged with its deal and
 * given a click listener. The listener logs a Localytics event and copies the coupon code to the
 * clipboard. updateAdapter replaces the list, activity and layout together and refreshes the list.
 * getCount follows the current list and returns 0 when it is null.
 */
package com.norteren.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.V3Deals;
import com.norteren.functions.CommonFunctions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DealsAdapter extends ArrayAdapter<V3Deals> {

	/**
	 * This is the layout resource inflated for each new row; updateAdapter can replace it.
	 */
	int row;
	private Activity activity;
	/**
	 * Holds the deal drawn last and is overwritten on every row. The click listener reads its deal
	 * from the view tag instead.
	 */
	private V3Deals notificationDeals;
	private List<V3Deals> notificationDealsList = null;

	public DealsAdapter(Activity act, int resource,
			List<V3Deals> notificationDealsList) {
		super(act, resource, notificationDealsList);
		activity = act;
		row = resource;
		this.notificationDealsList = notificationDealsList;

	}

	/**
	 * Swaps the list read by getView and refreshes the list; getCount follows the new list.
	 */
	public void updateAdapter(Activity act, int resource,
			List<V3Deals> notificationDealsList) {
		activity = act;
		row = resource;
		this.notificationDealsList = notificationDealsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notificationDealsList == null ? 0 : notificationDealsList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();
			holder.tvOfferHeading = (TextView) view
					.findViewById(R.id.tvOfferHeading);
			holder.tvOfferText = (TextView) view.findViewById(R.id.tvOfferText);
			holder.tvCouponCode = (TextView) view
					.findViewById(R.id.tvCouponCode);
			holder.tvCouponCodeHeader = (TextView) view
					.findViewById(R.id.tvCouponCodeHeader);
			holder.tvtapToCopy = (TextView) view.findViewById(R.id.tvTapToCopy);
			holder.ivOfferImage = (ImageView) view
					.findViewById(R.id.ivOfferImage);
			holder.rlCouponLayout = (RelativeLayout) view
					.findViewById(R.id.rlCouponLayout);
			holder.vwLineSeparator = view.findViewById(R.id.vwLineSeparator);

			// Typefaces are set only once, at inflation, because a recycled row keeps them.
			holder.tvOfferHeading
					.setTypeface(NorteRenApplication.openSansBold);
			holder.tvOfferText
					.setTypeface(NorteRenApplication.openSansRegular);
			holder.tvCouponCode
					.setTypeface(NorteRenApplication.openSansBold);
			holder.tvCouponCodeHeader
					.setTypeface(NorteRenApplication.openSansRegular);
			holder.tvtapToCopy
					.setTypeface(NorteRenApplication.openSansRegular);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Positions past the end of the list leave the recycled row as it was.
		if (notificationDealsList != null
				&& ((position + 1) <= notificationDealsList.size())) {

			notificationDeals = notificationDealsList.get(position);

			// The heading is written only when the header is non-null.
			if (notificationDeals.getNotificationHeader() != null
					&& notificationDeals.getNotificationHeader() != "") {
				holder.tvOfferHeading.setText(notificationDeals
						.getNotificationHeader());
			}

			// Unlike the heading, the message is explicitly blanked when missing, so a recycled
			// row does not show the previous deal's message.
			if (notificationDeals.getNotificationMessage() != null
					&& notificationDeals.getNotificationMessage() != "") {
				holder.tvOfferText.setText(notificationDeals
						.getNotificationMessage());
			} else {
				holder.tvOfferText.setText("");
			}

			// The coupon block and its separator are shown or hidden together, and the code text
			// is cleared when the coupon is absent.
			if (notificationDeals.getCouponCode() != null
					&& !notificationDeals.getCouponCode().equals("")) {
				holder.rlCouponLayout.setVisibility(View.VISIBLE);
				holder.vwLineSeparator.setVisibility(View.VISIBLE);
				holder.tvCouponCode
						.setText(notificationDeals.getCouponCode());
			} else {
				holder.rlCouponLayout.setVisibility(View.GONE);
				holder.vwLineSeparator.setVisibility(View.GONE);
				holder.tvCouponCode.setText("");
			}

			// Rows without an image URL hide the image view. Otherwise the view is made visible
			// only from onSuccess, and onError leaves its visibility unchanged.
			if (notificationDeals.getNotificationImageUrl() != null
					&& !notificationDeals.getNotificationImageUrl().equals("")) {
				// This is a final copy of the holder so the anonymous Picasso callback can refer
				// to it.
				final ViewHolder holder1 = holder;
				Picasso.with(activity.getApplicationContext())
						.load(notificationDeals.getNotificationImageUrl())
						.into(holder.ivOfferImage, new Callback() {

							@Override
							public void onError() {
							}

							@Override
							public void onSuccess() {
								holder1.ivOfferImage.setVisibility(View.VISIBLE);
							}
						});
			} else {
				holder.ivOfferImage.setVisibility(View.GONE);
			}

			// The listener reads the deal from this tag, so a recycled row copies the code of the
			// deal it is currently showing.
			holder.rlCouponLayout.setTag(notificationDeals);
			// A new listener replaces the old one on every draw of the row.
			holder.rlCouponLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Localytics.tagEvent("Coupon Code Copied");

					V3Deals notificationDeals = (V3Deals) v.getTag();
					// The code is checked again at click time; when the code is empty the layout
					// is already GONE above.
					if (notificationDeals.getCouponCode() != null
							&& !notificationDeals.getCouponCode().equals("")) {

						ClipboardManager clipboard = (ClipboardManager) activity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Clip",
								notificationDeals.getCouponCode());

						// The toast is shown first, and the clip is placed on the clipboard right
						// after it.
						CommonFunctions.toastString(
								"Coupon Code copied to clipboard", activity);

						clipboard.setPrimaryClip(clip);
					}
				}
			});

		}
		return view;
	}

	public class ViewHolder {

		public TextView tvOfferHeading;
		public ImageView ivOfferImage;
		public TextView tvOfferText;
		public TextView tvCouponCodeHeader;
		public TextView tvCouponCode;
		public TextView tvtapToCopy;
		public RelativeLayout rlCouponLayout;
		public View vwLineSeparator;
	}

}
