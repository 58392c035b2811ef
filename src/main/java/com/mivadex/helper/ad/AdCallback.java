package com.mivadex.helper.ad;

/**
 * Handed in by the game's scripts with each ad request of Ad233Util.
 */
public interface AdCallback {

    /**
     * No ad can be shown now.
     */
    void noSupportAd();

    /**
     * The reward video was watched to its reward and closed.
     */
    void onReward();

    /**
     * The ad was closed; completed is false for a reward video closed before its reward.
     */
    void onClose(boolean completed);
}
