/*
 * Shows a promotional popup whose content comes from a JSON string read through UserDetails and
 * parsed by Gson into an InAppPopup. When the stored show flag equals "1", onCreate colors the
 * copy button, loads the promo image with Picasso and builds the terms list; otherwise it leaves
 * at once. A back press, a copy click, a failed image load and a flag other than "1" all end in
 * moveAway, which starts the category search and finishes this activity.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.entities.InAppPopup;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

@SuppressLint("ClickableViewAccessibility")
public class InAppPopupActivity extends Activity {

    ImageView imgPromo;
    RelativeLayout loadingScreen;
    LinearLayout copyCodeHolder;
    TextView copyPromoCode,txtOfferTermsAndConditions;

    InAppPopup inAppPopup;
    /**
     * Read from the launching intent in onCreate, defaulting to false, and passed on by moveAway.
     */
    Boolean moveToDeals = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inapp_popup);

        Localytics.openSession();
        Localytics.tagScreen("InApp Popup");
        Localytics.upload();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Gson gson = new Gson();
        // Both view listeners dereference inAppPopup, so it is parsed before they are attached.
        inAppPopup = gson.fromJson(UserDetails.getInAppPopup(InAppPopupActivity.this),InAppPopup.class);
        moveToDeals = getIntent().getBooleanExtra("moveToDeals",false);
        // The value is already held in moveToDeals, so removing the extra only changes what later
        // reads of this intent see.
        getIntent().removeExtra("moveToDeals");

        imgPromo = (ImageView) findViewById(R.id.imgPromo);
        loadingScreen = (RelativeLayout) findViewById(R.id.loadingScreen);
        copyCodeHolder = (LinearLayout) findViewById(R.id.copyCodeHolder);
        txtOfferTermsAndConditions = (TextView) findViewById(R.id.txtOfferTermsAndConditions);
        copyPromoCode = (TextView) findViewById(R.id.copyPromoCode);

        //Initial Stage
        imgPromo.setVisibility(View.GONE);
        // The loading screen stays up until Picasso reports success, which swaps it for the image.
        loadingScreen.setVisibility(View.VISIBLE);

        copyPromoCode.setTypeface(NorteRenApplication.openSansRegular);
        txtOfferTermsAndConditions.setTypeface(NorteRenApplication.openSansRegular);

        copyPromoCode.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The pressed color shows only while the finger is down; ACTION_UP restores the
                // normal promo color.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    copyPromoCode.setBackgroundColor(Color.parseColor(inAppPopup.getPromoColorPressed()));
                } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    copyPromoCode.setBackgroundColor(Color.parseColor(inAppPopup.getPromoColor()));
                }
                // Returning false leaves the touch unconsumed, so the view still handles it and
                // the click listener below fires.
                return false;
            }
        });
        copyPromoCode.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Restores the normal color in case the pressed color from ACTION_DOWN is still
                // showing.
                copyPromoCode.setBackgroundColor(Color.parseColor(inAppPopup.getPromoColor()));
                Localytics.tagEvent("InApp Popup Copy Code Clicked");
                // An empty promo code only shows the failure toast, and moveAway still runs
                // afterwards.
                if (inAppPopup.getPromoCode().length() != 0) {
                    // Before Honeycomb only the text ClipboardManager exists; later versions store
                    // the code as a plain-text ClipData.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(inAppPopup.getPromoCode());
                    } else {
                        // If copying throws, the success toast is skipped, and moveAway still
                        // runs.
                        try {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Clip", inAppPopup.getPromoCode());
                            clipboard.setPrimaryClip(clip);
                            CommonFunctions.toastString("Promo code copied to clipboard", InAppPopupActivity.this);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    CommonFunctions.toastString("Sorry we could't copy the referral code", InAppPopupActivity.this);
                }
                // Every click leaves the popup, whether or not the copy succeeded.
                moveAway();
            }
        });

        //Load ImageView
        if(UserDetails.getShowInAppPopup(InAppPopupActivity.this).equals("1")){
            copyPromoCode.setBackgroundColor(Color.parseColor(inAppPopup.getPromoColor()));
            // The brand color fills the image view while loading; the callback decides between
            // showing the popup and leaving.
            Picasso.with(InAppPopupActivity.this).load(inAppPopup.getPromoImage()).placeholder(R.color.brand).into(imgPromo, new Callback() {
                @Override
                public void onSuccess() {
                    imgPromo.setVisibility(View.VISIBLE);
                    loadingScreen.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // Without an image the popup is never revealed and the activity exits.
                    moveAway();
                }
            });

            String terms = "";
            String[] temp = inAppPopup.getPromoTerms();
            // Each term becomes a bullet followed by a blank line, so terms {"A", "B"} yield "*
            // A\n\n* B\n\n".
            for(int i=0;i<temp.length;i++){
                terms = terms +  "* " + temp[i] + "\n\n";
            }
            txtOfferTermsAndConditions.setText(terms);
        }else{
            moveAway();
        }
    }


    @Override
    public void onBackPressed() {
        moveAway();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void moveAway(){
        // Passes along the moveToDeals flag read in onCreate.
        StartIntent.startCategorySearch(InAppPopupActivity.this,moveToDeals);
        // Finishing after starting the next screen keeps the popup from staying on the back stack.
        finish();
    }
}
