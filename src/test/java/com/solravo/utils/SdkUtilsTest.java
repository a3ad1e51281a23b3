/*
 * Checks licence verification against a local HTTP server, together with the device property
 * getters. The licence URL is read from a system property, so the test points it at the server and
 * clears it afterwards. verify must run off the main thread. The test waits for it and then
 * decodes the returned string into a code. The server records every request body and answers empty
 * the first time and with text after that, which shows that verify retries once on an empty reply.
 */
package com.solravo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import cn.fenralio.surveyor.BCSdk;

import com.solravo.AppChannel;
import com.solravo.cad.BcCadInit;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Licence verification end to end against the native stand-in, and device properties. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Clears the property so later tests cannot reach a server that is already stopped.
        System.clearProperty("bc.licence.url");
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs verify on a worker thread, as a host app must, and returns the native verdict's code. */
    private static int verifyOffMainThread(Application app) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        Thread t = new Thread(() -> answer.set(SdkUtils.verify(app, "android", "en", 7, AppChannel.customChannel,
                "m", "d", "r", "i", "s", "a")));
        t.start();
        t.join();
        return BaseSoInitUtils.convertFromInitResult(answer.get()).code;
    }

    @Test
    public void verifyPostsTheNativePayloadAndRetriesOnAnEmptyAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BCSdk.init(app, "key");
        List<String> bodies = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = bodies.size() == 1 ? new byte[0] : "nope".getBytes();
            // A length of -1 sends no body at all, which is what verify sees as empty.
            ex.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        System.setProperty("bc.licence.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/licence");

        // The first answer is empty, so verify retries once; the stand-in then rejects the answer.
        assertEquals(2, verifyOffMainThread(app));
        assertEquals(2, bodies.size());
        // The body wraps a JSON string holding the app version 7 and customChannel as 0.
        assertEquals("{\"data\":\"{\\\"appVersion\\\":7,\\\"appChannel\\\":0}\"}", bodies.get(0));
        // The CAD work files were copied once, before the folder was registered.
        assertTrue(BcCadInit.isInit());
        // Each CAD work file must exist in the cache folder after verify has run.
        for (String name : new String[]{"adinit.dat", "hztxt.shx", "code1.txt", "code2.txt", "empty.dwg"}) {
            assertTrue(name, new File(app.getCacheDir(), "CadWorkFolder/" + name).isFile());
        }

        // No server: the failure is swallowed and the stand-in reports no answer.
        server.stop(0);
        server = null;
        // With the server gone, the connection fails and verify returns code 1 instead of
        // throwing.
        assertEquals(1, verifyOffMainThread(app));
    }

    @Test
    public void devicePropertiesComeFromTheSystem() {
        BCSdk.init(RuntimeEnvironment.getApplication(), "key");
        // Robolectric's build exposes no serial, so the getter gives "unknown".
        assertEquals("unknown", PropertiesGet.getSerialNumber());
        assertEquals(Build.MODEL, PropertiesGet.getModel());
        // A missing key falls back to the given default.
        assertEquals("x", PropertiesGet.getString("no.such.key", "x"));
    }
}
