/*
 * Forwards each key activity notification from the key input manager to one client listener as a
 * context event with type 1 and state 101. It also watches the client's binder: when the client
 * process dies, it unregisters that listener from the service.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.tv.tvservices.client.input.TvKeyEventActivityCallback;

class KeyPressCallback
  implements TvKeyEventActivityCallback, IBinder.DeathRecipient
{
  final TvContextAwarenessService service;
  final IContextEventListener clientListener;
  
  KeyPressCallback(TvContextAwarenessService service, IContextEventListener listener)
  {
    this.service = service;
    clientListener = listener;
  }
  
  public void binderDied()
  {
    service.handleKeyPressUnregistration(clientListener);
  }
  
  public void onKeyActivity()
  {
    try
    {
      // The call is one-way, so it does not wait for the client; a RemoteException is logged and
      // not rethrown to the manager.
      clientListener.onContextEvent(1, 101);
    }
    catch (RemoteException e)
    {
      Log.e("TvContextAwarenessService", "Error in onKeyActivity", e);
    }
  }
}
