// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.authentication.OAuthClient: sends an OAuth authorization request to the paired phone,
// which opens it in its browser and returns the redirect. The phone is a device this host does not have, so
// every request ends in onAuthorizationError(ERROR_PHONE_UNAVAILABLE), on the main looper, unless destroyed, or,
// when a run connects a phone (setting "oauth.phone" = "connected"), in onAuthorizationResponse with the
// request's redirect_uri carrying a new code, as the phone returns it once the user has signed in.
package android.support.wearable.authentication;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OAuthClient {
    /** The phone could not be reached. */
    private static final int ERROR_PHONE_UNAVAILABLE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    private OAuthClient() {
    }

    public static OAuthClient create(Context context) {
        return new OAuthClient();
    }

    public void sendAuthorizationRequest(Uri requestUrl, final Callback callback) {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            String redirect = requestUrl.getQueryParameter("redirect_uri");
            if ("connected".equals(System.getProperty("oauth.phone")) && redirect != null) {
                callback.onAuthorizationResponse(requestUrl, Uri.parse(redirect).buildUpon()
                        .appendQueryParameter("code", UUID.randomUUID().toString()).build());
            } else {
                callback.onAuthorizationError(ERROR_PHONE_UNAVAILABLE);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public abstract static class Callback {
        public abstract void onAuthorizationResponse(Uri requestUrl, Uri responseUrl);

        public abstract void onAuthorizationError(int errorCode);
    }
}
