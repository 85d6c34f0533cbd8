// Stand-in for Google sign-in (a sign-in service, not rebuilt here): it lets the app's code run;
// no account is ever signed in.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
