package ads.listener;

// Through which the companion app reports a splash ad's events.
interface SplashAdListener {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
    void onAdLoaded();
    void onAdShow();
    void onAdClick();
    void onAdDismiss();
    void onAdloadTimeOut();
    void onNoAdError(String errorCode);
}
