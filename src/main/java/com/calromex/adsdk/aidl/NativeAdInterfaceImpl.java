/*
 * Bridges native ad events received through a Binder callback stub to a local NativeAdListener.
 * Each event goes to the method of the same name with its arguments unchanged. When invoked from
 * another process the calls arrive on a Binder thread, so the listener decides how to reach the UI
 * thread.
 */
package com.calromex.adsdk.aidl;

import ads.aidl.listener.NativeAdCallback;

import android.os.RemoteException;

import com.calromex.adsdk.aidl.listener.NativeAdListener;

public class NativeAdInterfaceImpl extends NativeAdCallback.Stub {

    /**
     * Assigned once in the constructor. A null listener makes every callback a silent no-op.
     */
    private NativeAdListener mNativeAdListener;

    public NativeAdInterfaceImpl(NativeAdListener nativeAdListener) {
        this.mNativeAdListener = nativeAdListener;
    }

    /**
     * Does nothing, because NativeAdListener declares no counterpart for it.
     */
    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

    }

    @Override
    public void onAdLoaded() throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow() throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdShow();
        }
    }

    @Override
    public void onAdClicked() throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdDismiss() throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdDismiss();
        }
    }

    @Override
    public void onAdLoadFailed(String errorCode) throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdLoadFailed(errorCode);
        }
    }

    @Override
    public void onAdVideoStart() throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdVideoStart();
        }
    }

    @Override
    public void onAdVideoEnd() throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdVideoEnd();
        }
    }

    /**
     * The position value is handed on as is with no range check, so negative or out-of-order
     * values reach the listener too.
     */
    @Override
    public void onAdVideoProgress(int currentPosition) throws RemoteException {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdVideoProgress(currentPosition);
        }
    }
}
