// Stand-in for Facebook login (a sign-in service, not rebuilt here): nobody is ever logged in,
// so logging out has nothing to do.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
