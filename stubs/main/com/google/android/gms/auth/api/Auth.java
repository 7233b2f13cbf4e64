/* Stand-in for Google Play services (sign-in), which is not served here.
 * Sign-in gives back what the account picker's result Intent holds; sign-out succeeds. */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /**
         * Ignores the client, which the library uses for the intent's sign-in options.
         */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data.getStringExtra("id");
            if (id == null || id.isEmpty()) return new GoogleSignInResult(null);
            String photo = data.getStringExtra("photoUrl");
            return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra("displayName"),
                    data.getStringExtra("email"), photo == null ? null : Uri.parse(photo)));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            // The client is ignored too, so no account is signed out.
            return new PendingResult<>(new Status(true));
        }
    }
}
