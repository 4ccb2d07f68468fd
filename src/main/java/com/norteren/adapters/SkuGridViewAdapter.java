/*
 * Backs a product grid in which each tile shows one SkuList item's name, price, unit quantity,
 * struck-through MRP, stock overlay and image, plus controls to add or remove the item from the
 * basket. getView binds a tile from the current list and wires click listeners. These change the
 * basket through ConsumerBasket, log the action through Localytics, ask the OrderGroceryFragment
 * to refresh its basket count, and call notifyDataSetChanged so the tile is rebound with the new
 * count. The per-product cap comes from the order SKU limit in the InitializeAPI parsed at
 * construction, or 5 when that value is null or empty. Tiles read basket counts from
 * ConsumerBasket on each bind and click rather than from the list items.
 */
package com.norteren.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Grid adapter whose getCount and getItem read the skuList field instead of ArrayAdapter's own
 * copy, so updateAdapter can swap the list in place.
 */
public class SkuGridViewAdapter  extends ArrayAdapter<SkuList> {
	
private Activity activity;
private int row;
private List<SkuList> skuList=null;
/**
 * Overwritten by every getView call with the item at the position being bound. The click listeners
 * read this field when they fire, not when they are created.
 */
private SkuList skuListEntity;
private OrderGroceryFragment orderGroceryFragment;
/**
 * Parsed once in the constructor; updateAdapter does not reparse it, so a later change to the
 * stored selection is not seen here.
 */
InitializeAPI initializeAPI;

public SkuGridViewAdapter(Activity act,int row,List<SkuList> skuList,OrderGroceryFragment orderGroceryFragment)
{
super(act, row, skuList);
this.activity=act;
this.row=row;
this.skuList=skuList;
this.orderGroceryFragment=orderGroceryFragment;
initializeAPI = new Gson().fromJson(UserDetails.getCategoriesSelection(activity), InitializeAPI.class);

}

/**
 * Replaces this adapter's own fields and refreshes the grid; getCount and getItem read the
 * current list.
 */
public void updateAdapter(Activity act,int row,List<SkuList> skuList,OrderGroceryFragment orderGroceryFragment)
{
this.activity=act;
this.row=row;
this.skuList=skuList;
this.orderGroceryFragment=orderGroceryFragment;
notifyDataSetChanged();

}

@Override
public int getCount() {
// A null list gives an empty grid instead of throwing.
return skuList == null ? 0 : skuList.size();
}

@Override
public SkuList getItem(int position) {
return skuList.get(position);
}


/**
 * Caches one tile's child views. It is stored as the tile's tag, so a recycled tile skips the
 * findViewById lookups.
 */
public  class ViewHolder {
ImageView skuImage;
ImageView reduce;
ImageView add;
TextView skuPrice;
TextView skuQuantity;
TextView skuName;
ImageView skuImageProgressBar;
TextView addWithValue;
RelativeLayout gridHolder;
RelativeLayout outOfStockHolder;
TextView outOfStock;
RelativeLayout skuPriceMRPHolder;
TextView skuPriceMRP;
}

/**
 * Reuses convertView when the grid passes one and rebinds it. Every visibility that depends on the
 * item is therefore set in each branch, so a recycled tile does not keep a state from the item it
 * showed before.
 */
@SuppressLint("NewApi")
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	
 final ViewHolder holder;
 
