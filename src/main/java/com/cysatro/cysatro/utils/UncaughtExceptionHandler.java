package com.cysatro.cysatro.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends the report of an uncaught exception to the news server (save_app_crash), then hands the
 * exception on to the handler the platform had installed.
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Thread.UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();

    private final Activity activity;

    public UncaughtExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter report = new StringWriter();
        throwable.printStackTrace(new PrintWriter(report));
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "N/A";
        }
        final String versionName = version;
        final String device = Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
        final String crash = activity.getClass().getName() + "\n" + report;
        // the network may not be used on the main thread: the report goes out from its own thread
        Thread sender = new Thread(() -> {
            try {
                NetworkClient.getClient().create(NetworkService.class).saveCrashReport(versionName, device, crash).execute();
            } catch (Exception e) {
                Log.e("UncaughtException", "crash report not sent", e);
            }
        });
        sender.start();
        try {
            sender.join(10000);
        } catch (InterruptedException ignored) {
        }
        if (platformHandler != null) {
            platformHandler.uncaughtException(thread, throwable);
        }
    }
}
