/*
 * Binds a list of OrderDetails to reusable order-card rows, each showing a bill amount, an order
 * id, a relative order time, a status badge and a four-step progress track. getView inflates the
 * row layout only for a new row, applies typefaces and caches the child views in a ViewHolder
 * stored as the view's tag, so recycled rows skip those lookups. For each in-range position it
 * hands the item's fields to setYourOrderSnipet, which picks badge text and colours from the
 * numeric status and shipper status and then fills the text fields. Tapping a card opens the order
 * through StartIntent.startConfirmBooking. updateAdapter swaps the list, and getCount reads the
 * same field that getView indexes into.
 */
package com.norteren.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.MongoTime;
import com.norteren.entities.OrderDetails;
import com.norteren.entities.SkuList;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;

import java.util.List;

public class MyOrdersAdapter extends ArrayAdapter<OrderDetails> {

    /**
     * Used to get the inflater, to resolve colours and as the context for starting the order
     * screen on click.
     */
    private Activity activity;
    /**
     * Holds whichever item getView bound last and is overwritten on each bound position, so it is
     * not tied to any row; the click listener reads the card's tag instead.
     */
    private OrderDetails orderDetails;
    /**
     * Layout resource inflated for each new row; it must contain every id looked up in getView,
     * since findViewById returns null for a missing id and the following setTypeface calls would
     * then throw NullPointerException.
     */
    int row;
    /**
     * The list that getCount and getView read; it may be null, in which case the adapter reports
     * zero rows.
     */
    private List<OrderDetails> orderDetailsList;

    /**
     * The same list object is handed to ArrayAdapter and kept here, so until updateAdapter runs
     * both refer to one list.
     */
    public MyOrdersAdapter(Activity act, int row, List<OrderDetails> orderDetailsList) {
        super(act, row, orderDetailsList);
        this.activity = act;
        this.row = row;
        this.orderDetailsList = orderDetailsList;

    }

