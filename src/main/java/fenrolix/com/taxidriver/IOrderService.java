/*
 * Exposes three calls across processes: starting the guard service, stopping it, and posting a
 * notification chosen by a page number. asInterface hands back the local object when the caller
 * shares the process, and otherwise wraps the binder in a Proxy. Each Proxy method writes the
 * descriptor token and its arguments into a Parcel and makes a blocking transact. Stub.onTransact
 * checks the token, reads the arguments in the same order and calls the implementation. It then
 * writes an empty exception slot, which the Proxy reads back.
 */
package fenrolix.com.taxidriver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOrderService extends IInterface {

	public void stopService() throws RemoteException;

	public void startService() throws RemoteException;

	public void createNotifycation(int pageId) throws RemoteException;

	abstract class Stub extends Binder implements IOrderService
	{
		/**
		 * Both sides must use this exact string, because enforceInterface compares it with the
		 * token that writeInterfaceToken wrote.
		 */
		private static final String DESCRIPTOR = "fenrolix.com.taxidriver.AIDLOrderService";
		/**
		 * Stub and Proxy share these codes, so renumbering only one side would send calls to the
		 * wrong method.
		 */
		private static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION + 0;
		private static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final int TRANSACTION_createNotifycation = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub()
		{
			// Registering under DESCRIPTOR lets queryLocalInterface find this object, so callers
			// in the same process skip the Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A null binder gives null, a local Stub is returned as itself, and any other binder gets
		 * a new Proxy.
		 */
		public static IOrderService asInterface(IBinder obj){
			if (obj == null){
                return null;
			}
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IOrderService){
                return (IOrderService) iInterface;
            }
            return new Stub.Proxy(obj);
        }
		
		 @Override
		public boolean onTransact(int code ,Parcel data ,Parcel reply ,int flags) throws RemoteException {
		        switch (code) {
		        // Answers the framework's descriptor query without running any interface method.
		        case INTERFACE_TRANSACTION: {
		                    reply.writeString(DESCRIPTOR);
		                    return true;
		        }
		            case TRANSACTION_startService: {
		            	data.enforceInterface(DESCRIPTOR);
		                        startService();
		                        reply.writeNoException();
		                        return true;
		            }

		        case TRANSACTION_stopService: {
		            data.enforceInterface(DESCRIPTOR);
		            stopService();
		            reply.writeNoException();
		            return true;
		        }

				case TRANSACTION_createNotifycation: {
					data.enforceInterface(DESCRIPTOR);
					// Reads the int in the position the Proxy wrote it, right after the token.
					int pageId=data.readInt();
					createNotifycation(pageId);
					reply.writeNoException();
					return true;
				}
		    }
		        // Codes not listed above go to Binder's default handling.
		        return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	
		private static class Proxy implements IOrderService
	    {
	        private IBinder remote;

	        Proxy(IBinder remote)
	        {
	            this.remote = remote;
	        }

	        public IBinder asBinder()
	        {
	            return remote;
	        }

	        public String getInterfaceDescriptor()
	        {
	            return DESCRIPTOR;
	        }

	        @Override
	        public void startService() throws RemoteException {
	        	
	            Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();

	            try
	            {
	                // The token goes first, since onTransact checks it before reading anything
	                // else.
	                data.writeInterfaceToken(DESCRIPTOR);
	                // Flags 0 make the call synchronous, so it blocks until the reply parcel is
	                // filled.
	                remote.transact(TRANSACTION_startService, data, reply, 0);
	                // Rethrows any exception the remote side recorded; a normal reply only holds
	                // the no-exception marker.
	                reply.readException();
	            }
	            finally
	            {
	                // The finally block recycles both parcels even when transact or readException
	                // throws.
	                reply.recycle();
	                data.recycle();
	            }
	            
	        }

	        @Override
	        public void stopService() throws RemoteException {
	            Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();

	            try
	            {
	                data.writeInterfaceToken(DESCRIPTOR);

	                remote.transact(TRANSACTION_stopService, data, reply, 0);
	                reply.readException();
	            
	            }
	            finally
	            {
	                reply.recycle();
	                data.recycle();
	            }
	        }

			@Override
			public void createNotifycation(int pageId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// Written after the token to match the readInt order in onTransact.
					data.writeInt(pageId);
					remote.transact(TRANSACTION_createNotifycation, data, reply, 0);
					reply.readException();

				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
		
    }

}
