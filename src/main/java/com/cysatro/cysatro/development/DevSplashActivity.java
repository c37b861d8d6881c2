/*
 * Shows a full-screen splash, seeds default settings on first run, then moves on to
 * IntroductionActivity. onCreate requests a launcher shortcut once and fills in missing
 * notification-off preferences. When a network connection exists, it also starts an asynchronous
 * update check whose callbacks write their result through the shared settingsEditor. Each onResume
 * schedules the hand-off after three seconds, and onPause sets isAppPaused so that a pending
 * hand-off is dropped.
 */
package com.cysatro.cysatro.development;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.cysatro.cysatro.IntroductionActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.models.AppUpdateResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevSplashActivity extends AppCompatActivity {

    SharedPreferences settingsPreferences;
    SharedPreferences shortcutPreferences;
    /**
     * Created in onCreate before checkAppUpdate runs and reused later by its callbacks, so this
     * assignment must come first.
     */
    SharedPreferences.Editor settingsEditor;

    /**
     * Read by the delayed runnable when it runs, not when it is posted.
     */
    boolean isAppPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //try to set full screen
        try {
            // requestWindowFeature must be called before setContentView or Android throws; a
            // failure here only leaves the title bar in place.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) { }

        setContentView(R.layout.activity_dev_splash);

        try {
            settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);
            shortcutPreferences = getApplicationContext().getSharedPreferences("shortcut", MODE_PRIVATE);

            // new for shortcut
            boolean shortcut = shortcutPreferences.getBoolean("shortcut", false);
            if (!shortcut) {
                createAppShortCut();
            }

            settingsEditor = this.settingsPreferences.edit();

            // store app update log count
            int appUpdateCount = settingsPreferences.getInt("app_update_warning_count", 0);
            // A stored count of 0, or a missing key, causes 0 to be written so that the key
            // exists; any other value is left as is.
            if (appUpdateCount == 0) {
                settingsEditor.putInt("app_update_warning_count", 0);
                settingsEditor.apply();
            }

            // store notification off timing
            String StartTime = settingsPreferences.getString("fromNotificationOffTime", "N/A");
            String StopTime = settingsPreferences.getString("toNotificationOffTime", "N/A");
            String isOnTime = settingsPreferences.getString("isNotificationOffTimeSwitchOn", "N/A");

            // N/A marks a key that was never written. Only missing keys get defaults, here an off
            // window from 00:00:00 to 04:00:00 with the switch off, so later launches keep the
            // user's values.
            if (StartTime.equals("N/A")) {
                settingsEditor.putString("fromNotificationOffTime", "00:00:00");
                settingsEditor.apply();
            }

            if (StopTime.equals("N/A")) {
                settingsEditor.putString("toNotificationOffTime", "04:00:00");
                settingsEditor.apply();
            }

            if (isOnTime.equals("N/A")) {
                settingsEditor.putString("isNotificationOffTimeSwitchOn", "false");
                settingsEditor.apply();
            }

            if (Internet.isConnected(getApplicationContext())) {
                checkAppUpdate();
            }
        } catch (Exception e) {

        }

    }

    private void checkAppUpdate() {
        NetworkService service = NetworkClient.getClient().create(NetworkService.class);
        Call<AppUpdateResponseModel> call = service.checkAppUpdate("android");
        // enqueue runs the request off the main thread, and Retrofit delivers these callbacks on
        // the main thread, possibly after the splash has already moved on.
        call.enqueue(new Callback<AppUpdateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<AppUpdateResponseModel> call, @NonNull Response<AppUpdateResponseModel> response) {
                if (response.body() != null) {
                    // Only a body whose success is the string 1 records the new version. A null
                    // body, any other success value, or a failed call all set isAppUpdateChecked
                    // to false.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        settingsEditor.putBoolean("isAppUpdateChecked", true);
                        settingsEditor.putString("newAppVersion", response.body().getVersion());
                    } else {
                        settingsEditor.putBoolean("isAppUpdateChecked", false);
                    }
                } else {
                    settingsEditor.putBoolean("isAppUpdateChecked", false);
                }
                settingsEditor.apply();
            }

            @Override
            public void onFailure(@NonNull Call<AppUpdateResponseModel> call, @NonNull Throwable t) {
                settingsEditor.putBoolean("isAppUpdateChecked", false);
                settingsEditor.apply();
            }
        });
    }

    private void createAppShortCut() {

        Intent shortcutIntent = new Intent(getApplicationContext(),
                DevSplashActivity.class);

        shortcutIntent.setAction(Intent.ACTION_MAIN);

        Intent addIntent = new Intent();
        addIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "CysaTro.com");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                        getApplicationContext(),
                        R.drawable.akila_launcher_icon));

        // Asks the launcher not to add a second icon; the INSTALL_SHORTCUT broadcast takes effect
        // only on launchers that handle that action.
        addIntent.putExtra("duplicate", false);
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getApplicationContext().sendBroadcast(addIntent);
        SharedPreferences.Editor editorShortcutPreferences = shortcutPreferences.edit();
        // The flag is saved after sending, whether or not a launcher accepted the request, so the
        // shortcut is asked for only while the flag is unset.
        editorShortcutPreferences.putBoolean("shortcut", true);
        editorShortcutPreferences.apply();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isAppPaused = true;
    }

    // open IntroductionActivity after a delay unless the app was paused meanwhile
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The default handler is replaced on every resume and catches crashes on any thread
            // from then on.
            Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));

            isAppPaused = false;

            // Example: resumed at 0 s and paused at 1 s, the runnable finds isAppPaused true at 3
            // s and does nothing; the next resume posts a fresh three-second wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                /*
                 * Exit splash screen and open the second activity after 3 seconds
                 */
                    if (!isAppPaused) {
                        // CLEAR_TOP removes any activities above an existing IntroductionActivity,
                        // and finish() drops the splash so that back does not return to it.
                        startActivity(new Intent(getApplicationContext(), IntroductionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }
            }, 3000);
        } catch (Exception e) {

        }
    }

}
