/*
 * Defines the stats calls made on a stats instance in another process and carries them over a
 * Binder. Every call travels the same way: Proxy.call writes the interface token and all arguments
 * as one Object array, then transacts with code FIRST_CALL_TRANSACTION plus the method's number.
 * SdkInstanceStub.onTransact checks the token, reads the array, dispatches on the same number to
 * the implementing subclass, and replies with no exception followed by one value, which is null
 * for void methods. The numbers in Proxy and in the switch must stay in step.
 */
package com.meizu.statsapp.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * The binder interface StatsClient calls and USPMultiProcessService serves, written out in the
 * form the aidl tool gives: a Proxy call goes over the binder as its method number and arguments,
 * and the Stub on the other side runs it on the implementation and sends the result back.
 */
public interface ISDKInstanceInterfaces extends IInterface {
    /**
     * Proxy and onTransact number these methods 0 to 23 in the order declared here. The numbers
     * are written out in both places, so a new or moved method must get the same number in each.
     */
    void onEvent(String eventCategory, String eventName, Map attribute) throws RemoteException;
    void onEventRealtime(String eventCategory, String eventName, Map attribute) throws RemoteException;
    void onEventLib(String eventCategory, String eventName, Map attribute, String libraryName) throws RemoteException;
    void onEventRealtimeLib(String eventCategory, String eventName, Map attribute, String libraryName) throws RemoteException;
    void onLog(String activity, Map attribute) throws RemoteException;
    void onLogRealtime(String activity, Map attribute) throws RemoteException;
    void onBackgroundUse(long startTime, long endTime, long duration) throws RemoteException;
    void onPageStart(String pageId) throws RemoteException;
    void onPageStop(String pageId) throws RemoteException;
    void setSource(String source) throws RemoteException;
    String getSource() throws RemoteException;
    void setActive(boolean active) throws RemoteException;
    void setDebug(boolean debug) throws RemoteException;
    boolean isActive() throws RemoteException;
    boolean isDebug() throws RemoteException;
    void setAttributes(Map attributes) throws RemoteException;
    void setBulkLimit(int limit) throws RemoteException;
    String getSessionId() throws RemoteException;
    String getUMID() throws RemoteException;
    String getFlymeUID() throws RemoteException;
    void onForeground() throws RemoteException;
    void onBackground() throws RemoteException;
    String getSdkVersion() throws RemoteException;
    void checkPluginUpdate() throws RemoteException;

    /**
     * Server side: a subclass supplies the interface methods, and this Binder turns incoming
     * transactions into calls on them.
     */
    abstract class SdkInstanceStub extends Binder implements ISDKInstanceInterfaces {
        static final String DESCRIPTOR = "com.meizu.statsapp.v3.ISDKInstanceInterfaces";

