/*
 * Broadcast target that runs the registration again with the activity held in GCMRegistration's
 * static context field, and does nothing when that field is null.
 */
package com.norteren.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the alarm GCMRegistration sets when GCM was not available: runs the registration
 * again with the activity that started the first attempt. If the process has been restarted
 * since, there is none, and the next start of the app registers instead.
 */
public class GcmRegistrationService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored context is cast to Activity, so whatever sets that field must store an
        // activity.
        if (GCMRegistration.context != null) {
            new GCMRegistration((Activity) GCMRegistration.context).execute();
        }
    }
}
