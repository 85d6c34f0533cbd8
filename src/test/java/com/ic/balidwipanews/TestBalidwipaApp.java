package com.ic.balidwipanews;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * Robolectric runs this in place of BalidwipaApp (its "Test" + application class convention).
 * A phone installs the app signed; Robolectric installs it without a signature, and
 * ProfilFragment reads the signature to log its hash, so this gives the package one.
 */
public class TestBalidwipaApp extends BalidwipaApp {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        super.onCreate();
    }
}
