package com.cysatro.cysatro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysatro.cysatro.network.NetworkClient;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import server.NewsServer;

/**
 * What the tests share: the stand-in news server, starting screens as the app starts them, and
 * letting the main looper run until the server's replies are shown.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the stand-in news server; images are fetched from this machine only, uncached. */
    public static NewsServer server() {
        NewsServer server = NewsServer.start();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    if (!"127.0.0.1".equals(uri.getHost())) {
                        throw new IOException("not fetched in tests: " + uri);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setUseCaches(false);
                    if (connection.getResponseCode() >= 300) {
                        connection.disconnect();
                        throw new ResponseException("HTTP " + connection.getResponseCode(), networkPolicy, connection.getResponseCode());
                    }
                    return new Response(connection.getInputStream(), false, connection.getContentLengthLong());
                }

                @Override
                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // set already in this test
        }
        return server;
    }

    /**
     * A rule that lets the server calls a test started finish, and their replies run, before the
     * test ends: a late reply would otherwise run while the next test's application is set up.
     * Then it lets go of the test's Picasso, so that an image still loading can't hold the next
     * test's request for the same picture.
     */
    public static TestRule settled() {
        return new ExternalResource() {
            @Override
            protected void after() {
                OkHttpClient client = (OkHttpClient) NetworkClient.getClient().callFactory();
                for (int i = 0; i < 400 && (client.dispatcher().runningCallsCount() > 0
                        || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                try {
                    Field singleton = Picasso.class.getDeclaredField("singleton");
                    singleton.setAccessible(true);
                    Picasso picasso = (Picasso) singleton.get(null);
                    singleton.set(null, null);
                    if (picasso != null) {
                        picasso.shutdown();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that {@code from} asked for, with the intent it gave. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from.getClass().getSimpleName(), intent != null);
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, for 20 seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met", condition.getAsBoolean());
    }

    /**
     * The date picker a screen shows: the newest DatePickerDialog shown (a popup that a server reply
     * opens later, such as the home screen's notice, may stand above it).
     */
    public static DatePickerDialog datePicker() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof DatePickerDialog) {
                return (DatePickerDialog) shown.get(i);
            }
        }
        throw new AssertionError("no date picker shown");
    }

    /** Picks the date (month 1 to 12) in the shown date picker and presses OK. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = datePicker();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !picker.isShowing());
    }

    /** The text of every shown TextView of the screen, a line each. */
    public static String text(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
