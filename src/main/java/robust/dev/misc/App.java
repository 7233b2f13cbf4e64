/*
 * Sets up process-wide state when the application starts. MultiDex is installed while the base
 * context attaches. onCreate then stores the application context, loads the init model, starts the
 * ad SDK with that model's admob value and registers two diagnostics modules along with build
 * metadata. Last, it subscribes to a messaging topic once a token exists.
 */
package robust.dev.misc;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import unnamed.AppBootstrap;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.BuildInfoModule;
import unnamed.Diagnostics;
import unnamed.Logger;

public class App extends Application
{
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.info("onCreate");

        if (AppContextHolder.context == null)
        {
            AppContextHolder.context = this;
        }

        // This must run before MobileAds.initialize, which reads the admob value from this model.
        AppUtils.appInit = AppBootstrap.loadInitModel(this);

        MobileAds.initialize(this, AppUtils.appInit.admob);

        Diagnostics.init(this, new BuildInfoModule());
        Diagnostics.init(this, new Analytics());

        BuildInfoModule.put("gitHash", "039d2aa");
        BuildInfoModule.put("buildTime", "07.11.2018 00:08:47");

        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Logger.info("fcmToken:" + fcmToken);

        // While the token is null or empty, no topic subscription is made.
        if (!TextUtils.isEmpty(fcmToken))
        {
            FirebaseMessaging.getInstance().subscribeToTopic(AppUtils.buildTag());
        }
    }
}
