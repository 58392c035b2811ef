package ads.aidl.listener;

// Through which the companion app reports a native ad's events.
interface NativeAdCallback {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
    void onAdLoaded();
    void onAdShow();
    void onAdClicked();
    void onAdDismiss();
    void onAdLoadFailed(String errorCode);
    void onAdVideoStart();
    void onAdVideoEnd();
    void onAdVideoProgress(int currentPosition);
}
