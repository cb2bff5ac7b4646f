/*
 * A single instance, built on the application context, registers a default-network callback in
 * onActive and removes it in onInactive. The lost flag, reset on each activation, decides whether
 * an available network is worth posting.
 */
package net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.LiveData;

import common.util.NetworkUtil;
import entity.NetState;
import global.AppStatus;

/**
 * Network changes while anyone observes: a loss, and the recovery after a loss.
 */
public class NetworkLiveData extends LiveData<NetState> {
    private static NetworkLiveData instance;

    private final ConnectivityManager connectivityManager;
    private boolean lost;

    /**
     * The callbacks run off the main thread, hence postValue rather than setValue.
     */
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // Registration reports the current network at once through onAvailable; without this
            // check, every activation with a network would post a recovery.
            if (lost) {
                lost = false;
                postValue(new NetState(true, false));
            }
        }

        @Override
        public void onLost(Network network) {
            lost = true;
            postValue(new NetState(false, true));
        }
    };

    private NetworkLiveData(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized NetworkLiveData getInstance() {
        if (instance == null) {
            instance = new NetworkLiveData(AppStatus.app);
        }
        return instance;
    }

    @Override
    protected void onActive() {
        // A start without a network counts as a loss, so the first network is a recovery.
        lost = !NetworkUtil.isNetworkConnected(AppStatus.app);
        connectivityManager.registerDefaultNetworkCallback(callback);
    }

    @Override
    protected void onInactive() {
        connectivityManager.unregisterNetworkCallback(callback);
    }
}
