/*
 * Passes splash ad events received on a Binder stub straight to a local SplashListener, keeping
 * each event's name and arguments. Timeout and no-fill are reported through two separate
 * callbacks, so the listener can tell them apart.
 */
package com.calromex.adsdk.aidl;

import ads.listener.SplashAdListener;

import android.os.RemoteException;

import com.calromex.adsdk.aidl.listener.SplashListener;

public class SplashAdInterfaceImpl extends SplashAdListener.Stub {

    /**
     * Assigned only in the constructor. A null value turns every callback into a no-op.
     */
    private SplashListener mSplashListener;

    public SplashAdInterfaceImpl(SplashListener splashListener) {
        this.mSplashListener = splashListener;
    }

    /**
     * Empty, because SplashListener has no method for it.
     */
    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
    }

    @Override
    public void onAdLoaded() throws RemoteException {
        if(mSplashListener!=null){
            mSplashListener.onAdLoaded();
        }
    }

    @Override
    public void onAdShow() throws RemoteException {
        if(mSplashListener!=null){
            mSplashListener.onAdShow();
        }
    }

    @Override
    public void onAdClick() throws RemoteException {
        if(mSplashListener!=null){
            mSplashListener.onAdClick();
        }
    }

    @Override
    public void onAdDismiss() throws RemoteException {
        if(mSplashListener!=null){
            mSplashListener.onAdDismiss();
        }
    }

    @Override
    public void onAdloadTimeOut() throws RemoteException {
        if(mSplashListener!=null){
            mSplashListener.onAdloadTimeOut();
        }
    }

    /**
     * The error code goes through unchanged, null included.
     */
    @Override
    public void onNoAdError(String errorCode) throws RemoteException {
        if(mSplashListener!=null){
            mSplashListener.onNoAdError(errorCode);
        }
    }
}
