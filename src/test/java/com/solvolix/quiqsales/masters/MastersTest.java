package com.solvolix.quiqsales.masters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvolix.quiqsales.Masters.Menu_Masters;
import com.solvolix.quiqsales.R;
import com.solvolix.quiqsales.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Walking the Masters screens: follow what a screen starts, fill forms, read rows, alerts and the server's data. */
abstract class MastersTest extends ServerTest {

    /** Starts, as the app would, the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = nextStarted(from);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Menu_Masters → {@code master} → (for Customer, Supplier, Staff) the sub menu's {@code job} button. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int master, int job) throws Exception {
        Menu_Masters menu = start(Menu_Masters.class);
        menu.findViewById(master).performClick();
        Activity sub = follow(menu);
        if (job == 0) return (T) sub;
        sub.findViewById(job).performClick();
        return follow(sub);
    }

    static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((int) idText[i])).setText((String) idText[i + 1]);
    }

    /** The message of the AlertDialog shown last, or null. */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    static void waitForAlert(String message) throws InterruptedException {
        waitFor(() -> message.equals(alert()));
    }

    /** The save succeeded: its message shows, and a second later the app is back on Menu_Masters. */
    static void savedAndBack(Activity form, String message) throws InterruptedException {
        waitForAlert(message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Menu_Masters.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    /** Taps a row's delete button, checks the question and confirms it. */
    static void confirmDelete(View row, int button, String question) {
        row.findViewById(button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) ask.findViewById(R.id.txt_question_remove)).getText().toString());
        ask.findViewById(R.id.frag_remove_item_cart).performClick();
    }

    /** A list call of the server as maps of its JSON keys. */
    List<Map<String, Object>> rows(String path) throws Exception {
        return new Gson().fromJson(post(path), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }
}
