/*
 * Turns a raw binder into an IContextEventListener and returns null when the binder is null.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IContextEventListener$Stub extends Binder
  implements IContextEventListener
{
  public static IContextEventListener asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // A binder in this process that has attached this descriptor yields its local object, so calls
    // skip parceling; any other binder is wrapped in a Proxy.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.apps.tv.tcas.awareness.IContextEventListener");
    if ((localInterface != null) && ((localInterface instanceof IContextEventListener))) {
      return (IContextEventListener)localInterface;
    }
    return new IContextEventListener$Stub$Proxy(binder);
  }
}
