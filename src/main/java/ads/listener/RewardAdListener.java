package ads.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the companion app reports a reward video's events, laid out as
 * the aidl tool generates it: a method's transaction code is FIRST_CALL_TRANSACTION plus its place.
 */
public interface RewardAdListener extends IInterface {

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdShow() throws RemoteException;

    void onAdLoadFailed(String errorCode) throws RemoteException;

    void onVideoPlayEnd() throws RemoteException;

    void onVideoReward() throws RemoteException;

    void onAdClick() throws RemoteException;

    void onAdDismiss() throws RemoteException;

    /**
     * Local side: checks each call's interface token, reads its arguments and calls the method.
     */
    abstract class RewardAdStub extends Binder implements RewardAdListener {
        private static final String DESCRIPTOR = "ads.listener.RewardAdListener";

        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAdLoaded = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onAdShow = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAdLoadFailed = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onVideoPlayEnd = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onVideoReward = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onAdClick = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onAdDismiss = IBinder.FIRST_CALL_TRANSACTION + 7;

        public RewardAdStub() {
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
                case TRANSACTION_onAdLoadFailed:
                    onAdLoadFailed(data.readString());
                    break;
                case TRANSACTION_onVideoPlayEnd:
                    onVideoPlayEnd();
                    break;
                case TRANSACTION_onVideoReward:
                    onVideoReward();
                    break;
                case TRANSACTION_onAdClick:
                    onAdClick();
                    break;
                case TRANSACTION_onAdDismiss:
                    onAdDismiss();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }
    }
}
