// Stand-in for Play services' GoogleSignInAccount (play-services-base): the Google account an API
// acts for. The stand-in APIs need no account, so it carries nothing.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private GoogleSignInAccount() {
    }

    /** The default account, for APIs that do not need one signed in. */
    public static GoogleSignInAccount createDefault() {
        return new GoogleSignInAccount();
    }
}
