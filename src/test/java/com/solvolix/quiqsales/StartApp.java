/*
 * Runs the app end to end under Robolectric and asserts nothing. run starts the QuiqServer on the
 * port of APP.URL, launches the manifest's launcher activity, fills the login fields and follows
 * whatever screen login starts. From that home screen it clicks every ImageView that has a click
 * listener and shows each screen it starts. show, waitForStart and print all work by idling the
 * main looper in fixed polling steps, and print numbers its PNGs with the shared shot counter. The
 * server is stopped in a finally block, even when a step throws.
 */
package com.solvolix.quiqsales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.QuiqServer;

/**
 * Starts the app, not a test: the stand-in server on the port of the app's server_url, then the
 * manifest's launcher activity under Robolectric, logs in (-Demail, -Dpassword; the seeded Admin by
 * default), and opens each screen the home screen's buttons lead to. Prints the texts of each screen
 * it reaches and saves a PNG of it under target/screens/. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts the screens printed so far. print increments it before use, so the first PNG gets the
     * prefix 01.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        // The port comes from the app's own server URL, so the app's requests reach this server
        // without any change to the app.
        QuiqServer server = QuiqServer.start(Uri.parse(APP.URL).getPort(), Paths.get("stubs/server.properties"));
        try {
            // The same properties file the server is seeded from supplies the default admin
            // credentials when -Demail or -Dpassword is absent.
            java.util.Properties seed = new java.util.Properties();
            try (java.io.Reader r = new java.io.FileReader("stubs/server.properties")) {
                seed.load(r);
            }
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(BuildConfig.APPLICATION_ID);
            // The launcher activity is resolved through the package manager, so it follows the
            // manifest rather than a hard-coded class.
            ResolveInfo info = APP.getInstance().getPackageManager().resolveActivity(launcher, 0);
            Activity login = show(launcher.setClassName(BuildConfig.APPLICATION_ID, info.activityInfo.name));
            List<EditText> fields = new ArrayList<>();
            // collect walks the tree depth-first with each parent before its children, so the
            // first two EditTexts found are taken as email and password.
            collect(login.getWindow().getDecorView(), EditText.class, fields);
            fields.get(0).setText(System.getProperty("email", seed.getProperty("admin.email")));
            fields.get(1).setText(System.getProperty("password", seed.getProperty("admin.password")));
            login.findViewById(R.id.btn_login).performClick();
            Intent home = waitForStart(login);
            // No activity was started within the wait, for example when the login failed, so the
            // login screen is printed as it stands and the run ends.
            if (home == null) {
                print(login);
                return;
            }
            Activity homeScreen = show(home);
            List<ImageView> buttons = new ArrayList<>();
            collect(homeScreen.getWindow().getDecorView(), ImageView.class, buttons);
            for (ImageView button : buttons) {
                if (!button.hasOnClickListeners()) continue;
                button.performClick();
                // Every button is clicked on the same home screen instance. getNextStartedActivity
                // removes the intent it returns, so each wait sees only the start caused by this
                // click.
                Intent next = waitForStart(homeScreen);
                if (next != null) show(next);
            }
        } finally {
            server.stop();
        }
    }

    private Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume. The loop after it idles the
        // main looper 50 times with 20 ms sleeps, about one second, so replies that arrive on
        // other threads and are posted back can update the views before print reads them.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(activity);
        return activity;
    }

    private Intent waitForStart(Activity from) throws InterruptedException {
        // Polls for up to 250 × 20 ms, about five seconds, and answers null if nothing was
        // started.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        System.out.println("== " + activity.getClass().getName());
        for (TextView t : texts) {
            if (t.isShown() && t.getText().length() > 0) System.out.println("   " + t.getText());
        }
        // The decor view must already be laid out with a non-zero size, because createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen printed, a MainActivity, is saved as 03-MainActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + png + ")");
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }
}
