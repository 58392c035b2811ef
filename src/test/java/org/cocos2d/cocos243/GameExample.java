package org.cocos2d.cocos243;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calromex.adsdk.R;
import com.calromex.adsdk.SwAdConfigure;
import com.calromex.adsdk.aidl.listener.SplashListener;
import com.mivadex.helper.ad.Ad233Util;
import com.mivadex.helper.ad.AdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.xmbz.virtualapp.adaction.SdkAdActivity;

/**
 * The README's start command. It does the host's part and no more: Android (Robolectric) has
 * created GameApplication from the manifest, which started the SDK; the companion's stand-in is
 * installed; then, as the game's scripts would, it asks for each kind of ad, routes the started
 * screen to the companion as the system would, lets the ad run, closes it as the player would, and
 * prints what each call returned.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.installCompanion(true);
        Ad233Util ads = Ad233Util.getInstance();

        ads.showVideoAd(game, "video-1", print("showVideoAd", AdCallback.class));
        watchAndClose();
        ads.showInterAd(game, "inter-1", print("showInterAd", AdCallback.class));
        watchAndClose();
        ads.showFullScreenVideo(game, "full-1", print("showFullScreenVideo", AdCallback.class));
        watchAndClose();
        ads.showBannerAd(game, "banner-1", print("showBannerAd", AdCallback.class));
        watchAndClose();
        SwAdConfigure.getInstance().startSplashAd(game, "splash-1", print("startSplashAd", SplashListener.class));
        watchAndClose();

        Host.uninstallCompanion();
        ads.showInterAd(game, "inter-2", print("showInterAd", AdCallback.class));
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        System.out.println("showInterAd without the companion: " + prompt.getText());
    }

    private static <T> T print(String call, Class<T> type) {
        return Host.callback(type, result -> System.out.println(call + ": " + result));
    }

    /**
     * Opens the ad screen that the last call started, lets the ad run and closes it.
     */
    private static void watchAndClose() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        System.out.println("companion shows " + intent.getStringExtra("adType") + " ad " + intent.getStringExtra("adId"));
        SdkAdActivity companion = Host.openCompanion().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkAdActivity.VIDEO_LENGTH_MS));
        companion.onBackPressed();
    }
}
