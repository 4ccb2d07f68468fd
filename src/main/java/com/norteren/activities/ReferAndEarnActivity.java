/*
 * Shows the referral screen. On each resume it inflates the layout, reads the login state and
 * referral settings from UserDetails, and then shows one of two screens: the referral code with
 * its share options, or a prompt to verify the account. A share click takes the stored invite
 * template, puts the user's code into it and adds a per-channel suffix. It then tags a Localytics
 * event and hands the text to StartIntent. The Facebook SDK and share dialog are created once in
 * onCreate and reused by the Facebook option. Both back paths open the category search screen and
 * finish this activity.
 */
package com.norteren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.localytics.android.Localytics;
import com.norteren.R;
import com.norteren.application.NorteRenApplication;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.StartIntent;
import com.norteren.functions.UserDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Refer and Earn Activity Class
 *
 */
public class ReferAndEarnActivity extends Activity {

    /**
     * String var for FB share
     */
    String fbHeaderText;
    /**
     * Facebook share values. They are read from UserDetails in onResume and used by the Facebook
     * click listener when it runs, so a click uses the values from the latest resume.
     */
    String fbShareImage;
    String fbShareLink;
    String fbStatusText;
    /**
     * Refreshed from UserDetails on every resume. It decides whether the share options or the
     * verify-account prompt are built.
     */
    boolean isUserLoggedIn = false;
    CallbackManager callbackManager;
    /**
     * DialogBox var for ShareFB
     */
    ShareDialog shareDialog;
    /**
     * Invite template with the referral code filled in. It is the base text for the SMS, email and
     * two other message-based share options. It keeps its previous value (null at first) when the
     * invite check below is skipped.
     */
    String shareMessage;
    /**
     * Referral code shown in txtReferralCode and checked for length by that view's click listener.
     */
    String codeText;
    View vwLineSeparator;
    Button copy;
    private LinearLayout linLaySocialNetworksViews;
    /**
     * TextView var for referral code display
     */
    private TextView txtReferralCode;
    /**
     * LinearLayout vars for the invite options
     */
    private LinearLayout llInviteBySMS;
    private LinearLayout llInviteByEmail;
    private LinearLayout llInviteByFacebook;
    private LinearLayout llInviteByWhatsapp;
    private LinearLayout llInviteByTwitter;
    private RelativeLayout referrals;
    private TextView tvVerifyAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the ShareDialog below is built, since the dialog depends
        // on it. Both are created once per activity instance and are not rebuilt on later resumes.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout is inflated and every view and listener is bound again on each resume.
        // Changes to login state or referral settings made elsewhere, such as on the login screen
        // opened from the verify link, therefore show when the user comes back.
        setContentView(R.layout.act_refer_and_earn);
        linLaySocialNetworksViews = (LinearLayout) findViewById(R.id.linLaySocialNetworksViews);
        vwLineSeparator = (View) findViewById(R.id.vwLineSeparator);

