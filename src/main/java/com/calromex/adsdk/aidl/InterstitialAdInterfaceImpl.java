/*
 * Bridges interstitial ad events arriving through a Binder stub to a local InterstitialListener.
 * Each incoming callback is forwarded one-to-one to the listener method of the same name, and
 * error codes are passed through unchanged. When the calls come from another process they run on a
 * Binder thread rather than the main thread, so the listener has to handle any thread switching
 * itself.
 */
package com.calromex.adsdk.aidl;

import ads.aidl.listener.InterstitialAdListener;

import android.os.RemoteException;

import com.calromex.adsdk.aidl.listener.InterstitialListener;

public class InterstitialAdInterfaceImpl extends InterstitialAdListener.Stub {

    /**
     * Set only by the constructor. When it is null, every event is dropped silently instead of
     * throwing.
     */
    private InterstitialListener mInterstitialListener;

    public InterstitialAdInterfaceImpl(InterstitialListener interstitialListener) {
        this.mInterstitialListener = interstitialListener;
    }

    /**
     * Accepts the call and does nothing, since the listener has no matching method.
     */
    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

    }

    @Override
    public void onAdLoaded() throws RemoteException {
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow() throws RemoteException {
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdShow();
        }
    }

    @Override
    public void onAdClick() throws RemoteException {
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdClick();
        }
    }

    @Override
    public void onAdDismiss() throws RemoteException {
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdDismiss();
        }
    }

    @Override
    public void onAdLoadFailed(String errorCode) throws RemoteException {
        // The error code is forwarded as received, including null.
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdLoadFailed(errorCode);
        }
    }

    @Override
    public void onAdVideoEnd() throws RemoteException {
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdVideoEnd();
        }
    }

    @Override
    public void onAdVideoStart() throws RemoteException {
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdVideoStart();
        }
    }

    @Override
    public void onAdVideoError(String errorCode) throws RemoteException {
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdVideoError(errorCode);
        }
    }
}
