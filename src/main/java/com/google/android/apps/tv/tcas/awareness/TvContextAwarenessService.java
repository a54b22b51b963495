/*
 * Runs a bound service that lets permitted clients subscribe to key press activity. onBind hands
 * out a ContextAwarenessBinder, which checks permission and passes type 1 requests to
 * handleKeyPressRegistration or handleKeyPressUnregistration. A registration wraps the client's
 * listener in a KeyPressCallback, records it in mKeyPressRegistrations keyed by the listener's
 * binder, and registers it with the TvKeyInputManager made in onCreate under the caller's UID.
 * Unregistration removes the entry and unregisters that same callback. onDestroy unregisters every
 * recorded callback and clears both maps.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.android.tv.tvservices.client.input.TvKeyEventActivityCallback;
import com.android.tv.tvservices.client.input.TvKeyInputManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Service that listens to specific context events such as key presses and
 * reports them to registered {@link IContextEventListener}s.
 */
public class TvContextAwarenessService extends Service {

    private static final String TAG = "TvContextAwarenessService";

    /**
     * Set in onCreate; both handle methods check it for null before calling it.
     */
    private TvKeyInputManager mKeyInputManager;

    /**
     * Callback lists of client listeners, killed when the service is destroyed.
     */
    private final Map<Integer, RemoteCallbackList<IContextEventListener>> mListeners = new HashMap<>();

    /**
     * A separate map from a client's IBinder to the dedicated key press callback
     * registered on its behalf.
     */
    private final Map<IBinder, KeyPressCallback> mKeyPressRegistrations = new HashMap<>();


    /**
     * Built once with the field, so every onBind returns the same binder and all clients share it.
     */
    private final ITvContextAwarenessService.Stub mBinder = new ContextAwarenessBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service creating");
        mKeyInputManager = new TvKeyInputManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Service binding");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroying");

        // Each map is locked on itself, the same monitor the handle methods use, so the loop and
        // clear cannot run while one of them holds that lock.
        synchronized (mListeners) {
            // Clean up direct binder listeners
            for (RemoteCallbackList<IContextEventListener> listenerList : mListeners.values()) {
                listenerList.kill();
            }
            mListeners.clear();
        }

        synchronized (mKeyPressRegistrations) {
            // Clean up key press registrations
            for (TvKeyEventActivityCallback callback : mKeyPressRegistrations.values()) {
                // A failure for one callback is logged and the loop goes on with the rest; the map
                // is cleared either way.
                try {
                    mKeyInputManager.unregisterCallback(callback);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to unregister callback during destroy", e);
                }
            }
            mKeyPressRegistrations.clear();
        }
        // Called last, after the listener and callback cleanup.
        super.onDestroy();
    }

    /**
     * Handles the registration of a key press listener.
     */
    final void handleKeyPressRegistration(IContextEventListener callback) {
        // Read on the binder thread of the current call, so it gives the UID of the client that
        // sent the register request.
        int callingUid = Binder.getCallingUid();
        // Keyed by the binder rather than the listener object, since asInterface builds a new
        // Proxy on each call while a remote client's binder stays the same.
        IBinder callbackBinder = callback.asBinder();

        synchronized (mKeyPressRegistrations) {
            // A repeated registration of the same listener binder is logged and ignored, leaving
            // the earlier callback in place.
            if (mKeyPressRegistrations.containsKey(callbackBinder)) {
                Log.w(TAG, "Client UID " + callingUid + " is already registered for key press events.");
                return;
            }
        }

        // The dedicated callback is what the key input manager sees; it forwards each key activity
        // to this client's listener.
        KeyPressCallback dedicatedCallback = new KeyPressCallback(this, callback);

        synchronized (mKeyPressRegistrations) {
            // Checked again with the put under one lock, so of two registrations of the same
            // listener arriving at once only the first goes on.
            if (mKeyPressRegistrations.putIfAbsent(callbackBinder, dedicatedCallback) != null) {
                return;
            }
        }

        if (mKeyInputManager != null) {
            try {
                Log.d(TAG, "Registering dedicated callback for UID: " + callingUid);
                // A client that dies without unregistering is unregistered by its callback.
                callbackBinder.linkToDeath(dedicatedCallback, 0);
                // The caller's UID is passed to the manager together with the callback.
                mKeyInputManager.registerCallback(dedicatedCallback, callingUid);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to register dedicated callback", e);
                // The entry goes, so a retry is not taken as already registered, and the caller
                // is told of the failure.
                synchronized (mKeyPressRegistrations) {
                    mKeyPressRegistrations.remove(callbackBinder, dedicatedCallback);
                }
                throw new IllegalStateException("Failed to register dedicated callback", e);
            }
        }
    }

    /**
     * Handles the unregistration of a key press listener.
     */
    final void handleKeyPressUnregistration(IContextEventListener callback) {
        IBinder callbackBinder = callback.asBinder();
        KeyPressCallback dedicatedCallback;

        synchronized (mKeyPressRegistrations) {
            // The entry is removed under the lock, and the manager call is made after the lock is
            // released.
            dedicatedCallback = mKeyPressRegistrations.remove(callbackBinder);
        }

        // A listener that was never registered finds no entry, so nothing is sent to the manager
        // for it.
        if (dedicatedCallback != null && mKeyInputManager != null) {
            try {
                Log.d(TAG, "Unregistering dedicated callback for client");
                mKeyInputManager.unregisterCallback(dedicatedCallback);
                callbackBinder.unlinkToDeath(dedicatedCallback, 0);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to unregister dedicated callback", e);
            }
        }
    }
}
