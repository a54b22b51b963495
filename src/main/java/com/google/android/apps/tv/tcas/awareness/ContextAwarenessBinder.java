/*
 * Implements the service's binder calls by checking the caller's permission, then passing key
 * press requests (type 1) to the owning TvContextAwarenessService. Null listeners are logged and
 * ignored, and any type other than 1 does nothing beyond a log line. The arg value is not used.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Log;

class ContextAwarenessBinder extends ITvContextAwarenessService.Stub {
    final TvContextAwarenessService service;


  ContextAwarenessBinder(TvContextAwarenessService service)
  {
    this.service = service;
  }
  
  /**
   * checkCallingPermission checks the caller of the current binder call, so this has to run inside
   * the incoming transaction; a caller without the permission gets a SecurityException.
   */
  private void checkPermission()
  {
    if (service.checkCallingPermission("com.google.android.apps.tv.tcas.permission.ACCESS_CONTEXT_STATE") != PackageManager.PERMISSION_GRANTED)
    {
      throw new SecurityException("Caller does not hold permission com.google.android.apps.tv.tcas.permission.ACCESS_CONTEXT_STATE");
    }
    Log.d("TvContextAwarenessService", "Permission check passed for PID=" + Binder.getCallingPid() + ", UID=" + Binder.getCallingUid());
  }
  
  public void registerContextEventListener(IContextEventListener listener, int type, int arg)
  {
    // Runs before the null check, so a caller without the permission is rejected even when it
    // sends a null listener.
    checkPermission();
    if (listener == null)
    {
      Log.w("TvContextAwarenessService", "Listener is null");
      return;
    }
    Log.d("TvContextAwarenessService", "registerContextEventListener called for type: " + type);
    // Only type 1 is handled; for example, a request with type 2 logs and returns without touching
    // the service.
    if (type == 1) {
      service.handleKeyPressRegistration(listener);
    }
  }
  
  public void unregisterContextEventListener(IContextEventListener listener, int type, int arg)
  {
    // Unregistering needs the same permission as registering.
    checkPermission();
    if (listener == null)
    {
      Log.w("TvContextAwarenessService", "Listener is null during unregister");
      return;
    }
    Log.d("TvContextAwarenessService", "unregisterContextEventListener called for type: " + type);
    if (type == 1) {
      service.handleKeyPressUnregistration(listener);
    }
  }
}