        /**
         * Recording this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it when caller and object share a process, so such calls skip parceling.
         */
        public SdkInstanceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The object itself when it lives in this process, else a Proxy over the binder. */
        public static ISDKInstanceInterfaces asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // For a binder in this process carrying this DESCRIPTOR, queryLocalInterface returns
            // the attached object; for a remote binder it returns null, and a Proxy is built
            // instead.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISDKInstanceInterfaces ? (ISDKInstanceInterfaces) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The method number is the code less FIRST_CALL_TRANSACTION, so FIRST_CALL_TRANSACTION
            // + 17 gives 17, getSessionId. Any code outside 0..23 goes to Binder's own handling.
            int m = code - FIRST_CALL_TRANSACTION;
            if (m < 0 || m > 23) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws when the caller wrote a different interface token, so a
            // parcel meant for another interface is never dispatched.
            data.enforceInterface(DESCRIPTOR);
            // The arguments arrive as one array, in the order Proxy passed them; a call without
            // arguments carries an empty array.
            Object[] a = data.readArray(SdkInstanceStub.class.getClassLoader());
            Object result = null;
            switch (m) {
                case 0: onEvent((String) a[0], (String) a[1], (Map) a[2]); break;
                case 1: onEventRealtime((String) a[0], (String) a[1], (Map) a[2]); break;
                case 2: onEventLib((String) a[0], (String) a[1], (Map) a[2], (String) a[3]); break;
                case 3: onEventRealtimeLib((String) a[0], (String) a[1], (Map) a[2], (String) a[3]); break;
                case 4: onLog((String) a[0], (Map) a[1]); break;
                case 5: onLogRealtime((String) a[0], (Map) a[1]); break;
                // Proxy's varargs boxed the primitives, so they arrive as Long, Boolean or Integer
                // and are unboxed here.
                case 6: onBackgroundUse((Long) a[0], (Long) a[1], (Long) a[2]); break;
                case 7: onPageStart((String) a[0]); break;
                case 8: onPageStop((String) a[0]); break;
                case 9: setSource((String) a[0]); break;
                case 10: result = getSource(); break;
                case 11: setActive((Boolean) a[0]); break;
                case 12: setDebug((Boolean) a[0]); break;
                case 13: result = isActive(); break;
                case 14: result = isDebug(); break;
                case 15: setAttributes((Map) a[0]); break;
                case 16: setBulkLimit((Integer) a[0]); break;
                case 17: result = getSessionId(); break;
                case 18: result = getUMID(); break;
                case 19: result = getFlymeUID(); break;
                case 20: onForeground(); break;
                case 21: onBackground(); break;
                case 22: result = getSdkVersion(); break;
                // Only m == 23 can reach the default branch, because the range check above has
                // already sent every other value to super.
                default: checkPluginUpdate(); break;
            }
            // Proxy's readException expects this marker first. The result follows it, and it is
            // null for methods that return nothing.
            reply.writeNoException();
            reply.writeValue(result);
            return true;
        }
    }

    /**
     * Client side: each method forwards to call with its number and arguments, then casts the
     * single reply value to its return type.
     */
    class Proxy implements ISDKInstanceInterfaces {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Runs one transaction with flags 0, so the caller blocks until the reply arrives, and
         * returns the value the other side wrote. readException rethrows any exception written
         * there. Both pooled parcels are recycled in finally, even when transact or readException
         * throws.
         */
        private Object call(int m, Object... args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SdkInstanceStub.DESCRIPTOR);
                data.writeArray(args);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION + m, data, reply, 0);
                reply.readException();
                return reply.readValue(Proxy.class.getClassLoader());
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public void onEvent(String c, String n, Map attr) throws RemoteException { call(0, c, n, attr); }
        public void onEventRealtime(String c, String n, Map attr) throws RemoteException { call(1, c, n, attr); }
        public void onEventLib(String c, String n, Map attr, String lib) throws RemoteException { call(2, c, n, attr, lib); }
        public void onEventRealtimeLib(String c, String n, Map attr, String lib) throws RemoteException { call(3, c, n, attr, lib); }
        public void onLog(String activity, Map attr) throws RemoteException { call(4, activity, attr); }
        public void onLogRealtime(String activity, Map attr) throws RemoteException { call(5, activity, attr); }
        public void onBackgroundUse(long start, long end, long duration) throws RemoteException { call(6, start, end, duration); }
        public void onPageStart(String pageId) throws RemoteException { call(7, pageId); }
        public void onPageStop(String pageId) throws RemoteException { call(8, pageId); }
        public void setSource(String source) throws RemoteException { call(9, source); }
        public String getSource() throws RemoteException { return (String) call(10); }
        public void setActive(boolean active) throws RemoteException { call(11, active); }
        public void setDebug(boolean debug) throws RemoteException { call(12, debug); }
        /**
         * SdkInstanceStub writes a Boolean for method 13, so this cast and unboxing hold against
         * it.
         */
        public boolean isActive() throws RemoteException { return (Boolean) call(13); }
        public boolean isDebug() throws RemoteException { return (Boolean) call(14); }
        public void setAttributes(Map attributes) throws RemoteException { call(15, attributes); }
        public void setBulkLimit(int limit) throws RemoteException { call(16, limit); }
        public String getSessionId() throws RemoteException { return (String) call(17); }
        public String getUMID() throws RemoteException { return (String) call(18); }
        public String getFlymeUID() throws RemoteException { return (String) call(19); }
        public void onForeground() throws RemoteException { call(20); }
        public void onBackground() throws RemoteException { call(21); }
        public String getSdkVersion() throws RemoteException { return (String) call(22); }
        public void checkPluginUpdate() throws RemoteException { call(23); }
    }
}
