// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): only hands out the running
// application's context.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public class FacebookSdk {

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
