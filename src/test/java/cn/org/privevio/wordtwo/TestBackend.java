package cn.org.privevio.wordtwo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telririx.doclib.dao.DaoManager;
import com.telririx.doclib.utils.SharedUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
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
            } catch (IOException e) {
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

    /** Logs in on the stub server and stores the user as the app does; returns its id. */
    public static long login(Context context, String code) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "user/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userType=wx&code=" + code).getBytes(UTF_8));
        JsonObject user = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        SharedUtils.setUserInfo(context, user.toString());
        return DaoManager.userId = user.get("id").getAsLong();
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
