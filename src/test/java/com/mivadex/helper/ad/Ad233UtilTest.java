/*
 * Tests Ad233Util as the game's scripts call it: each request goes to the companion's ad screen
 * through Host, and the AdCallback receives onReward, onClose or noSupportAd. The tests also cover
 * the gates in front of a request: one video at a time, the interstitial label in the manifest,
 * and the banner's limits. setUp clears the singleton by reflection and runs GameApplication's
 * start again, so each test begins with a new helper and the companion installed.
 */
package com.mivadex.helper.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.cocos2d.cocos243.GameApplication;
import org.cocos2d.cocos243.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.xmbz.virtualapp.adaction.SdkAdActivity;

/**
 * The helper as the game's scripts call it, after GameApplication's start, with the companion
 * installed.
 */
@RunWith(RobolectricTestRunner.class)
public class Ad233UtilTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Each callback call lands in results as "method(args)".
     */
    private final AdCallback callback = Host.callback(AdCallback.class, results::add);
    private Ad233Util ads;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A new helper, as at a game's start: the singleton outlives the earlier tests.
        Field instance = Ad233Util.class.getDeclaredField("mAd233Util");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ((GameApplication) app).onCreate();
        ads = Ad233Util.getInstance();
        Host.installCompanion(true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardVideoRewardsOnlyAVideoWatchedToItsEnd() {
        ads.showVideoAd(game, "video-1", callback);
        ActivityController<SdkAdActivity> companion = Host.openCompanion();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkAdActivity.VIDEO_LENGTH_MS));
        companion.get().onBackPressed();
        ads.showVideoAd(game, "video-2", callback);
        Host.openCompanion().get().onBackPressed();
        assertEquals(List.of("onReward()", "onClose(false)"), results);
    }

    @Test
    public void refusesAVideoWhileOneShowsAndClearsTheFlagOnTheThirdRefusal() {
        ads.showVideoAd(game, "video-1", callback);
        assertNotNull(Host.openCompanion());
        for (int refusal = 0; refusal < 3; refusal++) {
            ads.showVideoAd(game, "video-2", callback);
        }
        assertNull(Host.openCompanion());
        assertEquals(Collections.nCopies(3, "noSupportAd()"), results);
        ads.showVideoAd(game, "video-3", callback);
        assertNotNull(Host.openCompanion());
    }

    @Test
    public void noFillGivesNoSupportAd() {
        ads.showVideoAd(game, "", callback);
        Host.openCompanion();
        ads.showInterAd(game, "", callback);
        Host.openCompanion();
        ads.showBannerAd(game, "", callback);
        Host.openCompanion();
        assertEquals(Collections.nCopies(3, "noSupportAd()"), results);
    }

    @Test
    public void interstitialAndFullScreenVideoCloseUnlessAVideoShows() {
        ads.showInterAd(game, "inter-1", callback);
        Host.openCompanion().get().onBackPressed();
        ads.showFullScreenVideo(game, "full-1", callback);
        ActivityController<SdkAdActivity> companion = Host.openCompanion();
        assertEquals("interstitial", companion.getIntent().getStringExtra("adType"));
        companion.get().onBackPressed();
        ads.showVideoAd(game, "video-1", callback);
        Host.openCompanion();
        ads.showInterAd(game, "inter-2", callback);
        assertEquals(List.of("onClose(true)", "onClose(true)", "noSupportAd()"), results);
    }

    @Test
    public void interstitialWithItsLabelOffCallsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the "chaping" meta-data to false makes LabelUtil return false, and the request
        // returns without starting a screen or calling back.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putBoolean("chaping", false);
        ads.showInterAd(game, "inter-1", callback);
        assertNull(Host.openCompanion());
        assertEquals(List.of(), results);
    }

    @Test
    public void bannerShowsUntilEachGateRefuses() {
        // With false as the first argument, the first request is refused.
        ads.setBanner(false, true);
        ads.showBannerAd(game, "banner-1", callback);
        ads.setBanner(true, true);
        // Each round opens a native banner and closes it; a second request within a minute of the
        // close is refused, then the clock moves on a minute.
        for (int close = 0; close < 5; close++) {
            ads.showBannerAd(game, "banner-1", callback);
            ActivityController<SdkAdActivity> banner = Host.openCompanion();
            assertEquals("native", banner.getIntent().getStringExtra("adType"));
            banner.get().onBackPressed();
            // Within a minute of the close.
            ads.showBannerAd(game, "banner-1", callback);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        // After 5 counted closes.
        ads.showBannerAd(game, "banner-1", callback);
        assertNull(Host.openCompanion());
        // The seven refusals are the first one, one in each of the five rounds, and the last one.
        assertEquals(Collections.nCopies(7, "noSupportAd()"), results);
    }
}
