/*
 * Declares the binder calls clients use to add or remove a context event listener.
 */
package com.google.android.apps.tv.tcas.awareness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITvContextAwarenessService extends IInterface {
    void registerContextEventListener(IContextEventListener callback, int stateType, int arg);
    void unregisterContextEventListener(IContextEventListener callback, int stateType, int arg);

    /*
     * Receives binder transactions for the awareness service and turns them into calls on the abstract
     * register and unregister methods. Codes 1 and 2 each read a listener binder and two ints, check
     * that nothing is left over, make the call and write an empty success reply. Other codes go to
     * Binder's default handling.
     */
    public abstract class Stub extends Binder
      implements ITvContextAwarenessService
    {
      public Stub()
      {
        // Attaching itself under the descriptor lets a same-process asInterface lookup return this
        // object directly.
        attachInterface(this, "com.google.android.apps.tv.tcas.awareness.ITvContextAwarenessService");
      }
  
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
      {
        // Codes in the call range must carry the matching descriptor token, or
        // enforceInterface throws.
        if ((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION)) {
          data.enforceInterface("com.google.android.apps.tv.tcas.awareness.ITvContextAwarenessService");
        }
        // Interface descriptor query
        if (code == INTERFACE_TRANSACTION)
        {
          reply.writeString("com.google.android.apps.tv.tcas.awareness.ITvContextAwarenessService");
          return true;
        }
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        case 1: 
          // A null binder in the parcel becomes a null listener here, which the implementation has to
          // handle.
          IContextEventListener registerListener = IContextEventListener.Stub.asInterface(data.readStrongBinder());
          int registerType = data.readInt();
          int registerArg = data.readInt();
          // Throws if the caller wrote more than one binder and two ints.
          data.enforceNoDataAvail();
          registerContextEventListener(registerListener, registerType, registerArg);
          // Skipped when the implementation throws, so the caller does not receive a plain success
          // reply in that case.
          reply.writeNoException();
          return true;
        case 2: 
          IContextEventListener unregisterListener = IContextEventListener.Stub.asInterface(data.readStrongBinder());
          int unregisterType = data.readInt();
          int unregisterArg = data.readInt();
          data.enforceNoDataAvail();
          unregisterContextEventListener(unregisterListener, unregisterType, unregisterArg);
          reply.writeNoException();
          return true;
        }
      }
  
      public IBinder asBinder()
      {
        return this;
      }
    }
}
