package com.getui.gtc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.getui.gtc.base.GtcProvider;
import com.getui.getuiflut.FlutterPushService;
import com.igexin.sdk.GetuiHost;
import com.igexin.sdk.PushService;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays the host for the GTC tests: the app's meta-data, Android's bind of its push service, the GTC id GTC keeps (its
 * generation needs hidden digest names), then the app's start through the Getui plugin's start call.
 * GTC's singletons live as long as the class loader: each test class takes a sandbox of its own (a distinct
 * {@code @Config}), so GTC starts afresh with that class's app, apart from other tests that start Getui.
 */
final class GtcHost {
    /** prefix of the (empty) packages whose instrumenting gives each test class its own sandbox */
    static final String SANDBOX = "com.getui.gtc.sandbox.";
    static final String GTC_ID = "gtc-id-1";
    /** the app id under GTC's own meta-data names (hidden, so "") */
    static final String GTC_APP_ID = "gtc-app-id";
    static final String GETUI_APP_ID = "getui-app-id";

    static PushService start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the declared providers as the app's process starts; Robolectric leaves it to the test.
        Robolectric.buildContentProvider(GtcProvider.class).create();
        app.getSharedPreferences("gtc_data", Context.MODE_PRIVATE).edit().putString("4", GTC_ID).commit();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("", GTC_APP_ID);
        metaData.putString("GETUI_APPID", GETUI_APP_ID);
        metaData.putString("GETUI_APPKEY", "getui-app-key");
        metaData.putString("GETUI_APPSECRET", "getui-app-secret");
        info.applicationInfo.metaData = metaData;

        // Android's bind of the app's declared push service: it creates the service and hands over its binder.
        ServiceController<FlutterPushService> bound = Robolectric.buildService(FlutterPushService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FlutterPushService.class), bound.get().onBind(null));
        PushService started = Robolectric.buildService(PushService.class, GetuiHost.sendStartCall()).create().get();
        bound.create();
        return started;
    }

    /** A local HTTP answer on 127.0.0.1 (the servers are settings): every request to the path gets the body. */
    static HttpServer serve(String path, String body, AtomicInteger requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Waits (bounded) until the condition holds. */
    static boolean await(long timeoutMillis, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.call();
    }
}
