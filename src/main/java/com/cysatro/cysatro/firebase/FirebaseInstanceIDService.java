/*
 * On each messaging token refresh, subscribes this device to the "all" topic and then runs the
 * base class's refresh handling.
 */
package com.cysatro.cysatro.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        super.onTokenRefresh();
    }
}
