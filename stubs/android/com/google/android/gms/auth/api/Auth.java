// Stand-in for Google sign-in (a sign-in service, not rebuilt here): it lets the app's code run;
// no account is ever signed in.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Auth {

    public static final Object GOOGLE_SIGN_IN_API = new Object();

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status());
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult();
        }
    }
}
