/*
 * Client-side binder interface for an install-referrer service: asInterface turns an IBinder into
 * an IInstallReferrerService, and the nested Proxy turns getInstallReferrer calls into binder
 * transactions.
 */
package app.referrer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInstallReferrerService extends IInterface {
    abstract class Stub extends Binder implements IInstallReferrerService {
        /**
         * A null binder gives null. A same-process object that implements the interface is
         * returned directly; otherwise calls go through a Proxy.
         */
        public static IInstallReferrerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IInstallReferrerService)) {
                return new Proxy(obj);
            }
            return (IInstallReferrerService) queryLocalInterface;
        }

        private static class Proxy implements IInstallReferrerService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getInstallReferrer(Bundle arg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();

                try {
                    // The token must match the descriptor the receiving side checks, and the 1/0
                    // flag tells it whether a Bundle follows.
                    obtain.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    if (arg != null) {
                        obtain.writeInt(1);
                        arg.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }

                    // Code 1 selects getInstallReferrer, and flags 0 waits for the reply;
                    // readException rethrows an exception sent back by the service.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        arg = Bundle.CREATOR.createFromParcel(obtain2);
                    } else {
                        arg = null;
                    }

                    return arg;
                } finally {
                    // Both parcels return to the pool even when transact or reading throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    Bundle getInstallReferrer(Bundle arg) throws RemoteException;
}
