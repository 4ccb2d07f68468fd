/*
 * Shows the shopping basket kept by ConsumerBasket as two list views, one for items the server
 * reported out of stock and one for the rest, and runs the checkout path from that screen.
 * onResume rebuilds the whole screen each time it runs: it inflates the layout, binds every view,
 * loads the basket into myCartList and switches between the cart and the empty-cart panel. Tapping
 * the checkout footer looks up the nearest shop for the first saved delivery address. If the shop
 * is closed, it shows a notice and registers for a notification. Otherwise revaluateCart sends the
 * basket to the server, rebuilds ConsumerBasket from the returned items, and either moves on to
 * checkout, address entry or login, or shows the changed cart through refreshList. updateCount and
 * wrapHeight keep the totals, the banner and the list heights in step, and Localytics events are
 * tagged along each step.
 */
package com.norteren.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.adapters.MyCartAdapter;
import com.norteren.adapters.MyCartStockOutAdapter;
import com.norteren.application.NorteRenApplication;
import com.norteren.consumerBasket.ConsumerBasket;
import com.norteren.entities.DeliveryAddress;
import com.norteren.entities.DeliveryDetailsList;
import com.norteren.entities.GetNearestShop;
import com.norteren.entities.NotifyMeShopOpen;
import com.norteren.entities.RevaluateCart;
import com.norteren.entities.SkuList;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCart extends Activity {
    ListView myCartListView, myCartListViewOut;
    LinearLayout llShopClosedPopUp, llCartCheckOutCompleteHolder;
    RelativeLayout dialogEmptyCartHolder, rlCartCheckOutHolder, cartProgressBarHolder, rlMyCartListViewHolder, myCartEmptyPopUp, cartInfoBg;
    TextView cartTitle, txtItemsInCartTitle, txtCartCheckoutValueHeader, txtCartCheckoutValue, cartInfoDescription,
            txtCartEmptyStartShoppingBtn, txtCartEmptyStartShoppingText, dialogEmptyCartHeader, tvShopClosedHolder, dialogEmptyCartProceed, dialogEmptyCartCancel, cartOfferBanner;
    /**
     * Default texts, replaced in onResume by any non-empty values stored in UserDetails; both are
     * joined in tvShopClosedHolder when checkout finds the shop closed.
     */
    String shopClosedBody = "We will notify you once the shop opens", shopClosedHeader = "Shop closed now.";
    TextView cartInfoOk;
    RelativeLayout svMyCart;
    DeliveryDetailsList deliveryDetailsListTemp;
    ScrollView cartScrollContainer;
    ImageView cancelCart;
    MyCartAdapter myCartAdapter;
    MyCartStockOutAdapter myCartStockOutAdapter;
    /**
     * myCartList backs myCartAdapter, and myCartListOut backs the stock-out adapter. During
     * revaluation, myCartListTemp holds the basket snapshot taken before the basket is cleared,
     * myCartListRevaluated holds the server's returned items and myCartListOutTemp collects the
     * returned items marked "0" in stock; refreshList copies the last one into myCartListOut.
     */
    List<SkuList> myCartList = new ArrayList<>(), myCartListTemp = new ArrayList<>(), myCartListRevaluated = new ArrayList<>(), myCartListOut = new ArrayList<>(), myCartListOutTemp = new ArrayList<>();
    List<DeliveryAddress> pastDeliveryDetailsList = new ArrayList<>();
    /**
     * Filled in by revaluateCart's changed-cart branch and shown in cartInfoDescription.
     */
    String cartUpdatedReason = "";
    /**
     * Set true while revaluateCart matches items; together they pick which reason text and
     * analytics label the changed-cart branch uses.
     */
    Boolean cartChangeStockOut = false, cartChangePriceUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs the views bound in onResume. The banner shows the shortfall only while the basket is
     * below the stored minimum and the stored delivery charge is above zero. For example, a basket
     * of 150.0, a minimum of 200.0 and charges of 30 give "Order for Rs 50.0 more for Free
     * Delivery". A non-numeric stored minimum or charge makes the parse throw
     * NumberFormatException.
     */
    public void updateCount() {
        // Asks for a fresh layout pass; the layout-change listeners set in onResume then run
        // wrapHeight to resize the list.
        myCartListView.requestLayout();
        Double basketPrice = ConsumerBasket.getBasketPrice(MyCart.this);
        Double minOrderForDelivery = Double.parseDouble(UserDetails.getMinOrderForDelivery(this));
        if (basketPrice < minOrderForDelivery && Double.valueOf(UserDetails.getDeliveryCharges(MyCart.this)) > 0) {
            cartOfferBanner.setText("Order for Rs " + (minOrderForDelivery - basketPrice) + " more for Free Delivery");
            cartOfferBanner.setVisibility(View.VISIBLE);
        } else {
            cartOfferBanner.setVisibility(View.GONE);
        }
        txtItemsInCartTitle.setText("ITEMS IN CART (" + ConsumerBasket.getBasketCountTotal(MyCart.this) + ")");
        // The Double is concatenated as is, so a price of 150 shows as "Rs 150.0".
        txtCartCheckoutValue.setText("Rs " + basketPrice);
        txtItemsInCartTitle.setTypeface(NorteRenApplication.openSansLight);

    }

    public void closeCart() {
    }

    /**
     * The list views sit inside a scroll container, so each one is sized to its full content after
     * every layout change. Empty lists are skipped. This runs from the lists' layout listeners,
     * where a new height would be dropped with the pass, so the sizing is posted to follow it; a
     * changed height then asks for its own layout pass, an unchanged one for none.
     */
    public void wrapHeight() {
        myCartListView.post(new Runnable() {
            @Override
            public void run() {
                // Sizes are checked when the posted task runs, not when it was posted, so a list
                // emptied in between is left alone.
                if (myCartListOut.size() > 0) {
                    CommonFunctions.setListViewHeightDynamic(myCartListViewOut);
                }
                if (myCartList.size() > 0) {
                    CommonFunctions.setListViewHeightDynamic(myCartListView);
                }
            }
        });
    }

    /**
     * Tags the event as "Cancel Icon" and then calls the superclass back handling directly,
     * skipping this class's onBackPressed so the event is tagged once, not twice.
     */
    public void goBack(View v) {
        Map<String, String> values_call = new HashMap<>();
        values_call.put("Click", "Cancel Icon");
        Localytics.tagEvent("Cart Back Pressed", values_call);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Map<String, String> values_call = new HashMap<>();
        values_call.put("Click", "Android Default");
        Localytics.tagEvent("Cart Back Pressed", values_call);
        super.onBackPressed();
    }

    /**
     * Only shows the confirm overlay. Its Proceed handler, set in onResume, removes whatever
     * myCartAdapter.getSkuListReduceClicked returns, so that item has to be recorded in the
     * adapter before this is shown.
     */
    public void cartEmptyDialog() {
        dialogEmptyCartHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Registers the user, by id and auth token, for a notice when the shop opens. A reply whose
     * success field is not the string "true" shows the server's message, a Volley error shows the
     * connectivity toast, and success shows nothing.
     */
    public void notifyShopOpen() {
        NotifyMeShopOpen notifyMeShopOpen = new NotifyMeShopOpen(UserDetails.getUserId(MyCart.this), UserDetails.getAuthToken(MyCart.this));
        RestClientImplementation.notifyMeWhenShopOpen(notifyMeShopOpen, new NotifyMeShopOpen.ShoutRestClientInterface() {
            @Override
            public void onNotifyMeShopOpen(NotifyMeShopOpen notifyMeShopOpen, VolleyError error) {
                if (error == null) {
                    if (!notifyMeShopOpen.getSuccess().equals("true")) {
                        CommonFunctions.errorMessage(notifyMeShopOpen.getMessage(), MyCart.this);
                    }
                } else {
                    CommonFunctions.toastString("No Internet Connection. Kindly check", MyCart.this);
                }
            }
        }, MyCart.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is inflated again on every resume, so every view field and listener below is
        // reassigned to the new views and the previous ones are dropped.
        setContentView(R.layout.act_my_cart);
        // A Localytics session is opened, tagged and uploaded on each resume, not once per
        // activity instance.
        Localytics.openSession();
        Localytics.tagScreen("Cart");
        Localytics.upload();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cartTitle = (TextView) findViewById(R.id.cartTitle);
        cartOfferBanner = (TextView) findViewById(R.id.cartOfferBanner);
        txtCartCheckoutValueHeader = (TextView) findViewById(R.id.txtCartCheckoutValueHeader);
        txtCartCheckoutValue = (TextView) findViewById(R.id.txtCartCheckoutValue);
        tvShopClosedHolder = (TextView) findViewById(R.id.tvShopClosedHolder);
        txtCartEmptyStartShoppingBtn = (TextView) findViewById(R.id.txtCartEmptyStartShoppingBtn);
        txtCartEmptyStartShoppingText = (TextView) findViewById(R.id.txtCartEmptyStartShoppingText);
        cartInfoBg = (RelativeLayout) findViewById(R.id.cartInfoBg);
        dialogEmptyCartHolder = (RelativeLayout) findViewById(R.id.dialogEmptyCartHolder);
        dialogEmptyCartHeader = (TextView) findViewById(R.id.dialogEmptyCartHeader);
        dialogEmptyCartProceed = (TextView) findViewById(R.id.dialogEmptyCartProceed);
        dialogEmptyCartCancel = (TextView) findViewById(R.id.dialogEmptyCartCancel);
        cartInfoDescription = (TextView) findViewById(R.id.cartInfoDescription);
        cartInfoOk = (TextView) findViewById(R.id.cartInfoOk);
        cartScrollContainer = (ScrollView) findViewById(R.id.cartScrollContainer);
        txtCartCheckoutValueHeader.setTypeface(NorteRenApplication.openSansSemi);
        txtCartCheckoutValue.setTypeface(NorteRenApplication.openSansSemi);
        txtItemsInCartTitle = (TextView) findViewById(R.id.txtItemsInCartTitle);
        txtItemsInCartTitle.setTypeface(NorteRenApplication.openSansRegular);
        cartOfferBanner.setTypeface(NorteRenApplication.openSansRegular);
        tvShopClosedHolder.setTypeface(NorteRenApplication.openSansRegular);
        txtCartEmptyStartShoppingBtn.setTypeface(NorteRenApplication.openSansRegular);
        txtCartEmptyStartShoppingText.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartHeader.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartProceed.setTypeface(NorteRenApplication.openSansRegular);
        dialogEmptyCartCancel.setTypeface(NorteRenApplication.openSansRegular);
        cartInfoDescription.setTypeface(NorteRenApplication.openSansRegular);
        cartInfoOk.setTypeface(NorteRenApplication.openSansSemi);
        cancelCart = (ImageView) findViewById(R.id.cancelCart);
        rlCartCheckOutHolder = (RelativeLayout) findViewById(R.id.rlCartCheckOutHolder);
        cartProgressBarHolder = (RelativeLayout) findViewById(R.id.cartProgressBarHolder);
        rlMyCartListViewHolder = (RelativeLayout) findViewById(R.id.rlMyCartListViewHolder);
        cartTitle.setTypeface(NorteRenApplication.openSansRegular);
        myCartEmptyPopUp = (RelativeLayout) findViewById(R.id.myCartEmptyPopUp);
        svMyCart = (RelativeLayout) findViewById(R.id.svMyCart);
        llShopClosedPopUp = (LinearLayout) findViewById(R.id.llShopClosedPopUp);
        llCartCheckOutCompleteHolder = (LinearLayout) findViewById(R.id.llCartCheckOutCompleteHolder);
        // The progress and confirm overlays start hidden, which also clears any progress overlay
        // left visible when checkout moved on to another screen.
        cartProgressBarHolder.setVisibility(View.GONE);
        dialogEmptyCartHolder.setVisibility(View.GONE);
        //Lookup Listview
        myCartListView = (ListView) findViewById(R.id.myCartListView);
        myCartListViewOut = (ListView) findViewById(R.id.myCartListViewOut);


        // Set data to adapter and update the list
        myCartStockOutAdapter = new MyCartStockOutAdapter(MyCart.this, R.layout.adapter_my_cart_stock_out, myCartListOut);
        myCartListViewOut.setAdapter(myCartStockOutAdapter);
        myCartStockOutAdapter.notifyDataSetChanged();

        // Replaces the field with the basket's current list, so the cart adapter shows
        // ConsumerBasket's contents as of this resume.
        myCartList = ConsumerBasket.getBasketList(MyCart.this);
        myCartAdapter = new MyCartAdapter(MyCart.this, R.layout.adapter_my_cart, myCartList);
        myCartListView.setAdapter(myCartAdapter);
        myCartAdapter.notifyDataSetChanged();
        //Update Data
        updateCount();

        cartInfoBg.setVisibility(View.GONE);
        myCartListViewOut.setVisibility(View.GONE);
        // Resets the banner to visible with its default colour, undoing the red state left by
        // revaluation; the second updateCount in the non-empty branch then decides its final
        // state, and the empty branch hides it.
        cartOfferBanner.setVisibility(View.VISIBLE);
        cartOfferBanner.setBackgroundColor(Color.parseColor("#005474"));
        cartScrollContainer.setVisibility(View.VISIBLE);
        llCartCheckOutCompleteHolder.setVisibility(View.VISIBLE);

        // A stored text that is null or empty keeps the default set on the field.
        if (UserDetails.getShopClosedBody(MyCart.this) != null && UserDetails.getShopClosedBody(MyCart.this).length() > 0) {
            shopClosedBody = UserDetails.getShopClosedBody(MyCart.this);
        }
        if (UserDetails.getShopClosedHeader(MyCart.this) != null && UserDetails.getShopClosedHeader(MyCart.this).length() > 0) {
            shopClosedHeader = UserDetails.getShopClosedHeader(MyCart.this);
        }
        // Set the visibility depending upon the list size
        if (myCartList != null && myCartList.size() > 0) {
            updateCount();
            myCartEmptyPopUp.setVisibility(View.GONE);
            rlCartCheckOutHolder.setVisibility(View.VISIBLE);
            rlMyCartListViewHolder.setVisibility(View.VISIBLE);
            svMyCart.setVisibility(View.VISIBLE);
            myCartListView.setVisibility(View.VISIBLE);
        } else {
            rlCartCheckOutHolder.setVisibility(View.GONE);
            svMyCart.setVisibility(View.GONE);
            myCartListView.setVisibility(View.GONE);
            rlMyCartListViewHolder.setVisibility(View.GONE);
            cartOfferBanner.setVisibility(View.GONE);
            cartScrollContainer.setVisibility(View.GONE);
            llCartCheckOutCompleteHolder.setVisibility(View.GONE);
            myCartEmptyPopUp.setVisibility(View.VISIBLE);
            Map<String, String> values = new HashMap<>();
            values.put("Action Taken", "Landed");
            Localytics.tagEvent("Empty Cart", values);
        }

        //OnClick Handling
        cartInfoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartInfoBg.setVisibility(View.GONE);
            }
        });
        // Tapping the dimmed area around the confirm dialog counts as cancel and tags the same
        // event as the Cancel button.
        dialogEmptyCartHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmptyCartHolder.setVisibility(RelativeLayout.GONE);
                Map<String, String> values_call = new HashMap<>();
                values_call.put("Action Taken", "Cancel");
                Localytics.tagEvent("Empty Cart Confirm Alert", values_call);
            }
        });
        dialogEmptyCartCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmptyCartHolder.setVisibility(RelativeLayout.GONE);
                Map<String, String> values_call = new HashMap<>();
                values_call.put("Action Taken", "Cancel");
                Localytics.tagEvent("Empty Cart Confirm Alert", values_call);
            }
        });
        // Proceed removes the recorded item from both the stored basket and the shown list, then
        // finishes the activity instead of staying on the cart.
        dialogEmptyCartProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEmptyCartHolder.setVisibility(RelativeLayout.GONE);
                SkuList skuListCliked = myCartAdapter.getSkuListReduceClicked();
                ConsumerBasket.removeBasket(skuListCliked, MyCart.this);
                myCartList.remove(skuListCliked);
                myCartAdapter.notifyDataSetChanged();
                Map<String, String> values_call = new HashMap<>();
                values_call.put("Action Taken", "Proceed");
                Localytics.tagEvent("Empty Cart Confirm Alert", values_call);
                MyCart.this.finish();
            }
        });

        // Both lists resize on every layout change of either one; wrapHeight posts the work, so it
        // runs after the current pass.
        myCartListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                wrapHeight();
            }
        });
        myCartListViewOut.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                wrapHeight();
            }
        });
        // Checkout footer: an empty list switches to the empty-cart panel, and any other list
        // starts the nearest-shop lookup behind the progress overlay.
        rlCartCheckOutHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Localytics.tagEvent("Cart Checkout Footer Clicked");
                if (myCartList.size() < 1) {
                    cartOfferBanner.setVisibility(View.GONE);
                    cartScrollContainer.setVisibility(View.GONE);
                    llCartCheckOutCompleteHolder.setVisibility(View.GONE);
                    myCartEmptyPopUp.setVisibility(View.VISIBLE);
                } else {
                    cartProgressBarHolder.setVisibility(RelativeLayout.VISIBLE);
                    // Parses the stored past-address JSON and uses the first entry's coordinates,
                    // so at least one saved address is needed; an empty list makes get(0) throw
                    // IndexOutOfBoundsException.
                    pastDeliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(MyCart.this), DeliveryDetailsList.class).getDeliveryAddressList();
                    GetNearestShop getNearestShop = new GetNearestShop(UserDetails.getUserId(MyCart.this), UserDetails.getAuthToken(MyCart.this),
                            String.valueOf(pastDeliveryDetailsList.get(0).getDeliveryLat()), String.valueOf(pastDeliveryDetailsList.get(0).getDeliveryLong()), "1");
                    RestClientImplementation.getNearestShop(getNearestShop, new GetNearestShop.ShoutRestClientInterface() {
                        @Override
                        public void onGetNearestShop(GetNearestShop getNearestshop, VolleyError error) {
                            if (error == null) {
                                // A reply without a shop list is handled like a network error: the
                                // overlay is hidden and the connectivity toast is shown.
                                if (getNearestshop.getShopList() != null) {
                                    // Only the value "2" takes the closed branch; any other value,
                                    // including null, moves on to revaluation, which leaves the
                                    // progress overlay up for revaluateCart's callback to hide.
                                    if (getNearestshop.getShopList().getIsShopOpen() != null && getNearestshop.getShopList().getIsShopOpen().equals("2")) {
                                        cartProgressBarHolder.setVisibility(View.GONE);
                                        tvShopClosedHolder.setText(shopClosedHeader + "\n" + shopClosedBody);
                                        tvShopClosedHolder.setVisibility(View.VISIBLE);
                                        Map<String, String> values_shop = new HashMap<>();
                                        values_shop.put("Status", "Closed");
                                        Localytics.tagEvent("Checkout Shop", values_shop);
                                        notifyShopOpen();
                                    } else {
                                        //Update the cart if necessary
                                        tvShopClosedHolder.setVisibility(View.GONE);
                                        Map<String, String> values_shop = new HashMap<>();
                                        values_shop.put("Status", "Open");
                                        Localytics.tagEvent("Checkout Shop", values_shop);
                                        revaluateCart();
                                    }
                                } else {
                                    cartProgressBarHolder.setVisibility(View.GONE);
                                    CommonFunctions.toastString("No Internet Connection. Kindly check", MyCart.this);
                                }
                            } else {
                                cartProgressBarHolder.setVisibility(View.GONE);
                                CommonFunctions.toastString("No Internet Connection. Kindly check", MyCart.this);
                            }
                        }
                    }, MyCart.this, "getNearestShop");
                }

            }
        });
    }

    private void revaluateCart() {
        // Sends the whole shown list as JSON, together with the user id, auth token and partner
        // id, and handles the reply in the callback below.
        RevaluateCart revaluateCart = new RevaluateCart(UserDetails.getUserId(MyCart.this), UserDetails.getAuthToken(MyCart.this), UserDetails.getPartnerId(MyCart.this), new Gson().toJson(myCartList));
        RestClientImplementation.revaluateCart(revaluateCart, new RevaluateCart.ShoutRestClientInterface() {
            @Override
            public void onRevaluateCart(RevaluateCart revaluateCart, VolleyError error) {
                if (error == null) {
                    //add to new cart with new price and show error
                    if (revaluateCart.getsL() != null && revaluateCart.getsL().length > 0) {
                        // The working lists are emptied so that each revaluation starts fresh, and
                        // the old basket is copied before clearBasket because the basket is then
                        // rebuilt only from returned items. An old entry that no returned item
                        // matches is therefore not put back.
                        myCartListTemp.clear();
                        myCartListOutTemp.clear();
                        myCartListRevaluated.clear();
                        myCartListRevaluated.addAll(Arrays.asList(revaluateCart.getsL()));
                        myCartListTemp.addAll(ConsumerBasket.getBasketList(MyCart.this));
                        ConsumerBasket.clearBasket(MyCart.this);
                        int sameCount = 0;
                        // Each returned item is matched to its old basket entry by product id.
                        // sameCount rises once per entry whose price is unchanged and which is in
                        // stock, so it equals the old basket size only for an unchanged cart.
                        for (SkuList skuListNew : myCartListRevaluated) {
                            for (SkuList skuListOld : myCartListTemp) {
                                // Reset for each pair so that the quantity restoration below skips
                                // only items placed on the stock-out list.
                                Boolean thisItemStockOut = false;
                                if (skuListOld.getProductId().equals(skuListNew.getProductId())) {
                                    // With an equal price the stock state decides. For example, an
                                    // old entry at 40 whose returned copy is at 40 with in-stock
                                    // "1" adds to sameCount, while "0" sets the stock-out flag
                                    // instead.
                                    if (skuListOld.getShopPrice().equals(skuListNew.getShopPrice())) {
                                        if (skuListNew.getInStock() != null) {
                                            if (skuListNew.getInStock().equals("0")) {
                                                cartChangeStockOut = true;
                                            } else {
                                                sameCount++;
                                            }
                                            if (skuListOld.getInStock() != null) {
                                                // A change in the stock value between the old and
                                                // new copies sets the stock-out flag even when the
                                                // item still counts as in stock.
                                                if (!skuListNew.getInStock().equals(skuListOld.getInStock())) {
                                                    cartChangeStockOut = true;
                                                }
                                            }
                                        } else {
                                            if (skuListOld.getInStock() != null) {
                                                cartChangeStockOut = true;
                                            } else {
                                                sameCount++;
                                            }
                                        }
                                    } else {
                                        // On a changed price, the flag is set and the old price is
                                        // kept on the new item; such an item never adds to
                                        // sameCount.
                                        cartChangePriceUpdate = true;
                                        skuListNew.setOldShopPrice(skuListOld.getShopPrice());
                                    }
                                    // Placement is independent of the price result: an item with
                                    // in-stock "0" goes only to the stock-out list, and every
                                    // other item is added to the basket once.
                                    if (skuListNew.getInStock() != null) {
                                        if (skuListNew.getInStock().equals("0")) {
                                            thisItemStockOut = true;
                                            myCartListOutTemp.add(skuListNew);
                                        } else {
                                            ConsumerBasket.addToBasket(skuListNew, MyCart.this);
                                        }
                                    } else {
                                        ConsumerBasket.addToBasket(skuListNew, MyCart.this);
                                    }
                                    if (!thisItemStockOut) {
                                        // Restores the old quantity, using one add per extra unit
                                        // and keeping the count each add returns. An old quantity
                                        // of 3 gives the add above plus two here, three in all; a
                                        // quantity of 0 or 1 makes the loop do nothing.
                                        for (int i = 1; i < skuListOld.getNoInBasket(); i++) {
                                            skuListNew.setNoInBasket(ConsumerBasket.addToBasket(skuListNew, MyCart.this));
                                        }
                                    }
                                }
                            }
                        }
                        //need to show a dialog explaining that the cart has been changed
                        if (sameCount == myCartListTemp.size()) {
                            //same data from server means cart not changed.
                            if (UserDetails.isUserLoggedIn(MyCart.this)) {
                                // The field is refreshed only when the present flag is set;
                                // otherwise it keeps any value from an earlier run.
                                if (UserDetails.getPastDeliveryAddressPresent(MyCart.this)) {
                                    deliveryDetailsListTemp = new Gson().fromJson(UserDetails.getPastDeliveryAddress(MyCart.this), DeliveryDetailsList.class);
                                }
                                // Checkout needs the address-added flag plus a non-empty street on
                                // the first past address. Otherwise the address screen opens at
                                // that address's coordinates and locality, with the progress
                                // overlay left up until onResume hides it on return.
                                if (UserDetails.getDeliveryAddressAdded(MyCart.this) && deliveryDetailsListTemp != null && deliveryDetailsListTemp.getDeliveryAddressList().get(0).getAddressStreet() != null && !deliveryDetailsListTemp.getDeliveryAddressList().get(0).getAddressStreet().isEmpty()) {
                                    Map<String, String> values_shop = new HashMap<>();
                                    values_shop.put("Status", "Present");
                                    Localytics.tagEvent("Checkout Address", values_shop);
                                    StartIntent.startCheckout(MyCart.this);
                                } else {
                                    List<DeliveryAddress> pastDeliveryDetailsList = new ArrayList<>();
                                    pastDeliveryDetailsList = new Gson().fromJson(UserDetails.getPastDeliveryAddress(MyCart.this), DeliveryDetailsList.class).getDeliveryAddressList();
                                    Map<String, String> values_shop = new HashMap<>();
                                    values_shop.put("Status", "Not Present");
                                    Localytics.tagEvent("Checkout Address", values_shop);
                                    StartIntent.startMyAddressActivityFromCheckOut(MyCart.this, pastDeliveryDetailsList.get(0).getDeliveryLat(), pastDeliveryDetailsList.get(0).getDeliveryLong(), pastDeliveryDetailsList.get(0).getAddressLocality());
                                }
                            } else {
                                // A user who is not logged in is sent to the login screen with
                                // request value 10.
                                StartIntent.startLoginActivityV3(MyCart.this, 10);
                            }
                        } else {
                            // Both flags, the stock flag only or the price flag only each get
                            // their own text. Neither flag, with a count that still falls short,
                            // gets the combined text and the "Server Error" label.
                            if (cartChangeStockOut && cartChangePriceUpdate) {
                                cartUpdatedReason = "Your cart has been updated due to price change & stock unavailability. Please review your cart before checkout.";
                                Map<String, String> values_call = new HashMap<>();
                                values_call.put("Updated because of", "Price Change & Stock Out");
                                Localytics.tagEvent("Cart Revaluated Before Checkout", values_call);
                            } else if (cartChangeStockOut) {
                                cartUpdatedReason = "Your cart has been updated due to stock unavailability. Please review your cart before checkout.";
                                Map<String, String> values_call = new HashMap<>();
                                values_call.put("Updated because of", "Stock Out");
                                Localytics.tagEvent("Cart Revaluated Before Checkout", values_call);
                            } else if (cartChangePriceUpdate) {
                                cartUpdatedReason = "Your cart has been updated due to price change. Please review your cart before checkout.";
                                Map<String, String> values_call = new HashMap<>();
                                values_call.put("Updated because of", "Price Change");
                                Localytics.tagEvent("Cart Revaluated Before Checkout", values_call);
                            } else {
                                cartUpdatedReason = "Your cart has been updated due to price change/stock unavailability. Please review your cart before checkout.";
                                Map<String, String> values_call = new HashMap<>();
                                values_call.put("Updated because of", "Server Error");
                                Localytics.tagEvent("Cart Revaluated Before Checkout", values_call);
                            }
                            // refreshList's work reaches the UI thread only after this callback
                            // returns, so the lines below run before the adapters are rebuilt.
                            updateDataAsync();
                            cartProgressBarHolder.setVisibility(View.GONE);
                            cartOfferBanner.setBackgroundColor(Color.parseColor("#D95252"));
                            cartOfferBanner.setText("Your cart got updated!");
                            cartInfoDescription.setText(cartUpdatedReason);
                            cartOfferBanner.setVisibility(View.VISIBLE);
                            // Shows the stock-out list and the reason overlay, which cartInfoOk
                            // dismisses.
                            myCartListViewOut.setVisibility(View.VISIBLE);
                            cartInfoBg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        cartProgressBarHolder.setVisibility(View.GONE);
                        CommonFunctions.toastString("No Internet Connection. Kindly check", MyCart.this);
                    }
                } else {
                    cartProgressBarHolder.setVisibility(View.GONE);
                    CommonFunctions.toastString("No Internet Connection. Kindly check", MyCart.this);
                }
            }
        }, MyCart.this, "getNearestShop");
    }

    /**
     * The background thread does nothing but hand refreshList's work back to the UI thread through
     * runOnUiThread.
     */
    void updateDataAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        }).start();
    }

    void refreshList() {
        // Rebuilds both adapters on the UI thread. The stock-out list takes the items collected
        // during revaluation, and the cart list is finally taken from ConsumerBasket, which
        // revaluateCart rebuilt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myCartAdapter = null;
                myCartStockOutAdapter = null;
                //Update  stock out adapter
                myCartListOut.clear();
                myCartListOut.addAll(myCartListOutTemp);
                myCartStockOutAdapter = new MyCartStockOutAdapter(MyCart.this, R.layout.adapter_my_cart_stock_out, myCartListOut);
                myCartListViewOut.setAdapter(myCartStockOutAdapter);
                myCartStockOutAdapter.notifyDataSetChanged();
                myCartListViewOut.invalidateViews();
                //Update  cart adapter
                myCartList.clear();
                myCartList.addAll(myCartListRevaluated);
                myCartList = ConsumerBasket.getBasketList(MyCart.this);
                myCartAdapter = new MyCartAdapter(MyCart.this, R.layout.adapter_my_cart, myCartList);
                myCartListView.setAdapter(myCartAdapter);
                myCartAdapter.notifyDataSetChanged();
                myCartListView.invalidateViews();
                // Runs after revaluateCart set the red banner, so the banner ends up showing the
                // free-delivery shortfall or hidden, according to updateCount's rules.
                updateCount();
            }
        });
    }
}
