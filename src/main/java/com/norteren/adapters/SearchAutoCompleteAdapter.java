/*
 * Renders search-result products as rows with name, price, quantity, stock state and basket
 * controls, and lets the user add or remove units in the basket kept by ConsumerBasket. getView
 * binds each SkuList item to a cached ViewHolder and attaches click listeners. Each listener
 * changes the basket, logs a Localytics "Browse Search" event, asks OrderGroceryFragment to
 * refresh its basket count and then calls notifyDataSetChanged so the rows rebind with the new
 * counts. A per-product unit limit comes from the InitializeAPI settings read once in the
 * constructor, and 5 is used when that setting is null or empty.
 */
package com.norteren.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.InitializeAPI;
import com.norteren.entities.SkuList;
import com.norteren.fragments.OrderGroceryFragment;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.UserDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAutoCompleteAdapter extends ArrayAdapter<SkuList> {
	private Activity activity;
	private int row;
	/**
	 * Item bound most recently by getView; as a single field it is overwritten by each row bind.
	 */
	private SkuList skuListEntity;
	private List<SkuList> skuList = null;
	private OrderGroceryFragment orderGroceryFragment;
	/**
	 * Settings parsed from the JSON returned by UserDetails.getCategoriesSelection; this adapter
	 * reads only getOrderSkuLimit from it.
	 */
	InitializeAPI initializeAPI;

	public SearchAutoCompleteAdapter(Activity act, int resource,
			List<SkuList> objects, OrderGroceryFragment orderGroceryFragment) {
		super(act, resource, objects);
		activity = act;
		row = resource;
		skuList = objects;
		this.orderGroceryFragment = orderGroceryFragment;
		// Parsed only here, so updateAdapter keeps the limit that was read at construction.
		initializeAPI = new Gson().fromJson(
				UserDetails.getCategoriesSelection(activity),
				InitializeAPI.class);
	}

	/**
	 * Unlike the constructor, this calls notifyDataSetChanged, so the list redraws at once with
	 * the new items.
	 */
	public void updateAdapter(Activity act, int resource,
			List<SkuList> objects, OrderGroceryFragment orderGroceryFragment) {
		activity = act;
		row = resource;
		skuList = objects;
		this.orderGroceryFragment = orderGroceryFragment;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never called for it.
		return skuList == null ? 0 : skuList.size();
	}

	@Override
	public SkuList getItem(int position) {
		return skuList.get(position);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Views are looked up only for a newly inflated row; a recycled row reuses the holder
		// stored in its tag.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();
			holder.skuImage = (ImageView) view.findViewById(R.id.skuImage);
			holder.reduce = (ImageView) view.findViewById(R.id.reduce);
			holder.add = (ImageView) view.findViewById(R.id.add);
			holder.skuPrice = (TextView) view.findViewById(R.id.skuPrice);
			holder.skuQuantity = (TextView) view.findViewById(R.id.skuQuantity);
			holder.skuName = (TextView) view.findViewById(R.id.skuName);
			holder.skuImageProgressBar = (ImageView) view
					.findViewById(R.id.skuImageProgressBar);
			holder.addWithValue = (TextView) view
					.findViewById(R.id.addWithValue);
			holder.gridHolder = (RelativeLayout) view
					.findViewById(R.id.gridHolder);
			holder.outOfStockHolder = (RelativeLayout) view
					.findViewById(R.id.outOfStockHolder);

			holder.outOfStock = (TextView) view.findViewById(R.id.outOfStock);
			holder.skuPriceMRPHolder = (RelativeLayout) view
					.findViewById(R.id.skuPriceMRPHolder);
			holder.skuPriceMRP = (TextView) view.findViewById(R.id.skuPriceMRP);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Same as position < size, so an out-of-range position returns the row without rebinding
		// it.
		if (skuList != null && (position + 1) <= skuList.size()) {

			skuListEntity = skuList.get(position);

			// Name, price and quantity are set only when non-empty; otherwise a recycled row keeps
			// the text of the item it showed before.
			if (skuListEntity.getName() != null
					&& !skuListEntity.getName().equals("")) {
				holder.skuName.setText(skuListEntity.getName());
				holder.skuName.setTypeface(NorteRenApplication.openSansRegular);
			}

			if (skuListEntity.getShopPrice() != null
					&& !skuListEntity.getShopPrice().equals("")) {
				holder.skuPrice.setText("Rs " + skuListEntity.getShopPrice());
				holder.skuPrice.setTypeface(NorteRenApplication.openSansSemi);
			}

			if (skuListEntity.getQuantity() != null
					&& !skuListEntity.getQuantity().equals("")) {
				holder.skuQuantity.setText(" / " + skuListEntity.getQuantity());
				holder.skuQuantity
						.setTypeface(NorteRenApplication.openSansLight);
			}

			// Only the exact string "0" marks the item out of stock; null, empty or any other
			// value hides the overlay. The click handlers below apply the same test and ignore
			// adds for such items.
			if (skuListEntity.getInStock() != null
					&& !skuListEntity.getInStock().equals("")) {
				if (skuListEntity.getInStock().equals("0")) {
					holder.outOfStock.setVisibility(View.VISIBLE);
					holder.outOfStockHolder.setVisibility(View.VISIBLE);
				} else {
					holder.outOfStock.setVisibility(View.GONE);
					holder.outOfStockHolder.setVisibility(View.GONE);
				}
			} else {
				holder.outOfStock.setVisibility(View.GONE);
				holder.outOfStockHolder.setVisibility(View.GONE);
			}
			holder.outOfStock.setTypeface(NorteRenApplication.openSansSemi);

			// The struck-through MRP is hidden when it equals the shop price as a string. For
			// example, "50" against "50" hides it, while "60" against "50" shows "Rs 60" crossed
			// out.
			if (skuListEntity.getShopActualPrice() != null
					&& !skuListEntity.getShopActualPrice().equals("")) {
				if (skuListEntity.getShopActualPrice().equals(
						skuListEntity.getShopPrice())) {
					holder.skuPriceMRPHolder.setVisibility(View.GONE);
					holder.skuPriceMRP.setText("Rs "
							+ skuListEntity.getShopActualPrice());
				} else {
					holder.skuPriceMRPHolder.setVisibility(View.VISIBLE);
					holder.skuPriceMRP.setText("Rs "
							+ skuListEntity.getShopActualPrice());
				}
			} else {
				holder.skuPriceMRPHolder.setVisibility(View.VISIBLE);
				holder.skuPriceMRP.setText("Rs "
						+ skuListEntity.getShopActualPrice());
			}
			holder.skuPriceMRP.setTypeface(NorteRenApplication.openSansSemi);
			// OR-ing the strike-through flag keeps the existing paint flags, and binding a
			// recycled row again leaves them unchanged.
			holder.skuPriceMRP.setPaintFlags(holder.skuPriceMRP.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.outOfStock.setTypeface(NorteRenApplication.openSansSemi);

			// With at least one unit in the basket, the row shows the reduce button and the count
			// label in place of the plain add button. The label gets a " +" suffix only while more
			// units may still be added.
			if (ConsumerBasket.getBasketCountInProduct(
					skuListEntity.getProductId(), activity) > 0) {
				holder.reduce.setVisibility(View.VISIBLE);
				holder.add.setVisibility(View.GONE);
				// For example, with a limit of "3", a count of 2 shows "2 +" and a count of 3
				// shows "3"; without a limit the same cut-off is 5. A non-numeric limit makes
				// Integer.valueOf throw NumberFormatException.
				if (initializeAPI.getOrderSkuLimit() != null
						&& !initializeAPI.getOrderSkuLimit().equals("")) {
					if (ConsumerBasket.getBasketCountInProduct(
							skuListEntity.getProductId(), activity) >= Integer
							.valueOf(initializeAPI.getOrderSkuLimit())) {
						holder.addWithValue
								.setText(""
										+ ConsumerBasket
												.getBasketCountInProduct(
														skuListEntity
																.getProductId(),
														activity));
					} else {
						holder.addWithValue
								.setText(ConsumerBasket.getBasketCountInProduct(
										skuListEntity.getProductId(), activity)
										+ " +");
					}
				} else {
					if (ConsumerBasket.getBasketCountInProduct(
							skuListEntity.getProductId(), activity) >= 5) {
						holder.addWithValue
								.setText(""
										+ ConsumerBasket
												.getBasketCountInProduct(
														skuListEntity
																.getProductId(),
														activity));
					} else {
						holder.addWithValue
								.setText(ConsumerBasket.getBasketCountInProduct(
										skuListEntity.getProductId(), activity)
										+ " +");
					}
				}
				holder.addWithValue.setVisibility(View.VISIBLE);
				holder.reduce.setVisibility(View.VISIBLE);
				holder.add.setVisibility(View.GONE);
				holder.addWithValue.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the reduce button's space reserved in the row
				// while the basket holds none of this product.
				holder.reduce.setVisibility(View.INVISIBLE);
				holder.add.setVisibility(View.VISIBLE);
				holder.addWithValue.setVisibility(View.GONE);
			}
			// Each clickable view is tagged with the current item, so its listener reads the item
			// the row shows at click time even after recycling. The listeners are replaced on
			// every bind.
			holder.add.setTag(skuListEntity);
			// The plain add button is visible only when the basket holds none of this product; it
			// checks stock but not the unit limit.
			holder.add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SkuList skuListCliked = (SkuList) v.getTag();
					if (skuListCliked.getInStock() == null
							|| skuListCliked.getInStock().equals("")
							|| !skuListCliked.getInStock().equals("0")) {

						skuListEntity.setNoInBasket(ConsumerBasket
								.addToBasket(skuListCliked, activity));
						Map<String, String> values = new HashMap<>();
						values.put("Action Taken", "Added by clicking on +");
						Localytics.tagEvent("Browse Search", values);

						orderGroceryFragment.updateBasketCount();
						notifyDataSetChanged();
					}
				}
			});
			// Final copy of the holder so the anonymous listeners and the Picasso callback can
			// reach this row's views.
			final ViewHolder holder1 = holder;
			holder.addWithValue.setTag(skuListEntity);
			holder.addWithValue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SkuList skuListCliked = (SkuList) v.getTag();
					if (skuListCliked.getInStock() == null
							|| skuListCliked.getInStock().equals("")
							|| !skuListCliked.getInStock().equals("0")) {

						// The limit is checked before adding. At or above the limit, a toast names
						// it and a "Limit Reached" event is logged; below it, one unit is added
						// through ConsumerBasket.addToBasket.
						if (initializeAPI.getOrderSkuLimit() != null
								&& !initializeAPI.getOrderSkuLimit().equals("")) {
							if (ConsumerBasket
									.getBasketCountInProduct(
											skuListCliked.getProductId(),
											activity) >= Integer
									.valueOf(initializeAPI.getOrderSkuLimit())) {
								CommonFunctions
										.toastString(
												"You cannot order more than "
														+ Integer
																.valueOf(initializeAPI
																		.getOrderSkuLimit())
														+ " Units", activity);
								Map<String, String> values = new HashMap<>();
								values.put("Action Taken", "Limit Reached");
								Localytics.tagEvent("Browse Search", values);
							} else {
								skuListEntity
										.setNoInBasket(ConsumerBasket
												.addToBasket(skuListCliked,
														activity));
								holder1.skuName
										.setText(String
												.valueOf(ConsumerBasket
														.getBasketCountTotal(activity)));
								Map<String, String> values = new HashMap<>();
								values.put("Action Taken",
										"Added by clicking on +");
								Localytics.tagEvent("Browse Search", values);

								orderGroceryFragment.updateBasketCount();
								notifyDataSetChanged();
							}
						} else if (ConsumerBasket.getBasketCountInProduct(
								skuListCliked.getProductId(), activity) >= 5) {
							CommonFunctions
									.toastString(
											"You cannot order more than 5 Units",
											activity);
							Map<String, String> values = new HashMap<>();
							values.put("Action Taken", "Limit Reached");
							Localytics.tagEvent("Browse Search", values);
						} else {
							skuListEntity
									.setNoInBasket(ConsumerBasket
											.addToBasket(skuListCliked,
													activity));
							holder1.skuName
									.setText(String.valueOf(ConsumerBasket
											.getBasketCountTotal(activity)));
							Map<String, String> values = new HashMap<>();
							values.put("Action Taken", "Added by clicking on +");
							Localytics.tagEvent("Browse Search", values);

							orderGroceryFragment.updateBasketCount();
							notifyDataSetChanged();
						}
					}
				}
			});
			// Tapping anywhere on the row follows the same stock and limit rules as the count
			// label, but it tags the event "Added by clicking on item".
			holder.gridHolder.setTag(skuListEntity);
			holder.gridHolder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SkuList skuListCliked = (SkuList) v.getTag();
					if (skuListCliked.getInStock() == null
							|| skuListCliked.getInStock().equals("")
							|| !skuListCliked.getInStock().equals("0")) {

						if (initializeAPI.getOrderSkuLimit() != null
								&& !initializeAPI.getOrderSkuLimit().equals("")) {
							if (ConsumerBasket
									.getBasketCountInProduct(
											skuListCliked.getProductId(),
											activity) >= Integer
									.valueOf(initializeAPI.getOrderSkuLimit())) {
								CommonFunctions
										.toastString(
												"You cannot order more than "
														+ Integer
																.valueOf(initializeAPI
																		.getOrderSkuLimit())
														+ " Units", activity);
								Map<String, String> values = new HashMap<>();
								values.put("Action Taken", "Limit Reached");
								Localytics.tagEvent("Browse Search", values);
							} else {
								skuListEntity
										.setNoInBasket(ConsumerBasket
												.addToBasket(skuListCliked,
														activity));
								holder1.skuName
										.setText(String
												.valueOf(ConsumerBasket
														.getBasketCountTotal(activity)));
								Map<String, String> values = new HashMap<>();
								values.put("Action Taken",
										"Added by clicking on item");
								Localytics.tagEvent("Browse Search", values);

								orderGroceryFragment.updateBasketCount();
								notifyDataSetChanged();
							}
						} else if (ConsumerBasket.getBasketCountInProduct(
								skuListCliked.getProductId(), activity) >= 5) {
							CommonFunctions
									.toastString(
											"You cannot order more than 5 Units",
											activity);
							Map<String, String> values = new HashMap<>();
							values.put("Action Taken", "Limit Reached");
							Localytics.tagEvent("Browse Search", values);
						} else {
							skuListEntity
									.setNoInBasket(ConsumerBasket
											.addToBasket(skuListCliked,
													activity));
							holder1.skuName
									.setText(String.valueOf(ConsumerBasket
											.getBasketCountTotal(activity)));
							Map<String, String> values = new HashMap<>();
							values.put("Action Taken", "Added by clicking on item");
							Localytics.tagEvent("Browse Search", values);

							orderGroceryFragment.updateBasketCount();
							notifyDataSetChanged();
						}
					}

				}
			});
			holder.reduce.setTag(skuListEntity);
			// Reducing has no stock or limit check; the count returned by
			// ConsumerBasket.reduceBasket is stored through setNoInBasket.
			holder.reduce.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SkuList skuListCliked = (SkuList) v.getTag();
					skuListEntity.setNoInBasket(ConsumerBasket.reduceBasket(
							skuListCliked, activity));
					Map<String, String> values = new HashMap<>();
					values.put("Action Taken", "Reduced");
					Localytics.tagEvent("Browse Search", values);

					orderGroceryFragment.updateBasketCount();
					notifyDataSetChanged();
				}
			});

			// Picasso loads the image asynchronously. Only on success are skuImageProgressBar
			// hidden and skuImage shown, so after an error the progress image stays visible.
			Picasso.with(activity.getApplicationContext())
					.load(skuListEntity.getImageUrl()).into(holder.skuImage,
							new Callback() {

								@Override
								public void onSuccess() {
									holder1.skuImageProgressBar
											.setVisibility(View.GONE);
									holder1.skuImage
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onError() {

								}
							});
		}

		return view;
	}

	/**
	 * Row views looked up once per inflated row and reused through the row's tag.
	 */
	public class ViewHolder {
		TextView skuPrice;
		TextView skuQuantity;
		TextView skuName;
		ImageView skuImage;
		ImageView reduce;
		ImageView add;
		ImageView skuImageProgressBar;
		TextView addWithValue;
		RelativeLayout gridHolder;
		RelativeLayout outOfStockHolder;
		TextView outOfStock;
		TextView skuPriceMRP;
		RelativeLayout skuPriceMRPHolder;

	}

}
