/*
 * Checks that the settings screen stores each choice where other code reads it. Most choices go to
 * string values in the SettingsPreferences file, and section switches go to notification rows in
 * DatabaseHandler. Calling app.onCreate() again stands in for an app restart, so the tests can
 * check that stored choices come back. flag reads one section's stored notification flag, and
 * pickTime works the time picker that a label opens.
 */
package com.cysatro.cysatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.NotificationSettingModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestRule settled = Screens.settled();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is a private preferences file. PushTest writes the same file to steer the messaging
     * service.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SettingsPreferences", 0);

    /**
     * Returns null when no notification row has that section name.
     */
    private String flag(String section) {
        for (NotificationSettingModel row : new DatabaseHandler(app).getNotificationsSettings()) {
            if (row.getNews().equals(section)) return row.getNotificationFlag();
        }
        return null;
    }

    private static void pickTime(View label, int hours, int minutes) {
        label.performClick();
        // getLatestDialog returns the dialog shown most recently, so the label click must have
        // opened the time picker before this cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hours, minutes);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachChoiceIsStoredWhereItsReaderReadsIt_andNightModeIsReadBackAtTheNextStart() throws Exception {
        // A 2048-byte file in the cache dir makes the cache size label nonzero, so clearing the
        // cache has a visible effect ("0 Bytes").
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "picture.tmp"))) {
            out.write(new byte[2048]);
        }
        Activity settings = FavoriteTest.fromDrawer(1);
        assertEquals(SettingsActivity.class, settings.getClass());
        TextView cache = settings.findViewById(R.id.tv_app_cache);
        assertFalse(cache.getText().toString().equals("0 Bytes"));
        settings.findViewById(R.id.cv_clear_cache).performClick();
        assertEquals("0 Bytes", cache.getText().toString());

        ((CompoundButton) settings.findViewById(R.id.switch_notifications_time_off)).setChecked(true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_notification_off_time).getVisibility());
        // The label shows 12-hour time and the preferences store 24-hour time with seconds: 21:30
        // becomes "09:30 PM" and "21:30:00", and 0:15 becomes "12:15 AM" and "00:15:00".
        pickTime(settings.findViewById(R.id.tv_from_notification_off_time), 21, 30);
        pickTime(settings.findViewById(R.id.tv_to_notification_off_time), 0, 15);
        assertEquals("09:30 PM", ((TextView) settings.findViewById(R.id.tv_from_notification_off_time)).getText().toString());
        assertEquals("12:15 AM", ((TextView) settings.findViewById(R.id.tv_to_notification_off_time)).getText().toString());
        settings.findViewById(R.id.rb_font_size_large).performClick();

        // what firebase/FirebaseMessagingService and the story pages read
        assertEquals("true", prefs.getString("isNotificationOffTimeSwitchOn", null));
        assertEquals("21:30:00", prefs.getString("fromNotificationOffTime", null));
        assertEquals("00:15:00", prefs.getString("toNotificationOffTime", null));
        assertEquals("large", prefs.getString("fontSize", null));
        ((CompoundButton) settings.findViewById(R.id.switch_notifications)).setChecked(false);
        // Switch states are stored as the strings "true" and "false", not as booleans.
        assertEquals("false", prefs.getString("isNotificationSwitchOn", null));
        assertEquals(View.GONE, settings.findViewById(R.id.layout_notifications_labels).getVisibility());

        // Choosing night mode stores "on", finishes the settings screen and starts it again. The
        // default is then set back to MODE_NIGHT_NO, and app.onCreate() must read the stored value
        // and switch to MODE_NIGHT_YES.
        settings.findViewById(R.id.rb_night_mode_on).performClick();
        assertEquals("on", prefs.getString("nighMode", null));
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        app.onCreate(); // the next start
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aSwitchedOffSectionStaysOffAfterARestart() {
        Activity settings = Screens.start(SettingsActivity.class, new Intent());
        CheckBox sport = settings.findViewById(R.id.checkbox_sport_news);
        assertTrue(sport.isChecked());
        // Clicking the checked box unchecks it and writes the flag "0" to the sport row.
        sport.performClick();
        assertEquals("0", flag("sport"));

        // After the simulated restart, the sport flag must still be "0" and main must still be
        // "1". So start-up must not reseed rows that already exist, and reopened settings must
        // show the stored state.
        app.onCreate(); // the app starts again
        Activity again = Screens.start(SettingsActivity.class, new Intent());
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_sport_news)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_main_news)).isChecked());
        assertEquals("0", flag("sport"));
        assertEquals("1", flag("main"));
    }
}
