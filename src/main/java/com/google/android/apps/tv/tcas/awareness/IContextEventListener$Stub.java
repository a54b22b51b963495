/*
 * Turns a raw binder into an IContextEventListener and returns null when the binder is null.
 * Receives code 1 transactions from a Proxy and turns them into onContextEvent calls.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IContextEventListener$Stub extends Binder
  implements IContextEventListener
{
  public IContextEventListener$Stub()
  {
    attachInterface(this, "com.google.android.apps.tv.tcas.awareness.IContextEventListener");
  }
  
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
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    if ((code >= 1) && (code <= 16777215)) {
      data.enforceInterface("com.google.android.apps.tv.tcas.awareness.IContextEventListener");
    }
    // Interface descriptor query
    if (code == 1598968902)
    {
      reply.writeString("com.google.android.apps.tv.tcas.awareness.IContextEventListener");
      return true;
    }
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    case 1: 
      // Read in the order the Proxy writes them.
      int type = data.readInt();
      int state = data.readInt();
      onContextEvent(type, state);
      return true;
    }
  }
  
  public IBinder asBinder()
  {
    return this;
  }
}
