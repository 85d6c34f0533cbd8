// Stand-in for Google sign-in (a sign-in service, not rebuilt here): it lets the app's code run;
// no account is ever signed in.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
