/*
 * Robolectric tests for ServiceClient, which binds to the remote app's RemoteExecuteService and
 * carries commands and pay results across. connect binds the shadowed service and, after a 100 ms
 * wait, checks the code given to the result callback: 0 when connected, 3 when the bind is
 * refused, 4 on a remote exception. How the client registers depends on whether the server version
 * is 600 or 599. The PayManager listener set before each test records every callback as text in
 * calls, so the order of pay and state events can be compared as one list. Commands sent through
 * CommandClient show up in remote.commands and remote.commandParams.
 */
package com.vivo.unionsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.remote.RemoteExecuteService;
import com.vivo.sdkplugin.plugin.PluginInfo;
import com.vivo.sdkplugin.plugin.PluginManager;
import com.vivo.unionsdk.PayManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    // the remote app's package and service, as the code names them (hidden tokens)
    static final String REMOTE_PKG = "BAcCShMQAwQESwMDHwgQHhwF";
    static final ComponentName REMOTE = new ComponentName(REMOTE_PKG,
            "BAcCShMQAwQESAsdCA0LVxQCTlRJJAADDBc0CElxCQ4ANwALAwJJXQ==");

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> results = new ArrayList<>();
    /**
     * Not final, so remoteExceptionGives4 can swap in a subclass before connect binds it.
     */
    private RemoteExecuteService remote = new RemoteExecuteService();
    // what PayManager hands to the game's listener
    private final List<String> calls = new ArrayList<>();

    @Before
    public void listen() {
        PayManager.getInstance().setListener(new PayManager.PayListener() {
            public void onPaySuccess(String orderId) {
                calls.add("success " + orderId);
            }

            public void onPayResult(String orderId, boolean finished) {
                calls.add("result " + orderId + " " + finished);
            }

            public void onPayFailed(String orderId, String resultCode, String extra) {
                calls.add("failed " + orderId + " " + resultCode + " " + extra);
            }

            public void onStateChanged(int state) {
                calls.add("state " + state);
            }
        });
    }

    @After
    public void tearDown() {
        PayManager.getInstance().setListener(null);
    }

    /**
     * Maps the remote component to the service object and connects with app id "app1" and the
     * given server version. It then lets the main looper run for 100 ms, so the bind and any work
     * posted within that time are done.
     */
    private ServiceClient connect(int serverVersion) {
        shadowOf(app).setComponentNameAndServiceForBindService(REMOTE, remote);
        ServiceClient client = new ServiceClient(app, "app1", 2, serverVersion, results::add);
        client.connect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return client;
    }

    @Test
    public void connectStartsTheRemoteAppAndRegistersTheClient() {
        connect(600);

        // Connecting also launches an activity of the remote app in a new task; starting an
        // activity from an application context requires that flag.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(REMOTE_PKG, started.getComponent().getPackageName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Arrays.asList(0), results);
        // For version 600 the client registers itself with the host's package and app id, and
        // hands over a client binder and a death token.
        assertEquals(app.getPackageName(), remote.packageName);
        assertEquals("app1", remote.appId);
        assertNotNull(remote.client);
        assertNotNull(remote.deathToken);
    }

    @Test
    public void disconnectUnbindsAndNoCommandGoesThroughTheClient() {
        ServiceClient client = connect(600);
        // After disconnect the connection is unbound once, and commands for this package no longer
        // reach the remote.
        client.disconnect();

        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), new SendChannelInfoCommand());
        assertTrue(remote.commands.isEmpty());
    }

    @Test
    public void oldServerGetsTheCallbacksAndOrientation() {
        connect(599);

        // With version 599 the connection still reports 0, but the service gets the callbacks and
        // the current screen orientation instead of registerClient, so remote.client stays null.
        assertEquals(Arrays.asList(0), results);
        assertEquals(app.getResources().getConfiguration().orientation, remote.orientation);
        assertEquals(null, remote.client);
    }

    @Test
    public void refusedBindGives3() {
        // The shadow refuses the bind, which the client reports as 3.
        shadowOf(app).declareComponentUnbindable(REMOTE);
        new ServiceClient(app, "app1", 2, 600, results::add).connect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(3), results);
    }

    @Test
    public void remoteExceptionGives4() {
        // A registerClient that throws RemoteException turns a bind that succeeded into result 4.
        remote = new RemoteExecuteService() {
            @Override
            public void registerClient(IClient client, String pkg, String appId, int mode, int sdkVersion)
                    throws RemoteException {
                throw new RemoteException();
            }
        };
        connect(600);
        assertEquals(Arrays.asList(4), results);
    }

    @Test
    public void reconnectRestoresLoginAndSendsThePendingCommand() {
        // The host plugin and its parent are registered so that the restore command has login data
        // to carry.
        PluginInfo parent = new PluginInfo();
        parent.setPackageId("parent1");
        parent.setTitle("Parent");
        PluginInfo main = new PluginInfo();
        main.setPackageId(app.getPackageName());
        main.setParentId("parent1");
        PluginManager.getInstance().init(app);
        PluginManager.getInstance().register(app.getPackageName(), main, parent);
        connect(600);

        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Simulates the remote process going away; at this point the listener has seen state 1 and
        // nothing else.
        connection.onServiceDisconnected(REMOTE);
        assertEquals(Arrays.asList("state 1"), calls);
        // while disconnected the command is kept and a bind starts
        SendChannelInfoCommand pending = new SendChannelInfoCommand();
        pending.setParams("c1");
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), pending);
        assertTrue(remote.commands.isEmpty());
        // Running the looper lets the rebind finish. The reconnect command, the restore and then
        // the held command go out in that order.
        shadowOf(Looper.getMainLooper()).idle();
        // The registration is removed so that it does not stay in the getInstance manager for
        // other tests.
        PluginManager.getInstance().removeByPackage(app.getPackageName(), 0);

        assertEquals(Arrays.asList("ClientReconnectRemoteCommand", "RestoreLoginStateCommand", "SendChannelInfoCommand"),
                remote.commands);
        // The restore parameters carry the host package and the parent's data, which includes its
        // title.
        Map restore = remote.commandParams.get(1);
        assertEquals(app.getPackageName(), restore.get("CBgKCiwd"));
        assertTrue(((String) restore.get("parent")).contains("Parent"));
        assertEquals("c1", remote.commandParams.get(2).get("channel"));
        // a reconnect reports no connect result
        assertEquals(Arrays.asList(0), results);
        // the next reconnect does not send the command again
        connection.onServiceDisconnected(REMOTE);
        connection.onServiceConnected(REMOTE, remote);
        assertEquals("ClientReconnectRemoteCommand", remote.commands.get(3));
        // The fourth and last command is the reconnect one, so neither the restore nor the channel
        // command goes out again on this reconnect.
        assertEquals(4, remote.commands.size());
    }

    @Test
    public void payResultsReachPayManagerOnTheMainThread() throws RemoteException {
        connect(599);

        // unpaid: the special code means unfinished, any other code is a failure
        remote.finishPay("o1", "UVhfVQ==", null);
        remote.finishPay("o2", "2", "ex");
        remote.finishRecharge("UVhfVQ==", null);
        remote.finishRecharge(null, "ex");
        remote.finishSinglePay("o3", "UVhfVQ==", null);
        remote.finishSinglePay("o4", "7", null);
        // None of these reach the listener until the main looper runs, so the remote's results are
        // posted to the main thread.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After setPaid(true), the same calls with a null code count as success.
        remote.setPaid(true);
        remote.finishPay("o5", null, null);
        remote.finishRecharge(null, null);
        remote.finishSinglePay("o6", null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The callbacks follow the order of the finish calls. A recharge has no order id, so null
        // takes its place.
        assertEquals(Arrays.asList("result o1 false", "failed o2 2 ex", "result null false", "failed null null ex",
                "result o3 false", "failed o4 7 null", "success o5", "success null", "success o6"), calls);
    }
}
