// Stand-in for Firebase's FirebaseInstanceIdService: a plain Service; no token server here, so onTokenRefresh is only called by whoever starts it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
