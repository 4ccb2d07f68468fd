/*
 * Backs a list of Categories rows, caching each inflated row's views in a ViewHolder stored as the
 * view's tag. updateAdapter can swap the activity, the row layout and the list together. Each
 * drawn row shows a "Deliver To" line when UserDetails reports a past delivery address, and hides
 * the shop-status layout. It also tags the selection layout with its Categories item, so a click
 * handler on that layout can read the item back.
 */
package com.norteren.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.Categories;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.functions.UserDetails;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<Categories> {

	private int row;
	private Activity activity;
	/**
	 * Holds the item of the row drawn most recently; each getView call overwrites it.
	 */
	private Categories categoryListEntity;
	private List<Categories> categoryList = null;

	public CategoryListAdapter(Activity act, int resource,
			List<Categories> categoryList) {
		super(act, resource, categoryList);
		activity = act;
		row = resource;
		this.categoryList = categoryList;

	}

	/**
	 * Replaces the fields used by getView and refreshes the list; getCount follows the new list.
	 */
	public void updateAdapter(Activity act, int resource,
			List<Categories> categoryList) {
		activity = act;
		row = resource;
		this.categoryList = categoryList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return categoryList == null ? 0 : categoryList.size();
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();
			holder.categoryName = (TextView) view.findViewById(R.id.categoryName);
			holder.deliveryAddress = (TextView) view
					.findViewById(R.id.deliveryAddress);
			holder.categorySelection = (LinearLayout) view.findViewById(R.id.categorySelection);
			holder.checkingShopStatus = (LinearLayout) view.findViewById(R.id.checkingShopStatus);
			
			// Keeping the holder on the view lets recycled rows skip the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Guards against positions beyond the list.
		if (categoryList != null && ((position + 1) <= categoryList.size())) {

			categoryListEntity = categoryList.get(position);
			
			if(UserDetails.getPastDeliveryAddressPresent(activity)){
				holder.deliveryAddress.setVisibility(View.VISIBLE);
				// The stored address is JSON that is decoded again on every row draw. Only the
				// first entry of its address list is used, so the stored list must have at least
				// one entry.
				DeliveryDetailsList pastDeliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(activity),DeliveryDetailsList.class);
				holder.deliveryAddress.setText("Deliver To : "+pastDeliveryDetailsList.getDeliveryAddressList().get(0).getAddressStringWithoutNewLine());
				
			}else{
				holder.deliveryAddress.setVisibility(View.GONE);
			}
			
			// Only the typeface of the category name is set here; its text is not written in this
			// method.
			holder.categoryName.setTypeface(NorteRenApplication.openSansExtraBold);
			
			holder.checkingShopStatus.setVisibility(View.GONE);
			
			// Tagging the layout with this row's item means a recycled row carries the item it
			// currently shows.
			holder.categorySelection.setTag(categoryListEntity);

		}
		return view;
	}

	public class ViewHolder {

		public TextView categoryName;
		public LinearLayout categorySelection;
		public LinearLayout checkingShopStatus;
		public TextView deliveryAddress;

		
	}

}
