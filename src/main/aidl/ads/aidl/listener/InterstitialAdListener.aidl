package ads.aidl.listener;

// Through which the companion app reports an interstitial ad's events.
interface InterstitialAdListener {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
    void onAdLoaded();
    void onAdShow();
    void onAdClick();
    void onAdDismiss();
    void onAdLoadFailed(String errorCode);
    void onAdVideoEnd();
    void onAdVideoStart();
    void onAdVideoError(String errorCode);
}