 View view = convertView;
 if (view == null) {
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = inflater.inflate(row, null);
    holder = new ViewHolder();
    
    holder.skuImage = (ImageView) view.findViewById(R.id.skuImage);
    holder.reduce = (ImageView) view.findViewById(R.id.reduce);
    holder.add = (ImageView) view.findViewById(R.id.add);
    holder.skuPrice = (TextView) view.findViewById(R.id.skuPrice);
    holder.skuQuantity = (TextView) view.findViewById(R.id.skuQuantity);
    holder.skuName = (TextView) view.findViewById(R.id.skuName);
    holder.skuImageProgressBar=(ImageView) view.findViewById(R.id.skuImageProgressBar);
    holder.addWithValue=(TextView) view.findViewById(R.id.addWithValue);
    holder.gridHolder=(RelativeLayout) view.findViewById(R.id.gridHolder);
    holder.outOfStockHolder=(RelativeLayout) view.findViewById(R.id.outOfStockHolder);
    holder.outOfStock=(TextView) view.findViewById(R.id.outOfStock);
    holder.skuPriceMRPHolder = (RelativeLayout) view.findViewById(R.id.skuPriceMRPHolder);
    holder.skuPriceMRP=(TextView) view.findViewById(R.id.skuPriceMRP);
    
    
    // The else branch below casts this tag back, so each inflated tile must carry its holder.
    view.setTag(holder);
  } else {
    holder = (ViewHolder) view.getTag();
  }
 
