/*
 * Checks that a JsResponder can run a bridge command through the WebClient it serves and gets the
 * answer back through invokeCallback. The responder and the WebClient refer to each other, so the
 * client is kept in a one-slot array that is filled after the responder is built.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.IBinder;

import com.vivo.ic.data.JsBridgeHost;
import com.vivo.ic.data.JsModule;
import com.vivo.ic.data.JsResponder;
import com.vivo.ic.data.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// A responder in the game's own package runs the page's commands through the WebClient it serves.
@RunWith(RobolectricTestRunner.class)
public class BridgeResponderTest {

    @Test
    public void theHostsResponderRunsACommandAndGetsItsResult() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> callbacks = new ArrayList<>();
        WebClient[] client = new WebClient[1];
        JsResponder responder = new JsResponder() {
            public void parseMessage(String url) { }
            public void dispatch() {
                // Asks for the version of a package that is not installed, with callback id "c1".
                client[0].invokeBridgeMethod("getAppVersion", "{\"FwkMDwQeECVLVQI=\":\"no.such\"}", "c1");
            }
            public void invokeCallback(String id, String method, String json) { callbacks.add(id + " " + json); }
            public JsModule findModule(String name) { return null; }
        };
        // The host posts nothing and loads nothing, so the result can only come back through the
        // responder.
        client[0] = new WebClient(act, responder, new JsBridgeHost() {
            public boolean post(Runnable action) { return false; }
            public void loadUrl(String url) { }
            public IBinder getWindowToken() { return null; }
            public void setRefreshEnabled(boolean enabled) { }
        });

        responder.dispatch();
        // The callback comes once, with id c1 and a JSON of false and an empty string, which is
        // the answer for a package that is not there.
        assertEquals(List.of("c1 {\"FQ0cEQkN\":false,\"EQkDEQA=\":\"\"}"), callbacks);
    }
}
