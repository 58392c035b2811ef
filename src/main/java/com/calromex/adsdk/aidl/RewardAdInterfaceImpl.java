/*
 * Relays rewarded ad events from a Binder stub to a local RewardListener, one call per event with
 * the same name. Reward handling lives in the listener: onVideoReward is forwarded like any other
 * event, with no check that onVideoPlayEnd came first.
 */
package com.calromex.adsdk.aidl;

import ads.listener.RewardAdListener;

import android.os.RemoteException;

import com.calromex.adsdk.aidl.listener.RewardListener;

public class RewardAdInterfaceImpl extends RewardAdListener.Stub {

    /**
     * Only the constructor sets it. If it is null, every callback returns without effect.
     */
    private RewardListener rewardListener;

    public RewardAdInterfaceImpl(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Ignored, since no listener method corresponds to it.
     */
    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

    }

    @Override
    public void onAdLoaded() throws RemoteException {
        if (rewardListener != null) {
            rewardListener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow() throws RemoteException {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }
    }

    @Override
    public void onAdLoadFailed(String errorCode) throws RemoteException {
        if (rewardListener != null) {
            rewardListener.onAdLoadFailed(errorCode);
        }
    }

    @Override
    public void onVideoPlayEnd() throws RemoteException {
        if (rewardListener != null) {
            rewardListener.onVideoPlayEnd();
        }
    }

    /**
     * Each incoming call is forwarded, so duplicate reward calls reach the listener as duplicates.
     */
    @Override
    public void onVideoReward() throws RemoteException {
        if (rewardListener != null) {
            rewardListener.onVideoReward();
        }
    }

    @Override
    public void onAdClick() throws RemoteException {
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    @Override
    public void onAdDismiss() throws RemoteException {
        if (rewardListener != null) {
            rewardListener.onAdDismiss();
        }
    }
}