 // Guards against a position past the end of skuList. Such a tile is returned with whatever a
 // recycled view last showed.
 if(skuList != null && (position + 1)<=skuList.size()){
	 
	
	    // Stores the item in the shared field that the listeners below also read.
	    skuListEntity=skuList.get(position);
	    
		 if(skuListEntity.getName()!= null && !skuListEntity.getName().equals("") ){
			 
			 holder.skuName.setText(skuListEntity.getName());
			 holder.skuName.setTypeface(NorteRenApplication.openSansRegular);
			 
		 }
		 if(skuListEntity.getShopPrice()!= null && !skuListEntity.getShopPrice().equals("") ){
			 
			 
			 holder.skuPrice.setText("Rs "+skuListEntity.getShopPrice());
			 holder.skuPrice.setTypeface(NorteRenApplication.openSansSemi);
			 
		 }
		 if(skuListEntity.getQuantity()!= null && !skuListEntity.getQuantity().equals("") ){
			 
			 holder.skuQuantity.setText(" / "+skuListEntity.getQuantity());
			 holder.skuQuantity.setTypeface(NorteRenApplication.openSansLight);
			 
		 }
		 
		 if(skuListEntity.getInStock()!= null && !skuListEntity.getInStock().equals("")){
			 
			 // Only the exact string "0" shows the out-of-stock overlay; any other non-empty
			 // value, and a missing value, hides it.
			 if(skuListEntity.getInStock().equals("0")){
				 
				 holder.outOfStock.setVisibility(View.VISIBLE);
				 holder.outOfStockHolder.setVisibility(View.VISIBLE);
			 }else{
			 
				 holder.outOfStock.setVisibility(View.GONE);
				 holder.outOfStockHolder.setVisibility(View.GONE);
			 }
			 
		 }else{
			 
			 holder.outOfStock.setVisibility(View.GONE);
			 holder.outOfStockHolder.setVisibility(View.GONE);
		 }
		 
		 holder.outOfStock.setTypeface(NorteRenApplication.openSansSemi);
		 if(skuListEntity.getShopActualPrice()!= null && !skuListEntity.getShopActualPrice().equals("") ){
			 
			 
			 // Strings are compared, not numbers, so "50" and "50.0" count as different. For
			 // example, shop price "45" and actual price "50" show "Rs 50" struck through beside
			 // "Rs 45", while equal strings hide the MRP row.
			 if(skuListEntity.getShopActualPrice().equals(skuListEntity.getShopPrice()))
			 {
				 holder.skuPriceMRPHolder.setVisibility(View.GONE);
				 holder.skuPriceMRP.setText("Rs "+skuListEntity.getShopActualPrice());
				 
			 }
			 else
			 {
		
			 holder.skuPriceMRPHolder.setVisibility(View.VISIBLE);
			
			 holder.skuPriceMRP.setText("Rs "+skuListEntity.getShopActualPrice());
			 }
			 
		 }else{
			 
			 holder.skuPriceMRPHolder.setVisibility(View.VISIBLE);
			 holder.skuPriceMRP.setText("Rs "+skuListEntity.getShopActualPrice());
			 
		 }
		 
		 holder.skuPriceMRP.setTypeface(NorteRenApplication.openSansSemi);
		 // OR-ing keeps the view's other paint flags, and setting the strike flag again on a
		 // recycled tile changes nothing.
		 holder.skuPriceMRP.setPaintFlags(holder.skuPriceMRP.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
		 holder.outOfStock.setTypeface(NorteRenApplication.openSansSemi);
		 
		 
		 
		 // If the product is in the basket, the count label and minus button are shown and the
		 // plus button is hidden. Otherwise the plus button shows, the minus is made INVISIBLE so
		 // it keeps its layout space, and the label is gone.
		 if(ConsumerBasket.getBasketCountInProduct(skuListEntity.getProductId(), activity) > 0){
			
			 holder.reduce.setVisibility(View.VISIBLE);
			 holder.add.setVisibility(View.GONE);
			 holder.addWithValue.setTypeface(NorteRenApplication.openSansRegular);
			 
			 // The label drops its " +" once the limit is reached. With limit "3", a count of 2
			 // shows "2 +" and a count of 3 shows "3".
			 if(initializeAPI.getOrderSkuLimit()!= null && !initializeAPI.getOrderSkuLimit().equals("") ){
				 
				 
				 // The limit string must be numeric, since Integer.valueOf throws
				 // NumberFormatException otherwise.
				 if(ConsumerBasket.getBasketCountInProduct(skuListEntity.getProductId(), activity) >= Integer.valueOf(initializeAPI.getOrderSkuLimit())){
					 
					 holder.addWithValue.setText(ConsumerBasket.getBasketCountInProduct(skuListEntity.getProductId(), activity)+"");
					 
				 }else{
					 
					 holder.addWithValue.setText(ConsumerBasket.getBasketCountInProduct(skuListEntity.getProductId(), activity)+" +");
				 }
				 
			 }else{
				 
				 // With no configured limit the cap is 5: a count of 4 shows "4 +", and 5 shows
				 // "5".
				 if(ConsumerBasket.getBasketCountInProduct(skuListEntity.getProductId(), activity) >= 5){
					 
					 holder.addWithValue.setText(ConsumerBasket.getBasketCountInProduct(skuListEntity.getProductId(), activity)+"");
					 
				 }else{
					 
					 holder.addWithValue.setText(ConsumerBasket.getBasketCountInProduct(skuListEntity.getProductId(), activity)+" +");
				 }
			 }
			 
			
			 holder.addWithValue.setVisibility(View.VISIBLE);
			 holder.reduce.setVisibility(View.VISIBLE);
			 holder.add.setVisibility(View.GONE);
			 
			
		 }else{
			
			 holder.reduce.setVisibility(View.INVISIBLE);
			 holder.add.setVisibility(View.VISIBLE);
			 holder.addWithValue.setVisibility(View.GONE);
		 }
		 
		 // The tag carries the item itself, so the listener reads it from the clicked view. The
		 // listeners are replaced on every bind, so a recycled tile acts on its current item.
		 holder.add.setTag(skuListEntity);
		 // This button is shown only while the basket count is 0, so this path adds one unit
		 // without checking the order limit.
		 holder.add.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 
                 Map<String, String> values = new HashMap<String, String>();
                 values.put("Action Taken", "Added by clicking on +");
                 // Logged before the stock check, so taps on an out-of-stock tile are counted too.
                 Localytics.tagEvent("Browse Category", values);
                 
                 
                 // The empty branch below means a tap on an item with stock "0" changes nothing.
                 SkuList skuListCliked=(SkuList) v.getTag();
                 
                 if((skuListCliked.getInStock()!= null && !skuListCliked.getInStock().equals(""))){
                	 
                	 if(skuListCliked.getInStock().equals("0"))
          			{
                		 
          				
          			}else{
          				
          			//Adding selected product to cart
                         skuListEntity.setNoInBasket(ConsumerBasket.addToBasket(skuListCliked, activity));
                         
                         // The fragment count is refreshed first; notifyDataSetChanged then
                         // rebinds the tile, which switches from the plus button to the count
                         // label.
                         orderGroceryFragment.updateBasketCount();
                         notifyDataSetChanged();
          			}
                	 
                 }else{
                	 
                	  //Adding selected product to cart
                     skuListEntity.setNoInBasket(ConsumerBasket.addToBasket(skuListCliked, activity));
                     
                     orderGroceryFragment.updateBasketCount();
                     notifyDataSetChanged();
                 }
                 
             }
         });
		 
		 holder.addWithValue.setTag(skuListEntity);
		 // Tapping the count label adds one more unit until the limit is reached. At the limit it
		 // shows a toast and logs "Limit Reached" instead; for example, with the default cap and 5
		 // in the basket, the toast reads "You cannot order more than 5 Units".
		 holder.addWithValue.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 
                 SkuList skuListCliked=(SkuList) v.getTag();
                 // Out-of-stock items ("0") cannot be added; a missing stock value counts as in stock
                 if(skuListCliked.getInStock()== null || skuListCliked.getInStock().equals("") || !skuListCliked.getInStock().equals("0")){
                	 
          				if(initializeAPI.getOrderSkuLimit()!= null && !initializeAPI.getOrderSkuLimit().equals("") ){
          					 
          					 if(ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(), activity) >= Integer.valueOf(initializeAPI.getOrderSkuLimit())){
          						 
          						// The message shows the limit as parsed, so a value such as "07"
          						// is shown as 7.
          						CommonFunctions.toastString("You cannot order more than "+Integer.valueOf(initializeAPI.getOrderSkuLimit())+" Units", activity);
          						Map<String, String> values = new HashMap<String, String>();
          						values.put("Action Taken", "Limit Reached");
          			            Localytics.tagEvent("Browse Category",values);
          						
          					 }else{
          						
          						//Adding selected product to cart
      	                        skuListEntity.setNoInBasket(ConsumerBasket.addToBasket(skuListCliked, activity)); 
      	                        Map<String, String> values = new HashMap<String, String>();
      	                        values.put("Action Taken", "Added by clicking on +");
      	                        Localytics.tagEvent("Browse Category",values);
      	                        orderGroceryFragment.updateBasketCount();
      	                        notifyDataSetChanged(); 
          					 }
          					
          				}else{
          					
          					 if(ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(), activity) >= 5){
           						 
            						CommonFunctions.toastString("You cannot order more than 5 Units", activity); 
            						Map<String, String> values = new HashMap<String, String>();
            						values.put("Action Taken", "Limit Reached");
            			            Localytics.tagEvent("Browse Category",values);
            						
            					 }else{
            						
            						 //Adding selected product to cart
         	                        skuListEntity.setNoInBasket(ConsumerBasket.addToBasket(skuListCliked, activity));
         	                        Map<String, String> values = new HashMap<String, String>();
         	                        values.put("Action Taken", "Added by clicking on +");
         	                        Localytics.tagEvent("Browse Category",values);
         	                        orderGroceryFragment.updateBasketCount();
         	                        notifyDataSetChanged(); 
            					 }
          				}
                	 
                 }
                 
                 
             }
         });
		 
		 holder.gridHolder.setTag(skuListEntity);
		 // Tapping anywhere on the tile follows the same limit and stock rules as the count label.
		 // It is logged as "Added by clicking on item" so the two entry points can be told apart.
		 holder.gridHolder.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
               
                 SkuList skuListCliked=(SkuList) v.getTag();
                 // Out-of-stock items ("0") cannot be added; a missing stock value counts as in stock
                 if(skuListCliked.getInStock()== null || skuListCliked.getInStock().equals("") || !skuListCliked.getInStock().equals("0")){
                	 
          				if(initializeAPI.getOrderSkuLimit()!= null && !initializeAPI.getOrderSkuLimit().equals("") ){
          					 
          					 if(ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(), activity) >= Integer.valueOf(initializeAPI.getOrderSkuLimit())){
          						 
          						CommonFunctions.toastString("You cannot order more than "+Integer.valueOf(initializeAPI.getOrderSkuLimit())+" Units", activity);
          						Map<String, String> values = new HashMap<String, String>();
          						values.put("Action Taken", "Limit Reached");
          			            Localytics.tagEvent("Browse Category",values);
          						
          					 }else{
          						
          						//Adding selected product to cart
              	                skuListEntity.setNoInBasket(ConsumerBasket.addToBasket(skuListCliked, activity));
                                Map<String, String> values = new HashMap<String, String>();
                                values.put("Action Taken", "Added by clicking on item");
                                Localytics.tagEvent("Browse Category",values);
              	                orderGroceryFragment.updateBasketCount();
              	                notifyDataSetChanged();  
          					 }
          					
          				}else{
          					
          					 if(ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(), activity) >= 5){
           						 
            						CommonFunctions.toastString("You cannot order more than 5 Units", activity); 
            						Map<String, String> values = new HashMap<String, String>();
            						values.put("Action Taken", "Limit Reached");
            			            Localytics.tagEvent("Browse Category",values);
            						
            					 }else{
            						
            						 //Adding selected product to cart
         	                        skuListEntity.setNoInBasket(ConsumerBasket.addToBasket(skuListCliked, activity));
         	                        Map<String, String> values = new HashMap<String, String>();
                                    values.put("Action Taken", "Added by clicking on item");
                                    Localytics.tagEvent("Browse Category",values);
         	                        orderGroceryFragment.updateBasketCount();
         	                        notifyDataSetChanged();  
            					 }
          				}
                	 
                 }
               
             }
         });
		 
		 holder.reduce.setTag(skuListEntity);
		 // The action is logged before the basket changes.
		 holder.reduce.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 
                 Map<String, String> values = new HashMap<String, String>();
                 values.put("Action Taken", "Reduced");
                 Localytics.tagEvent("Browse Category",values);
                 
                 
                 SkuList skuListCliked=(SkuList) v.getTag();
                 // At a count of 1 the product is removed outright and noInBasket is set to 0, so
                 // the next bind shows the plus button again. At higher counts reduceBasket
                 // returns the new count.
                 if(ConsumerBasket.getBasketCountInProduct(skuListCliked.getProductId(), activity) == 1)
				  {
					  ConsumerBasket.removeBasket(skuListCliked, activity);
					  skuListEntity.setNoInBasket(0);
					  
					  notifyDataSetChanged();
				  }
				  else
				  {
					  
					  //Reducing quantity by 1
					  skuListEntity.setNoInBasket(ConsumerBasket.reduceBasket(skuListCliked, activity));
					 
					  notifyDataSetChanged(); 
					  
					  holder.skuName.setText(String.valueOf(ConsumerBasket.getBasketCountTotal(activity)));
					 
				  }
                 // Runs after either branch, so the fragment count follows both removal and
                 // reduction.
                 orderGroceryFragment.updateBasketCount();
                 
                  notifyDataSetChanged();
             }
         });
	   // Picasso loads the image asynchronously into the holder's ImageView. Success hides the
	   // progress placeholder and shows the image; on error the placeholder stays visible.
	   Picasso.with(activity.getApplicationContext()).load(skuListEntity.getImageUrl()).into(holder.skuImage, new Callback() {
			@Override
			public void onSuccess() {
				holder.skuImageProgressBar.setVisibility(View.GONE);
				holder.skuImage.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void onError() {
			}
	});
	   
 }



return view;

}

}
