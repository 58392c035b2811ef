/*
 * Declares the native ad events that NativeAdInterfaceImpl forwards, one method per Binder
 * callback, including video progress.
 */
package com.calromex.adsdk.aidl.listener;

public interface NativeAdListener {

    void onAdLoaded();
    /**
     * 广告曝光
     */
    void onAdShow();
    /**
     * 广告点击
     */
    void onAdClicked();
    /**
     * 广告被关闭
     */
    void onAdDismiss();

    void onAdLoadFailed(String errorCode);

    void onAdVideoStart();

    void onAdVideoEnd();

    void onAdVideoProgress(int currentProgress);
}
