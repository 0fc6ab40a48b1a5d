/*
 * Helpers for tests: slot() builds an IXNonLinearAdSlot proxy that answers four getters, and
 * Server serves a fixed body on a local port while recording each request.
 */
package com.baidu.mobads.testutil;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A slot as the commands see it, and a local HTTP server that records the paths asked for.
 */
public final class Fakes {
    private Fakes() {
    }

    public static IXNonLinearAdSlot slot(final Context context, final Activity activity, final String prodType,
                                         final String apid) {
        // A null prodType makes getProdInfo return null instead of a proxy.
        final IXAdProdInfo prod = prodType == null ? null : (IXAdProdInfo) Proxy.newProxyInstance(
                Fakes.class.getClassLoader(), new Class<?>[]{IXAdProdInfo.class},
                (p, m, a) -> "getProdType".equals(m.getName()) ? prodType : null);
        final IXAdRequestInfo req = (IXAdRequestInfo) Proxy.newProxyInstance(Fakes.class.getClassLoader(),
                new Class<?>[]{IXAdRequestInfo.class}, (p, m, a) -> "getApid".equals(m.getName()) ? apid : null);
        return (IXNonLinearAdSlot) Proxy.newProxyInstance(Fakes.class.getClassLoader(),
                new Class<?>[]{IXNonLinearAdSlot.class}, (p, m, a) -> {
                    // Any method not listed here, including the Object methods, returns null.
                    switch (m.getName()) {
                        case "getApplicationContext":
                            return context;
                        case "getActivity":
                            return activity;
                        case "getProdInfo":
                            return prod;
                        case "getAdRequestInfo":
                            return req;
                        default:
                            return null;
                    }
                });
    }

    /** Serves the body for every path. */
    public static final class Server implements AutoCloseable {
        /**
         * The handler adds from the server's thread while the test reads, so the list is
         * synchronized.
         */
        public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        private final HttpServer server;

        public Server(final byte[] body) throws Exception {
            // Port 0 lets the system pick a free port; url() reads the port that was actually
            // bound.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            // The context "/" matches every path, so each request gets the same body.
            server.createContext("/", ex -> {
                // Recorded as method and URI, for example "GET /a?b=1".
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
                // An empty body passes length 0, which HttpServer treats as chunked rather than as
                // no body; the exchange still ends at close().
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://localhost:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            // A delay of 0 stops at once, without waiting for exchanges still running.
            server.stop(0);
        }
    }
}