    /**
     * Replaces only the fields this class reads in getView and calls notifyDataSetChanged;
     * the superclass still holds the list given to the constructor, but getCount reports the
     * size of orderDetailsList.
     */
    public void updateAdapter(Activity act, int row, List<OrderDetails> orderDetailsList) {
        this.activity = act;
        this.row = row;
        this.orderDetailsList = orderDetailsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null-safe so an adapter built or updated with a null list shows no rows instead of
        // throwing.
        return orderDetailsList == null ? 0 : orderDetailsList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Android passes a previously built row in convertView when one can be reused; only a null
        // convertView costs an inflation and the view lookups below.
        View view = convertView;
        ViewHolder holder;
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            // Header labels that never change per order get their typeface once here and are not
            // kept in the holder; a recycled row keeps them as set.
            holder = new ViewHolder();

            ((TextView) view.findViewById(R.id.txtCardMyOrderNumberHead)).setTypeface(NorteRenApplication.openSansRegular);
            ((TextView) view.findViewById(R.id.txtCardMyOrderStatusHead)).setTypeface(NorteRenApplication.openSansRegular);

            ((TextView) view.findViewById(R.id.txtCardMyOrderPlaced)).setTypeface(NorteRenApplication.openSansRegular);
            ((TextView) view.findViewById(R.id.txtCardMyOrderPacking)).setTypeface(NorteRenApplication.openSansRegular);
            ((TextView) view.findViewById(R.id.txtCardMyOrderOutForDelivery)).setTypeface(NorteRenApplication.openSansRegular);
            ((TextView) view.findViewById(R.id.txtCardMyOrderDelivery)).setTypeface(NorteRenApplication.openSansRegular);

            holder.billAmountText = (TextView) view.findViewById(R.id.billAmountText);

            holder.billAmountText.setTypeface(NorteRenApplication.openSansBold);

            holder.orderIdText = (TextView) view.findViewById(R.id.orderIdText);

            holder.orderIdText.setTypeface(NorteRenApplication.openSansRegular);

            holder.orderStatusText = (TextView) view.findViewById(R.id.orderStatusText);
            holder.orderStatusText.setTypeface(NorteRenApplication.openSansRegular);
            holder.viewBelowMainLinerCard = (View) view.findViewById(R.id.viewBelowMainLinerCard);


            holder.orderTime = (TextView) view.findViewById(R.id.orderTime);
            holder.orderTime.setTypeface(NorteRenApplication.openSansRegular);
            holder.txtCardMyOrderStatus = (TextView) view.findViewById(R.id.txtCardMyOrderStatus);
            holder.txtCardMyOrderStatus.setTypeface(NorteRenApplication.openSansRegular);

            // Each progress step has an inner image and an outer image; setYourOrderSnipet shows
            // the inner one and gives the outer one the green ring for a reached step, and hides
            // the inner one with a grey ring otherwise.
            holder.ivMyOrdersPackingInner = (ImageView) view.findViewById(R.id.ivMyOrdersPackingInner);
            holder.ivMyOrdersPackingOuter = (ImageView) view.findViewById(R.id.ivMyOrdersPackingOuter);
            holder.ivMyOrdersPlacedInner = (ImageView) view.findViewById(R.id.ivMyOrdersPlacedInner);
            holder.ivMyOrdersPlacedOuter = (ImageView) view.findViewById(R.id.ivMyOrdersPlacedOuter);
            holder.ivMyOrdersOutForDeliveryInner = (ImageView) view.findViewById(R.id.ivMyOrdersOutForDeliveryInner);
            holder.ivMyOrdersOutForDeliveryOuter = (ImageView) view.findViewById(R.id.ivMyOrdersOutForDeliveryOuter);

            // The four connector views are coloured orderStatusLine up to the reached step and
            // whitegrey beyond it.
            holder.viewCardMyOrderPacking = (View) view.findViewById(R.id.viewCardMyOrderPacking);
            holder.viewCardMyOrderPlaced = (View) view.findViewById(R.id.viewCardMyOrderPlaced);
            holder.viewCardMyOrderOutForDelivery = (View) view.findViewById(R.id.viewCardMyOrderOutForDelivery);
            holder.viewCardMyOrderDelivery = (View) view.findViewById(R.id.viewCardMyOrderDelivery);
            holder.orderSnipet = (RelativeLayout) view.findViewById(R.id.orderSnipet);
            // This view only receives the shop's contact number as its tag in this class; no
            // listener is attached here.
            holder.deliveryShopCall = (TextView) view.findViewById(R.id.deliveryShopCall);

            // Storing the holder as the tag lets the else branch recover it without repeating the
            // findViewById calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Guards against a position past the end of orderDetailsList. On a miss the recycled row
        // keeps whatever it showed last.
        if (orderDetailsList != null && (position + 1) <= orderDetailsList.size()) {
            // getShopDetails() is dereferenced directly below, so each item must carry shop
            // details, and its status must parse as an int, or binding throws.
            orderDetails = orderDetailsList.get(position);


            // Every visible field and all progress views are set again from this item, which is
            // what keeps a recycled row from showing the previous order's values.
            setYourOrderSnipet(holder, orderDetails.getShopDetails().getShopName(), orderDetails.getShopDetails().getShopContactNumber(), orderDetails.getOrderEdit(), orderDetails.getOrderText(), orderDetails.getOrderValue(), orderDetails.getOrderId(), orderDetails.getStatus(), orderDetails.getShipperStatus(), orderDetails.getStatusText(), orderDetails.getCancelReason(), orderDetails.getOrderCreatedTime(), orderDetails.getPaymentModeText());

            // The item is stored on the card and read back in onClick, so after recycling a tap
            // opens the order the card currently shows, not the one it was first built for.
            holder.orderSnipet.setTag(orderDetails);
            // A new listener is set on every bind, replacing the one left from the row's earlier
            // use.
            holder.orderSnipet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartIntent.startConfirmBooking(activity, (OrderDetails) v.getTag());
                }
            });

        }
        return view;
    }

    /**
     * Status is parsed as an int: 10 gives CANCELLED, 5 DELIVERED, 3 one of ORDER PACKED, OUT FOR
     * DELIVERY or ORDER PLACED depending on shipperStatus, 0 FAILURE, and any other number
     * CANCELLED; a null or non-numeric status throws NumberFormatException. Each branch sets the
     * badge, all six step images and all four connectors, so no progress state carries over from a
     * recycled row.
     */
    public void setYourOrderSnipet(ViewHolder holder, String shopName, String shopContactNumber, String orderEdit, SkuList[] orderText, String orderValue, String orderId, String status, String shipperStatus, String statusText, String cancelReason, MongoTime orderTime, String paymentMode) {


        // A cancelled card greys out the whole track: every inner image hidden, every ring grey
        // and every connector whitegrey.
        if (Integer.parseInt(status) == 10) {
            holder.txtCardMyOrderStatus.setText("CANCELLED");
            holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusCancelled);
            holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusCancelled));
            holder.orderStatusText.setVisibility(View.VISIBLE);
            holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
            holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.INVISIBLE);
            holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
            holder.ivMyOrdersPlacedInner.setVisibility(View.INVISIBLE);
            holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
            holder.ivMyOrdersPackingInner.setVisibility(View.INVISIBLE);
            holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
            holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.whitegrey);
            holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.whitegrey);
            holder.viewCardMyOrderPacking.setBackgroundResource(R.color.whitegrey);
            holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.whitegrey);
        } else {
            // An orderEdit of "1" switches the status text colour to orderEdited on delivered and
            // in-progress cards; null or empty orderEdit is checked before parsing, but any other
            // non-numeric value throws NumberFormatException.
            if (Integer.parseInt(status) == 5) {
                if (orderEdit != null && !orderEdit.equals("") && Integer.parseInt(orderEdit) == 1) {
                    holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderEdited));
                } else {
                    holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusDelivered));
                }
                holder.orderStatusText.setVisibility(View.VISIBLE);
                holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
                holder.txtCardMyOrderStatus.setText("DELIVERED");
                holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusDelivered);
                // Delivered fills the whole track: all three inner images visible with green rings
                // and all four connectors, delivery included, coloured orderStatusLine.
                holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.VISIBLE);
                holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                holder.ivMyOrdersPlacedInner.setVisibility(View.VISIBLE);
                holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                holder.ivMyOrdersPackingInner.setVisibility(View.VISIBLE);
                holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.orderStatusLine);
                holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.orderStatusLine);
                holder.viewCardMyOrderPacking.setBackgroundResource(R.color.orderStatusLine);
                holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.orderStatusLine);
            } else if (Integer.parseInt(status) == 3) {
                // A null or empty shipperStatus skips the refinement and falls to the ORDER PLACED
                // rendering in the outer else.
                if (shipperStatus != null && !shipperStatus.equals("")) {
                    // Example: status "3" with shipperStatus "3" gives ORDER PACKED, placed and
                    // packing shown with green rings, out-for-delivery hidden and grey, the placed
                    // and packing connectors orderStatusLine and the other two whitegrey.
                    if (Integer.parseInt(shipperStatus) == 3) {
                        if (orderEdit != null && !orderEdit.equals("") && Integer.parseInt(orderEdit) == 1) {
                            holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderEdited));
                        } else {
                            holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusInProgress));
                        }
                        holder.orderStatusText.setVisibility(View.VISIBLE);
                        holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
                        holder.txtCardMyOrderStatus.setText("ORDER PACKED");
                        holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusInProgress);
                        holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.INVISIBLE);
                        holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                        holder.ivMyOrdersPlacedInner.setVisibility(View.VISIBLE);
                        holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                        holder.ivMyOrdersPackingInner.setVisibility(View.VISIBLE);
                        holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                        holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.whitegrey);
                        holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.whitegrey);
                        holder.viewCardMyOrderPacking.setBackgroundResource(R.color.orderStatusLine);
                        holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.orderStatusLine);
                    } else if (Integer.parseInt(shipperStatus) == 4) {
                        if (orderEdit != null && !orderEdit.equals("") && Integer.parseInt(orderEdit) == 1) {
                            holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderEdited));
                        } else {
                            holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusInProgress));
                        }
                        holder.orderStatusText.setVisibility(View.VISIBLE);
                        holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
                        holder.txtCardMyOrderStatus.setText("OUT FOR DELIVERY");
                        holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusInProgress);
                        holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.VISIBLE);
                        holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                        holder.ivMyOrdersPlacedInner.setVisibility(View.VISIBLE);
                        holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                        holder.ivMyOrdersPackingInner.setVisibility(View.VISIBLE);
                        holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                        holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.whitegrey);
                        holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.orderStatusLine);
                        holder.viewCardMyOrderPacking.setBackgroundResource(R.color.orderStatusLine);
                        holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.orderStatusLine);
                    } else {
                        if (orderEdit != null && !orderEdit.equals("") && Integer.parseInt(orderEdit) == 1) {
                            holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderEdited));
                        } else {
                            holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusInProgress));
                        }
                        holder.orderStatusText.setVisibility(View.VISIBLE);
                        holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
                        holder.txtCardMyOrderStatus.setText("ORDER PLACED");
                        holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusInProgress);
                        holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.INVISIBLE);
                        holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                        holder.ivMyOrdersPlacedInner.setVisibility(View.VISIBLE);
                        holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                        holder.ivMyOrdersPackingInner.setVisibility(View.INVISIBLE);
                        holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                        holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.whitegrey);
                        holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.whitegrey);
                        holder.viewCardMyOrderPacking.setBackgroundResource(R.color.whitegrey);
                        holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.orderStatusLine);
                    }
                } else {
                    // Same rendering as the unknown-shipper-status branch above, so the two ORDER
                    // PLACED paths have to be changed together to stay identical.
                    if (orderEdit != null && !orderEdit.equals("") && Integer.parseInt(orderEdit) == 1) {
                        holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderEdited));
                    } else {
                        holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusInProgress));
                    }
                    holder.orderStatusText.setVisibility(View.VISIBLE);
                    holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
                    holder.txtCardMyOrderStatus.setText("ORDER PLACED");
                    holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusInProgress);
                    holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.ivMyOrdersPlacedInner.setVisibility(View.VISIBLE);
                    holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.green_outer_circle_myorders);
                    holder.ivMyOrdersPackingInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderPacking.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.orderStatusLine);
                }
            } else {
                // Status 0 shows FAILURE with the cancelled colours and an all-grey track,
                // matching the status-10 card except for the badge text.
                if (Integer.parseInt(status) == 0) {
                    holder.orderStatusText.setVisibility(View.VISIBLE);
                    holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
                    holder.txtCardMyOrderStatus.setText("FAILURE");
                    holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusCancelled);
                    holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusCancelled));
                    holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.ivMyOrdersPlacedInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.ivMyOrdersPackingInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderPacking.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.whitegrey);
                } else {
                    // Any status not matched above, for example 1, 2 or 4, lands here and is shown
                    // as CANCELLED.
                    holder.orderStatusText.setVisibility(View.VISIBLE);
                    holder.viewBelowMainLinerCard.setVisibility(View.VISIBLE);
                    holder.txtCardMyOrderStatus.setText("CANCELLED");
                    holder.txtCardMyOrderStatus.setBackgroundResource(R.color.orderStatusCancelled);
                    holder.orderStatusText.setTextColor(activity.getResources().getColor(R.color.orderStatusCancelled));
                    holder.ivMyOrdersOutForDeliveryInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersOutForDeliveryOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.ivMyOrdersPlacedInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersPlacedOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.ivMyOrdersPackingInner.setVisibility(View.INVISIBLE);
                    holder.ivMyOrdersPackingOuter.setBackgroundResource(R.drawable.grey_outer_circle_myorders);
                    holder.viewCardMyOrderDelivery.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderOutForDelivery.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderPacking.setBackgroundResource(R.color.whitegrey);
                    holder.viewCardMyOrderPlaced.setBackgroundResource(R.color.whitegrey);
                }

            }
        }
        // Only the contact number is used (by the row's call button), so shop name, the item list
        // and payment mode are never shown.
        if (shopName != null && !shopName.equals("")) {

        }
        // The tag is written only for a non-empty number; otherwise the call view keeps whatever
        // tag it already had.
        if (shopContactNumber != null && !shopContactNumber.equals("")) {
            holder.deliveryShopCall.setTag(shopContactNumber);
        }
        if (orderText != null) {
            if (orderText != null) {
                for (int i = 0; i < orderText.length; i++) {
                    if (i == orderText.length - 1) {

                    } else {

                    }
                }

            }

        }
        // Example: orderValue "250" shows "Rs 250"; a null or empty value hides the amount with
        // GONE so it takes no space in the card.
        if (orderValue != null && !orderValue.equals("")) {

            holder.billAmountText.setText("Rs " + orderValue);
            holder.billAmountText.setVisibility(View.VISIBLE);
        } else {
            holder.billAmountText.setVisibility(View.GONE);
        }
        if (paymentMode != null && !paymentMode.equals("")) {

        } else {

        }
        if (orderTime != null) {
            // The seconds value from MongoTime goes through Long.valueOf to
            // CommonFunctions.humanTiming, and the returned text is shown as it is.
            holder.orderTime.setText(CommonFunctions.humanTiming(Long.valueOf(orderTime.getSec())));
            holder.orderTime.setVisibility(View.VISIBLE);

        } else {
            holder.orderTime.setVisibility(View.GONE);
        }
        // An empty id hides the id view with GONE instead of showing a blank field.
        if (orderId != null && !orderId.equals("")) {
            holder.orderIdText.setText(orderId);
            holder.orderIdText.setVisibility(View.VISIBLE);

        } else {
            holder.orderIdText.setVisibility(View.GONE);
        }
        if (statusText != null && !statusText.equals("")) {
            // Example: statusText "Cancelled: " and cancelReason "no stock" compose to "
            // Cancelled: no stock", with a leading space and no separator between the two parts,
            // so any spacing must come from the strings themselves.
            String statusTextComposed = "";
            if (cancelReason != null && !cancelReason.equals("")) {
                statusTextComposed = statusTextComposed + " " + statusText + cancelReason;
            } else {
                statusTextComposed = statusTextComposed + " " + statusText;
            }
            // For an edited order the composed text is replaced by a fixed message, which also
            // covers any cancel reason.
            if (orderEdit != null && !orderEdit.equals("") && Integer.parseInt(orderEdit) == 1) {
                holder.orderStatusText.setText("Your order has been edited due to stock unavailability");
            } else {
                holder.orderStatusText.setText(statusTextComposed);
            }


        } else {
            // Cleared rather than hidden, so a recycled row does not keep the previous order's
            // text; its visibility stays VISIBLE as every status branch sets it.
            holder.orderStatusText.setText("");
        }


    }


    /**
     * One instance per inflated row, reached through the row's tag; its fields are public so
     * setYourOrderSnipet can write to the cached views directly.
     */
    public class ViewHolder {

        public View viewBelowMainLinerCard;
        public View viewCardMyOrderPacking, viewCardMyOrderPlaced, viewCardMyOrderOutForDelivery, viewCardMyOrderDelivery;
        public ImageView ivMyOrdersPackingInner, ivMyOrdersPackingOuter, ivMyOrdersPlacedInner, ivMyOrdersPlacedOuter, ivMyOrdersOutForDeliveryInner, ivMyOrdersOutForDeliveryOuter;
        public TextView billAmountText, billAmountHeader;
        public TextView txtCardMyOrderStatus, deliveryShopText, deliveryShopCall, paymentMode, paymentModeHeader;
        public TextView orderIdText,
                orderTime, orderDetailsText,
                orderStatusText, orderTimeHeader;
        public RelativeLayout deliveryShopCallHolder;
        public RelativeLayout orderSnipet;


    }
}
