package com.calromex.adsdk.aidl.listener;

/**
 * 开屏广告回调接口
 */
public interface SplashListener {
    /**
     * 广告加载成功
     */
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

    /**
     * 开屏广告无填充
     */
    void onNoAdError(String errorCode);

    /**
     * 广告最长等待时间
     */
    void onAdloadTimeOut();
}
