package io.xmbz.virtualapp.adaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ad screen of the companion app com.calromex.virtual, an ad service that is not
 * rebuilt here. It reads the extras that SwAdConfigure puts and reports the ad's events through the
 * binder in adBundle with IBinder.transact, as the companion's own process does: an empty adId has
 * no fill; any other ad loads and shows when the screen opens, a reward video ends and rewards
 * once it has played VIDEO_LENGTH_MS, and closing the screen (back, or finish) dismisses the ad.
 */
public class SdkAdActivity extends Activity {
    private static final String TAG = "SdkAdActivity";

    public static final long VIDEO_LENGTH_MS = 15000;
    public static final String NO_FILL = "40004";

    private static final Map<String, String> DESCRIPTORS = Map.of(
            "interstitial", "ads.aidl.listener.InterstitialAdListener",
            "native", "ads.aidl.listener.NativeAdCallback",
            "reward", "ads.listener.RewardAdListener",
            "splash", "ads.listener.SplashAdListener");
    // Places of onAdLoaded, onAdShow, the load failure and onAdDismiss in each contract, then for
    // reward those of onVideoPlayEnd and onVideoReward; a transaction code is
    // FIRST_CALL_TRANSACTION plus the place.
    private static final Map<String, int[]> PLACES = Map.of(
            "interstitial", new int[]{1, 2, 5, 4},
            "native", new int[]{1, 2, 5, 4},
            "reward", new int[]{1, 2, 3, 7, 4, 5},
            "splash", new int[]{1, 2, 6, 4});

    private static final int LOADED = 0, SHOW = 1, FAILED = 2, DISMISS = 3, PLAY_END = 4, REWARD = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable videoEnd = () -> {
        report(PLAY_END);
        report(REWARD);
    };
    private IBinder binder;
    private String descriptor;
    private int[] places;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String adType = intent.getStringExtra("adType");
        String adId = intent.getStringExtra("adId");
        Log.i(TAG, adType + " ad " + adId + " of app " + intent.getStringExtra("appId") + " for " + intent.getStringExtra("packageName")
                + ", sandbox " + intent.getBooleanExtra("environment", false) + ", assistant " + intent.getBooleanExtra("environment_is_zhushou", false));
        binder = intent.getBundleExtra("adBundle").getBinder("adBinder");
        descriptor = DESCRIPTORS.get(adType);
        places = PLACES.get(adType);
        if (TextUtils.isEmpty(adId)) {
            report(FAILED, NO_FILL);
            finish();
            return;
        }
        report(LOADED);
        report(SHOW);
        shown = true;
        if ("reward".equals(adType)) {
            handler.postDelayed(videoEnd, VIDEO_LENGTH_MS);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        handler.removeCallbacks(videoEnd);
        if (shown) {
            shown = false;
            report(DISMISS);
        }
        super.finish();
    }

    /**
     * Sends the event (LOADED to REWARD) through this contract's binder, with its string arguments.
     */
    private void report(int event, String... args) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String arg : args) {
                data.writeString(arg);
            }
            binder.transact(IBinder.FIRST_CALL_TRANSACTION + places[event], data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            Log.e(TAG, "report failed", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
