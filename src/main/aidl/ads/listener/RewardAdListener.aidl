package ads.listener;

// Through which the companion app reports a reward video's events.
interface RewardAdListener {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
    void onAdLoaded();
    void onAdShow();
    void onAdLoadFailed(String errorCode);
    void onVideoPlayEnd();
    void onVideoReward();
    void onAdClick();
    void onAdDismiss();
}
