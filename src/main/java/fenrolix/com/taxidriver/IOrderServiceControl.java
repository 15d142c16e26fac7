package fenrolix.com.taxidriver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * GuardService's binder: starts and stops OrderService, called in process (nothing binds to it
 * from another).
 */
public interface IOrderServiceControl extends IInterface {

    /**
     * Implemented by the stub's subclasses; the stub's asBinder returns the stub itself.
     */
    public void startService() throws RemoteException;

    public void stopService() throws RemoteException;

    /**
     * Subclasses supply startService and stopService; asBinder hands back this object, as a local
     * binder does.
     */
    abstract class OrderServiceControlStub extends Binder implements IOrderServiceControl {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
