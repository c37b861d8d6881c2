/*
 * Runs once per process start as the Android Application object, before any activity, and sets up
 * app-wide state from the private "SettingsPreferences" store. It applies the saved night-mode
 * choice, initializes the Mobile Ads SDK, and on a first launch seeds the database with default
 * notification settings and writes the starting switch preferences. Each of the three steps sits
 * in its own try block with an empty catch. A failure in one step is therefore dropped without a
 * log and does not stop the later steps.
 */
package com.cysatro.cysatro.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.NotificationSettingModel;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class AkilaConfig extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // One preference handle serves both the night-mode read and the first-launch read and
        // edit.
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);
        try {
            // A missing key falls back to "auto". A stored value other than "on", "off" or "auto"
            // matches no case and leaves the default night mode untouched.
            String nightMode = sharedPref.getString("nighMode", "auto");
            switch (nightMode) {
                case "on":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "off":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "auto":
                    // Lets AppCompat choose light or dark on its own instead of forcing one.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                    break;
            }
        } catch (Exception e) {

        }

        try {
            // Any exception is discarded, so startup goes on even if ads were not set up.
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        } catch (Exception e) {

        }
        try {
            SharedPreferences.Editor editor = sharedPref.edit();
            // Flags in this file are stored as the strings "true" and "false", not booleans. An
            // absent key counts as a first launch, so the defaults are seeded once on any install
            // that never wrote "isFirstTimeLaunch3".
            String isFirstTimeLaunch = sharedPref.getString("isFirstTimeLaunch3", "true");
            if (isFirstTimeLaunch.equals("true")) {
                // Fifteen topic keys, from "main" to "panchang", are added in this order, each
                // with notification flag "1".
                ArrayList<NotificationSettingModel> notificationSettingModels = new ArrayList<>();
                NotificationSettingModel mainNews = new NotificationSettingModel();
                mainNews.setNews("main");
                mainNews.setNotificationFlag("1");
                notificationSettingModels.add(mainNews);

                NotificationSettingModel gujaratMainNews = new NotificationSettingModel();
                gujaratMainNews.setNews("gujarat");
                gujaratMainNews.setNotificationFlag("1");
                notificationSettingModels.add(gujaratMainNews);

                NotificationSettingModel rajkotNews = new NotificationSettingModel();
                rajkotNews.setNews("rajkot");
                rajkotNews.setNotificationFlag("1");
                notificationSettingModels.add(rajkotNews);

                NotificationSettingModel saurashtraNews = new NotificationSettingModel();
                saurashtraNews.setNews("saurashtra_kutchh");
                saurashtraNews.setNotificationFlag("1");
                notificationSettingModels.add(saurashtraNews);

                NotificationSettingModel internationalNews = new NotificationSettingModel();
                internationalNews.setNews("international");
                internationalNews.setNotificationFlag("1");
                notificationSettingModels.add(internationalNews);

                NotificationSettingModel nriNews = new NotificationSettingModel();
                nriNews.setNews("nri");
                nriNews.setNotificationFlag("1");
                notificationSettingModels.add(nriNews);

                NotificationSettingModel sportNews = new NotificationSettingModel();
                sportNews.setNews("sport");
                sportNews.setNotificationFlag("1");
                notificationSettingModels.add(sportNews);

                NotificationSettingModel filmNews = new NotificationSettingModel();
                filmNews.setNews("film");
                filmNews.setNotificationFlag("1");
                notificationSettingModels.add(filmNews);

                NotificationSettingModel businessNews = new NotificationSettingModel();
                businessNews.setNews("business");
                businessNews.setNotificationFlag("1");
                notificationSettingModels.add(businessNews);

                NotificationSettingModel shortNews = new NotificationSettingModel();
                shortNews.setNews("short");
                shortNews.setNotificationFlag("1");
                notificationSettingModels.add(shortNews);

                NotificationSettingModel fatafatNews = new NotificationSettingModel();
                fatafatNews.setNews("fatafat");
                fatafatNews.setNotificationFlag("1");
                notificationSettingModels.add(fatafatNews);

                NotificationSettingModel kasumboNews = new NotificationSettingModel();
                kasumboNews.setNews("kasumbo");
                kasumboNews.setNotificationFlag("1");
                notificationSettingModels.add(kasumboNews);

                NotificationSettingModel opinionNews = new NotificationSettingModel();
                opinionNews.setNews("opinion");
                opinionNews.setNotificationFlag("1");
                notificationSettingModels.add(opinionNews);

                NotificationSettingModel birthdayNews = new NotificationSettingModel();
                birthdayNews.setNews("birthday");
                birthdayNews.setNotificationFlag("1");
                notificationSettingModels.add(birthdayNews);

                NotificationSettingModel panchangNews = new NotificationSettingModel();
                panchangNews.setNews("panchang");
                panchangNews.setNotificationFlag("1");
                notificationSettingModels.add(panchangNews);

                // The database write comes before the flag is cleared. If the write throws, the
                // catch skips the editor calls, and the seeding runs again on the next launch.
                new DatabaseHandler(getApplicationContext()).addNotificationSettings(notificationSettingModels);

                // The three keys go out together in one edit, which apply() saves asynchronously.
                editor.putString("isFirstTimeLaunch3", "false");
                editor.putString("isNotificationSwitchOn", "true");
                editor.putString("isNotificationOffTimeSwitchOn", "false");
                editor.apply();
            }
        } catch (Exception e) {
        }
    }
}
