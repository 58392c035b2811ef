package ads.aidl.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the companion app reports a native ad's events, laid out as
 * the aidl tool generates it: a method's transaction code is FIRST_CALL_TRANSACTION plus its place.
 */
public interface NativeAdCallback extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdShow() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdDismiss() throws RemoteException;

    void onAdLoadFailed(String errorCode) throws RemoteException;

    void onAdVideoStart() throws RemoteException;

    void onAdVideoEnd() throws RemoteException;

    void onAdVideoProgress(int currentPosition) throws RemoteException;

    /**
     * Local side: checks each call's interface token, reads its arguments and calls the method.
     */
    abstract class NativeAdStub extends Binder implements NativeAdCallback {
        private static final String DESCRIPTOR = "ads.aidl.listener.NativeAdCallback";

        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAdLoaded = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAdShow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAdClicked = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onAdDismiss = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onAdLoadFailed = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onAdVideoStart = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onAdVideoEnd = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onAdVideoProgress = IBinder.FIRST_CALL_TRANSACTION + 8;

        public NativeAdStub() {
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
                case TRANSACTION_onAdClicked:
                    onAdClicked();
                    break;
                case TRANSACTION_onAdDismiss:
                    onAdDismiss();
                    break;
                case TRANSACTION_onAdLoadFailed:
                    onAdLoadFailed(data.readString());
                    break;
                case TRANSACTION_onAdVideoStart:
                    onAdVideoStart();
                    break;
                case TRANSACTION_onAdVideoEnd:
                    onAdVideoEnd();
                    break;
                case TRANSACTION_onAdVideoProgress:
                    onAdVideoProgress(data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }
    }
}
