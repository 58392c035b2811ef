package org.cocos2d.cocos243;

import android.app.Application;

import com.mivadex.helper.ad.Ad233Util;

/**
 * The game's Application, named in the manifest: Android creates it at start, and it starts the ad
 * SDK.
 */
public class GameApplication extends Application {
    /**
     * The game's id on the ad platform (not the SDK's test id 000000).
     */
    public static final String APP_ID = "102301";

    @Override
    public void onCreate() {
        super.onCreate();
        Ad233Util.getInstance().initOnApplication(this, APP_ID, null);
    }
}
