/*
 * Tests the context awareness service through its binder the way a remote client would, with raw
 * transactions where code 1 registers and code 2 unregisters a listener for an event type. Each
 * test builds and binds a fresh service, grants the access permission and then drives it with
 * transactions. Key activity comes from the static TvKeyInputManager.reportKeyActivity, which
 * calls each callback registered at that moment. Listeners record every event, so assertions
 * compare whole lists and also catch duplicates or stray calls.
 */
package com.google.android.apps.tv.tcas.awareness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.tv.tvservices.client.input.TvKeyInputManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class TvContextAwarenessServiceTest {

    /**
     * The service checks this permission on every register and unregister call, even when the
     * listener is null.
     */
    private static final String PERMISSION = "com.google.android.apps.tv.tcas.permission.ACCESS_CONTEXT_STATE";
    /**
     * Every transaction must start with this token; the last test shows that any other token gets
     * a SecurityException.
     */
    private static final String DESCRIPTOR = "com.google.android.apps.tv.tcas.awareness.ITvContextAwarenessService";

    static class Listener extends IContextEventListener.Stub {
        /**
         * Events are kept in arrival order as "type,state"; one key activity for a type 1
         * registration gives "1,101".
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onContextEvent(int type, int state) {
            events.add(type + "," + state);
        }
    }

    private ServiceController<TvContextAwarenessService> controller;
    private IBinder service;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(TvContextAwarenessService.class).create();
        service = controller.get().onBind(new Intent());
        // The permission is granted only after binding, and the permission test denies it again
        // before its calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
    }

    /** Sends code with the listener's binder, type and arg 0 as a remote client writes them. */
    private Parcel send(String token, int code, IBinder listener, int type, boolean extra) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeStrongBinder(listener);
        data.writeInt(type);
        data.writeInt(0);
        // The trailing int 7 goes past the layout the service expects, and the service refuses it
        // with BadParcelableException.
        if (extra) {
            data.writeInt(7);
        }
        service.transact(code, data, reply, 0);
        // Only the request is recycled here, because the caller still has to read the exception
        // from the reply.
        data.recycle();
        return reply;
    }

    private void call(int code, IBinder listener, int type) throws RemoteException {
        // readException rethrows whatever the service wrote into the reply, so a refused call
        // fails right here.
        send(DESCRIPTOR, code, listener, type, false).readException();
    }

    @Test
    public void everyBindReturnsTheSameBinderThatAnswersTheDescriptorQuery() throws RemoteException {
        // Each bind hands back the same binder instance, and the interface query answers with the
        // descriptor string.
        assertSame(service, controller.get().onBind(new Intent()));
        Parcel reply = Parcel.obtain();
        service.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0);
        assertEquals(DESCRIPTOR, reply.readString());
    }

    @Test
    public void registeredClientHearsKeyActivity() throws RemoteException {
        Listener listener = new Listener();
        call(1, listener, 1);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of("1,101"), listener.events);
    }

    @Test
    public void keyActivityReachesEveryClientAlsoThroughProxy() throws RemoteException {
        Listener local = new Listener();
        Listener remote = new Listener();
        call(1, local, 1);
        ((ITvContextAwarenessService) service).registerContextEventListener(
                new IContextEventListener.Stub.Proxy(remote), 1, 0);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of("1,101"), local.events);
        assertEquals(List.of("1,101"), remote.events);
    }

    @Test
    public void unregisteredClientHearsNothingMore() throws RemoteException {
        Listener listener = new Listener();
        call(1, listener, 1);
        call(2, listener, 1);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of(), listener.events);
    }

    @Test
    public void clientThatDiesIsUnregistered() throws RemoteException {
        List<IBinder.DeathRecipient> watchers = new ArrayList<>();
        // Overriding linkToDeath captures the recipient the service attaches, so binderDied can be
        // called below to fake the client's death.
        Listener listener = new Listener() {
            @Override
            public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
                watchers.add(recipient);
            }
        };
        call(1, listener, 1);
        watchers.forEach(IBinder.DeathRecipient::binderDied);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of(), listener.events);
    }

    @Test
    public void destroyingTheServiceUnregistersEveryClient() throws RemoteException {
        Listener first = new Listener();
        Listener second = new Listener();
        call(1, first, 1);
        call(1, second, 1);
        controller.destroy();
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of(), first.events);
        assertEquals(List.of(), second.events);
    }

    @Test
    public void callerWithoutPermissionIsRefusedEvenWithNullListener() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSION);
        Listener listener = new Listener();
        assertThrows(SecurityException.class, () -> call(1, listener, 1));
        // The permission is checked before the listener is looked at, so a null listener is
        // refused as well.
        assertThrows(SecurityException.class, () -> call(1, null, 1));
        assertThrows(SecurityException.class, () -> call(2, listener, 1));
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of(), listener.events);
    }

    @Test
    public void nullListenerIsIgnored() throws RemoteException {
        // With the permission held, a null listener makes neither call throw.
        call(1, null, 1);
        call(2, null, 1);
    }

    @Test
    public void typeOtherThanOneChangesNothing() throws RemoteException {
        Listener other = new Listener();
        Listener kept = new Listener();
        // A type other than 1 registers nothing, and unregistering kept with type 2 leaves it
        // registered.
        call(1, other, 2);
        call(1, kept, 1);
        call(2, kept, 2);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of(), other.events);
        assertEquals(List.of("1,101"), kept.events);
    }

    @Test
    public void repeatedRegistrationKeepsOneCallback() throws RemoteException {
        Listener listener = new Listener();
        call(1, listener, 1);
        // A second registration of the same binder adds no second callback, so one key activity
        // still gives one event.
        call(1, listener, 1);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of("1,101"), listener.events);
    }

    @Test
    public void unregisteringAListenerNeverRegisteredIsHarmless() throws RemoteException {
        Listener registered = new Listener();
        call(1, registered, 1);
        // Unregistering an unknown listener neither throws nor touches the other registrations.
        call(2, new Listener(), 1);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of("1,101"), registered.events);
    }

    @Test
    public void transactionWithExtraDataOrWrongTokenIsRefused() throws RemoteException {
        Listener listener = new Listener();
        Parcel extra = send(DESCRIPTOR, 1, listener, 1, true);
        assertThrows(BadParcelableException.class, extra::readException);
        Parcel wrongToken = send("wrong.Descriptor", 1, listener, 1, false);
        assertThrows(SecurityException.class, wrongToken::readException);
        TvKeyInputManager.reportKeyActivity();
        assertEquals(List.of(), listener.events);
    }
}
