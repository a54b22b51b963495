/*
 * Declares the callback a client implements to receive a context event's type and state.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.IInterface;
import android.os.RemoteException;

public interface IContextEventListener extends IInterface {
    void onContextEvent(int type, int state) throws RemoteException;
}
