/*
 * Collects a star rating, optional issue flags and a comment for one order, posts them to the
 * server, then sends the user to the next screen. onResume binds the views and wires the star
 * clicks. Those clicks set userStarRating and the filled-star display, and show or hide the issue
 * checkboxes. submitRating reads that shared state, tags analytics events and sends a
 * ConsumerOrderFeedback through RestClientImplementation. On success, setShowRating compares the
 * rating against a stored threshold to set later rating-prompt flags. A dialog that cannot be
 * dismissed any other way then starts the next activity from its Ok button and finishes this one.
 */
package com.norteren.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.ConsumerOrderFeedback;
import com.norteren.entities.FeedbackOption;
import com.norteren.entities.OrderDetails;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.norteren.restClient.RestClientImplementation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rates one order from 1 to 5 stars, with issue checkboxes for low ratings and an optional
 * comment. The layout is inflated and every view is bound in onResume rather than onCreate, on the
 * first resume only, so entered stars, issues and comment survive a return to the foreground.
 */
public class OrderFeedback extends Activity{

    /**
     * Parsed from the "orderDetails" JSON extra; supplies the order's created time and is handed
     * to the order-details screen.
     */
    OrderDetails orderDetails;
    /**
     * 0 means no star tapped yet; star clicks set 1 to 5. submitRating refuses 0 and attaches
     * issue options only for 1 or 2.
     */
    int userStarRating;
    RelativeLayout submitRatingProgressBar,submitOrderFeedback;
    LinearLayout issueHolder,orderDetailsBtn;
    /**
     * The empty stars take the clicks; the fill stars are shown for every position up to the
     * chosen rating, e.g. rating 3 shows fill one to three and hides four and five.
     */
    ImageView ivFillStarOne,ivFillStarTwo,ivFillStarThree,ivFillStarFour,ivFillStarFive,
            ivEmptyStarOne,ivEmptyStarTwo,ivEmptyStarThree,ivEmptyStarFour,ivEmptyStarFive;
    CheckBox delayedDelivery,badQuality,stockOut,itemMissed;
    EditText commentsTextBox;
    /**
     * mongoId is what the feedback request sends to identify the order; orderId is only displayed,
     * prefixed with "Order ID: ".
     */
    String mongoId,orderId,billValue,shopName,orderTime,tempOrderId;
    TextView orderIdText;
    ScrollView detailsSection;
    /**
     * Star threshold read from UserDetails in onResume and used by setShowRating; falls back to 5
     * when the stored value cannot be parsed.
     */
    int showRating = 0;

    /**
     * Only calls super; layout, extras and listeners are all set up in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only reveals the field; submitRating reads its text whether or not it was ever made visible.
     */
    public void showCommentBox(View v)
    {
        commentsTextBox.setVisibility(View.VISIBLE);
    }

    public void submitRating(View v)
    {
        // Sent as text, e.g. a four-star tap becomes "4".
        String rating = String.valueOf(userStarRating);
        String comment = commentsTextBox.getText().toString();
        Boolean delayedDeliveryBool = delayedDelivery.isChecked();
        Boolean badQualityBool = badQuality.isChecked();
        Boolean stockOutBool = stockOut.isChecked();
        Boolean itemMissedBool = itemMissed.isChecked();
        List<FeedbackOption> feedOptionList = new ArrayList<FeedbackOption>();

        // The analytics event name depends on whether any comment text was typed; both variants
        // carry the rating string.
        if(comment.length()>0)
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("Ratings Status",rating);
            Localytics.tagEvent("Rating with Comments", values);
        }
        else
        {
            Map<String,String> values = new HashMap<String, String>();
            values.put("Ratings Status",rating);
            Localytics.tagEvent("Rating without Comments",values);
        }

        // Issue options are collected only for 1 or 2 stars. Each checked box adds one
        // FeedbackOption, with ids "1" to "4" paired with a label, and tags one "Comments" event.
        if(userStarRating<=2) {
            if(delayedDeliveryBool)
            {
                feedOptionList.add(new FeedbackOption("1", "Delivery Delayed"));
                Map<String,String> values = new HashMap<String, String>();
                values.put("Comments Status","Delivery Delayed");
                Localytics.tagEvent("Comments",values);
            }

            if(badQualityBool)
            {
                feedOptionList.add(new FeedbackOption("2", "Bad Quality"));
                Map<String,String> values = new HashMap<String, String>();
                values.put("Comments Status","Bad Quality");
                Localytics.tagEvent("Comments",values);
            }

            if(stockOutBool)
            {
                feedOptionList.add(new FeedbackOption("3", "Stock Out"));
                Map<String,String> values = new HashMap<String, String>();
                values.put("Comments Status","Stock Out");
                Localytics.tagEvent("Comments",values);
            }

            if(itemMissedBool)
            {
                feedOptionList.add(new FeedbackOption("4","Item Missed"));
                Map<String,String> values = new HashMap<String, String>();
                values.put("Comments Status","Item Missed");
                Localytics.tagEvent("Comments",values);
            }
        }

