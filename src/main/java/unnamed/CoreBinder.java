/*
 * Declares the core service's binder contract and a Proxy that turns each method into one
 * transaction. Each proxy call writes the interface token, then its arguments in the declared
 * order, and sends a fixed code. It then reads the typed result from the reply. asInterface
 * returns the in-process object when the binder has one of this type under DESCRIPTOR; any other
 * binder is wrapped in a Proxy. Boolean results come back as ints, and any non-zero value counts
 * as true.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * The "com.altemex.arknetcore.aidl.IService" interface of the VPN core service. BoxServiceBinder
 * is its stub (onTransact); Proxy is the client side for a binder from another process. The
 * transaction codes and the order of the arguments follow BoxServiceBinder.onTransact.
 */
public interface CoreBinder extends IInterface {
    /**
     * token() writes this first into every request, and asInterface looks it up, so one change
     * here affects both the requests and local lookup.
     */
    String DESCRIPTOR = "com.altemex.arknetcore.aidl.IService";

    int getState() throws RemoteException;

    void registerCallback(RemoteCallback cb) throws RemoteException;

    void unregisterCallback(RemoteCallback cb) throws RemoteException;

    void switchMode2(String value, String event) throws RemoteException;

    /**
     * The proxy makes thirteen writes in parameter order, and that order is the wire order.
     * serverPort is the only argument written as a long.
     */
    boolean switchNode(String proxyType, String serverHost, String serverDomain, long serverPort,
            String tlsServerName, String security, String password, String realityServerName,
            String realityPublicKey, String realityShortId, String outboundTag, String mode, String event)
            throws RemoteException;

    long[] getTrafficStats() throws RemoteException;

    String getProxyConfig() throws RemoteException;

    String getRuntimeInfo() throws RemoteException;

    boolean protect(int fd) throws RemoteException;

    boolean updateBlocklist(String relativePath, String fileContent) throws RemoteException;

    boolean updateBypass(String value) throws RemoteException;

    boolean addBypass(String value) throws RemoteException;

    String buildOptions(String configJson) throws RemoteException;

    boolean startOrReload(String configJson, String event) throws RemoteException;

    /** The local stub when the binder lives in this process, else a proxy. */
    static CoreBinder asInterface(IBinder binder) {
        // A null binder gives null, not a proxy, so callers must check the result.
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A same-process object is used directly, so its calls skip parceling. A local interface
        // of another type falls through to a Proxy.
        if (local instanceof CoreBinder) return (CoreBinder) local;
        return new Proxy(binder);
    }

    final class Proxy implements CoreBinder {
        private final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Owns both parcels. data is always recycled here. reply is recycled here only when
         * transact or readException throws; on success the caller must recycle it. With oneway
         * false, readException throws any exception recorded in the reply header; with oneway true
         * that header is left unread.
         */
        private Parcel call(int code, Parcel data, boolean oneway) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                if (!oneway) reply.readException();
                return reply;
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        /**
         * Callers append their arguments after the token and pass the parcel to call, which
         * recycles it.
         */
        private static Parcel token() {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        /**
         * Reads one int after the exception header. The boolean methods compare it with zero, so a
         * reply of 1 gives true and 0 gives false.
         */
        private int intCall(int code, Parcel data) throws RemoteException {
            Parcel reply = call(code, data, false);
            try {
                return reply.readInt();
            } finally {
                reply.recycle();
            }
        }

        private String stringCall(int code, Parcel data) throws RemoteException {
            Parcel reply = call(code, data, false);
            try {
                return reply.readString();
            } finally {
                reply.recycle();
            }
        }

        @Override
        public int getState() throws RemoteException {
            return intCall(1, token());
        }

        @Override
        public void registerCallback(RemoteCallback cb) throws RemoteException {
            Parcel data = token();
            // A null callback is written as a null binder rather than failing in the proxy.
            data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            call(2, data, false).recycle();
        }

        @Override
        public void unregisterCallback(RemoteCallback cb) throws RemoteException {
            Parcel data = token();
            data.writeStrongBinder(cb != null ? cb.asBinder() : null);
            // Sent with oneway true, so an exception recorded in the reply is not read and never
            // reaches the caller.
            call(3, data, true).recycle();
        }

        @Override
        public void switchMode2(String value, String event) throws RemoteException {
            Parcel data = token();
            data.writeString(value);
            data.writeString(event);
            // Like unregisterCallback, the reply header is left unchecked, and no result is read.
            call(4, data, true).recycle();
        }

        @Override
        public boolean switchNode(String proxyType, String serverHost, String serverDomain, long serverPort,
                String tlsServerName, String security, String password, String realityServerName,
                String realityPublicKey, String realityShortId, String outboundTag, String mode, String event)
                throws RemoteException {
            Parcel data = token();
            data.writeString(proxyType);
            data.writeString(serverHost);
            data.writeString(serverDomain);
            data.writeLong(serverPort);
            data.writeString(tlsServerName);
            data.writeString(security);
            data.writeString(password);
            data.writeString(realityServerName);
            data.writeString(realityPublicKey);
            data.writeString(realityShortId);
            data.writeString(outboundTag);
            data.writeString(mode);
            data.writeString(event);
            return intCall(6, data) != 0;
        }

        @Override
        public long[] getTrafficStats() throws RemoteException {
            // createLongArray reads a length-prefixed array and gives null for a negative length,
            // so callers must handle a null result.
            Parcel reply = call(7, token(), false);
            try {
                return reply.createLongArray();
            } finally {
                reply.recycle();
            }
        }

        @Override
        public String getProxyConfig() throws RemoteException {
            return stringCall(8, token());
        }

        @Override
        public String getRuntimeInfo() throws RemoteException {
            // The codes are not consecutive: getProxyConfig sends 8 and this sends 11. Each code
            // is fixed per method.
            return stringCall(11, token());
        }

        @Override
        public boolean protect(int fd) throws RemoteException {
            Parcel data = token();
            // The descriptor is sent as a plain int value; the parcel does no file-descriptor
            // transfer here.
            data.writeInt(fd);
            return intCall(12, data) != 0;
        }

        @Override
        public boolean updateBlocklist(String relativePath, String fileContent) throws RemoteException {
            Parcel data = token();
            // relativePath is written before fileContent, and the receiver reads them back in that
            // order.
            data.writeString(relativePath);
            data.writeString(fileContent);
            return intCall(13, data) != 0;
        }

        @Override
        public boolean updateBypass(String value) throws RemoteException {
            Parcel data = token();
            data.writeString(value);
            return intCall(14, data) != 0;
        }

        @Override
        public boolean addBypass(String value) throws RemoteException {
            Parcel data = token();
            data.writeString(value);
            return intCall(17, data) != 0;
        }

        @Override
        public String buildOptions(String configJson) throws RemoteException {
            Parcel data = token();
            data.writeString(configJson);
            return stringCall(19, data);
        }

        @Override
        public boolean startOrReload(String configJson, String event) throws RemoteException {
            Parcel data = token();
            data.writeString(configJson);
            data.writeString(event);
            return intCall(20, data) != 0;
        }
    }
}
