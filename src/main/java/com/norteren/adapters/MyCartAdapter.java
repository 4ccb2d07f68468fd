/*
 * Shows the cart's SkuList items with name, price, optional old price, quantity and basket count,
 * and lets the user add or reduce units in place. Counts are kept in ConsumerBasket storage by
 * product id. Each draw reads the count from storage, and the add and reduce handlers write to it,
 * update the item's noInBasket and refresh the list. They then call updateCount on the activity,
 * so the hosting Activity must be a MyCart. The per-product unit limit comes from InitializeAPI,
 * decoded from the stored category selection, with 5 used when no limit is set. When a reduce
 * would empty the whole cart, the item is kept in skuListReduceClicked and MyCart.cartEmptyDialog
 * decides what happens next.
 */
package com.norteren.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.activities.MyCart;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.InitializeAPI;
import com.norteren.entities.SkuList;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.UserDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCartAdapter extends ArrayAdapter<SkuList> {
	 
	

	 int row;
	 private Activity activity;
	 RelativeLayout dialogEmptyCartHolder;
	 private SkuList skuItem;
	 /**
	  * This is decoded from stored JSON in both the constructor and updateAdapter, and the add
	  * handler reads the order limit from it.
	  */
	 InitializeAPI initializeAPI;
	    private List<SkuList> skuList = null;
	    /**
	     * Holds the item whose reduce click would have emptied the cart, so MyCart can read it
	     * back through the getter after its dialog.
	     */
	    private SkuList skuListReduceClicked;

	    
	    
		AlertDialog.Builder alertDialogBuilder = null;
		AlertDialog alertDialog = null;
	         
	    public MyCartAdapter(Activity act, int resource, List<SkuList> items) {
	        super(act, resource, items);
	        activity = act;
	        row = resource;
	        this.skuList = items;
	        
			// A null or blank stored selection would leave this null, and the add handler
			// dereferences it without a check.
			initializeAPI = new Gson().fromJson(UserDetails.getCategoriesSelection(activity),InitializeAPI.class);
	        
	    }
	         
	    public void updateAdapter(Activity act, int resource, List<SkuList> items) {
	        activity = act;
	        row = resource;
	        this.skuList = items;
			// Decoding again here makes a changed stored selection take effect without building a
			// new adapter.
			initializeAPI = new Gson().fromJson(UserDetails.getCategoriesSelection(activity),InitializeAPI.class);
			notifyDataSetChanged();
	    }

	    @Override
	    public int getCount() {
	        return skuList == null ? 0 : skuList.size();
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
				holder.name = (TextView) view.findViewById(R.id.cardTxtName);
				holder.price = (TextView) view.findViewById(R.id.cardTxtPrice);
				holder.priceOld = (TextView) view.findViewById(R.id.cardTxtPriceOld);
				holder.quantity = (TextView) view.findViewById(R.id.cardTxtWeight);
				holder.noInBasket = (TextView) view.findViewById(R.id.cartAddValue);
				holder.name.setTypeface(NorteRenApplication.openSansRegular);
				holder.price.setTypeface(NorteRenApplication.openSansRegular);
				holder.quantity.setTypeface((NorteRenApplication.openSansRegular));
				holder.noInBasket.setTypeface(NorteRenApplication.openSansRegular);
				holder.cartSkuImage = (ImageView) view.findViewById(R.id.cartSkuImage);
				holder.cartReduce = (ImageView) view.findViewById(R.id.cartReduce);
				holder.cartAdd = (ImageView) view.findViewById(R.id.cartAdd);
				holder.cartSkuImageProgressBar = (ProgressBar) view.findViewById(R.id.cartSkuImageProgressBar);
				holder.cartSnipet = (RelativeLayout) view.findViewById(R.id.cartSnipet);
				dialogEmptyCartHolder = (RelativeLayout) activity.findViewById(R.id.dialogEmptyCartHolder);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Positions past the end of the list leave the recycled row as it was.
			if (skuList != null && ((position + 1) <= skuList.size())) {

				skuItem = skuList.get(position);
				holder.name.setText(skuItem.getName());
				holder.name.setTypeface(NorteRenApplication.openSansRegular);
				holder.noInBasket.setTypeface(NorteRenApplication.openSansSemi);
				holder.price.setText("Rs "+skuItem.getShopPrice());
				holder.price.setTypeface(NorteRenApplication.openSansSemi);
				holder.price.setTextColor(Color.parseColor("#005474"));
				holder.priceOld.setTypeface(NorteRenApplication.openSansSemi);
				// The strike-through flag is OR'd into the existing paint flags. The old price
				// starts hidden on every draw and is shown further below only when it differs.
				holder.priceOld.setPaintFlags(	holder.priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.priceOld.setVisibility(View.GONE);
				holder.quantity.setText(" / "+skuItem.getQuantity());
				holder.quantity.setTypeface(NorteRenApplication.openSansLight);
				// The displayed count comes from ConsumerBasket by product id, not from the item's
				// own noInBasket field.
				holder.noInBasket.setText(String.valueOf(ConsumerBasket.getBasketCountInProduct(skuItem.getProductId(),activity)));
				// An item whose basket count has dropped below 1 is removed from storage and from
				// this list while the row is being drawn; the list is then laid out again.
				if (ConsumerBasket.getBasketCountInProduct(skuItem.getProductId(),activity) < 1) {
					ConsumerBasket.removeBasket(skuItem, activity);
					skuList.remove(skuItem);
					notifyDataSetChanged();

				}

				// The prices are compared with equals. For example, an old price of "120" with a
				// shop price of "99" shows "Rs 120" struck through and turns the current price
				// #d95252; equal values leave the old price hidden and the price #005474.
				if (skuItem.getOldShopPrice() != null
						&& !skuItem.getOldShopPrice().equals(
								skuItem.getShopPrice())) {
					holder.priceOld.setText("Rs "+skuItem.getOldShopPrice());
					holder.priceOld.setVisibility(View.VISIBLE);
					holder.price.setTextColor(Color.parseColor("#d95252"));

				}
				final ViewHolder holder1 = holder;
				// The progress bar is hidden and the image shown only on a successful load;
				// onError leaves both as they were.
				Picasso	.with(activity.getApplicationContext())
						.load(skuItem.getImageUrl())
						.into(holder.cartSkuImage,
								new Callback() {

									@Override
									public void onError() {
									}

									@Override
									public void onSuccess() {
										holder1.cartSkuImageProgressBar.setVisibility(View.GONE);
										holder1.cartSkuImage.setVisibility(View.VISIBLE);
									}
								});

				// The handlers read the item from the tag, so a recycled row acts on the item it
				// currently shows.
				holder.cartAdd.setTag(skuItem);
				holder.cartAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						final Map<String, String> values_call = new HashMap<String, String>();
						values_call.put("Action Taken", "Added");
						Localytics.tagEvent("Cart", values_call);
						
						SkuList skuListCliked = (SkuList) v.getTag();
						
						// A non-empty limit is parsed with Integer.valueOf, so it must be numeric
						// or the click throws NumberFormatException. Example: with a limit of "3",
						// a count of 3 shows the toast and adds nothing, while a count of 2 adds
						// one unit to reach 3.
						if (initializeAPI.getOrderSkuLimit() != null && 
								!initializeAPI.getOrderSkuLimit().equals("")) {
							
							if (ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(),activity) >= Integer.valueOf(initializeAPI.getOrderSkuLimit())) {
								CommonFunctions.toastString("You cannot order more than " + 
										Integer.valueOf(initializeAPI.getOrderSkuLimit()) + " Units", activity);
							} else {
								skuListCliked.setNoInBasket(ConsumerBasket.addToBasket(
										skuListCliked, activity));
								// The list is refreshed before the activity's total count, so the
								// row and the total both reflect the new basket state.
								MyCartAdapter.this.notifyDataSetChanged();
								((MyCart) activity).updateCount();
							}
						} else {
							
							// When no limit is configured the cap is 5, so a sixth unit of one
							// product is refused.
							if (ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(),activity) >= 5) {
								CommonFunctions.toastString("You cannot order more than 5 Units", activity);
								
							} else {
								skuListCliked.setNoInBasket(ConsumerBasket.addToBasket(
										skuListCliked, activity));
								MyCartAdapter.this.notifyDataSetChanged();
								((MyCart) activity).updateCount();
							}
						}
					}

				});

				holder.cartReduce.setTag(skuItem);
				holder.cartReduce.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						final Map<String, String> values_call = new HashMap<String, String>();
						values_call.put("Action Taken", "Reduced");
						Localytics.tagEvent("Cart", values_call);
						
						SkuList skuListCliked = (SkuList) v.getTag();
						// A total of 1 or less across all products means this reduce would empty
						// the cart. Storage is left untouched, and the item is saved for the
						// activity's empty-cart dialog.
						if (ConsumerBasket.getBasketCountTotal(activity) <= 1) {
							
							setSkuListReduceClicked((SkuList) v.getTag());
							((MyCart) activity).cartEmptyDialog();
							
							
						} else {
							
							// The last unit of a product removes it from storage and from this
							// list; otherwise reduceBasket lowers the count and its result becomes
							// the item's noInBasket.
							if (ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(),activity) <= 1) {
								
								ConsumerBasket.removeBasket(skuListCliked, activity);
								skuList.remove(skuListCliked);
							} else {

								skuListCliked.setNoInBasket(ConsumerBasket
										.reduceBasket(skuListCliked, activity));

							}

							MyCartAdapter.this.notifyDataSetChanged();
							((MyCart) activity).updateCount();
						}

					}
				});
			}
			return view;
		}

		public class ViewHolder {
			 public TextView name;
			    public TextView price;
			    public TextView priceOld;
			    public TextView quantity;
			    public TextView noInBasket;
			    public ProgressBar cartSkuImageProgressBar;			
			    public ImageView cartSkuImage,cartAdd,cartReduce;
			    public RelativeLayout cartSnipet;
		}

		/**
		 * MyCart reads this after cartEmptyDialog to know which item triggered it; it stays null
		 * until a reduce click empties the cart.
		 */
		public SkuList getSkuListReduceClicked() {
			return skuListReduceClicked;
		}

		public void setSkuListReduceClicked(SkuList skuListReduceClicked) {
			this.skuListReduceClicked = skuListReduceClicked;
		}

}
