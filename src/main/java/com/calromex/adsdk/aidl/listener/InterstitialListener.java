/*
 * Declares the interstitial ad events that InterstitialAdInterfaceImpl forwards, one method per
 * event of its Binder callback.
 */
package com.calromex.adsdk.aidl.listener;

public interface InterstitialListener {

    void onAdLoaded();
    /**
     * 广告曝光
     */
    void onAdShow();
    /**
     * 广告点击
     */
    void onAdClick();
    /**
     * 广告被关闭
     */
    void onAdDismiss();

    void onAdLoadFailed(String errorCode);
    void onAdVideoEnd();
    void onAdVideoStart();
    void onAdVideoError(String errorCode);
}
