/*
 * Declares the binder calls clients use to add or remove a context event listener.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.IInterface;

public interface ITvContextAwarenessService extends IInterface {
    void registerContextEventListener(IContextEventListener callback, int stateType, int arg);
    void unregisterContextEventListener(IContextEventListener callback, int stateType, int arg);
}
