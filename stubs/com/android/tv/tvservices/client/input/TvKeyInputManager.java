/*
 * Stand-in for the TV device's key input service: the client that registers key activity
 * callbacks. The real one ships with the TV device, which no registry serves. Like the system
 * service, it keeps the registered callbacks for the whole process; reportKeyActivity is the
 * device's side, telling every callback registered at that moment of a key activity.
 */
package com.android.tv.tvservices.client.input;

import android.os.RemoteException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TvKeyInputManager {

    private static final Set<TvKeyEventActivityCallback> sCallbacks = new CopyOnWriteArraySet<>();

    public void registerCallback(TvKeyEventActivityCallback callback, int uid) throws RemoteException {
        sCallbacks.add(callback);
    }

    public void unregisterCallback(TvKeyEventActivityCallback callback) throws RemoteException {
        sCallbacks.remove(callback);
    }

    public static void reportKeyActivity() {
        for (TvKeyEventActivityCallback callback : sCallbacks) {
            callback.onKeyActivity();
        }
    }
}
