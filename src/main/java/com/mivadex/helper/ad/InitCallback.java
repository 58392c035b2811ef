package com.mivadex.helper.ad;

/**
 * Handed in by the game's scripts to Ad233Util.initOnApplication.
 */
public interface InitCallback {

    void onInitSuccess();
}
