package cn.org.privevio.wordtwo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telririx.doclib.utils.SharedUtils;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The stub backend for the tests and the start example: one server for the JVM, and the app's
 * settings pointed at it.
 */
public class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        return server;
    }

    /** Points the app's two base URLs at the stub server. */
    public static BackendServer point(Context context) {
        SharedUtils.setBaseUrl(context, server().baseUrl());
        SharedUtils.setRedisBaseUrl(context, server().baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there). */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
