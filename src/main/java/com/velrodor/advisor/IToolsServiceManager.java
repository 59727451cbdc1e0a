/*
 * Declares a one-method Binder interface that reports whether a service is available, built in the
 * AIDL pattern. Stub is the service-side base: onTransact checks the interface token, calls the
 * implementation and writes the boolean as an int. Proxy performs the mirror steps on the client
 * side. asInterface picks either the local object or a Proxy, so callers use the same interface
 * within a process or across processes.
 */
package com.velrodor.advisor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IToolsServiceManager extends IInterface {

    /**
     * 检查服务是否可用
     */
    public boolean isAvailable() throws RemoteException;

    public static abstract class Stub extends Binder implements IToolsServiceManager {

        private static class Proxy implements IToolsServiceManager {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    // Must match the descriptor checked by enforceInterface in onTransact, or the
                    // service side rejects the call.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote does not handle the code; only then,
                    // and only if a default implementation is set, is the call answered locally.
                    if (!this.remote.transact(Stub.TRANSACTION_isAvailable, _data, _reply, 0) &&
                            Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isAvailable();
                    }

                    // Rethrows any exception the service wrote into the reply.
                    _reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 written in onTransact.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Stays null until assigned, and while it is null the proxy never falls back.
             */
            public static IToolsServiceManager sDefaultImpl;
        }

        private static final String DESCRIPTOR = "com.velrodor.advisor.IToolsServiceManager";
        static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface can find it in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IToolsServiceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface recipient = obj.queryLocalInterface(DESCRIPTOR);
                // A local hit returns the implementation itself, so calls skip parceling entirely.
                return recipient != null && recipient instanceof IToolsServiceManager ? (IToolsServiceManager) recipient : new Stub.Proxy(obj);
            }
        }

        public static IToolsServiceManager getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_isAvailable:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isAvailable();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
