/*
 * Logs the Firebase instance ID token each time it is refreshed; the token is not stored or sent
 * anywhere here.
 */
package robust.dev;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.Logger;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Logger.info("onTokenRefresh: " + FirebaseInstanceId.getInstance().getToken());
    }
}