        // With no star tapped nothing is sent and the user is asked for a rating instead.
        if(userStarRating != 0)
        {
            submitRatingProgressBar.setVisibility(View.VISIBLE);
            // The option list travels as a JSON array string, "[]" when no box is checked or the
            // rating is above 2. The user id and auth token come from UserDetails.
            ConsumerOrderFeedback consumerOrderFeedback = new ConsumerOrderFeedback(UserDetails.getUserId(this),UserDetails.getAuthToken(this),mongoId,
                    rating,
                    new Gson().toJson(feedOptionList),
                    comment);
            RestClientImplementation.consumerOrderFeedback(consumerOrderFeedback, new ConsumerOrderFeedback.ShoutRestClientInterface() {
                @Override
                public void onConsumerOrderFeedback(ConsumerOrderFeedback consumerOrderFeedback, VolleyError error) {
                    // The progress overlay is hidden before branching, so after a failure the
                    // screen is usable again for another submit.
                    submitRatingProgressBar.setVisibility(View.GONE);
                    if (error == null) {
                        // The rating-prompt flags are written as soon as the server accepts,
                        // before the user taps Ok.
                        setShowRating();
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                OrderFeedback.this);
                        alertDialogBuilder
                                .setMessage(Html.fromHtml("<font line-height='400%' color='#666666'>Thank you for your feedback</font>"))
                                .setCancelable(true)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The stored value is compared as the string "1". Both
                                        // branches finish this activity, so back navigation does
                                        // not return to a submitted feedback form.
                                        if (UserDetails.getShowInAppPopup(OrderFeedback.this).equals("1")){
                                            StartIntent.startInAppPopupActivity(OrderFeedback.this,false);
                                            OrderFeedback.this.finish();
                                        }
                                        else {
                                            StartIntent.startCategorySearch(OrderFeedback.this);
                                            OrderFeedback.this.finish();
                                        }
                                    }
                                });
                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        // This overrides the builder's setCancelable(true) once shown; back
                        // presses and outside touches no longer dismiss it, so Ok is the only way
                        // forward.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                    } else {
                        // Any VolleyError is reported as a connectivity problem; the stars, checks
                        // and comment stay as entered so the user can submit again.
                        CommonFunctions.toastString("No Internet Connection. Kindly check", OrderFeedback.this);
                    }
                }
            }, this);
        }
        else
        {
            CommonFunctions.toastString("Kindly give a rating", OrderFeedback.this);
        }

    }
    @Override
    public void onResume()
    {
        super.onResume();
        // The layout is inflated on the first resume only, so stars, checkboxes and comment
        // entered before the activity was paused are kept. userStarRating is reset to 0 below to
        // match the fresh views.
        if (commentsTextBox == null) {
        setContentView(R.layout.act_order_feedback);
        ((TextView) findViewById(R.id.orderFeedbackActionBarTitle)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtOrderFeedBackSubmit)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtFeedBackTapView)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtOrderFeedBackRatingCOntent)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtOrderFeedBackRecording)).setTypeface(NorteRenApplication.openSansRegular);
        ((CheckBox) findViewById(R.id.delayedDelivery)).setTypeface(NorteRenApplication.openSansRegular);
        ((CheckBox) findViewById(R.id.badQuality)).setTypeface(NorteRenApplication.openSansRegular);
        ((CheckBox) findViewById(R.id.stockOut)).setTypeface(NorteRenApplication.openSansRegular);
        ((CheckBox) findViewById(R.id.itemMissed)).setTypeface(NorteRenApplication.openSansRegular);
        userStarRating = 0;
        Intent intent = getIntent();
        mongoId = intent.getStringExtra("mongoId");
        orderId = intent.getStringExtra("orderId");
        billValue = intent.getStringExtra("billValue");
        shopName = intent.getStringExtra("shopName");
        orderTime = intent.getStringExtra("orderTime");
        // The extra must be present: the parsed object's created time is read directly a few lines
        // later.
        orderDetails = new Gson().fromJson(intent.getStringExtra("orderDetails"),OrderDetails.class);

        try {
            // A missing or non-numeric stored value lands in the catch and becomes 5, the
            // threshold that needs a full five-star rating.
            showRating = Integer.parseInt(UserDetails.getShowRatingFor(this));
        }catch (Exception e)
        {
            showRating = 5;
        }
        // Stores the order's created time in seconds in UserDetails.
        UserDetails.setOrderTime(this, orderDetails.getOrderCreatedTime().getSec());

        ivEmptyStarOne = (ImageView) findViewById(R.id.ivEmptyStarOne);
        ivEmptyStarTwo = (ImageView) findViewById(R.id.ivEmptyStarTwo);
        ivEmptyStarThree = (ImageView) findViewById(R.id.ivEmptyStarThree);
        ivEmptyStarFour = (ImageView) findViewById(R.id.ivEmptyStarFour);
        ivEmptyStarFive = (ImageView) findViewById(R.id.ivEmptyStarFive);

        ivFillStarOne = (ImageView) findViewById(R.id.ivFillStarOne);
        ivFillStarTwo = (ImageView) findViewById(R.id.ivFillStarTwo);
        ivFillStarThree = (ImageView) findViewById(R.id.ivFillStarThree);
        ivFillStarFour = (ImageView) findViewById(R.id.ivFillStarFour);
        ivFillStarFive = (ImageView) findViewById(R.id.ivFillStarFive);

        submitRatingProgressBar = (RelativeLayout) findViewById(R.id.submitRatingProgressBar);

        issueHolder = (LinearLayout) findViewById(R.id.issueHolder);
        orderDetailsBtn = (LinearLayout) findViewById(R.id.llOrderDetailsBtn);
        commentsTextBox = (EditText) findViewById(R.id.commentsTextBox);
        commentsTextBox.setTypeface(NorteRenApplication.openSansRegular);
        orderIdText = (TextView) findViewById(R.id.tvOrderIdBtn);
        orderIdText.setTypeface(NorteRenApplication.openSansBold);


        delayedDelivery = (CheckBox) findViewById(R.id.delayedDelivery);
        badQuality = (CheckBox) findViewById(R.id.badQuality);
        stockOut = (CheckBox) findViewById(R.id.stockOut);
        itemMissed = (CheckBox) findViewById(R.id.itemMissed);

        detailsSection = (ScrollView) findViewById(R.id.detailsSection);
        // The fresh form starts scrolled to the top.
        detailsSection.fullScroll(ScrollView.FOCUS_UP);

        // The issue checkboxes stay hidden until a 1 or 2 star tap.
        issueHolder.setVisibility(View.GONE);

        final ViewTreeObserver vto = issueHolder.getViewTreeObserver();
        // Runs on every layout pass of the view tree, since it is never removed. With no rating it
        // keeps the form at the top; once a star is chosen it scrolls to the bottom, which brings
        // a newly shown issue list into view.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(userStarRating==0)
                    detailsSection.fullScroll(ScrollView.FOCUS_UP);
                else
                    detailsSection.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // Both the submit control and the order-details row forward to public methods, which take
        // the clicked view as their argument.
        submitOrderFeedback = (RelativeLayout) findViewById(R.id.iconOrderFeedbackSubmit);
        submitOrderFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRating(view);
            }
        });

        orderDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDetails(v);
            }
        });

        ivEmptyStarFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings of 3 to 5 hide the issue list and uncheck every box, so issues picked
                // during a low rating are dropped.
                userStarRating = 5;
                issueHolder.setVisibility(View.GONE);
                delayedDelivery.setChecked(false);
                badQuality.setChecked(false);
                stockOut.setChecked(false);
                itemMissed.setChecked(false);

                ivFillStarFive.setVisibility(View.VISIBLE);
                ivFillStarFour.setVisibility(View.VISIBLE);
                ivFillStarThree.setVisibility(View.VISIBLE);
                ivFillStarTwo.setVisibility(View.VISIBLE);
                ivFillStarOne.setVisibility(View.VISIBLE);
            }
        });

        ivEmptyStarFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userStarRating = 4;
                issueHolder.setVisibility(View.GONE);
                delayedDelivery.setChecked(false);
                badQuality.setChecked(false);
                stockOut.setChecked(false);
                itemMissed.setChecked(false);

                ivFillStarFive.setVisibility(View.GONE);
                ivFillStarFour.setVisibility(View.VISIBLE);
                ivFillStarThree.setVisibility(View.VISIBLE);
                ivFillStarTwo.setVisibility(View.VISIBLE);
                ivFillStarOne.setVisibility(View.VISIBLE);
            }
        });

        ivEmptyStarThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userStarRating = 3;
                issueHolder.setVisibility(View.GONE);
                delayedDelivery.setChecked(false);
                badQuality.setChecked(false);
                stockOut.setChecked(false);
                itemMissed.setChecked(false);

                ivFillStarFive.setVisibility(View.GONE);
                ivFillStarFour.setVisibility(View.GONE);
                ivFillStarThree.setVisibility(View.VISIBLE);
                ivFillStarTwo.setVisibility(View.VISIBLE);
                ivFillStarOne.setVisibility(View.VISIBLE);
            }
        });

        ivEmptyStarTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings of 1 and 2 show the issue list without clearing it, so switching between
                // one and two stars keeps existing checks.
                userStarRating = 2;
                issueHolder.setVisibility(View.VISIBLE);

                ivFillStarFive.setVisibility(View.GONE);
                ivFillStarFour.setVisibility(View.GONE);
                ivFillStarThree.setVisibility(View.GONE);
                ivFillStarTwo.setVisibility(View.VISIBLE);
                ivFillStarOne.setVisibility(View.VISIBLE);
            }
        });

        ivEmptyStarOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userStarRating = 1;
                issueHolder.setVisibility(View.VISIBLE);

                ivFillStarFive.setVisibility(View.GONE);
                ivFillStarFour.setVisibility(View.GONE);
                ivFillStarThree.setVisibility(View.GONE);
                ivFillStarTwo.setVisibility(View.GONE);
                ivFillStarOne.setVisibility(View.VISIBLE);
            }
        });

        // For example, an orderId of "A12" displays as "Order ID: A12".
        tempOrderId = "Order ID: " + orderId;
        orderIdText.setText(tempOrderId);
        }

        // These calls sit outside the first-resume guard, so a session is opened, the screen
        // tagged and an upload requested on every resume.
        Localytics.openSession();
        Localytics.tagScreen("Feedback");
        Localytics.upload();
    }


    /**
     * Without a call to super, the default back action does not run; a back press only logs "Back
     * Tried" and the activity stays open.
     */
    @Override
    public void onBackPressed()
    {
        Localytics.tagEvent("Back Tried");
    }

    public void showOrderDetails(View v)
    {
        // Opens the order details screen with the object parsed from the intent.
        StartIntent.startConfirmBooking(this,orderDetails);
    }

    public void setShowRating(){

        // The user's rating is checked against the stored threshold. For thresholds 4 and 5,
        // meeting it sets next-time and now to true and rating-shown to false. Example: threshold
        // 4 with 5 stars enables both prompts.
        if(showRating == 5 && userStarRating==5 ) {
            UserDetails.setShowRatingNextTime(OrderFeedback.this, true);
            UserDetails.setRatingShown(OrderFeedback.this, false);
            UserDetails.setShowRatingNow(OrderFeedback.this, true);
        }
        else if(showRating == 4 && userStarRating >=4 ) {
            UserDetails.setShowRatingNextTime(OrderFeedback.this, true);
            UserDetails.setRatingShown(OrderFeedback.this, false);
            UserDetails.setShowRatingNow(OrderFeedback.this, true);
        }
        else if(showRating == 3 && userStarRating >=3 ) {
            UserDetails.setShowRatingNextTime(OrderFeedback.this, true);
            UserDetails.setRatingShown(OrderFeedback.this, false);
            UserDetails.setShowRatingNow(OrderFeedback.this, false);
        }
        else if(showRating == 2  && userStarRating >=2) {
            UserDetails.setShowRatingNextTime(OrderFeedback.this, true);
            UserDetails.setRatingShown(OrderFeedback.this, false);
            UserDetails.setShowRatingNow(OrderFeedback.this, false);
        }
        else if(showRating == 1  && userStarRating >=1) {
            UserDetails.setShowRatingNextTime(OrderFeedback.this, true);
            UserDetails.setRatingShown(OrderFeedback.this, false);
            UserDetails.setShowRatingNow(OrderFeedback.this, false);
        }
        else {
            UserDetails.setShowRatingNextTime(OrderFeedback.this, false);
            UserDetails.setShowRatingNow(OrderFeedback.this, false);

        }
    }
}
