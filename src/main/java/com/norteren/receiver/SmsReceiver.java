/*
 * Scans the joined text of an incoming SMS for the first standalone run of exactly four digits
 * and, if there is one, broadcasts it inside the app through LocalBroadcastManager. Messages
 * without such a run are ignored.
 */
package com.norteren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the 4-digit verification code from an incoming text message and hands it to the OTP
 * screen as the local broadcast "com.norteren.OTP" with the extra "smsOTP". OTPActivity enables
 * this receiver only while it is shown.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * The word boundaries on both sides keep a longer number from yielding a code: "code 1234"
     * matches 1234, but "123456" matches nothing.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b\\d{4}\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        // A long message arrives in several parts; they are joined before the code is looked for.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = OTP_PATTERN.matcher(body);
        // Only the first match is used, so "Order 5678, OTP 1234" sends 5678.
        if (matcher.find()) {
            Intent otpIntent = new Intent("com.norteren.OTP");
            otpIntent.putExtra("smsOTP", matcher.group());
            LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
        }
    }
}
