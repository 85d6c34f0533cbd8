/*
 * Starts BalidwipaService whenever the app process is created, using startForegroundService on API
 * 26 and later and startService on earlier versions.
 */
package com.ic.balidwipanews;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

public class BalidwipaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(
                    new Intent(this, BalidwipaService.class));
        } else {
            startService(new Intent(this, BalidwipaService.class));
        }
    }
}
