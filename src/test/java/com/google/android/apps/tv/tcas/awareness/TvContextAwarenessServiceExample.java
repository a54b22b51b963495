/*
 * Start example: plays the host's and the clients' part around TvContextAwarenessService.
 * Robolectric creates and binds the service, and the stand-in under stubs/ reports key activity.
 */
package com.google.android.apps.tv.tcas.awareness;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.tv.tvservices.client.input.TvKeyInputManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TvContextAwarenessServiceExample {

    /**
     * Prints each event under the client's name, so the output shows which registered clients a
     * key activity reached.
     */
    static class Client extends IContextEventListener.Stub {
        final String name;

        Client(String name) {
            this.name = name;
        }

        @Override
        public void onContextEvent(int type, int state) {
            System.out.println(name + " received type=" + type + " state=" + state);
        }
    }

    /**
     * Writes the layout a remote client uses: token, listener binder, event type and an argument.
     * readException rethrows any exception the service put in the reply, for example a
     * SecurityException when the permission is missing.
     */
    static void call(IBinder service, int code, IContextEventListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.apps.tv.tcas.awareness.ITvContextAwarenessService");
        data.writeStrongBinder(listener.asBinder());
        data.writeInt(1);
        data.writeInt(0);
        service.transact(code, data, reply, 0);
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    @Test
    public void run() throws RemoteException {
        // Sends Log output to stdout, so the service's log lines appear between the step lines.
        ShadowLog.stream = System.out;
        System.out.println("step: create and bind the service");
        ServiceController<TvContextAwarenessService> controller =
                Robolectric.buildService(TvContextAwarenessService.class).create();
        IBinder service = controller.get().onBind(new Intent());
        // The permission check runs on each call, so granting it after binding is enough.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("com.google.android.apps.tv.tcas.permission.ACCESS_CONTEXT_STATE");

        System.out.println("step: register client A and client B for key presses");
        Client a = new Client("client A");
        Client b = new Client("client B");
        // Code 1 registers each client, so the next key activity prints one line per client.
        call(service, 1, a);
        call(service, 1, b);
        System.out.println("step: key activity");
        TvKeyInputManager.reportKeyActivity();

        System.out.println("step: unregister client B");
        // Code 2 unregisters B, so the next key activity prints only client A.
        call(service, 2, b);
        System.out.println("step: key activity");
        TvKeyInputManager.reportKeyActivity();

        System.out.println("step: destroy the service");
        // Destroying the service unregisters every client, so the last key activity prints no
        // client lines.
        controller.destroy();
        System.out.println("step: key activity");
        TvKeyInputManager.reportKeyActivity();
        System.out.println("step: done");
    }
}
