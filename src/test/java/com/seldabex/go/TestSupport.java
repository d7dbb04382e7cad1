package com.seldabex.go;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/* What the job tests share: starting a screen, waiting for the app's background work, the server stand-in's store. */
final class TestSupport {

    /**
     * This counts tasks handed to the executor but not yet finished. It goes up at hand-over,
     * before queuing, so settle() never sees zero between submit and start.
     */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private TestSupport() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* lets AsyncTasks and Volley reach the server and their results come back to the main thread */
    static void waitFor(BooleanSupplier done) {
        // This waits at most 300 × 50 ms = 15 s. Idling after each sleep lets callbacks posted to
        // the main looper run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being lost.
                throw new AssertionError(e);
            }
            idle();
        }
        // The condition is checked once more, so a success on the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /* counts the app's AsyncTasks (still run one after another, as AsyncTask.execute runs them) */
    static void countTasks() {
        // Only tasks executed after this call are counted, so it must run before any screen
        // starts.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    // The count drops in finally, so a task that throws does not leave settle()
                    // waiting until timeout.
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /* waits until every AsyncTask the app started is done and its result handled on the main thread */
    static void settle() {
        // Both checks are needed: a task can be done while its onPostExecute is still queued on
        // the main looper.
        waitFor(() -> RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /* the prefs a login leaves for the seed user jane (UserID 501, company 7) */
    static void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("UserID", "501").putString("Token", "tok-501-jane")
                .putString("CompanyID", "7").putString("Email1", "jane@example.com").putString("Email2", "")
                .putBoolean("Status", true).putBoolean("Reserved", false)
                .putString("AuthUser", "jane@example.com").putString("AuthPass", "secret1").commit();
        app.getSharedPreferences("unit", Context.MODE_PRIVATE).edit().putString("Weight", "lbs").putString("Height", "inches")
                .putString("Date", "mm/dd/yyyy").commit();
    }

    static void resetServer() {
        call("POST", "/stub/reset");
    }

    /* the server stand-in's whole store */
    static JSONObject serverState() {
        try {
            return new JSONObject(call("GET", "/stub/state"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /* the server stand-in lists the SOAP calls that reached it over plain http: none, when the app keeps to https */
    static void assertNoPlainHttp() {
        // optJSONArray gives null when the key is missing, which is what passes here.
        assertNull("SOAP calls over plain http", serverState().optJSONArray("PlainHttpCalls"));
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + path).openConnection();
            c.setRequestMethod(method);
            // The "\\A" delimiter reads the whole body as one token; an empty body gives "".
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
