package fenrolix.com.taxidriver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * GuardService's binder: starts and stops OrderService. Written by hand in the style of an AIDL
 * stub, like IOrderService.
 */
public interface IOrderServiceControl extends IInterface {

    public void startService() throws RemoteException;

    public void stopService() throws RemoteException;

    abstract class OrderServiceControlStub extends Binder implements IOrderServiceControl {
        private static final String DESCRIPTOR = "fenrolix.com.taxidriver.IOrderServiceControl";
        private static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 1;

        public OrderServiceControlStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_startService:
                    data.enforceInterface(DESCRIPTOR);
                    startService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopService:
                    data.enforceInterface(DESCRIPTOR);
                    stopService();
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
