package com.example.swbindingsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the binding plugin's entry point, the companion maker's sign-in and binding SDK,
 * which is not rebuilt here. It only logs what SwAdConfigure hands it. Robolectric's DexClassLoader
 * asks its parent first and cannot define classes from dex, so this class is served from the test
 * class path, while the plugin file itself (stubs/sw-binding) carries only a native library.
 */
public class SwAuthBindingManager {
    private static final String TAG = "SwAuthBindingManager";
    private static final SwAuthBindingManager INSTANCE = new SwAuthBindingManager();

    public static SwAuthBindingManager getInstance() {
        return INSTANCE;
    }

    public void init(int type, int channel, Context context, String appId) {
        Log.i(TAG, "init " + type + " " + channel + " appId=" + appId + " plugin=" + context.getPackageResourcePath());
    }
}
