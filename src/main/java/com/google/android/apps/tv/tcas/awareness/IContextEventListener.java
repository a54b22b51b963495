/*
 * Declares the callback a client implements to receive a context event's type and state.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IContextEventListener extends IInterface {
    void onContextEvent(int type, int state) throws RemoteException;

    /*
     * Turns a raw binder into an IContextEventListener and returns null when the binder is null.
     * Receives code 1 transactions from a Proxy and turns them into onContextEvent calls.
     */
    public abstract class Stub extends Binder
      implements IContextEventListener
    {
      public Stub()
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
        return new Proxy(binder);
      }
  
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
      {
        if ((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION)) {
          data.enforceInterface("com.google.android.apps.tv.tcas.awareness.IContextEventListener");
        }
        // Interface descriptor query
        if (code == INTERFACE_TRANSACTION)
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

      /*
       * Sends onContextEvent calls to another process by writing them into a parcel and transacting on
       * the listener's binder.
       */
      static class Proxy implements IContextEventListener
      {
        private IBinder mRemote;
  
        Proxy(IBinder remote)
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
            mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY);
          }
          finally
          {
            // Done in finally so the pooled parcel is returned even if transact throws.
            data.recycle();
          }
        }
      }
    }
}