        ((TextView) findViewById(R.id.txtInviteFriendsTitle)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtReferralCodeShare)).setTypeface(NorteRenApplication.openSansRegular);

        ((TextView) findViewById(R.id.txtReferralCode)).setTypeface(NorteRenApplication.openSansSemi);
        ((TextView) findViewById(R.id.txtInviteBySMS)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtInviteByEmail)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtInviteByFacebook)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtInviteByWhatsapp)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtInviteByTwitter)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.referAndEarnActionBarTitle)).setTypeface(NorteRenApplication.openSansRegular);
        ((TextView) findViewById(R.id.txtTitleReferrals)).setTypeface(NorteRenApplication.openSansRegular);


        txtReferralCode = (TextView) findViewById(R.id.txtReferralCode);

        llInviteBySMS = (LinearLayout) findViewById(R.id.llInviteBySMS);
        llInviteByEmail = (LinearLayout) findViewById(R.id.llInviteByEmail);

        llInviteByFacebook = (LinearLayout) findViewById(R.id.llInviteByFacebook);
        llInviteByWhatsapp = (LinearLayout) findViewById(R.id.llInviteByWhatsapp);
        llInviteByTwitter = (LinearLayout) findViewById(R.id.llInviteByTwitter);

        tvVerifyAccount = (TextView) findViewById(R.id.tvVerifyAccount);
        tvVerifyAccount.setTypeface(NorteRenApplication.openSansRegular);

        isUserLoggedIn = UserDetails.isUserLoggedIn(this);

        // Logged in: show the separator, the referrals title and the share row, and hide the
        // verify prompt.
        if (isUserLoggedIn) {
            vwLineSeparator.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtTitleReferrals)).setVisibility(View.VISIBLE);
            linLaySocialNetworksViews.setVisibility(View.VISIBLE);
            tvVerifyAccount.setVisibility(View.GONE);

            // A "0" referral flag launches category search. This activity is not finished here, so
            // the rest of the setup still runs.
            if (UserDetails.getShowReferral(this).trim().equals("0")) {
                StartIntent.startCategorySearch(this);
            }
            /**
             * Check for an empty invite before setting share message
             */
            if (UserDetails.getReferralInvite(this) != "") {
                // Example: invite "Get groceries with %%referralcode%%" and code "AB12" give "Get
                // groceries with AB12". Every occurrence of the placeholder is replaced.
                shareMessage = UserDetails.getReferralInvite(this).replace("%%referralcode%%", UserDetails.getReferralCode(this));
            }
            /**
             * Check for an empty code before setting referral code
             */
            if (UserDetails.getReferralCode(this) != "") {
                // Only here does the code become visible in txtReferralCode; otherwise the view
                // keeps its layout visibility.
                codeText = UserDetails.getReferralCode(this);

                txtReferralCode.setText(codeText);

                txtReferralCode.setVisibility(View.VISIBLE);
            }

            if (UserDetails.getReferralHeader(this) != "") {
                ((TextView) findViewById(R.id.txtInviteFriendsTitle)).setText(UserDetails.getReferralHeader(this));
            }
            // Held in a final local so the anonymous listener below can read the API level when it
            // is clicked.
            final int sdk = android.os.Build.VERSION.SDK_INT;

            txtReferralCode.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Below API 11 the old text clipboard receives codeText. On newer versions the
                    // clip holds the full shareMessage, and only that branch shows a toast and
                    // tags the "Manually Copied" event.
                    if (codeText.length() != 0) {
                        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                            clipboard.setText(codeText);
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", shareMessage);
                            CommonFunctions.toastString("Referral Code copied to clipboard", ReferAndEarnActivity.this);
                            clipboard.setPrimaryClip(clip);
                            Map<String, String> values = new HashMap<String, String>();
                            values.put("Referred Through", "Manually Copied");
                            Localytics.tagEvent("Free Grocery Refer", values);
                        }
                    } else {
                        CommonFunctions.toastString("Sorry we could't copy the referral code", ReferAndEarnActivity.this);
                    }
                }
            });

            llInviteBySMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Referred Through", "SMS");
                    Localytics.tagEvent("Free Grocery Refer", values);
                    // Each message channel adds its own suffix. With the example above, SMS sends
                    // "Get groceries with AB12?r=s", and the email, third and fourth options use
                    // e, w and t.
                    StartIntent.startShareViaSMS(ReferAndEarnActivity.this, shareMessage + "?r=s");
                }
            });

            llInviteByEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String emailSubject = "Use NorteRen App to order your groceries";
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Referred Through", "Email");
                    Localytics.tagEvent("Free Grocery Refer", values);
                    // The subject is fixed; only the body carries the referral text.
                    StartIntent.startShareViaEmail(ReferAndEarnActivity.this, emailSubject, shareMessage + "?r=e");
                }
            });

            /**
             * Enable/Disable Facebook Share View
             */
            if (UserDetails.getFbEnable(this).equals("1")) {
                // Only the visibility depends on the flag. The click listener below is attached
                // either way.
                llInviteByFacebook.setVisibility(View.VISIBLE);
            } else {
                llInviteByFacebook.setVisibility(View.GONE);
            }
            //Facebook View
            fbHeaderText = UserDetails.getFbHeaderText(this);
            fbStatusText = UserDetails.getFbStatusText(this);
            fbShareLink = UserDetails.getFbSharelink(this);
            fbShareImage = UserDetails.getFbShareImage(this);

            llInviteByFacebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Referred Through", "Facebook");

                    // If the dialog cannot show link content, nothing is shared, but the Facebook
                    // event is still tagged afterwards. Here the "?r=f" suffix goes on the share
                    // link, not on the message.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(fbHeaderText)
                                .setContentDescription(fbStatusText)
                                .setImageUrl(Uri.parse(fbShareImage))
                                .setContentUrl(Uri.parse(fbShareLink + "?r=f"))
                                .build();
                        shareDialog.show(linkContent);
                    }
                    Localytics.tagEvent("Free Grocery Refer", values);
                }

            });

            llInviteByWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Referred Through", "Whatsapp");
                    Localytics.tagEvent("Free Grocery Refer", values);
                    StartIntent.startShareViaWhatsapp(ReferAndEarnActivity.this, shareMessage + "?r=w");
                }
            });

            llInviteByTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("Referred Through", "Twitter");
                    Localytics.tagEvent("Free Grocery Refer", values);
                    StartIntent.startShareViaTwitter(ReferAndEarnActivity.this, shareMessage + "?r=t");
                }
            });

            // Looked up only for logged-in users. Tapping it opens the referral details screen.
            referrals = (RelativeLayout) findViewById(R.id.iconReferAndEarnReferrals);
            referrals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Localytics.tagEvent("Referrals Click");
                    StartIntent.startMyReferralDetailsActivity(ReferAndEarnActivity.this);
                }
            });

            // The screen session is opened, tagged and uploaded only in the logged-in branch.
            Localytics.openSession();
            Localytics.tagScreen("Free Grocery");
            Localytics.upload();
        } else {
            // Logged out: the share row and referrals title are hidden, and the code-share line
            // becomes a 14sp translucent prompt. The verify link opens login; coming back runs
            // onResume, which rebuilds this screen.
            vwLineSeparator.setVisibility(View.GONE);
            if (UserDetails.getReferralHeader(this) != "") {
                ((TextView) findViewById(R.id.txtInviteFriendsTitle)).setText(UserDetails.getReferralHeader(this));
            }
            ((TextView) findViewById(R.id.txtTitleReferrals)).setVisibility(View.GONE);
            linLaySocialNetworksViews.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtReferralCodeShare)).setText("Verify account to get your referral code");
            ((TextView) findViewById(R.id.txtReferralCodeShare)).setTextColor(Color.parseColor("#88000000"));
            ((TextView) findViewById(R.id.txtReferralCodeShare)).setTextSize(14);
            tvVerifyAccount.setVisibility(View.VISIBLE);

            tvVerifyAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login screen is opened without finishing this activity.
                    StartIntent.startLoginActivityV3(ReferAndEarnActivity.this, 4);
                }
            });
        }
    }

    /**
     * Calls Activity's own back handling rather than the override below, so only the "Back Icon"
     * event is tagged. Category search is then opened, and finish is called.
     */
    public void goBack(View v) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("Click", "Back Icon");
        Localytics.tagEvent("Free Grocery Back Pressed", values);
        super.onBackPressed();
        StartIntent.startCategorySearch(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour without calling super. It tags the "Android Default"
        // event, opens category search and finishes explicitly.
        Map<String, String> values = new HashMap<String, String>();
        values.put("Click", "Android Default");
        Localytics.tagEvent("Free Grocery Back Pressed", values);
        StartIntent.startCategorySearch(this);
        finish();
    }
}
