/*
 * Builds a settings screen whose controls are filled from two stores: a private SharedPreferences
 * file, and a table of notification categories reached through DatabaseHandler. Every listener
 * writes its change straight back to one of them. onCreate binds the views, sets each control from
 * stored state, and only then attaches the fifteen category checkbox listeners, so the startup
 * setChecked calls write no rows. Quiet-hours bounds are kept as 24-hour "HH:mm:ss" strings and
 * shown in 12-hour form. Night mode is applied through AppCompatDelegate and the screen restarts,
 * while font size is only saved. The first launch seeds every category as enabled, and the cache
 * size is summed and cleared recursively.
 */
package com.cysatro.cysatro;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.models.NotificationSettingModel;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiCheckBox;
import com.cysatro.cysatro.widgets.GujaratiRadioButton;
import com.cysatro.cysatro.widgets.GujaratiSwitch;
import com.cysatro.cysatro.widgets.GujaratiTextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every view is held in a field so the anonymous listeners created in onCreate can reach it. Apart
 * from the preferences and their editor, no other state is kept between calls.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Backing store for every setting except the per-category flags. All values are strings:
     * on/off flags are "true" or "false", and any value other than "true" reads as off.
     */
    SharedPreferences settingsPreferences;
    SharedPreferences.Editor settingsEditor;
    /**
     * These sections follow the notification switch and the quiet-hours switch. They move between
     * VISIBLE and GONE, so a hidden section takes no space in the scroll view.
     */
    LinearLayout layoutNotificationsLabels, layoutNotificationsOffTime;
    /**
     * Scroll container used to jump to the bottom when the quiet-hours section is revealed.
     */
    ScrollView layoutSettings;
    GujaratiSwitch notificationSwitch, notificationsOffTimeSwitch;
    /**
     * One checkbox for each notification category, fifteen in all. Each is tied by its listener to
     * a fixed key string, from "main" to "panchang", that names its row in the category table.
     */
    GujaratiCheckBox cbMainNews, cbGujaratNews, cbRajkotNews, cbSaurashtraKutchhNews, cbInternationalNews, cbNriNews, cbSportNews, cbFilmNews, cbBusinessNews, cbShortNews, cbFatafatNews, cbKasumbo, cbOpinionPoll, cbBirthday, cbPanchang;
    /**
     * Show the quiet-hours start and end in 12-hour form, such as "09:05 PM". Tapping either one
     * opens a time picker that rewrites both the label and the stored value.
     */
    GujaratiTextView tvFromNotificationOffTime, tvToNotificationOffTime;
    /**
     * Shows the combined size of the internal and external cache directories and is recounted
     * after a clear.
     */
    TextView tvAppCache;
    /**
     * The checked button in each group is restored from the "nighMode" and "fontSize" preferences
     * before the group's listener is attached.
     */
    RadioGroup rgDayNight, rgFontSize;
    GujaratiRadioButton rbNightModeOn, rbNightModeOff, rbNightModeAuto, rbFontSizeSmall, rbFontSizeRegular, rbFontSizeLarge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, which would otherwise
        // return null.
        setContentView(R.layout.activity_settings);

        // One editor is reused for every write, and each change is followed by apply(), which
        // writes asynchronously.
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);
        settingsEditor = settingsPreferences.edit();
        layoutNotificationsLabels = findViewById(R.id.layout_notifications_labels);
        layoutNotificationsOffTime = findViewById(R.id.layout_notification_off_time);
        layoutSettings = findViewById(R.id.layout_settings);
        cbMainNews = findViewById(R.id.checkbox_main_news);
        cbGujaratNews = findViewById(R.id.checkbox_gujarat_news);
        cbRajkotNews = findViewById(R.id.checkbox_rajkot_news);
        cbSaurashtraKutchhNews = findViewById(R.id.checkbox_saurashtra_kutchch_news);
        cbInternationalNews = findViewById(R.id.checkbox_international_news);
        cbNriNews = findViewById(R.id.checkbox_nri_news);
        cbSportNews = findViewById(R.id.checkbox_sport_news);
        cbFilmNews = findViewById(R.id.checkbox_film_news);
        cbBusinessNews = findViewById(R.id.checkbox_business_news);
        cbShortNews = findViewById(R.id.checkbox_short_news);
        cbFatafatNews = findViewById(R.id.checkbox_fatafat_news);
        cbKasumbo = findViewById(R.id.checkbox_kasumbo);
        cbOpinionPoll = findViewById(R.id.checkbox_opinion);
        cbBirthday = findViewById(R.id.checkbox_birthday);
        cbPanchang = findViewById(R.id.checkbox_panchang);
        tvFromNotificationOffTime = findViewById(R.id.tv_from_notification_off_time);
        tvToNotificationOffTime = findViewById(R.id.tv_to_notification_off_time);
        tvAppCache = findViewById(R.id.tv_app_cache);
        // getDirSize throws when a directory cannot be listed. Catching here keeps onCreate
        // running and leaves the label with whatever text the layout gave it.
        try {
            tvAppCache.setText(getReadableCacheSize());
        } catch (Exception e) {
        }

        // Deletes both cache trees and then recounts. clearCache ignores a null or non-directory
        // argument, so a missing external cache is tolerated. Any exception, including one from
        // the recount, leaves the label showing the old size.
        findViewById(R.id.cv_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clearCache(getCacheDir());
                    clearCache(getExternalCacheDir());
                    tvAppCache.setText(getReadableCacheSize());

                } catch (Exception e) {

                }
            }
        });

        // Turns the stored 24-hour start time into a 12-hour label. When the key is absent it
        // defaults to "00:00:00", which displays as "12:00 AM". A string that does not fit the
        // pattern makes parse throw, and the catch leaves the label as the layout set it.
        try {

            String timeString = settingsPreferences.getString("fromNotificationOffTime", "00:00:00");
            // This pattern must match the one the picker handler writes below: HH is 0–23,
            // followed by minutes and a seconds field.
            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
            Date date = fmt.parse(timeString);
            // Parsing and Calendar both use the default time zone, so HOUR_OF_DAY returns exactly
            // the hour that was stored.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            String amPm = "AM";
            // Maps 24-hour to 12-hour form. 0 becomes 12 AM, 12 stays 12 but turns PM, 13–23 drop
            // by 12 and turn PM, and 1–11 stay AM. Example: stored "21:05:00" gives hours 21,
            // which becomes 9 with PM.
            if (hours == 0) {
                hours += 12;
            } else if (hours == 12) {
                amPm = "PM";
            } else if (hours > 12) {
                hours -= 12;
                amPm = "PM";
            }

            String formattedHours = "";
            // Pads the hour to two digits, so 9 becomes "09", while 10, 11 and 12 pass through
            // unchanged.
            if (hours < 10) {
                formattedHours = "0" + hours;
            } else {
                formattedHours = String.valueOf(hours);
            }

            int minutes = calendar.get(Calendar.MINUTE);

            String formattedMinutes = "";
            // Minutes get the same padding, so 5 becomes "05" and the example above reads "09:05
            // PM".
            if (minutes < 10) {
                formattedMinutes = "0" + minutes;
            } else {
                formattedMinutes = String.valueOf(minutes);
            }

            tvFromNotificationOffTime.setText(String.format("%s:%s %s", formattedHours, formattedMinutes, amPm));
        } catch (Exception e) {

        }

        // Same conversion for the end time. Its default, "04:00:00", displays as "04:00 AM": hour
        // 4 takes none of the adjusting branches and is only padded.
        try {

            String timeString = settingsPreferences.getString("toNotificationOffTime", "04:00:00");
            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm:ss");
            Date date = fmt.parse(timeString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            String amPm = "AM";
            if (hours == 0) {
                hours += 12;
            } else if (hours == 12) {
                amPm = "PM";
            } else if (hours > 12) {
                hours -= 12;
                amPm = "PM";
            }

            String formattedHours = "";
            if (hours < 10) {
                formattedHours = "0" + hours;
            } else {
                formattedHours = String.valueOf(hours);
            }

            int minutes = calendar.get(Calendar.MINUTE);

            String formattedMinutes = "";
            if (minutes < 10) {
                formattedMinutes = "0" + minutes;
            } else {
                formattedMinutes = String.valueOf(minutes);
            }

            tvToNotificationOffTime.setText(String.format("%s:%s %s", formattedHours, formattedMinutes, amPm));
        } catch (Exception e) {

        }

        // Opens a 12-hour picker (the final false) preset to the current clock time, not the saved
        // start time. The chosen time is shown in 12-hour form and saved in 24-hour form, so the
        // label and the stored string are derived from the same hours and minutes.
        tvFromNotificationOffTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {

                        String amPm = "AM";
                        int hours12Hour = hours;
                        // Only hours12Hour is adjusted, so hours keeps its 24-hour value for the
                        // stored string. Picking midnight gives hours12Hour 12 for display while
                        // the stored hour stays "00".
                        if (hours == 0) {
                            hours12Hour += 12;
                        } else if (hours == 12) {
                            amPm = "PM";
                        } else if (hours > 12) {
                            hours12Hour -= 12;
                            amPm = "PM";
                        }

                        String formattedHours = "";
                        String formattedHours12Hour = "";
                        if (hours12Hour < 10) {
                            formattedHours12Hour = "0" + hours12Hour;
                        } else {
                            formattedHours12Hour = String.valueOf(hours12Hour);
                        }
                        // Stored value uses the 24-hour clock, padded to two digits
                        if (hours < 10) {
                            formattedHours = "0" + hours;
                        } else {
                            formattedHours = String.valueOf(hours);
                        }

                        String formattedMinutes = "";
                        if (minutes < 10) {
                            formattedMinutes = "0" + minutes;
                        } else {
                            formattedMinutes = String.valueOf(minutes);
                        }

                        // The label is updated right away; the preference is written by apply on
                        // the next lines.
                        tvFromNotificationOffTime.setText(String.format("%s:%s %s", formattedHours12Hour, formattedMinutes, amPm));
                        // The seconds field is fixed at "00" so the string matches the "HH:mm:ss"
                        // pattern parsed at startup. Picking 12:00 AM stores "00:00:00", the same
                        // value as the absent-key default.
                        settingsEditor.putString("fromNotificationOffTime", String.format("%s:%s:%s", formattedHours, formattedMinutes, "00"));
                        settingsEditor.apply();
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false).show();
            }
        });

        // Mirror of the start-time handler that writes the "toNotificationOffTime" key instead.
        // Example: 12:30 PM arrives as hours 12, keeps 12 with PM, shows "12:30 PM" and is stored
        // as "12:30:00".
        tvToNotificationOffTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {

                        String amPm = "AM";
                        int hours12Hour = hours;
                        // As in the start handler, only the display hour changes: 0 becomes 12
                        // with AM, 12 switches to PM, and 13–23 lose 12.
                        if (hours == 0) {
                            hours12Hour += 12;
                        } else if (hours == 12) {
                            amPm = "PM";
                        } else if (hours > 12) {
                            hours12Hour -= 12;
                            amPm = "PM";
                        }

                        String formattedHours = "";
                        String formattedHours12Hour = "";
                        if (hours12Hour < 10) {
                            formattedHours12Hour = "0" + hours12Hour;
                        } else {
                            formattedHours12Hour = String.valueOf(hours12Hour);
                        }
                        // Stored value uses the 24-hour clock, padded to two digits
                        if (hours < 10) {
                            formattedHours = "0" + hours;
                        } else {
                            formattedHours = String.valueOf(hours);
                        }

                        String formattedMinutes = "";
                        if (minutes < 10) {
                            formattedMinutes = "0" + minutes;
                        } else {
                            formattedMinutes = String.valueOf(minutes);
                        }

                        // The label and the stored value are written together, so reopening the
                        // screen parses back the same 12-hour text.
                        tvToNotificationOffTime.setText(String.format("%s:%s %s", formattedHours12Hour, formattedMinutes, amPm));
                        settingsEditor.putString("toNotificationOffTime", String.format("%s:%s:%s", formattedHours, formattedMinutes, "00"));
                        settingsEditor.apply();
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false).show();
            }
        });

        // The switch is set before its listener is attached, so restoring the saved state neither
        // writes the preference again nor triggers the scroll.
        notificationsOffTimeSwitch = findViewById(R.id.switch_notifications_time_off);
        if (settingsPreferences.getString("isNotificationOffTimeSwitchOn", "false").equals("true")) {
            notificationsOffTimeSwitch.setChecked(true);
            layoutNotificationsOffTime.setVisibility(View.VISIBLE);
        } else {
            notificationsOffTimeSwitch.setChecked(false);
            layoutNotificationsOffTime.setVisibility(View.GONE);
        }

        // Stores "true" or "false" as strings, matching the equals("true") test used when the
        // screen is restored.
        notificationsOffTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    settingsEditor.putString("isNotificationOffTimeSwitchOn", "true");
                    settingsEditor.apply();
                    layoutNotificationsOffTime.setVisibility(View.VISIBLE);
                    // The section has just been made visible but has not been measured yet.
                    // Posting delays fullScroll until after the next layout pass, so the scroll
                    // reaches the newly shown bottom instead of the old one.
                    layoutSettings.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutSettings.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    settingsEditor.putString("isNotificationOffTimeSwitchOn", "false");
                    settingsEditor.apply();
                    layoutNotificationsOffTime.setVisibility(View.GONE);
                }
            }
        });

        // This listener is attached before the first-launch and restore blocks below call
        // setChecked on the switch. Those calls therefore run it too whenever they actually change
        // the switch state.
        notificationSwitch = findViewById(R.id.switch_notifications);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning on saves "true", reveals the divider and the category list, then
                // re-reads the table. Turning off takes the branch at the end.
                if (isChecked) {
                    settingsEditor.putString("isNotificationSwitchOn", "true");
                    settingsEditor.apply();
                    findViewById(R.id.notification_labels_line).setVisibility(View.VISIBLE);
                    layoutNotificationsLabels.setVisibility(View.VISIBLE);

                    // Each row is checked against the fifteen keys in turn; when both its key and
                    // the flag "1" match, that box is checked. The loop only ever checks boxes. A
                    // row with any other flag, or a key that matches no branch, leaves its box as
                    // it is. Once the checkbox listeners exist, checking a box that was unchecked
                    // makes its listener write "1" back for the same key.
                    List<NotificationSettingModel> allNotificationSettings = new DatabaseHandler(SettingsActivity.this).getNotificationsSettings();
                    for (int notificationSettingsListCount = 0; notificationSettingsListCount < allNotificationSettings.size(); notificationSettingsListCount++) {
                        if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("main") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbMainNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("gujarat") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbGujaratNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("rajkot") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbRajkotNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("saurashtra_kutchh") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbSaurashtraKutchhNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("international") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbInternationalNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("nri") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbNriNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("sport") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbSportNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("film") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbFilmNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("business") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbBusinessNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("short") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbShortNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("fatafat") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbFatafatNews.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("kasumbo") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbKasumbo.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("opinion") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbOpinionPoll.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("birthday") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbBirthday.setChecked(true);
                        } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("panchang") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                            cbPanchang.setChecked(true);
                        }
                    }
                } else {
                    // Turning off only hides the section and saves "false". The category rows keep
                    // their flags, so turning the switch back on shows the same choices.
                    settingsEditor.putString("isNotificationSwitchOn", "false");
                    settingsEditor.apply();
                    findViewById(R.id.notification_labels_line).setVisibility(View.GONE);
                    layoutNotificationsLabels.setVisibility(View.GONE);
                }
            }
        });

        rgDayNight = findViewById(R.id.rg_day_night);
        rbNightModeOn = findViewById(R.id.rb_night_mode_on);
        rbNightModeOff = findViewById(R.id.rb_night_mode_off);
        rbNightModeAuto = findViewById(R.id.rb_night_mode_auto);
        // These labels are assigned in code and override whatever text the layout gives the
        // buttons.
        rbNightModeOn.setText("ચાલુ");
        rbNightModeOff.setText("બંધ");
        rbNightModeAuto.setText("ઓટો");
        // Restores the radio button and reapplies the saved mode each time the screen is created;
        // an absent key defaults to "auto". The key is spelled "nighMode" both here and in the
        // listener below, so the two must change together. An unrecognised value checks nothing
        // and leaves the current default mode alone.
        switch (settingsPreferences.getString("nighMode", "auto")) {
            case "on":
                rbNightModeOn.setChecked(true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "off":
                rbNightModeOff.setChecked(true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "auto":
                rbNightModeAuto.setChecked(true);
                // MODE_NIGHT_AUTO lets the support library choose day or night by the time of day.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                break;
            default:
                break;
        }

        // Attached only after the restore above, so restoring a button does not run the restart
        // below. If it did, the restart would repeat on every creation.
        rgDayNight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int selectedId) {
                if (selectedId == R.id.rb_night_mode_on) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    settingsEditor.putString("nighMode", "on");
                } else if (selectedId == R.id.rb_night_mode_off) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    settingsEditor.putString("nighMode", "off");
                } else if (selectedId == R.id.rb_night_mode_auto) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                    settingsEditor.putString("nighMode", "auto");
                }
                // The preference is saved before the activity finishes. Finishing and restarting
                // with the same intent rebuilds this screen so its views pick up the new mode's
                // resources. The first transition pair animates the exit and the second animates
                // the new instance's entry.
                settingsEditor.apply();
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                startActivity(getIntent());
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        rgFontSize = findViewById(R.id.rg_font_size);
        rbFontSizeSmall = findViewById(R.id.rb_font_size_small);
        rbFontSizeRegular = findViewById(R.id.rb_font_size_regular);
        rbFontSizeLarge = findViewById(R.id.rb_font_size_large);
        rbFontSizeSmall.setText("નાની");
        rbFontSizeRegular.setText("રેગ્યુલર");
        rbFontSizeLarge.setText("મોટી");
        // Restores the font-size choice. An absent key reads as "regular", and any other value
        // leaves all three buttons unchecked.
        switch (settingsPreferences.getString("fontSize", "regular")) {
            case "small":
                rbFontSizeSmall.setChecked(true);
                break;
            case "regular":
                rbFontSizeRegular.setChecked(true);
                break;
            case "large":
                rbFontSizeLarge.setChecked(true);
                break;
            default:
                break;
        }

        // Only saves the choice. Unlike night mode, this neither restarts the screen nor changes
        // any text on it.
        rgFontSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int selectedId) {
                if (selectedId == R.id.rb_font_size_small) {
                    settingsEditor.putString("fontSize", "small");
                } else if (selectedId == R.id.rb_font_size_regular) {
                    settingsEditor.putString("fontSize", "regular");
                } else if (selectedId == R.id.rb_font_size_large) {
                    settingsEditor.putString("fontSize", "large");
                }
                settingsEditor.apply();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar carries its own back button view, which calls onBackPressed so both back
        // paths reach the same navigation.
        View backButton = toolbar.findViewById(R.id.btn_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        GujaratiTextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(GetFromHtml.fromHtml("<b>સેટિંગ્સ</b>"));
        // Setting the toolbar as the action bar is what delivers android.R.id.home to
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);

        // First-launch branch. An absent "isFirstTimeLaunch3" key reads as "true", so this runs
        // until the key is set to "false" further down. Every box is checked before any checkbox
        // listener exists, so no update is attempted for rows that have not been inserted yet.
        if (settingsPreferences.getString("isFirstTimeLaunch3", "true").equals("true")) {
            // The switch listener already exists, so this call runs it if the switch was
            // unchecked. The listener writes "isNotificationSwitchOn" and reads the table before
            // the rows below are added, so its loop sees only rows the table already holds.
            notificationSwitch.setChecked(true);
            cbMainNews.setChecked(true);
            cbGujaratNews.setChecked(true);
            cbSaurashtraKutchhNews.setChecked(true);
            cbRajkotNews.setChecked(true);
            cbNriNews.setChecked(true);
            cbSportNews.setChecked(true);
            cbBusinessNews.setChecked(true);
            cbInternationalNews.setChecked(true);
            cbFilmNews.setChecked(true);
            cbShortNews.setChecked(true);
            cbFatafatNews.setChecked(true);
            cbKasumbo.setChecked(true);
            cbOpinionPoll.setChecked(true);
            cbBirthday.setChecked(true);
            cbPanchang.setChecked(true);
            // The section and divider are shown directly, which covers the case where the switch
            // was already checked and its listener did not run.
            layoutNotificationsLabels.setVisibility(View.VISIBLE);
            findViewById(R.id.notification_labels_line).setVisibility(View.VISIBLE);

            // Seeds one row for each category, fifteen in all, each with flag "1". The keys must
            // match the ones compared by the restore loops and set by the checkbox listeners.
            ArrayList<NotificationSettingModel> notificationSettingList = new ArrayList<>();

            NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("main");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("gujarat");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("rajkot");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("saurashtra_kutchh");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("international");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("nri");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("sport");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("film");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("business");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("short");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("fatafat");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("kasumbo");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("opinion");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("birthday");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            notificationSettingModel = new NotificationSettingModel();
            notificationSettingModel.setNews("panchang");
            notificationSettingModel.setNotificationFlag("1");
            notificationSettingList.add(notificationSettingModel);

            // Inserts all seeded rows in one call. Only after this do the checkbox listeners below
            // have rows to update.
            new DatabaseHandler(this).addNotificationSettings(notificationSettingList);
            // Both keys go out in the same apply: one marks setup as done and the other records
            // the switch as on, so the next creation takes the restore branch with the categories
            // shown.
            settingsEditor.putString("isFirstTimeLaunch3", "false");
            settingsEditor.putString("isNotificationSwitchOn", "true");
            settingsEditor.apply();

        } else {
            // Restore branch. With notifications on, the switch, the section and the checkboxes
            // are rebuilt from the table. With them off, the section stays hidden and the boxes
            // keep their layout state.
            if (settingsPreferences.getString("isNotificationSwitchOn", "false").equals("true")) {
                // If the switch was unchecked, this runs its listener, which performs the same
                // table read as the loop below. Checking a box that is already checked has no
                // further effect.
                notificationSwitch.setChecked(true);
                layoutNotificationsLabels.setVisibility(View.VISIBLE);
                findViewById(R.id.notification_labels_line).setVisibility(View.VISIBLE);

                // Same key-to-checkbox matching as the switch listener. It checks boxes but never
                // unchecks them, and it writes nothing because the checkbox listeners are not
                // attached yet.
                List<NotificationSettingModel> allNotificationSettings = new DatabaseHandler(this).getNotificationsSettings();
                for (int notificationSettingsListCount = 0; notificationSettingsListCount < allNotificationSettings.size(); notificationSettingsListCount++) {
                    if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("main") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbMainNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("gujarat") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbGujaratNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("rajkot") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbRajkotNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("saurashtra_kutchh") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbSaurashtraKutchhNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("international") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbInternationalNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("nri") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbNriNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("sport") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbSportNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("film") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbFilmNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("business") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbBusinessNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("short") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbShortNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("fatafat") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbFatafatNews.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("kasumbo") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbKasumbo.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("opinion") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbOpinionPoll.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("birthday") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbBirthday.setChecked(true);
                    } else if (allNotificationSettings.get(notificationSettingsListCount).getNews().equals("panchang") && allNotificationSettings.get(notificationSettingsListCount).getNotificationFlag().equals("1")) {
                        cbPanchang.setChecked(true);
                    }
                }
            } else {
                // If the switch was on, this runs its listener, which saves "false" again and
                // hides the same views.
                notificationSwitch.setChecked(false);
                layoutNotificationsLabels.setVisibility(View.GONE);
                findViewById(R.id.notification_labels_line).setVisibility(View.GONE);
            }
        }

        // The checkbox listeners are attached last, after every programmatic setChecked above, so
        // only later changes reach the database. Each change opens a DatabaseHandler and updates
        // the "main" row with "1" when checked or "0" when unchecked. The news string here must
        // equal the one seeded on first launch.
        cbMainNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("main");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("main");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for the "gujarat" key. It also runs when the notification switch listener
        // checks this box, which writes "1" again.
        cbGujaratNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("gujarat");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("gujarat");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "rajkot". Unchecking writes "0", which the restore loop then leaves
        // unchecked on the next creation.
        cbRajkotNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("rajkot");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("rajkot");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "saurashtra_kutchh", the one key with an underscore. It must stay
        // spelled the same in the seed list and in both restore loops.
        cbSaurashtraKutchhNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("saurashtra_kutchh");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("saurashtra_kutchh");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "international". A fresh DatabaseHandler is created on every toggle,
        // not once per screen.
        cbInternationalNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("international");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("international");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "nri". Both branches build a model that differs only in the flag, so
        // the row is always rewritten with the box's new state.
        cbNriNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("nri");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("nri");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "sport", with "1" when checked and "0" when unchecked.
        cbSportNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("sport");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("sport");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "film". Only user toggles and the switch listener's setChecked calls
        // reach this point after startup.
        cbFilmNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("film");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("film");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "business". The flag is a string, and the restore loops compare it with
        // equals("1").
        cbBusinessNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("business");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("business");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "short". Hiding the section with the main switch does not fire this
        // listener, so the stored flag survives.
        cbShortNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("short");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("short");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "fatafat", writing "1" or "0".
        cbFatafatNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("fatafat");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("fatafat");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "kasumbo". The key string must match the seeded row for the update to
        // affect it.
        cbKasumbo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("kasumbo");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("kasumbo");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "opinion". The field is cbOpinionPoll, but the stored key is the
        // shorter "opinion".
        cbOpinionPoll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("opinion");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("opinion");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "birthday", writing "1" or "0".
        cbBirthday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("birthday");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("birthday");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

        // Same pattern for "panchang", the last of the fifteen categories seeded on first launch.
        cbPanchang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DatabaseHandler databaseHandler = new DatabaseHandler(SettingsActivity.this);
                if (isChecked) {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("panchang");
                    notificationSettingModel.setNotificationFlag("1");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                } else {
                    NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                    notificationSettingModel.setNews("panchang");
                    notificationSettingModel.setNotificationFlag("0");
                    databaseHandler.updateNotificationSettings(notificationSettingModel);
                }
            }
        });

    }

    /**
     * Treats the action bar's up arrow like the back button. The call to super still runs
     * afterwards and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always leads to DevMainActivity. CLEAR_TOP removes activities above an existing
     * instance of it, NEW_TASK allows starting it from this context, and finish closes this
     * screen. super.onBackPressed then runs on an activity that is already finishing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingsActivity.this, DevMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Adds the external cache size to the internal one when there is an external cache.
     * getExternalCacheDir returns null when shared storage is unavailable, which is why only that
     * directory is checked. Exceptions from getDirSize propagate to the callers in onCreate.
     */
    private String getReadableCacheSize() {
        long size = 0;
        size += getDirSize(getCacheDir());
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null) {
            size += getDirSize(externalCacheDir);
        }
        return readableFileSize(size);
    }

    /**
     * Recursive sum of file lengths; directories count only through their contents. listFiles
     * returns null for a path that is not a readable directory, which makes this throw, and both
     * callers catch it.
     */
    public long getDirSize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            // An entry that is neither a directory nor a regular file adds nothing to the total.
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Chooses a 1024-based unit from the base-1024 logarithm, then formats with digit grouping and
     * at most one decimal place. Zero or a negative size returns "0 Bytes" before the logarithm,
     * which would be undefined. Examples: 500 gives digitGroups 0 and "500 Bytes"; 1536 gives
     * log10(1536)/log10(1024) ≈ 1.06, truncated to 1, and 1536/1024 = 1.5, giving "1.5 kB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 Bytes";
        }
        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The cast truncates, so a size just below a power of 1024 stays in the lower unit. For
        // example, 1,048,575 bytes gives digitGroups 1 and formats as "1,024 kB".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Entry point that ignores a null argument, as when there is no external cache, and anything
     * that is not a directory. The result of deleteDir is not used here.
     */
    public void clearCache(File file) {
        if (file != null && file.isDirectory()) {
            deleteDir(file);
        }
    }

    /**
     * Depth-first delete: every child is removed before its parent, since File.delete only removes
     * empty directories. The first child that fails stops the walk and returns false, leaving the
     * rest of the tree in place. The directory passed in is deleted as well, not just emptied. A
     * plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    protected void onResume() {
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so the handler built around
        // this activity serves every thread until another call replaces it. Setting it in onResume
        // installs it again whenever this screen returns to the foreground.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(SettingsActivity.this));
        super.onResume();
    }
}
