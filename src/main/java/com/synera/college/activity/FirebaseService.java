/*
 * onTokenRefresh fetches the current Firebase Instance ID token into a local variable.
 */
package com.synera.college.activity;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseService {


    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

    }
}
