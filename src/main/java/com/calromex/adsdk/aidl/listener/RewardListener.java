/*
 * Declares the rewarded ad events that RewardAdInterfaceImpl forwards, one method per Binder
 * callback.
 */
package com.calromex.adsdk.aidl.listener;

public interface RewardListener {

    void onAdLoaded();

    void onAdShow();

    void onAdLoadFailed(String errorCode);

    void onVideoPlayEnd();

    void onAdClick();

    void onAdDismiss();

    /**
     * 视频播放结束-触发奖励
     */
    void onVideoReward();
}
