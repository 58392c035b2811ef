package ads.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the companion app reports an interstitial ad's events, laid out as
 * the aidl tool generates it: a method's transaction code is FIRST_CALL_TRANSACTION plus its place.
 */
public interface InterstitialAdListener extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdShow() throws RemoteException;

    void onAdClick() throws RemoteException;

    void onAdDismiss() throws RemoteException;

    void onAdLoadFailed(String errorCode) throws RemoteException;

    void onAdVideoEnd() throws RemoteException;

    void onAdVideoStart() throws RemoteException;

    void onAdVideoError(String errorCode) throws RemoteException;

    /**
     * Local side: checks each call's interface token, reads its arguments and calls the method.
     */
    abstract class InterstitialAdStub extends Binder implements InterstitialAdListener {
        private static final String DESCRIPTOR = "ads.aidl.listener.InterstitialAdListener";

        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAdLoaded = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAdShow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAdClick = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onAdDismiss = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onAdLoadFailed = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onAdVideoEnd = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onAdVideoStart = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onAdVideoError = IBinder.FIRST_CALL_TRANSACTION + 8;

        public InterstitialAdStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_basicTypes:
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    break;
                case TRANSACTION_onAdLoaded:
                    onAdLoaded();
                    break;
                case TRANSACTION_onAdShow:
                    onAdShow();
                    break;
                case TRANSACTION_onAdClick:
                    onAdClick();
                    break;
                case TRANSACTION_onAdDismiss:
                    onAdDismiss();
                    break;
                case TRANSACTION_onAdLoadFailed:
                    onAdLoadFailed(data.readString());
                    break;
                case TRANSACTION_onAdVideoEnd:
                    onAdVideoEnd();
                    break;
                case TRANSACTION_onAdVideoStart:
                    onAdVideoStart();
                    break;
                case TRANSACTION_onAdVideoError:
                    onAdVideoError(data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }
    }
}
