/*
 * Singleton wrapper that sends reward video, interstitial, full-screen and banner requests to
 * SwAdConfigure and reports each outcome through AdCallback. All ad work runs on the activity's UI
 * thread, and every path shares the same instance fields. The showingVideo flag blocks
 * interstitial and full-screen requests while a reward video is up. Banner requests pass through
 * three gates: an on/off switch set by setBanner, a one-minute wait after each close, and a cap on
 * counted closes. initOnApplication should run first, because showInterAd reads the context it
 * stores.
 */
package com.mivadex.helper.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivadex.helper.LabelUtil;
import com.calromex.adsdk.SwAdConfigure;
import com.calromex.adsdk.aidl.listener.InterstitialListener;
import com.calromex.adsdk.aidl.listener.NativeAdListener;
import com.calromex.adsdk.aidl.listener.RewardListener;

public class Ad233Util {
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static Ad233Util mAd233Util ;
    private Context mContext;

    String TAG = "CalroMexUtil";
    /**
     * Set by onVideoReward and read on dismiss to choose between onReward and onClose(false).
     */
    private boolean reward = false;
    /**
     * Cleared when the reward video fails to load or is dismissed.
     */
    private boolean showingVideo = false;//视频广告是否展示


    /**
     * Counts requests that arrive while a video is showing; the third one resets the video state.
     */
    private int videoClickCount = 0;//视频点击计数
    /**
     * Once this reaches 5, banners are refused for the life of the instance, since nothing in this
     * class lowers it.
     */
    private int closeCount = 0;//banner关闭的次数
    private boolean canShowBanner = true;//是否需要间隔
    /**
     * The Handler binds to the looper of the thread that first calls getInstance, so that thread
     * must have one. Its only job is to reopen the banner interval gate.
     */
    private Handler timer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // banner显示时间间隔
            canShowBanner = true;
        }
    };

    private boolean isCanShowBanner = true;//是否展示banner
    private boolean isBannerCount = false;//是否需要计数

    /**
     * @param isCanShowBanner 是否展示banner
     * @param isBannerCount   是否统计
     */
    public void setBanner(boolean isCanShowBanner, boolean isBannerCount) {
        this.isCanShowBanner = isCanShowBanner;
        this.isBannerCount = isBannerCount;
    }


    public static Ad233Util getInstance() {
        if(mAd233Util==null){
            mAd233Util = new Ad233Util();
        }
        return mAd233Util;
    }


    public  void initOnApplication(Application application, String appId, InitCallback callback) {
        Log.e(TAG, "=============使用shanwan广告===========");
        // Keeps the Application context, not an Activity, so the singleton does not hold a screen
        // alive.
        mContext = application;
        SwAdConfigure.getInstance().init(application,appId);

        Log.e(TAG, "init success");
        // The callback fires as soon as init returns, without waiting for any async signal from
        // the SDK.
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public void showVideoAd(final Activity activity, String adId, final AdCallback adCallback) {

        Log.e(TAG, "showVideoAd:" + adId);
        activity.runOnUiThread(new Runnable() {//开启视频
            @Override
            public void run() {
                // Example: while a video is up, repeat calls raise the count to 1 and then 2. The
                // third reaches 3 and clears showingVideo and the count, so a fourth call starts a
                // new video. Every repeat gets noSupportAd.
                if (showingVideo) {
                    Log.e(TAG, "video showing");
                    videoClickCount++;
                    if (videoClickCount >= 3) {
                        showingVideo = false;
                        videoClickCount = 0;
                    }
                    if (adCallback != null) {
                        adCallback.noSupportAd();
                    }
                    return;
                }

                // The flag is set before the SDK call, so a tap while the video is still loading
                // counts as a repeat. reward is reset so a grant from an earlier video does not
                // carry over.
                showingVideo = true;
                videoClickCount = 0;
                reward = false;

                SwAdConfigure.getInstance().startRewordAd(activity, adId, new RewardListener() {
                    @Override
                    public void onAdLoadFailed(String code) {
                        // Clearing the flag lets the next request try a fresh load.
                        showingVideo = false;
                        Log.e(TAG, "video onVideoShowFail:code:" + code + "----msg:::");
                        adCallback.noSupportAd();
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {
                    }


                    @Override
                    public void onAdDismiss() {
                        Log.e(TAG, "video onAdClose");
                        showingVideo = false;
                        if (reward) {
                            adCallback.onReward();
                        } else {
                            adCallback.onClose(false);
                        }
                    }

                    @Override
                    public void onVideoReward() {
                        Log.e(TAG, "video onVideoReward");
                        // The banner is hidden as soon as the reward is granted, before the video
                        // closes.
                        hideBanner(activity);
                        reward = true;

                    }


                    @Override
                    public void onVideoPlayEnd() {
                        Log.e(TAG, "video onVideoPlayEnd:");
                    }
                });
            }
        });
    }

    public void showInterAd(final Activity activity, final String adId, final AdCallback adCallback) {

        Log.d(TAG, "===>>>JshowInterAd:" + adId);

        // Goes ahead only when the "chaping" label is true for the stored context. Otherwise it
        // returns without any callback, so the caller gets no outcome.
        if (!LabelUtil.getInstance().labelValue(mContext, "chaping")) {
            return;
        }

        Log.d(TAG, "===>>>JshowInterAd: chaping "+ LabelUtil.getInstance().labelValue(mContext,"chaping"));


        // This check runs on the calling thread before posting, while showVideoAd checks its flag
        // inside the posted runnable.
        if (showingVideo) {
            Log.e(TAG, "chaping video showing");
            adCallback.noSupportAd();
            return;
        }

        activity.runOnUiThread(new Runnable() {//开启插屏
            @Override
            public void run() {
                SwAdConfigure.getInstance().startInterstitialAd(activity, adId, new InterstitialListener() {

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdShow() {
                        // The banner is hidden once the interstitial is on screen, not when the
                        // request is made.
                        hideBanner(activity);
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdDismiss() {
                        Log.e(TAG, "chaping onAdClose:");
                        // An interstitial close always reports onClose(true), whether or not
                        // anything was watched.
                        adCallback.onClose(true);
                    }

                    @Override
                    public void onAdLoadFailed(String msg) {
                        adCallback.noSupportAd();
                        Log.e(TAG, "chaping onAdShowFailed::msg:" + msg + "interId:");
                    }

                    @Override
                    public void onAdVideoStart() {

                    }

                    @Override
                    public void onAdVideoEnd() {

                    }

                    @Override
                    public void onAdVideoError(String error) {

                    }

                });
            }
        });
    }

    /**
     * A full-screen request goes down the interstitial path. It repeats the video check, then
     * faces showInterAd's label check.
     */
    public void showFullScreenVideo(Activity activity, String adId, AdCallback callback) {
        Log.d(TAG, "===>>>showFullScreenVideo:" + adId);
        if (showingVideo) {
            Log.e(TAG, "chaping video showing");
            callback.noSupportAd();
            return;
        }
        showInterAd(activity, adId, callback);
    }


    public void showBannerAd(final Activity activity, String adId, AdCallback callback) {
        // The gates are checked in this order: switch, interval, close cap. The first one that
        // fails reports noSupportAd, if a callback was given, and nothing is requested.
        if (!isCanShowBanner) {
            Log.e(TAG, "banner onAdShowFailed：控制banner显示了");
            if (callback != null) {
                callback.noSupportAd();
            }
            return;
        }
        if (!canShowBanner) {
            Log.e(TAG, "banner onAdShowFailed：间隔没超过1分钟");
            if (callback != null) {
                callback.noSupportAd();
            }
            return;
        }
        if (closeCount >= 5) {
            Log.e(TAG, "banner onAdShowFailed: 手动关闭超过5次了");
            if (callback != null) {
                callback.noSupportAd();
            }

            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is the SDK's native ad. A close shuts the interval gate for a minute
                // and, with isBannerCount, counts toward the limit.
                SwAdConfigure.getInstance().startNativeAd(activity, adId, new NativeAdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdDismiss() {
                        Log.e(TAG, "banner onAdClose");
                        canShowBanner = false;
                        // Each close posts its own delayed message. If two closes fall within a
                        // minute, the earlier message reopens the gate first.
                        timer.sendEmptyMessageDelayed(0, 60 * 1000);
                        if (isBannerCount) {
                            closeCount++;
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String code) {
                        Log.e(TAG, "banner onAdShowFailed:code:" + code);
                        // A load failure changes neither the interval gate nor the close count, so
                        // the banner can be requested again right away.
                        if (callback != null) {
                            callback.noSupportAd();
                        }
                    }

                    @Override
                    public void onAdVideoStart() {

                    }

                    @Override
                    public void onAdVideoEnd() {

                    }

                    @Override
                    public void onAdVideoProgress(int currentProgress) {

                    }
                });
            }
        });
    }


    public void hideBanner(Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


            }
        });
    }

}
