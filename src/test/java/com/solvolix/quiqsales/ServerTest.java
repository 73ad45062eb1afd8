package com.solvolix.quiqsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubs.QuiqServer;

/**
 * Base of the app's tests: a fresh stand-in server (stubs/) on a free port for each test, with
 * APP.URL pointed at it, and helpers to wait for Volley's replies and to seed data through the
 * server's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected QuiqServer server;

    @Before
    public void startServer() throws Exception {
        server = QuiqServer.start(0, Paths.get("stubs/server.properties"));
        APP.URL = "http://127.0.0.1:" + server.port() + "/QuiqSales/";
        // Person's statics outlive a test: each test starts from the values the class declares.
        for (Field f : Person.class.getFields()) {
            Class<?> t = f.getType();
            f.set(null, t == String.class ? "" : t == double.class ? 0.0 : t == int.class ? (Object) 0 : null);
        }
        Person.Discount = Person.Gst_check = "0";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets replies already on their way arrive, for checks that something did not happen. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent()).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that {@code from} started last, or fails. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return intent;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a tall screen, so that each of its rows has a view. */
    protected static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Row {@code i} of the list once it has arrived, laid out. */
    protected static View row(RecyclerView list, int i) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() > i);
        layOut(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Types a search into the list's filter as a device runs it: performFiltering on a worker
     * thread (Robolectric's Filter runs it on the caller's), then publishResults on the main
     * thread. The rows the main thread reads stay as they are until then, and after it they are
     * the {@code expected} number.
     */
    protected static void filter(RecyclerView list, String query, int expected) throws Exception {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        Filter filter = ((Filterable) adapter).getFilter();
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class,
                Class.forName("android.widget.Filter$FilterResults"));
        perform.setAccessible(true);
        publish.setAccessible(true);
        int shown = adapter.getItemCount();
        FutureTask<Object> work = new FutureTask<>(() -> perform.invoke(filter, query));
        new Thread(work).start();
        Object results = work.get();
        assertEquals("rows changed off the main thread", shown, adapter.getItemCount());
        publish.invoke(filter, query, results);
        assertEquals(expected, adapter.getItemCount());
    }

    /** Adds a user through the server's own call; the password is "pw". */
    protected void addUser(String role, String name, String email, String company) throws Exception {
        assertEquals("Registered Successfully", post("cust_supp_add.php", "Type", role, "name", name, "email", email,
                "password", "pw", "company", company, "phone", "9000000000", "vh", ""));
    }

    /** Adds a product through the server's own call and choices as "S.M.L" (split on dots and spaces) or "". */
    protected void addProduct(String name, String rate, String purRate, String type, String gst, String stock,
                              String choices) throws Exception {
        assertEquals("1", post("admin/product_add.php", "PName", name, "PRate", rate, "Pur_Rate", purRate,
                "Ptype", type, "PDesc", name + " description", "P_UOM", "Nos", "PStatus", "Active", "PGst", gst,
                "PStock", stock, "PChoices", choices, "PBase", ""));
    }

    /** Posts a form to the server (query or body parameters as key, value pairs) and answers its reply. */
    protected String post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(APP.URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
