/*
 * Binder client for an audio engine service. asInterface takes an IBinder and returns the object
 * itself when it lives in this process, or else a proxy. The proxy packs each call into a Parcel,
 * sends it with a fixed transaction code and reads the reply. Each call writes the interface token
 * first and then its arguments in order, so the receiving side must read them in that same order.
 */
package com.huawei.multimedia.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 提供HwAudioEngine公开接口
 */
public interface IHwAudioEngine extends IInterface {
   /**
    * The proxy sends type under code 2 and treats any nonzero int in the reply as true.
    */
   boolean isEnabled(int type) throws RemoteException;
   /**
    * Sends key and then param as two strings under code 3, and reads no result beyond a possible
    * exception.
    */
   void setParameter(String key, String param) throws RemoteException;

    /**
     * Abstract base that holds the descriptor and the asInterface factory; the nested proxy is the
     * calling side of each transaction.
     */
    public abstract static class HwAudioEngineStub extends Binder implements IHwAudioEngine {
        private static class HwAudioEngineProxy implements IHwAudioEngine {
            /**
             * Binder that every proxy call is sent to.
             */
            private IBinder remote;
            HwAudioEngineProxy(IBinder iBinder) {
                this.remote = iBinder;
            }
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isEnabled(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the receiving Binder check that the call is meant for this
                    // descriptor.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // Flag 0 makes a two-way synchronous call, so this thread blocks until the
                    // reply is filled.
                    remote.transact(2, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result is read.
                    reply.readException();
                    // For example, a reply of 1 gives true and a reply of 0 gives false.
                    return reply.readInt() != 0 ? true : false;
                } finally {
                    // Runs in finally, so both parcels go back to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setParameter(String key, String param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(param);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        private static final String DESCRIPTOR = "com.huawei.multimedia.audioengine.IHwAudioEngine";
        public HwAudioEngineStub() {
        }

        public static IHwAudioEngine asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Returns the local object for a binder in the same process; for a remote binder it
            // returns null, and a proxy is built.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof  IHwAudioEngine)) {
                return new HwAudioEngineProxy(iBinder);
            }
            return (IHwAudioEngine) iInterface;
        }
    }
}
