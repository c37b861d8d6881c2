/*
 * Checks the app's Firebase messaging service: whether an incoming message posts a notification,
 * and which screen the notification opens. push builds the service through Robolectric, clears the
 * shade, hands the service a data map and returns every notification now posted. A result of 0 or
 * 1 therefore shows whether the message was dropped. Tests steer the service through the same
 * stores that the settings screen writes: string values in SettingsPreferences and section rows in
 * DatabaseHandler. quietHours builds its window from the current clock, so each case holds at any
 * time of day.
 */
package com.cysatro.cysatro.firebase;

import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cysatro.cysatro.BirthdayDetailActivity;
import com.cysatro.cysatro.FatafatNewsActivity;
import com.cysatro.cysatro.KasumboActivity;
import com.cysatro.cysatro.NotificationDetailActivity;
import com.cysatro.cysatro.OpinionPollActivity;
import com.cysatro.cysatro.PanchangActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.Screens;
import com.cysatro.cysatro.ShortNewsActivity;
import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.NotificationSettingModel;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** FCM's part is played here: the service is started and handed a data message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final TestRule settled = Screens.settled();

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands the service one message (after clearing the shade) and returns what it posted. */
    private List<Notification> push(String newsType, String... more) {
        Map<String, String> data = new HashMap<>();
        data.put("newsType", newsType);
        data.put("newsTitle", "શહેરમાં નવો બગીચો ખુલ્યો");
        // more holds key and value pairs in turn, so an odd count throws
        // ArrayIndexOutOfBoundsException. A pair can override newsTitle, even with null.
        for (int i = 0; i < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        // Clears notifications from earlier pushes, which would otherwise be counted again.
        manager.cancelAll();
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        // This is the intent a tap would launch, read from the PendingIntent without launching it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private void setting(String key, String value) {
        // commit writes synchronously, so the service reads the new value on its next message.
        app.getSharedPreferences("SettingsPreferences", 0).edit().putString(key, value).commit();
    }

    /** Quiet hours from {@code fromSeconds} after now to {@code toSeconds} after now, as times of day. */
    private void quietHours(int fromSeconds, int toSeconds) {
        Calendar now = Calendar.getInstance();
        // s is seconds since midnight. floorMod wraps offsets into 0 to 86399; at 00:05:00, s is
        // 300, and an offset of -600 gives floorMod(-300, 86400) = 86100.
        int s = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        setting("isNotificationOffTimeSwitchOn", "true");
        setting("fromNotificationOffTime", time(Math.floorMod(s + fromSeconds, 86400)));
        setting("toNotificationOffTime", time(Math.floorMod(s + toSeconds, 86400)));
    }

    private static String time(int s) {
        // For example, 86100 gives 86100/3600 = 23, 86100/60 = 1435 and 1435 % 60 = 55, and 86100
        // % 60 = 0, so the result is "23:55:00".
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Test
    public void aNewsMessagePostsItsHeadlineWithSoundAndOpensTheStoryFromTheServer() {
        Screens.server();
        List<Notification> posted = push("mainNews", "newsId", "101");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);

        // Pins the raw resource's numeric id, because the expected sound URI below is built from
        // it.
        assertEquals(2131492864, R.raw.notification_sound);
        assertEquals(Uri.parse("android.resource://com.cysatro.cysatro/2131492864"),
                manager.getNotificationChannel(notification.getChannelId()).getSound());

        // Inflates the custom notification layout to read its image. The headline is drawn into a
        // bitmap the size of the noti_back drawable.
        ImageView image = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.iv_notification_message1);
        Bitmap headline = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Bitmap back = BitmapFactory.decodeResource(app.getResources(), R.drawable.noti_back);
        assertEquals(back.getWidth(), headline.getWidth());
        assertEquals(back.getHeight(), headline.getHeight());

        Intent intent = tap(notification);
        assertEquals(NotificationDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity story = Screens.start(NotificationDetailActivity.class, intent);
        // The detail screen fetches story 101 from the test server and must show its body.
        waitUntil(() -> Screens.text(story).contains("શહેરના લોકો માટે આજે નવો બગીચો ખુલ્લો મુકાયો."));
    }

    @Test
    public void theMasterSwitchOffDropsEveryMessage() {
        setting("isNotificationSwitchOn", "false");
        assertEquals(0, push("mainNews", "newsId", "101").size());
        setting("isNotificationSwitchOn", "true");
        assertEquals(1, push("mainNews", "newsId", "101").size());
    }

    @Test
    public void quietHoursDropMessagesInsideTheirWindowOnly_alsoOverMidnight() {
        // Now is inside the window from ten minutes ago to ten minutes ahead, so the message is
        // dropped. The next window ended fifty minutes ago, so the message is posted. Near
        // midnight these windows themselves cross midnight, and the same results are still
        // expected.
        quietHours(-600, 600);
        assertEquals(0, push("gujaratNews", "newsId", "201").size());
        quietHours(-3600, -3000);
        assertEquals(1, push("gujaratNews", "newsId", "201").size());
        // "from" later than "to": the window runs over midnight, and only the hours between are free
        quietHours(-600, -1200);
        assertEquals(0, push("gujaratNews", "newsId", "201").size());
        quietHours(600, -600);
        assertEquals(1, push("gujaratNews", "newsId", "201").size());
        setting("isNotificationOffTimeSwitchOn", "false");
        assertEquals(1, push("gujaratNews", "newsId", "201").size());
    }

    @Test
    public void aSectionSwitchedOffInSettingsDropsOnlyItsMessages() {
        NotificationSettingModel rajkot = new NotificationSettingModel();
        rajkot.setNews("rajkot");
        rajkot.setNotificationFlag("0");
        new DatabaseHandler(app).updateNotificationSettings(rajkot);
        // A rajkotNews message is checked against the rajkot row, flagged "0" above, while the nri
        // row still holds "1".
        assertEquals(0, push("rajkotNews", "newsId", "301").size());
        assertEquals(1, push("nriNews", "newsId", "601").size());
    }

    @Test
    public void otherTypesOpenTheirOwnScreens() {
        Screens.server();
        // Each pair gives a message type and the screen its tap opens. shortNews must stay last,
        // because its intent is the one kept and started below.
        Object[][] screens = {{"fatafatNews", FatafatNewsActivity.class}, {"opinion", OpinionPollActivity.class},
                {"kasumbo", KasumboActivity.class}, {"panchang", PanchangActivity.class},
                {"birthday", BirthdayDetailActivity.class}, {"shortNews", ShortNewsActivity.class}};
        Intent intent = null;
        for (Object[] screen : screens) {
            List<Notification> posted = push((String) screen[0], "newsId", "601");
            assertEquals(screen[0].toString(), 1, posted.size());
            intent = tap(posted.get(0));
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
        }
        // an opinion or panchang message may come without a title
        assertEquals(1, push("panchang", "newsTitle", null).size());
        // ShortNewsActivity, started with the tapped intent, fetches story 601 and must show its
        // text.
        Activity shortNews = Screens.start(ShortNewsActivity.class, intent);
        waitUntil(() -> Screens.text(shortNews).contains("ટૂંકમાં: નવો પુલ"));
        // The intent marks its screen as opened from a notification with the value "Yes".
        assertTrue("Yes".equals(intent.getStringExtra("isFromNotification")));
    }
}
