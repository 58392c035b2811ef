/*
 * Tests SwAdConfigure after GameApplication has started it. It covers each ad type sent to the
 * companion's ad screen with its events reported back to the listener, the plugin copied from
 * assets and bound once per process outside the sandbox, LibCopier's choice of ABI, and the
 * install, upgrade and test-id prompts shown when no usable companion exists. Host installs the
 * companion and opens its screen from the next started intent, so a request runs only once
 * openCompanion follows it. The SDK is one shared instance whose state outlives each test, so
 * setUp and firstStart reset isDebug and hasInit by reflection.
 */
package com.calromex.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calromex.adsdk.aidl.listener.InterstitialListener;
import com.calromex.adsdk.aidl.listener.NativeAdListener;
import com.calromex.adsdk.aidl.listener.RewardListener;
import com.calromex.adsdk.aidl.listener.SplashListener;
import com.calromex.adsdk.plugin.LibCopier;

import org.cocos2d.cocos243.GameApplication;
import org.cocos2d.cocos243.Host;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.xmbz.virtualapp.adaction.SdkAdActivity;

/**
 * The SDK as the app joins it: GameApplication's start has run init before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class SwAdConfigureTest {
    /**
     * The content text the install prompt must show when no companion is installed.
     */
    private static final String INSTALL_TEXT = "为保证当前游戏正常运行，请先安装最新版闪玩并重启游戏!";

    /**
     * Gathers each listener call as "method(args)" through Host.callback, in the order the screen
     * reported them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One instance for every test, so a field set in one test stays set for the next.
     */
    private final SwAdConfigure sdk = SwAdConfigure.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // The test id of an earlier test is never cleared by the SDK itself.
        Host.setField(sdk, "isDebug", false);
        // A fresh resumed activity serves as the game screen that each request starts from.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eachTypeOpensTheCompanionAndReportsToItsListener() {
        Host.installCompanion(true);
        sdk.startInterstitialAd(game, "inter-1", Host.callback(InterstitialListener.class, events::add));
        close(opened(SwAdConfigure.INTERSTITIAL, "inter-1"));
        sdk.startNativeAd(game, "native-1", Host.callback(NativeAdListener.class, events::add));
        close(opened(SwAdConfigure.NATIVE, "native-1"));
        sdk.startRewordAd(game, "reward-1", Host.callback(RewardListener.class, events::add));
        close(opened(SwAdConfigure.REWARD, "reward-1"));
        sdk.startSplashAd(game, "splash-1", Host.callback(SplashListener.class, events::add));
        close(opened(SwAdConfigure.SPLASH, "splash-1"));

        // Four copies of three events joined gives twelve, in request order.
        assertEquals(String.join(",", Collections.nCopies(4, "onAdLoaded(),onAdShow(),onAdDismiss()")), String.join(",", events));
    }

    @Test
    public void rewardIsSentOnlyForAVideoPlayedToTheEnd() {
        Host.installCompanion(true);
        sdk.startRewordAd(game, "reward-1", Host.callback(RewardListener.class, events::add));
        ActivityController<SdkAdActivity> companion = Host.openCompanion();
        // idleFor moves the main looper's clock by exactly the delay that videoEnd was posted
        // with, so it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkAdActivity.VIDEO_LENGTH_MS));
        close(companion);
        assertEquals(List.of("onAdLoaded()", "onAdShow()", "onVideoPlayEnd()", "onVideoReward()", "onAdDismiss()"), events);

        events.clear();
        sdk.startRewordAd(game, "reward-2", Host.callback(RewardListener.class, events::add));
        close(Host.openCompanion());
        // Idling after the close shows the removed callback can no longer send a late reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkAdActivity.VIDEO_LENGTH_MS));
        assertEquals(List.of("onAdLoaded()", "onAdShow()", "onAdDismiss()"), events);
    }

    @Test
    public void noFillReachesTheListenerWithItsErrorCode() {
        Host.installCompanion(true);
        sdk.startRewordAd(game, "", Host.callback(RewardListener.class, events::add));
        Host.openCompanion();
        sdk.startSplashAd(game, "", Host.callback(SplashListener.class, events::add));
        Host.openCompanion();
        assertEquals(List.of("onAdLoadFailed(" + SdkAdActivity.NO_FILL + ")", "onNoAdError(" + SdkAdActivity.NO_FILL + ")"), events);
    }

    @Test
    public void startsNothingBeforeInit() throws Exception {
        Host.installCompanion(true);
        // An empty appId makes the SDK act as not initialised.
        Host.setField(sdk, "appId", "");
        sdk.startInterstitialAd(game, "inter-1", Host.callback(InterstitialListener.class, events::add));
        // Null means no intent was started; the next line shows no prompt was shown either.
        assertNull(Host.openCompanion());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bindsThePluginOutsideTheSandbox() throws Exception {
        File plugin = firstStart();
        // The plugin written to filesDir must match the asset byte for byte.
        assertArrayEquals(app.getAssets().open("a/sw-binding").readAllBytes(), Files.readAllBytes(plugin.toPath()));
        // Its native library is extracted into the app's "lib" directory.
        assertTrue(new File(app.getDir("lib", 0), "libswbinding.so").isFile());
        // The first binding log line records type 1, channel -199999, the app id and the plugin's
        // path, which the binding manager reads as its context's resource path.
        assertEquals("init 1 -199999 appId=" + GameApplication.APP_ID + " plugin=" + plugin.getAbsolutePath(), bindings().get(0));
    }

    @Test
    public void keepsAnUnchangedPlugin() throws Exception {
        File plugin = firstStart();
        // An old timestamp marks the file, so a rewrite on the next start would change it.
        assertTrue(plugin.setLastModified(1000000L));
        firstStart();
        assertEquals(1000000L, plugin.lastModified());
        // The second firstStart cleared the log first, so one line means exactly one binding for
        // that start.
        assertEquals(1, bindings().size());
    }

    @Test
    public void bindsNothingInsideTheSandbox() throws Exception {
        ShadowLog.clear();
        // Each filesDir lies under a companion's package name, as when the game runs inside that
        // app.
        for (String companion : new String[]{"com.calromex.virtual", "com.calromex.zhushou"}) {
            File filesDir = new File(app.getCacheDir(), companion + "/files");
            // Cleared so that each pass of the loop runs init as a first start.
            Host.setField(sdk, "hasInit", false);
            new GameApplication() {
                @Override
                public File getFilesDir() {
                    return filesDir;
                }
            }.onCreate();
            // The SDK has taken the overridden files path as a sandbox.
            assertTrue(SwAdConfigure.isVAEnvironment);
            assertFalse(new File(filesDir, "sw-binding.apk").exists());
        }
        // The log was cleared once before the loop, so the empty list covers both passes.
        assertEquals(List.of(), bindings());
    }

    @Test
    public void bindsNothingOnALaterInit() throws Exception {
        File plugin = firstStart();
        // hasInit stays true after firstStart, so the next onCreate must neither write the plugin
        // again nor bind.
        assertTrue(plugin.delete());
        ((GameApplication) app).onCreate();
        assertFalse(plugin.exists());
        assertEquals(1, bindings().size());
    }

    @Test
    public void libCopierTakesOnlyTheLibrariesOfASupportedAbi() throws Exception {
        File libDir = app.getDir("libs", 0);
        // A zip with no lib/ entries extracts nothing, leaving the directory empty.
        LibCopier.extractLibs(zip("none.apk", "classes.dex", "assets/a.txt"), libDir);
        assertArrayEquals(new String[0], libDir.list());
        LibCopier.extractLibs(zip("abis.apk", "lib/x86/libother.so", "lib/armeabi-v7a/libone.so", "lib/armeabi-v7a/sub/libdeep.so"), libDir);
        // Only libone.so is expected: the armeabi-v7a libraries are taken and the x86 one is not,
        // and sub/libdeep.so is skipped because a slash follows the prefix.
        assertArrayEquals(new String[]{"libone.so"}, libDir.list());
        File notZip = new File(app.getCacheDir(), "not.apk");
        Files.write(notZip.toPath(), new byte[]{1, 2, 3});
        // Three bytes are no zip, so opening it as a ZipFile throws.
        assertThrows(IOException.class, () -> LibCopier.extractLibs(notZip, libDir));
    }

    @Test
    public void installPromptOpensTheDownloadPageOnOk() {
        // No companion is installed in this test, so each request shows the install prompt.
        sdk.startInterstitialAd(game, "inter-1", null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(INSTALL_TEXT, ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertFalse(prompt.isShowing());
        // Cancel closes the prompt without starting any activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        sdk.startRewordAd(game, "reward-1", null);
        // OK opens the download page as an ACTION_VIEW intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.download-site.example/", download.getDataString());
    }

    @Test
    public void testIdShowsAToastInsteadOfThePrompt() {
        // The test id puts the SDK in debug mode, where a request without a companion shows a
        // toast instead of the dialog; setUp resets isDebug for later tests.
        sdk.init(app, "000000");
        sdk.startSplashAd(game, "splash-1", null);
        assertEquals("请先安装测试工具", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void companionWithoutTheAdScreenGetsTheUpgradePrompt() {
        Host.installCompanion(false);
        // With activity checks on, the companion's ad screen, which this install does not declare,
        // cannot be started, so the SDK shows the upgrade prompt.
        shadowOf(app).checkActivities(true);
        sdk.startNativeAd(game, "native-1", null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("为保证当前游戏正常运行，请先升级最新版闪玩并重启游戏!", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        // Turned off again so that the upgrade intent to the companion's splash screen can be
        // recorded.
        shadowOf(app).checkActivities(false);
        prompt.findViewById(R.id.btn_sure).performClick();
        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(Host.COMPANION, "io.xmbz.virtualapp.ui.splash.SplashActivity"), upgrade.getComponent());
        // This extra asks the companion to go to its upgrade.
        assertTrue(upgrade.getBooleanExtra("is_jump_sw_upgrade", false));
    }

    private ActivityController<SdkAdActivity> opened(String adType, String adId) {
        // Opens the screen for the request just made and checks every extra the SDK put on its
        // intent.
        ActivityController<SdkAdActivity> companion = Host.openCompanion();
        Intent intent = companion.getIntent();
        assertEquals(new ComponentName(Host.COMPANION, SdkAdActivity.class.getName()), intent.getComponent());
        assertEquals(adType, intent.getStringExtra("adType"));
        assertEquals(GameApplication.APP_ID, intent.getStringExtra("appId"));
        assertEquals(adId, intent.getStringExtra("adId"));
        assertEquals("com.bjly.jyxxlapk.vivo", intent.getStringExtra("packageName"));
        return companion;
    }

    /**
     * The player closes the ad screen.
     */
    private static void close(ActivityController<SdkAdActivity> companion) {
        // The screen's onBackPressed calls finish, which cancels any pending reward and sends
        // dismiss once.
        companion.get().onBackPressed();
    }

    /**
     * Runs the app's start again as the first one of the process, and returns the plugin's file.
     */
    private File firstStart() throws Exception {
        // Cleared so that bindings() sees only what this start logged.
        ShadowLog.clear();
        // With hasInit false, init runs its once-per-process work again.
        Host.setField(sdk, "hasInit", false);
        ((GameApplication) app).onCreate();
        return new File(app.getFilesDir(), "sw-binding.apk");
    }

    /**
     * Messages logged under the binding manager's tag, in order; empty when nothing was bound.
     */
    private static List<String> bindings() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SwAuthBindingManager")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private File zip(String name, String... entries) throws IOException {
        File file = new File(app.getCacheDir(), name);
        // Each entry's content is its own name's bytes; a file of the same name in the cache
        // directory is overwritten.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        return file;
    }
}
