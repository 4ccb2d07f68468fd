/*
 * Turns incoming GCM data messages into status-bar notifications on the IntentService worker
 * thread. onHandleIntent copies seven string extras into an array and passes it to
 * sendNotification. sendNotification picks a target activity and notification id from the type at
 * index 0 and the subtype at index 6. Order messages open feedback or booking screens; promotion
 * messages open the splash screen, and deal promotions are also saved to UserDetails by
 * SaveNotificationDeal. Header, message, image and coupon travel through instance fields, which
 * sendNotification sets before SaveNotificationDeal reads them.
 */
package com.norteren.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norteren.R;
import com.norteren.activities.ConfirmBooking;
import com.norteren.activities.OrderFeedback;
import com.norteren.activities.SplashActivity;
import com.norteren.entities.NotificationDeals;
import com.norteren.entities.OrderDetails;
import com.norteren.functions.CommonFunctions;
import com.norteren.functions.UserDetails;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GcmIntentService extends IntentService {

    /**
     * Notification ids. Posting again with the same id replaces the earlier notification, so at
     * most one order and one promotion notification show at a time.
     */
    public static final int NOTIFICATION_ID_PROMOTIONS = 2;
    public static final int NOTIFICATION_ORDER = 1;
    String couponCode;
    String couponDate;
    public static final int NOTIFICATION_ID_NO_LOGGED_IN_USERS = 3;
    public static final String TAG = "GCM Demo";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    Notification notification;
    /**
     * Shared by sendNotification and SaveNotificationDeal. A field keeps its value from an earlier
     * intent on the same service instance when the current branch does not reassign it.
     */
    String noticationMessage;
    String notificationHeader;
    Boolean fromNotificationPromo;
    String notificationImage;
    TextToSpeech ttobj;


    public GcmIntentService() {
        super("GcmIntentService");




    }

    /**
     * Handles one intent at a time on the worker thread. Send-error and deleted messages are
     * accepted and dropped; only ordinary messages reach sendNotification.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Since it is likely that GCM will be
             * extended in the future with new message types, just ignore any message types you're
             * not interested in, or that you don't recognize.
             *
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
                String[] message = {extras.getString("notificationType"), extras.getString("notificationHeader"), extras.getString("noticationMessage"), extras.getString("orderDetails"), extras.getString(
                        "promotionDetails"), extras.getString("notificationImage"), extras.getString("notificationSubType")};
                // Array positions used below are 0 type, 1 header, 2 message text, 3 order JSON, 4
                // promotion details, 5 image URL and 6 subtype; a missing extra comes back as
                // null.
                sendNotification(message);

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    // This is just one simple example of what you might choose to do with
    // a GCM message.
    private void sendNotification(String[] msg) {
        Intent notificationIntent;
        if (UserDetails.isUserLoggedIn(this)) {

        }


        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Relaxes StrictMode for the current worker thread, which also covers the blocking image
        // download further down.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        PendingIntent contentIntent = null;
        // Type "1" is an order. Subtype "1" parses msg[3] as OrderDetails JSON and passes its
        // fields to OrderFeedback; other subtypes hand the raw JSON to ConfirmBooking. Both use
        // request code 1 with FLAG_UPDATE_CURRENT, so a matching earlier pending intent gets the
        // new extras.
        if (msg[0] != null && msg[0].equals("1")) {
            if (msg[6] != null && msg[6].equals("1")) {
                noticationMessage = msg[2];
                notificationIntent = new Intent(this, OrderFeedback.class);
                OrderDetails details = new Gson().fromJson(msg[3], OrderDetails.class);
                notificationIntent.putExtra("mongoId", details.get_id().get$id());
                notificationIntent.putExtra("orderId", details.getOrderId());
                notificationIntent.putExtra("billValue", details.getOrderValue());
                notificationIntent.putExtra("shopName", details.getShopDetails().getShopName());
                notificationIntent.putExtra("orderTime", CommonFunctions.humanTiming(Long.valueOf(details.getOrderCreatedTime().getSec())));
                notificationIntent.putExtra("orderDetails", new Gson().toJson(details));
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                noticationMessage = msg[2];
                notificationIntent = new Intent(this, ConfirmBooking.class);
                notificationIntent.putExtra("fromOrderDetails", true);
                notificationIntent.putExtra("orderDetails", msg[3]);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                contentIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

        } else if (msg[0] != null && msg[0].equals("2")) {
            if (msg[6] != null && msg[6].equals("1")) {
                notificationHeader = msg[1];
                noticationMessage = msg[2];
                notificationImage = msg[5];
                notificationIntent = new Intent(this, SplashActivity.class);
                notificationIntent.putExtra("fromNotification", true);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                contentIntent = PendingIntent.getActivity(this, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                notificationHeader = msg[1];
                // Message and coupon code are separated by "%%"
                String notificationMessageArray[] = msg[2].split("%%");
                // For example, "Flat 20% off%%SAVE20" splits into "Flat 20% off" and "SAVE20".
                // Without "%%" the whole text becomes the message and couponCode is not
                // reassigned; an empty text leaves noticationMessage unchanged.
                if (notificationMessageArray[0] != null && !notificationMessageArray[0].equals("")) {
                    noticationMessage = notificationMessageArray[0];
                }
                if (notificationMessageArray.length >= 2) {
                    if (notificationMessageArray[1] != null && !notificationMessageArray[1].equals("")) {
                        couponCode = notificationMessageArray[1];
                    }
                }
                notificationImage = msg[5];
                // Must follow the assignments above, because SaveNotificationDeal reads the
                // header, message, image and coupon fields.
                SaveNotificationDeal();
                notificationIntent = new Intent(this, SplashActivity.class);
                notificationIntent.putExtra("moveToDeals", true);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                contentIntent = PendingIntent.getActivity(this, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Any exception thrown in this block is caught and discarded, so nothing is posted when
        // building fails.
        try {
            NotificationCompat.Builder mBuilder;
            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icn_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icn_app_icon))

                    .setContentText(Html.fromHtml(noticationMessage))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(noticationMessage)));

            mBuilder.setSound(soundUri);
            // The title comes straight from msg[1], so order messages show their header here even
            // though the order branches never store it.
            mBuilder.setContentTitle(msg[1]);
            mBuilder.setContentIntent(contentIntent);


            // Downloads the image synchronously. If the URL, the download or the decode throws,
            // the exception is ignored and the big-text style set above stays.
            if (msg[5] != null) {
                try {

                    URL remote_picture_url_shout = new URL(msg[5]);


                    Bitmap remote_picture_shout = BitmapFactory.decodeStream((InputStream) remote_picture_url_shout.getContent());
                    NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                    bigPicStyle.bigPicture(remote_picture_shout);
                    bigPicStyle.setBigContentTitle(msg[1]);
                    bigPicStyle.setSummaryText(Html.fromHtml(noticationMessage));
                    mBuilder.setStyle(bigPicStyle);
                } catch (Exception e) {
                }
            }

            notification = new Notification();
            notification = mBuilder.build();

            // Auto-cancel removes the notification when it is tapped; the lights use the device
            // default.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;


            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // Only types "1" and "2" are posted; any other type builds the notification but never
            // shows it.
            if (msg[0].equals("1")) {
                mNotificationManager.notify(NOTIFICATION_ORDER, notification);
            } else if (msg[0].equals("2")) {
                mNotificationManager.notify(NOTIFICATION_ID_PROMOTIONS, notification);
            }

        } catch (Exception e) {

        }

    }






    /**
     * Stores the deal list in UserDetails as JSON, newest first: the new deal, then each past deal
     * except those sharing its coupon code. Past deals with no coupon are kept, and so are all
     * past deals when the new coupon is null. For example, stored [A coupon X, B no coupon, C
     * coupon Y] with a new coupon X gives [new, B, C].
     */
    private void SaveNotificationDeal(){
        couponDate=String.valueOf(CommonFunctions.getCurrentEpochTime());
        List<NotificationDeals> notificationDealsList=new ArrayList<>();
        notificationDealsList.add(new NotificationDeals(notificationHeader,noticationMessage,notificationImage,couponCode,couponDate));
        String pastNotificationDeals=UserDetails.getNotificationDeals(this);
        if(pastNotificationDeals!=null &&!pastNotificationDeals.equals("")){
            // Only a non-empty stored string is parsed; if it parses to null, only the new deal is
            // saved.
            List<NotificationDeals> dealsArrayList = new Gson().fromJson(pastNotificationDeals,new TypeToken<List<NotificationDeals>>(){}.getType());
            if(dealsArrayList!=null){
                // Keep past deals, dropping any with the same coupon code as the new one
                for (int i=0;i<dealsArrayList.size();i++){
                    if(dealsArrayList.get(i).getNotificationDealsCoupon()!=null && couponCode!=null){
                        if(!couponCode.equals(dealsArrayList.get(i).getNotificationDealsCoupon())){
                            notificationDealsList.add(dealsArrayList.get(i));
                        }
                    }else {
                        notificationDealsList.add(dealsArrayList.get(i));
                    }

                }
            }

        }
        UserDetails.setNotificationDeals(this, new Gson().toJson(notificationDealsList));
    }


}
