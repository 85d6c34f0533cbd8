// Stand-in for Google sign-in (a sign-in service, not rebuilt here): it lets the app's code run;
// no account is ever signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return null;
    }
}
