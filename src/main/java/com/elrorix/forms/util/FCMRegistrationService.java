/*
 * Keeps the current Firebase messaging token in the application's preferences under FCM_TOKEN_1.
 * It saves the token at creation and again on each refresh, and skips null or empty tokens so a
 * stored token is not overwritten.
 */
package com.elrorix.forms.util;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elrorix.forms.FormsApplication;

public class FCMRegistrationService extends FirebaseInstanceIdService {
    private FormsApplication application;

    public FCMRegistrationService() {
    }

    @Override
    public boolean zzq(Intent intent) {
        return super.zzq(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onTokenRefresh uses this field, so it depends on onCreate having run first.
        application = (FormsApplication) getApplication();
        String FCMToken = FirebaseInstanceId.getInstance().getToken();
        if (FCMToken != null && FCMToken.length() > 0) {
            application.setPreferenceString("FCM_TOKEN_1", FCMToken);
        }
    }

    @Override
    public void onTokenRefresh() {
        String FCMToken = FirebaseInstanceId.getInstance().getToken();
        if (FCMToken != null && FCMToken.length() > 0) {
            application.setPreferenceString("FCM_TOKEN_1", FCMToken);
        }
    }
}
