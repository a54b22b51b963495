/*
 * Sends onContextEvent calls to another process by writing them into a parcel and transacting on
 * the listener's binder.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IContextEventListener$Stub$Proxy implements IContextEventListener
{
  private IBinder mRemote;
  
  IContextEventListener$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
  }
  
  public IBinder asBinder()
  {
    return this.mRemote;
  }
  
  public void onContextEvent(int type, int state)
    throws RemoteException
  {
    Parcel data = Parcel.obtain(asBinder());
    try
    {
      // The token goes first because the receiving side checks it before reading arguments; type
      // and state follow in the order they are read back.
      data.writeInterfaceToken("com.google.android.apps.tv.tcas.awareness.IContextEventListener");
      data.writeInt(type);
      data.writeInt(state);
      // One-way transaction: no reply parcel
      mRemote.transact(1, data, null, 1);
      return;
    }
    finally
    {
      // Done in finally so the pooled parcel is returned even if transact throws.
      data.recycle();
    }
  }
}
