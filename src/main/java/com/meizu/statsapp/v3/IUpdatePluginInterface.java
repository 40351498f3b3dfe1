/*
 * Defines a Binder IPC contract for reading a remote plugin's version and MD5, and for asking the
 * remote side to copy the plugin to a given path. Stub is the receiving side: a service subclasses
 * it and implements the three methods, and onTransact unpacks each incoming Parcel, calls the
 * method and writes the reply. asInterface gives a caller either the local object or a Proxy2.
 * Proxy2 packs the arguments into a Parcel and calls transact with the matching code. Both sides
 * depend on the same descriptor string and transaction numbers.
 */
package com.meizu.statsapp.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdatePluginInterface extends IInterface {
    String getRemotePluginVersion() throws RemoteException;
    String getRemotePluginMd5() throws RemoteException;
    boolean copyFromRemote(String targetPath) throws RemoteException;

    public abstract static class Stub extends Binder implements IUpdatePluginInterface {
        /**
         * Interface token written by the proxy and checked by enforceInterface; both processes
         * must use the identical string.
         */
        private static final String DESCRIPTOR = "com.meizu.statsapp.v3.IUpdatePluginInterface";
        /**
         * Transaction codes 1 to 3. Proxy2 passes these as literal numbers, so changing a value
         * here means changing it there too.
         */
        static final int TRANSACTION_getRemotePluginVersion = 1;
        static final int TRANSACTION_getRemotePluginMd5 = 2;
        static final int TRANSACTION_copyFromRemote = 3;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when the caller
            // is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUpdatePluginInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers get the Stub itself and skip marshalling, while a binder from
            // another process is wrapped in a Proxy2.
            return (iin != null && iin instanceof IUpdatePluginInterface) ? (IUpdatePluginInterface)iin : new IUpdatePluginInterface.Stub.Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean success = true;
            switch (code) {
                // Framework descriptor query, answered with the descriptor and without a token
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                case TRANSACTION_getRemotePluginVersion:
                    // Throws if the caller's token differs, rejecting parcels meant for another
                    // interface.
                    data.enforceInterface(DESCRIPTOR);
                    String version = this.getRemotePluginVersion();
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(version);
                    break;
                case TRANSACTION_getRemotePluginMd5:
                    data.enforceInterface(DESCRIPTOR);
                    String md5 = this.getRemotePluginMd5();
                    reply.writeNoException();
                    reply.writeString(md5);
                    break;
                case TRANSACTION_copyFromRemote:
                    data.enforceInterface(DESCRIPTOR);
                    String targetPath = data.readString();
                    boolean result = this.copyFromRemote(targetPath);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
                    // nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    break;
                default:
                    // Unknown codes go to Binder's default handling, which covers
                    // framework-defined codes and otherwise returns false.
                    success = super.onTransact(code, data, reply, flags);
            }

            return success;
        }

        private static class Proxy2 implements IUpdatePluginInterface {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getRemotePluginVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String version;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so it blocks until the remote side has
                    // written its reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the remote method recorded in the reply, instead
                    // of reading a value.
                    reply.readException();
                    version = reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return version;
            }

            @Override
            public String getRemotePluginMd5() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String md5;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    md5 = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return md5;
            }

            @Override
            public boolean copyFromRemote(String targetPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments are written in the order onTransact reads them: the token first,
                    // then the path.
                    data.writeString(targetPath);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
