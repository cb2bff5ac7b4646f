/*
 * Binder client for a karaoke audio feature. asInterface returns the same-process object when
 * there is one, or else wraps the IBinder in a proxy. The proxy turns getParam, setConfig and
 * switchMode into Parcel transactions with codes 4, 5 and 2. Each call writes the descriptor token
 * and then its arguments. It blocks on transact, rethrows any exception written by the remote
 * side, and recycles both parcels in finally.
 */
package com.huawei.multimedia.audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Karaoke Feature
 */
public interface IHwAudioKaraokeFeature extends IInterface {
    /**
     * Sends key and space under code 4 and returns the int from the reply unchanged.
     */
    int getParam(String key, int space) throws RemoteException;
    /**
     * Sends the config string under code 5; nothing is returned.
     */
    void setConfig(String config) throws RemoteException;
    /**
     * Sends the boolean as an int under code 2 and returns the int from the reply.
     */
    int switchMode(boolean type) throws RemoteException;

    public static abstract class HwAudioKaraokeFeatureStub extends Binder implements IHwAudioKaraokeFeature {
        private static class HwAudioKaraokeFeatureProxy implements IHwAudioKaraokeFeature {
            /**
             * Binder that every proxy call goes through.
             */
            private IBinder remote;
            HwAudioKaraokeFeatureProxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getParam(String key, int space) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeInt(space);
                    // Flag 0 makes the call synchronous, so the caller waits for the reply.
                    remote.transact(4, data, reply, 0);
                    // Must run before readInt, so that a remote exception surfaces instead of a
                    // meaningless value being read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConfig(String config) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(config);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int switchMode(boolean type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Parcel gets an int flag: true is written as 1 and false as 0.
                    int flag = type ? 1:0;
                    data.writeInt(flag);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Must match the descriptor the remote side checks against the interface token.
         */
        private static final String DESCRIPTOR = "com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature";

        public static IHwAudioKaraokeFeature asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Passes the same text as DESCRIPTOR, written out as a literal, so a change to one has
            // to be copied to the other.
            IInterface iInterface = binder.queryLocalInterface("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
            // A null local result means the binder is remote, so calls must go through a
            // marshalling proxy.
            if (iInterface == null || !(iInterface instanceof IHwAudioKaraokeFeature)) {
                return new HwAudioKaraokeFeatureProxy(binder);
            }
            return (IHwAudioKaraokeFeature) iInterface;
        }
    }
}
