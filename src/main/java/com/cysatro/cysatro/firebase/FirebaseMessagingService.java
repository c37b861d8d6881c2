/*
 * Receives Firebase data messages and turns each one into at most one custom-view notification
 * whose only content the code sets is an image of the message title. onMessageReceived picks the
 * channel-based path on API 26 and above and the plain path below it. Both paths read the payload
 * strings and give up unless the "SettingsPreferences" master switch is on. They can then drop the
 * message inside a daily quiet window, and finally look up the per-category switches through
 * DatabaseHandler. The first enabled setting that matches the payload's category builds the
 * notification: drawMultilineTextToBitmap, using splitStringEvery, paints the title onto a
 * background drawable, and a PendingIntent with a random id opens the activity for that category.
 * The settingsPreferences field is the only state kept on the service, and it is reloaded for
 * every message.
 */
package com.cysatro.cysatro.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.RemoteViews;

import com.cysatro.cysatro.BirthdayDetailActivity;
import com.cysatro.cysatro.FatafatNewsActivity;
import com.cysatro.cysatro.KasumboActivity;
import com.cysatro.cysatro.NotificationDetailActivity;
import com.cysatro.cysatro.OpinionPollActivity;
import com.cysatro.cysatro.PanchangActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.ShortNewsActivity;
import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.NotificationSettingModel;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The class has the same simple name as the Firebase base class, so the superclass has to be
 * written fully qualified; an unqualified name in the extends clause would resolve to this class
 * itself.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Reassigned at the start of each show method, so it reflects what the preferences file holds
     * when the message arrives. The four keys read from it are stored and compared as strings, and
     * only the exact string "true" turns either switch on. A key stored with another type makes
     * getString throw ClassCastException inside the show method's outer try, which prints it and
     * drops the message.
     */
    SharedPreferences settingsPreferences;

    /**
     * Called by the Firebase library for each delivered message. All of the work runs
     * synchronously on the calling thread, including the database read and the bitmap drawing.
     * Each show method catches every Exception it raises, so only Errors can leave this method.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Oreo and above need a notification channel
            // API 26 and above: notifications must name a channel, and this path creates the
            // channel before posting. The called method is marked as needing that level, and this
            // branch guarantees it.
            showNotificationForOreoAndHigh(remoteMessage);
        } else {
            // Below API 26 there are no channels, so sound, vibration and lights are set on each
            // Notification object itself.
            showNotificationForGeneralDevices(remoteMessage);
        }
        // The base class is called last, after this class's own handling has either posted a
        // notification or dropped the message.
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Draws at most the first 58 characters of text, followed by "...", centred on a mutable copy
     * of the drawable backgroundResId, in the asset font shruti_regular.ttf. It returns that copy.
     * Every call decodes, copies and draws afresh; nothing is cached.
     */
    public Bitmap drawMultilineTextToBitmap(Context context,
                                            int backgroundResId, String text) {

        // createFromAsset throws a RuntimeException if shruti_regular.ttf is missing from assets.
        // When called from this service, that lands in the outer catch.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "shruti_regular.ttf");

        Resources resources = context.getResources();
        // Pixels per dp, for example 2.0 on a 320 dpi screen. It converts the 16dp padding below
        // into pixels, so the margin keeps its physical size across screens.
        float scale = resources.getDisplayMetrics().density;
        // Returns null when the resource cannot be decoded, and bitmap.getConfig() on the next
        // line then throws NullPointerException. A drawable decoded this way may be scaled to the
        // screen density, so the widths used below are those of the scaled image.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, backgroundResId);

        android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are immutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        // The canvas draws into the mutable copy. After the reassignment above, nothing refers to
        // the decoded original.
        Canvas canvas = new Canvas(bitmap);

        int textColor = Color.rgb(61, 61, 61);
        // This uses the service's own resources rather than context's; both belong to this app.
        // Example: a textMedium of 16px gives (int)(1.8 * 16) = 28px, with the fraction dropped.
        int textSize = (int) (1.8 * getResources().getDimension(R.dimen.textMedium));

        // Anti-aliasing smooths the edges of the glyphs drawn into the image.
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        // Each glyph gets a white shadow of radius 1px, moved 1px down and not sideways, which
        // sets the dark text off from the background.
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        // set text width to canvas width minus 16dp padding
        int textWidth = canvas.getWidth() - (int) (16 * scale);

        // only the first chunk of the text is drawn, followed by an ellipsis
        String[] splittedStrings = splitStringEvery(text);

        // Only this first chunk is used and the rest of the array is dropped. A 130-character
        // title splits into 58, 58 and 14 characters, and only the first 58 reach the image.
        String s = splittedStrings[0];

        // The ellipsis is added in every case, so a 10-character title also ends in "..." and is
        // drawn as 13 characters. The longest string drawn is 58 + 3 = 61 characters.
        s = s.concat("...");
        // The layout wraps s into lines no wider than textWidth. A spacing multiplier of 0.9 with
        // 0 extra spacing sets each line at 90 percent of its normal height, and includepad false
        // leaves out the font's extra top and bottom padding. How many lines the text needs
        // depends on the text size and the bitmap width.
        StaticLayout textLayout = new StaticLayout(s, paint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 0.9f, 0.0f, false);

        // get height of multiline text
        int textHeight = textLayout.getHeight();

        // get position of text's top left corner
        float x = (bitmap.getWidth() - textWidth) / 2;
        // x always comes out as half the padding, because the width minus textWidth is the
        // padding: 16dp at density 1.5 is 24px, so x = 12. Both divisions are done on ints before
        // the result becomes a float, so a height difference of 61 gives y = 30, not 30.5. If the
        // wrapped text is taller than the bitmap, y is negative and whatever falls outside the
        // canvas is not drawn.
        float y = (bitmap.getHeight() - textHeight) / 2;

        // draw text to the Canvas center
        canvas.save();
        // Moves the origin to (x, y). The layout draws from its own origin, so this places the
        // text block in the centre.
        canvas.translate(x, y);
        textLayout.draw(canvas);
        // Undoes the translation made after save(), leaving the canvas matrix as it was before.
        canvas.restore();
        // The caller gets the drawn copy: a new bitmap with the background's size for each call,
        // which becomes the notification's image.
        return bitmap;
    }

    /**
     * Cuts s into consecutive chunks of 58 characters, with the last chunk holding whatever
     * remains. Joining the chunks in order gives back s, or "" for null, and the array is never
     * empty. Within this class only drawMultilineTextToBitmap calls it, and it reads only the
     * first chunk.
     */
    public String[] splitStringEvery(String s) {
        // The chunk size is counted in UTF-16 chars, not in words. A word that crosses position 58
        // is cut in the middle, and only its first part is drawn.
        int interval = 58;
        // A null s is treated as empty.
        if (s == null) {
            s = "";
        }
        // The division is done in double so that ceil rounds up: 116 characters give 2 parts and
        // 117 give 3. An empty string still gives 1 part.
        int parts = Math.max(1, (int) Math.ceil(s.length() / (double) interval));

        // One slot per chunk. Because parts is at least 1, result[0] exists for every input, and
        // the drawing method relies on that.
        String[] result = new String[parts];

        // Start offset of the next chunk. After the loop it equals 58 times the number of full
        // chunks, which is where the remainder starts.
        int j = 0;
        // There is always at least one part, so this is 0 or more.
        int lastIndex = result.length - 1;
        // Fills every slot except the last with a full 58-character chunk. With one part the loop
        // body never runs.
        for (int i = 0; i < lastIndex; i++) {
            // The end index never passes s.length(). For chunk i below parts - 1, j + 58 = (i + 1)
            // * 58 <= (parts - 1) * 58, and that is below the length because parts is the ceiling
            // of length / 58.
            result[i] = s.substring(j, j + interval);
            j += interval;
        } //Add the last bit
        // The last chunk takes the remainder, at most 58 chars. For a string of 58 chars or
        // fewer, it is the whole string.
        result[lastIndex] = s.substring(j);

        // A string of 116 characters gives two chunks of 58; one of 117 gives 58, 58 and 1.
        return result;
    }

    /**
     * Posts the notification for one message on devices below API 26. The checks run in a fixed
     * order: master switch, then the optional quiet window, then the per-category settings. A
     * message that fails any of them is dropped silently, and nothing is kept to retry it later.
     */
    private void showNotificationForGeneralDevices(RemoteMessage remoteMessage) {
        // Loaded for every message instead of once, so a value written to this file since the last
        // message already applies to this one.
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE);

        // The outer try catches every Exception and prints its trace. A null newsType, a missing
        // font asset or an undecodable drawable all end the method with no notification.
        try {

            // Each payload value is null when the message lacks that key. Only newsType steers the
            // code. The other values go into intent extras for the detail categories, and
            // newsTitle is also the text drawn into the image for every category.
            String newsType = remoteMessage.getData().get("newsType");
            String newsId = remoteMessage.getData().get("newsId");
            String newsGredlineAbove = remoteMessage.getData().get("newsGredlineAbove");
            String newsGredlineBelow = remoteMessage.getData().get("newsGredlineBelow");
            String newsTitle = remoteMessage.getData().get("newsTitle");
            String newsVideo = remoteMessage.getData().get("newsVideo");
            String newsVideoType = remoteMessage.getData().get("newsVideoType");
            String newsDate = remoteMessage.getData().get("newsDate");
            String newsLink = remoteMessage.getData().get("newsLink");

            // Created for every message, before the master-switch check, so it exists even when
            // the message is then dropped. Its settings are queried only after the checks below
            // have passed.
            DatabaseHandler databaseHandler = new DatabaseHandler(this);

            // The master switch. An absent key reads as "false", so nothing is shown until "true"
            // has been stored. Because the value must equal that literal, strings such as "True"
            // or "1" also count as off.
            if (settingsPreferences.getString("isNotificationSwitchOn", "false").equals("true")) {
                // This inner try is there only for the ParseException that the time parsing below
                // can throw. Every other exception goes past it to the outer catch.
                try {
                    // The quiet-window switch, read the same way as the master switch. When it is
                    // off, the else branch below posts at any hour.
                    if (settingsPreferences.getString("isNotificationOffTimeSwitchOn", "false").equals("true")) {

                        // Window start. "00:00:00" applies only when no value has been stored
                        // under this key.
                        String fromNotiOffTime = settingsPreferences.getString("fromNotificationOffTime", "00:00:00");
                        // Parsing a bare time gives that time on 1 January 1970 in the device's
                        // default time zone. Text that does not begin with a parsable time throws
                        // ParseException, the inner catch prints it, and the message is dropped.
                        // The format is lenient, so "24:30:00" becomes 00:30:00 on 2 January and
                        // compares as later than any time on 1 January.
                        Date fromTime = new SimpleDateFormat("HH:mm:ss").parse(fromNotiOffTime);
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(fromTime);

                        String toNotiOffTime = settingsPreferences.getString("toNotificationOffTime", "04:00:00");
                        // Window end, parsed the same way and onto the same 1970 date as the
                        // start.
                        Date toTime = new SimpleDateFormat("HH:mm:ss").parse(toNotiOffTime);
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(toTime);

                        // Wall-clock time now, still carrying today's date.
                        Date currentTime = new Date();
                        String currentTimeText = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                        // Formatting to HH:mm:ss and parsing back moves the current time of day
                        // onto 1 January 1970, the date the window bounds carry, so after() and
                        // before() compare times of day only. Compared with today's full date, the
                        // current time would be later than both bounds, and the check would give
                        // the same answer at every hour.
                        Date currentTimeOfDay = new SimpleDateFormat("HH:mm:ss").parse(currentTimeText);
                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.setTime(currentTimeOfDay);
                        Date currentTime24Hour = calendar3.getTime();

                        // A message is shown only outside the inclusive window [from, to]. With
                        // the defaults, a message at 02:30:00 or at exactly 04:00:00 is dropped,
                        // and one at 04:00:01 is shown. With from 22:00:00 and to 23:30:00, a
                        // message at 22:45:00 is dropped and one at 23:31:00 is shown. A "from"
                        // later than "to" is a window over midnight: with 22:00:00 to 06:00:00,
                        // 23:00:00 and 05:00:00 are dropped and 12:00:00 is shown.
                        if (calendar1.getTime().after(calendar2.getTime())
                                ? currentTime24Hour.after(calendar2.getTime()) && currentTime24Hour.before(calendar1.getTime())
                                : currentTime24Hour.after(calendar2.getTime()) || currentTime24Hour.before(calendar1.getTime())) {
                            // Loaded only after the window check has passed, so a message dropped
                            // by the window never touches the database. When several entries match
                            // a category, list order decides which one is used, because each case
                            // stops at the first match.
                            List<NotificationSettingModel> notificationSettingModelList = databaseHandler.getNotificationsSettings();
                            // The match on the payload's newsType is case-sensitive. A value with
                            // no matching case posts nothing. A null newsType throws
                            // NullPointerException, which the outer catch prints and drops.
                            switch (newsType) {
                                // Payload category "mainNews" pairs with settings entries named
                                // "main". If a category has no entry in the list, or its entry's
                                // flag is anything other than exactly "1", nothing is posted.
                                case "mainNews":
                                    // Walks the settings in list order. An empty list posts
                                    // nothing for any category.
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        // If an entry checked before the match returns null from
                                        // getNews() or getNotificationFlag(), this line throws
                                        // NullPointerException, and the outer catch prints it.
                                        if (notificationSettingModelList.get(i).getNews().equals("main")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            // A new Random for each notification, seeded by the
                                            // runtime, so consecutive messages get unrelated ids.
                                            Random random = new Random();

                                            // notificationId is in 0..99. It serves as both the
                                            // PendingIntent request code and the notification id.
                                            // Two messages that draw the same notificationId share
                                            // a notification id, so the later one replaces the
                                            // earlier one in the shade.
                                            int notificationId = random.nextInt(100);

                                            // A fresh view tree inflated from
                                            // notification_view_layout. The only view this code
                                            // sets in it is the image in iv_notification_message1.
                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            // The launcher mipmap is decoded again for every
                                            // notification and passed to the builder as the large
                                            // icon.
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // Detail categories open NotificationDetailActivity
                                            // and pass all nine payload values under their payload
                                            // key names. A value missing from the payload arrives
                                            // as a null extra.
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            // The activity is started from the notification,
                                            // outside any running activity, and this flag lets it
                                            // start in a task of its own.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // FLAG_UPDATE_CURRENT: if a PendingIntent with request
                                            // code notificationId and a matching intent already
                                            // exists, its extras are overwritten with these. A tap
                                            // on a notification with that code then opens the
                                            // newest payload.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // setContent replaces the standard notification layout
                                            // with remoteViews, and no title or text is set on the
                                            // builder, so what the user sees comes from the layout
                                            // and its image. setAutoCancel(true) removes the
                                            // notification once it is tapped.
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // This runs before builder.build(), so the image is
                                            // already part of the views when the notification is
                                            // built. A null or empty newsTitle is drawn as
                                            // "..." alone.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // Looked up through the application context for each
                                            // notification. The null check below covers the case
                                            // where no manager is returned.
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            // build() produces the Notification whose public sound
                                            // and defaults fields are then set directly, after the
                                            // builder has finished.
                                            Notification notification = builder.build();
                                            // Pre-Oreo devices take the sound from this field of
                                            // the built notification. The URI is formed from this
                                            // app's package name and the sound's resource id.
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            // Replaces whatever defaults the builder set instead
                                            // of adding to them; the value is 2 | 4 = 6.
                                            // DEFAULT_SOUND is not in the mask, so the sound field
                                            // above plays rather than the system default sound,
                                            // which would take its place if the flag were set.
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            // When no manager is returned, the built notification
                                            // is discarded and nothing is shown.
                                            if (notificationManager != null) {
                                                // A later notify or cancel would have to use the
                                                // same id notificationId to update or remove this
                                                // entry.
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            // Ends the walk at the first match, so two enabled
                                            // entries for one category still produce a single
                                            // notification.
                                            break;
                                        }
                                    }
                                    // Leaves the switch. Without it, control would fall into the
                                    // gujaratNews case and could post a second notification for
                                    // the same message.
                                    break;
                                // Payload "gujaratNews" pairs with settings entries named
                                // "gujarat". The notification is built the same way as for main
                                // news and opens the same detail screen.
                                case "gujaratNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("gujarat")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // The same nine extras as in the main-news case. The
                                            // detail screen can tell this category apart only
                                            // through the "newsType" extra.
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // A PendingIntent is identified by its request code
                                            // and the intent's target, not by its extras. This
                                            // detail notification therefore shares its
                                            // PendingIntent with any detail notification of any
                                            // category that drew the same notificationId.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            // Vibration and lights come from the system defaults,
                                            // while the sound stays the app's own raw resource.
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends this case so that the rajkotNews case below does not
                                    // run as well.
                                    break;
                                // Payload "rajkotNews" pairs with settings entries named "rajkot"
                                // and opens NotificationDetailActivity with the full payload.
                                case "rajkotNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("rajkot")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // Built as in the other detail cases. Only the
                                            // "newsType" extra differs, carrying "rajkotNews".
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            // Building happens after setImageViewBitmap, so the
                                            // notification takes the remote views with the title
                                            // image already in them.
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            // Stops at the first enabled "rajkot" entry. Later
                                            // entries are not examined.
                                            break;
                                        }
                                    }
                                    break;
                                // Payload "saurashtraNews" pairs with settings entries named
                                // "saurashtra_kutchh". It is the only category whose settings key
                                // is not the payload name without its "News" suffix.
                                case "saurashtraNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        // The comparison is exact and case-sensitive, so an entry
                                        // stored as "saurashtra" would not match this category.
                                        if (notificationSettingModelList.get(i).getNews().equals("saurashtra_kutchh")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // The background drawable, the font asset and the
                                            // launcher icon are all decoded again here, once for
                                            // each notification posted.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            // Same null check as in the other cases; a missing
                                            // manager means this message shows nothing.
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the saurashtraNews case.
                                    break;
                                // Payload "internationalNews" pairs with settings entries named
                                // "international" and leads to the detail screen.
                                case "internationalNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        // An entry named "international" with any flag other than
                                        // "1", for example "0", is skipped, and the loop goes on
                                        // to later entries.
                                        if (notificationSettingModelList.get(i).getNews().equals("international")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // The detail screen receives the same nine extras as
                                            // for main news, with "newsType" set to
                                            // "internationalNews".
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // The bitmap for iv_notification_message1 is drawn
                                            // from newsTitle. A title longer than 58 characters
                                            // shows only its first 58 characters followed by
                                            // "...".
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            // First match only, as in every case of this switch.
                                            break;
                                        }
                                    }
                                    break;
                                // Payload "filmNews" pairs with settings entries named "film".
                                case "filmNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("film")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            // Ids are drawn from 0..99 for every category. With 12
                                            // notifications posted, the chance that at least two
                                            // drew the same id is about one half, and the later
                                            // one then takes the earlier one's place.
                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // The builder is given no channel here; channels exist
                                            // only from API 26, which this method never runs on.
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            // The same mask value 6 as in the other cases, set
                                            // after build so that it is the final value on the
                                            // notification.
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the filmNews case.
                                    break;
                                // Payload "nriNews" pairs with settings entries named "nri" and
                                // opens the detail screen.
                                case "nriNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("nri")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            // The large icon is decoded from the launcher mipmap
                                            // for this notification alone; nothing is cached
                                            // across messages.
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Request code and notification id are the same
                                            // number, so replacing the notification and updating
                                            // its tap target happen together when an id repeats.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the nriNews case.
                                    break;
                                // Payload "businessNews" pairs with settings entries named
                                // "business".
                                case "businessNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("business")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            // The layout is inflated by the notification system
                                            // from this package. The RemoteViews object only
                                            // records which layout to use and the bitmap to put in
                                            // it.
                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // FLAG_UPDATE_CURRENT rewrites the extras of a
                                            // matching existing PendingIntent instead of creating
                                            // a second one.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            // The notification is posted only if the manager
                                            // lookup succeeded.
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the businessNews case.
                                    break;
                                // Payload "sportNews" pairs with settings entries named "sport".
                                case "sportNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("sport")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // All nine payload values are passed on, null or not,
                                            // under their payload key names.
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Tapping removes the notification because of
                                            // setAutoCancel(true), and the tap then fires the
                                            // PendingIntent set as the content intent.
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            // Posting under an id that is already showing replaces
                                            // that notification, whatever category it came from.
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the sportNews case.
                                    break;
                                // Payload "shortNews" pairs with settings entries named "short".
                                // The tap opens ShortNewsActivity, and none of the payload values
                                // are passed to it; the title still appears in the drawn image.
                                case "shortNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("short")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // The intent for this category carries only the two
                                            // fixed flags below, so every shortNews notification
                                            // opens the screen in the same state.
                                            Intent intent = new Intent(getApplicationContext(), ShortNewsActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Both extras are the strings "No" and "Yes", not
                                            // booleans.
                                            intent.putExtra("isPreviousNews", "No");
                                            intent.putExtra("isFromNotification", "Yes");
                                            // Intents for ShortNewsActivity with the same request
                                            // code match each other whatever their extras.
                                            // FLAG_UPDATE_CURRENT therefore rewrites them, here
                                            // with the same two values each time.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // The title is still drawn into the image, even though
                                            // the intent does not carry it.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            notificationManager.notify(notificationId, notification);
                                            break;
                                        }
                                    }
                                    // Ends the shortNews case.
                                    break;
                                // Payload "fatafatNews" pairs with settings entries named
                                // "fatafat". The tap opens FatafatNewsActivity with the same two
                                // fixed string extras as short news.
                                case "fatafatNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("fatafat")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // No payload values reach FatafatNewsActivity. The
                                            // message only triggers the alert and chooses which
                                            // screen a tap opens.
                                            Intent intent = new Intent(getApplicationContext(), FatafatNewsActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("isPreviousNews", "No");
                                            // "Yes" as a string, the same value as in the
                                            // shortNews case.
                                            intent.putExtra("isFromNotification", "Yes");
                                            // A FatafatNewsActivity intent never matches a
                                            // NotificationDetailActivity intent, even when both
                                            // use the same request code, because the target
                                            // activities differ.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the fatafatNews case.
                                    break;
                                // Payload "opinion" pairs with settings entries named "opinion";
                                // here the payload name and the settings key are the same string.
                                case "opinion":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("opinion")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // OpinionPollActivity is started with no extras at
                                            // all.
                                            Intent intent = new Intent(getApplicationContext(), OpinionPollActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The request code still comes from notificationId, so
                                            // tapping any opinion notification opens the same
                                            // screen.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // Only newsTitle from the payload is used for this
                                            // category, and only as the drawn text.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the opinion case.
                                    break;
                                // Payload "kasumbo" pairs with settings entries named "kasumbo".
                                case "kasumbo":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("kasumbo")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // KasumboActivity gets one fixed extra and none of the
                                            // payload values.
                                            Intent intent = new Intent(getApplicationContext(), KasumboActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // "type" is always "current" from this code.
                                            intent.putExtra("type", "current");
                                            // Same request-code scheme as the other categories,
                                            // drawn from the shared 0..99 range.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the kasumbo case.
                                    break;
                                // Payload "birthday" pairs with settings entries named "birthday".
                                // The tap opens BirthdayDetailActivity, whose extras use their own
                                // short key names.
                                case "birthday":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("birthday")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // BirthdayDetailActivity receives nine extras under
                                            // the short names "title", "date", "gredlineAbove",
                                            // "gredlineBelow", "description", "time", "image",
                                            // "link" and "id".
                                            Intent intent = new Intent(getApplicationContext(), BirthdayDetailActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Reads the payload map again instead of using the
                                            // locals above, which hold the same values for these
                                            // keys.
                                            intent.putExtra("title", remoteMessage.getData().get("newsTitle"));
                                            intent.putExtra("date", remoteMessage.getData().get("newsDate"));
                                            intent.putExtra("gredlineAbove", remoteMessage.getData().get("newsGredlineAbove"));
                                            intent.putExtra("gredlineBelow", remoteMessage.getData().get("newsGredlineBelow"));
                                            // newsDescription, newsTime and newsImage are read
                                            // only for birthday messages and are not among the
                                            // values taken at the top of the method.
                                            intent.putExtra("description", remoteMessage.getData().get("newsDescription"));
                                            intent.putExtra("time", remoteMessage.getData().get("newsTime"));
                                            // Passed as a plain string. Nothing here loads or
                                            // checks the image it names.
                                            intent.putExtra("image", remoteMessage.getData().get("newsImage"));
                                            intent.putExtra("link", remoteMessage.getData().get("newsLink"));
                                            intent.putExtra("id", remoteMessage.getData().get("newsId"));
                                            // FLAG_UPDATE_CURRENT on a matching
                                            // BirthdayDetailActivity PendingIntent replaces all
                                            // nine of these extras together.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the birthday case.
                                    break;
                                // Payload "panchang" pairs with settings entries named "panchang".
                                case "panchang":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("panchang")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // PanchangActivity is started with a single extra and
                                            // none of the payload values.
                                            Intent intent = new Intent(getApplicationContext(), PanchangActivity.class);
                                            // The string "No", the same key and value as in the
                                            // short-news and fatafat cases.
                                            intent.putExtra("isPreviousNews", "No");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Here the extra is put before the flag is added. The
                                            // order of the two steps has no effect on the intent.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the last case. Any other newsType reaches the end of
                                    // the switch with nothing posted.
                                    break;
                            }
                        }
                    } else {
                        // With the quiet window off, the settings list is loaded straight away and
                        // the same category switch runs at any hour. Each case below builds the
                        // same notification as its twin in the window branch.
                        List<NotificationSettingModel> notificationSettingModelList = databaseHandler.getNotificationsSettings();
                        // The same case-sensitive category switch as in the window branch, with
                        // the same payload-to-settings pairs.
                        switch (newsType) {
                            // Payload "mainNews" pairs with "main" settings entries, exactly as in
                            // the window branch.
                            case "mainNews":
                                // The walk stops at the first entry whose name matches and whose
                                // flag is "1". Entries after it are never checked.
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("main")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        // notificationId in 0..99 is both the request code and the
                                        // notification id. A repeated value replaces the
                                        // notification already shown under it.
                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // All nine payload values go to NotificationDetailActivity
                                        // under their payload key names.
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The request code and the notification id come from the
                                        // same draw, so a repeat replaces the notification and
                                        // updates its tap target together.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        // Mask value 6: vibration and lights from the system
                                        // defaults, with no DEFAULT_SOUND, so the custom sound
                                        // field set above applies.
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the mainNews case so that gujaratNews does not also run.
                                break;
                            // Payload "gujaratNews" pairs with "gujarat" entries.
                            case "gujaratNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("gujarat")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Same detail intent as the main-news case, differing only
                                        // in the "newsType" value.
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        // Assigned after build, which fixes these fields on the
                                        // posted notification.
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the gujaratNews case.
                                break;
                            // Payload "rajkotNews" pairs with "rajkot" entries.
                            case "rajkotNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("rajkot")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Detail intent carrying the nine payload values, with
                                        // "newsType" set to "rajkotNews".
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // Looked up again for each notification instead of being
                                        // stored on the service.
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the rajkotNews case.
                                break;
                            // Payload "saurashtraNews" pairs with "saurashtra_kutchh" entries, the
                            // one category whose settings key differs from the payload name.
                            case "saurashtraNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    // An exact, case-sensitive comparison against
                                    // "saurashtra_kutchh".
                                    if (notificationSettingModelList.get(i).getNews().equals("saurashtra_kutchh")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        // The image is set before build, so the notification
                                        // carries the rendered title.
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the saurashtraNews case.
                                break;
                            // Payload "internationalNews" pairs with "international" entries.
                            case "internationalNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("international")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Detail intent with "newsType" set to
                                        // "internationalNews".
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            // An existing notification under the same id, from any
                                            // category, is replaced by this one.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the internationalNews case.
                                break;
                            // Payload "filmNews" pairs with "film" entries.
                            case "filmNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("film")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        // The id is drawn from 0..99, the same range every
                                        // category uses.
                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        // The title is drawn at most 58 characters long and always
                                        // followed by "...".
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the filmNews case.
                                break;
                            // Payload "nriNews" pairs with "nri" entries.
                            case "nriNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("nri")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Detail intent with "newsType" set to "nriNews".
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        // The sound and defaults fields are written on the built
                                        // object, so they do not depend on what the builder set.
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the nriNews case.
                                break;
                            // Payload "businessNews" pairs with "business" entries.
                            case "businessNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("business")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Detail intent with "newsType" set to "businessNews".
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        // The same value 6 as everywhere else: vibration and
                                        // lights, without the default sound.
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the businessNews case.
                                break;
                            // Payload "sportNews" pairs with "sport" entries.
                            case "sportNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("sport")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Detail intent with "newsType" set to "sportNews".
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The manager may be missing, in which case the null check
                                        // below skips posting.
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the sportNews case.
                                break;
                            // Payload "shortNews" pairs with "short" entries and opens
                            // ShortNewsActivity.
                            case "shortNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("short")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Only the two fixed string flags are passed; none of the
                                        // payload values.
                                        Intent intent = new Intent(getApplicationContext(), ShortNewsActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("isPreviousNews", "No");
                                        intent.putExtra("isFromNotification", "Yes");
                                        // Extras play no part in matching a PendingIntent, so
                                        // ShortNewsActivity notifications with the same code share
                                        // one PendingIntent.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            // In this branch the post is guarded by the same null
                                            // check as the other cases.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the shortNews case.
                                break;
                            // Payload "fatafatNews" pairs with "fatafat" entries and opens
                            // FatafatNewsActivity.
                            case "fatafatNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("fatafat")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // The same two fixed string extras as short news, with no
                                        // payload values.
                                        Intent intent = new Intent(getApplicationContext(), FatafatNewsActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("isPreviousNews", "No");
                                        intent.putExtra("isFromNotification", "Yes");
                                        // The request code comes from the shared 0..99 draw.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the fatafatNews case.
                                break;
                            // Payload "opinion" pairs with "opinion" entries.
                            case "opinion":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("opinion")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // OpinionPollActivity is started with no extras.
                                        Intent intent = new Intent(getApplicationContext(), OpinionPollActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Every opinion notification opens the same screen, so
                                        // FLAG_UPDATE_CURRENT has no extras to rewrite here.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the opinion case.
                                break;
                            // Payload "kasumbo" pairs with "kasumbo" entries.
                            case "kasumbo":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("kasumbo")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // KasumboActivity receives only the fixed "type" extra.
                                        Intent intent = new Intent(getApplicationContext(), KasumboActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The value is always "current" from this code.
                                        intent.putExtra("type", "current");
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the kasumbo case.
                                break;
                            // Payload "birthday" pairs with "birthday" entries and opens
                            // BirthdayDetailActivity.
                            case "birthday":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("birthday")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // The nine extras use short names instead of the payload
                                        // key names.
                                        Intent intent = new Intent(getApplicationContext(), BirthdayDetailActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Read from the payload map again; the value is the same
                                        // as the local newsTitle.
                                        intent.putExtra("title", remoteMessage.getData().get("newsTitle"));
                                        intent.putExtra("date", remoteMessage.getData().get("newsDate"));
                                        intent.putExtra("gredlineAbove", remoteMessage.getData().get("newsGredlineAbove"));
                                        intent.putExtra("gredlineBelow", remoteMessage.getData().get("newsGredlineBelow"));
                                        // newsDescription is read only in the birthday cases. A
                                        // message without it passes a null "description".
                                        intent.putExtra("description", remoteMessage.getData().get("newsDescription"));
                                        intent.putExtra("time", remoteMessage.getData().get("newsTime"));
                                        intent.putExtra("image", remoteMessage.getData().get("newsImage"));
                                        intent.putExtra("link", remoteMessage.getData().get("newsLink"));
                                        intent.putExtra("id", remoteMessage.getData().get("newsId"));
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the birthday case.
                                break;
                            // Payload "panchang" pairs with "panchang" entries.
                            case "panchang":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("panchang")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // PanchangActivity gets one fixed extra and no payload
                                        // values.
                                        Intent intent = new Intent(getApplicationContext(), PanchangActivity.class);
                                        // The same "isPreviousNews" value "No" as the short-news
                                        // and fatafat intents.
                                        intent.putExtra("isPreviousNews", "No");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the last case. An unmatched newsType posts nothing in this
                                // branch as well.
                                break;
                        }
                    }
                } catch (ParseException e) {
                    // Reached only when the window switch is on and one of the stored times, or
                    // the reformatted current time, fails to parse. The trace is printed and the
                    // message is dropped.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Catches every other Exception raised in this method. Errors such as OutOfMemoryError
            // from bitmap decoding are not Exceptions, so they pass this catch.
            e.printStackTrace();
        }
    }

    /**
     * Posts the notification for one message on API 26 and above. The flow and the checks match
     * the pre-Oreo method, but each notification names channel "my_channel_02", and the channel is
     * registered just before posting. At this API level, sound, vibration and lights come from the
     * channel, not from values set on the builder or on the Notification fields.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotificationForOreoAndHigh(RemoteMessage remoteMessage) {
        // Reloaded for every message, so stored changes apply to the next message that arrives.
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE);
        // Every Exception except the ParseException caught below ends here with its trace
        // printed and no notification.
        try {

            // A missing key gives null. A null newsType later makes the switch throw, and the
            // outer catch below handles it.
            String newsType = remoteMessage.getData().get("newsType");
            String newsId = remoteMessage.getData().get("newsId");
            String newsGredlineAbove = remoteMessage.getData().get("newsGredlineAbove");
            String newsGredlineBelow = remoteMessage.getData().get("newsGredlineBelow");
            // Drawn into the notification image; a null or empty title is drawn as "..." alone.
            String newsTitle = remoteMessage.getData().get("newsTitle");
            String newsVideo = remoteMessage.getData().get("newsVideo");
            String newsVideoType = remoteMessage.getData().get("newsVideoType");
            String newsDate = remoteMessage.getData().get("newsDate");
            String newsLink = remoteMessage.getData().get("newsLink");

            // Created for each message, before the switches are checked.
            DatabaseHandler databaseHandler = new DatabaseHandler(this);

            // Master switch, compared as the exact string "true". An absent key means off.
            if (settingsPreferences.getString("isNotificationSwitchOn", "false").equals("true")) {
                // Catches only the ParseException from the time parsing below.
                try {
                    // The quiet-window switch. When it is off, the else branch posts at any hour.
                    if (settingsPreferences.getString("isNotificationOffTimeSwitchOn", "false").equals("true")) {

                        // Used only when nothing has been stored under this key.
                        String fromNotiOffTime = settingsPreferences.getString("fromNotificationOffTime", "00:00:00");
                        // Gives the time on 1 January 1970 in the default time zone. A string that
                        // cannot be parsed throws ParseException, the inner catch prints it, and
                        // nothing is posted.
                        Date fromTime = new SimpleDateFormat("HH:mm:ss").parse(fromNotiOffTime);
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(fromTime);

                        // The window end defaults to "04:00:00" when nothing is stored.
                        String toNotiOffTime = settingsPreferences.getString("toNotificationOffTime", "04:00:00");
                        Date toTime = new SimpleDateFormat("HH:mm:ss").parse(toNotiOffTime);
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(toTime);

                        Date currentTime = new Date();
                        String currentTimeText = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                        // Reparsing the formatted current time puts it on 1 January 1970 too, so
                        // only times of day are compared below.
                        Date currentTimeOfDay = new SimpleDateFormat("HH:mm:ss").parse(currentTimeText);
                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.setTime(currentTimeOfDay);
                        Date currentTime24Hour = calendar3.getTime();

                        // Posted only when strictly after "to" or strictly before "from", or, for
                        // a window over midnight ("from" later than "to"), only when both hold.
                        // With the defaults, 03:59:59 and 04:00:00 are dropped and 04:00:01 is
                        // shown.
                        if (calendar1.getTime().after(calendar2.getTime())
                                ? currentTime24Hour.after(calendar2.getTime()) && currentTime24Hour.before(calendar1.getTime())
                                : currentTime24Hour.after(calendar2.getTime()) || currentTime24Hour.before(calendar1.getTime())) {
                            // Read only once the window check has passed.
                            List<NotificationSettingModel> notificationSettingModelList = databaseHandler.getNotificationsSettings();
                            // Case-sensitive; a value with no matching case leaves the switch with
                            // nothing posted.
                            switch (newsType) {
                                // Payload "mainNews" pairs with "main" entries.
                                case "mainNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("main")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            // notificationId in 0..99 serves as request code and
                                            // notification id; a repeated notificationId replaces
                                            // the earlier notification.
                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // Detail intent carrying all nine payload values under
                                            // their payload key names.
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The PendingIntent is created before the channel, and
                                            // it does not depend on the channel.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Constructed for every notification, always with the
                                            // same id, name and importance. The first
                                            // createNotificationChannel call on a device fixes the
                                            // channel's importance and sound, and later calls with
                                            // this id leave them as they are. A user's changes to
                                            // the channel in system settings also take precedence.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            // Only this case also sets a sound and defaults on the
                                            // builder. At this API level the channel's settings
                                            // decide the alert either way.
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.notification_sound))
                                                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                                                    .setContent(remoteViews);
                                            // Set before build, so the built notification holds
                                            // the rendered title.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // Sets the custom sound, with null audio attributes,
                                            // on this channel object. It has an effect only if
                                            // this call is the one that first creates the channel
                                            // on the device.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            // May be null; then neither the channel nor the
                                            // notification is registered.
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            // Built against the channel id given to the builder.
                                            Notification notification = builder.build();
                                            // getApplicationContext().getPackageName() and
                                            // this.getPackageName() name the same package, so this
                                            // URI is the one built in the other cases.
                                            notification.sound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.notification_sound);
                                            // The same mask value 6 as in the pre-Oreo path,
                                            // stored on the notification object.
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            // Guards both the channel registration and the post
                                            // below.
                                            if (notificationManager != null) {
                                                // Registered before notify, so the channel id given
                                                // to the builder names an existing channel by the
                                                // time the notification is posted.
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                // Posted under id notificationId in the shared
                                                // channel.
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            // Stops at the first matching enabled entry: one
                                            // notification per message.
                                            break;
                                        }
                                    }
                                    // Ends the mainNews case.
                                    break;
                                // Payload "gujaratNews" pairs with "gujarat" entries. Unlike the
                                // main-news case, the builder here gets no sound or defaults.
                                case "gujaratNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("gujarat")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // A new channel object with the shared id
                                            // "my_channel_02". Every category posts into this one
                                            // channel.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // This sound counts only if this category is the first
                                            // to register the channel on the device.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            // Written on the notification as well, while the
                                            // channel decides what plays at this API level.
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                // Registering an existing id again does not change
                                                // its sound or importance.
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the gujaratNews case.
                                    break;
                                // Payload "rajkotNews" pairs with "rajkot" entries.
                                case "rajkotNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("rajkot")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Built with IMPORTANCE_HIGH, which applies only when
                                            // this call creates the channel.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // Sets the channel sound on the local object before
                                            // registration.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                // The channel is created before the notification
                                                // that uses it is posted.
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the rajkotNews case.
                                    break;
                                // Payload "saurashtraNews" pairs with "saurashtra_kutchh" entries.
                                case "saurashtraNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        // The only settings key that is not the payload name
                                        // without "News".
                                        if (notificationSettingModelList.get(i).getNews().equals("saurashtra_kutchh")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Same id, name and importance as in every case, so
                                            // every category shares one channel.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // The custom raw sound goes on this channel object,
                                            // with no audio attributes given.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the saurashtraNews case.
                                    break;
                                // Payload "internationalNews" pairs with "international" entries.
                                case "internationalNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("international")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // Detail intent with "newsType" set to
                                            // "internationalNews".
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // Same channel sound setting as the other news cases.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                // Posted under the random id into the shared
                                                // channel, replacing any notification of this app
                                                // already shown under that id.
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the internationalNews case.
                                    break;
                                // Payload "filmNews" pairs with "film" entries.
                                case "filmNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("film")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // The channel id is passed to the builder through
                                            // getId() on this object, so the builder and the
                                            // registration use the same string.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // The sound on this object is used only if this call
                                            // creates the channel.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            // Channel registration sits inside the null check,
                                            // together with the post.
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the filmNews case.
                                    break;
                                // Payload "nriNews" pairs with "nri" entries.
                                case "nriNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("nri")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // A channel object is created for each notification;
                                            // nothing keeps it between messages.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // Sets the same raw sound as in the other news cases.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                // Posted into "my_channel_02" under the random id.
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the nriNews case.
                                    break;
                                // Payload "businessNews" pairs with "business" entries.
                                case "businessNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("business")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Shared channel id, name "Notification",
                                            // IMPORTANCE_HIGH.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // The custom sound is applied to the channel object
                                            // before it is registered.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            // Registering again with the same id leaves the
                                            // existing channel's sound untouched.
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the businessNews case.
                                    break;
                                // Payload "sportNews" pairs with "sport" entries.
                                case "sportNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("sport")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                            intent.putExtra("newsType", newsType);
                                            intent.putExtra("newsTitle", newsTitle);
                                            intent.putExtra("newsId", newsId);
                                            intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                            intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                            intent.putExtra("newsVideo", newsVideo);
                                            intent.putExtra("newsVideoType", newsVideoType);
                                            intent.putExtra("newsDate", newsDate);
                                            intent.putExtra("newsLink", newsLink);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // The same channel construction as in every category.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // The channel sound takes effect only at first
                                            // creation.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                // Replaces any notification of this app that is
                                                // showing under the same id.
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the sportNews case.
                                    break;
                                // Payload "shortNews" pairs with "short" entries and opens
                                // ShortNewsActivity without any payload values.
                                case "shortNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("short")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // Only the fixed "isPreviousNews" and
                                            // "isFromNotification" string extras are passed.
                                            Intent intent = new Intent(getApplicationContext(), ShortNewsActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("isPreviousNews", "No");
                                            intent.putExtra("isFromNotification", "Yes");
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // The same shared channel as the detail categories.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // This news category also sets the custom sound on the
                                            // channel object.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the shortNews case.
                                    break;
                                // Payload "fatafatNews" pairs with "fatafat" entries and opens
                                // FatafatNewsActivity.
                                case "fatafatNews":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("fatafat")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // Carries the same two fixed string extras as short
                                            // news.
                                            Intent intent = new Intent(getApplicationContext(), FatafatNewsActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("isPreviousNews", "No");
                                            intent.putExtra("isFromNotification", "Yes");
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Shares "my_channel_02" with every other category.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            // The custom sound is set on the channel, as in the
                                            // other news cases.
                                            notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the fatafatNews case.
                                    break;
                                // Payload "opinion" pairs with "opinion" entries and opens
                                // OpinionPollActivity with no extras.
                                case "opinion":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("opinion")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // No payload values reach the poll screen.
                                            Intent intent = new Intent(getApplicationContext(), OpinionPollActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Shares the channel with every other category.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // The channel object here gets no setSound call. If
                                            // this case is the first to create "my_channel_02" on
                                            // the device, the channel keeps the system default
                                            // notification sound.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                // Registers the channel, with whatever sound it
                                                // already has or is created with, before posting.
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the opinion case.
                                    break;
                                // Payload "kasumbo" pairs with "kasumbo" entries.
                                case "kasumbo":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("kasumbo")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // KasumboActivity receives only the fixed "type" extra
                                            // "current".
                                            Intent intent = new Intent(getApplicationContext(), KasumboActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("type", "current");
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // Same channel id, name and importance as in the other
                                            // cases.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // As in the opinion case, no sound is set on the
                                            // channel object here, so a channel first created by
                                            // this case uses the system default sound.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                // Registers the channel and posts inside the same
                                                // null check.
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the kasumbo case.
                                    break;
                                // Payload "birthday" pairs with "birthday" entries and opens
                                // BirthdayDetailActivity.
                                case "birthday":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("birthday")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // The extras use short key names, and three of them
                                            // come from payload keys that only the birthday cases
                                            // read.
                                            Intent intent = new Intent(getApplicationContext(), BirthdayDetailActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Read from the payload again; the value matches the
                                            // local newsTitle.
                                            intent.putExtra("title", remoteMessage.getData().get("newsTitle"));
                                            intent.putExtra("date", remoteMessage.getData().get("newsDate"));
                                            intent.putExtra("gredlineAbove", remoteMessage.getData().get("newsGredlineAbove"));
                                            intent.putExtra("gredlineBelow", remoteMessage.getData().get("newsGredlineBelow"));
                                            intent.putExtra("description", remoteMessage.getData().get("newsDescription"));
                                            intent.putExtra("time", remoteMessage.getData().get("newsTime"));
                                            intent.putExtra("image", remoteMessage.getData().get("newsImage"));
                                            intent.putExtra("link", remoteMessage.getData().get("newsLink"));
                                            intent.putExtra("id", remoteMessage.getData().get("newsId"));
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // The same shared channel as every other category.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // No channel sound is set in this case either. The
                                            // channel's sound depends on which case created it
                                            // first.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                // Created before the post, as in every case of this
                                                // method.
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the birthday case.
                                    break;
                                // Payload "panchang" pairs with "panchang" entries.
                                case "panchang":
                                    for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                        if (notificationSettingModelList.get(i).getNews().equals("panchang")
                                                && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                            Random random = new Random();

                                            int notificationId = random.nextInt(100);

                                            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                    R.layout.notification_view_layout);
                                            Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher);
                                            // PanchangActivity gets only the fixed
                                            // "isPreviousNews" extra.
                                            Intent intent = new Intent(getApplicationContext(), PanchangActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("isPreviousNews", "No");
                                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                            // The same channel construction as in the other cases.
                                            NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                    .setLargeIcon(icon)
                                                    .setSmallIcon(R.drawable.akila_launcher_icon)
                                                    .setAutoCancel(true)
                                                    .setChannelId(notificationChannel.getId())
                                                    .setContentIntent(pendingIntent)
                                                    .setContent(remoteViews);
                                            // The title image is set before build. No sound is set
                                            // on the channel object for this category.
                                            remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                    drawMultilineTextToBitmap(getApplicationContext(),
                                                            R.drawable.noti_back, newsTitle));
                                            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            Notification notification = builder.build();
                                            notification.sound = Uri.parse("android.resource://" +
                                                    this.getPackageName() + "/" + R.raw.notification_sound);
                                            notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                            if (notificationManager != null) {
                                                // Registration and posting happen only when a
                                                // manager was returned.
                                                notificationManager.createNotificationChannel(notificationChannel);
                                                notificationManager.notify(notificationId, notification);
                                            }
                                            break;
                                        }
                                    }
                                    // Ends the last case of the window branch.
                                    break;
                            }
                        }
                    } else {
                        // With the quiet window off, the settings are loaded at once and the
                        // switch runs at any hour of the day.
                        List<NotificationSettingModel> notificationSettingModelList = databaseHandler.getNotificationsSettings();
                        // Case-sensitive; an unknown newsType posts nothing and a null one throws
                        // into the outer catch.
                        switch (newsType) {
                            // Payload "mainNews" pairs with "main" entries.
                            case "mainNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("main")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        // notificationId in 0..99 serves as request code and
                                        // notification id; a repeated notificationId replaces the
                                        // earlier notification.
                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // All nine payload values are passed under their payload
                                        // key names.
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // The shared channel, created here like in every other
                                        // case.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The custom sound is set on the channel object before
                                        // registration.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        // Here the notification is posted with its sound and
                                        // defaults fields left as the builder made them. At this
                                        // API level the channel supplies the alert.
                                        Notification notification = builder.build();
                                        // Skips both the channel registration and the post when no
                                        // manager is returned.
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the mainNews case.
                                break;
                            // Payload "gujaratNews" pairs with "gujarat" entries.
                            case "gujaratNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("gujarat")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Same channel id as every category.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The channel sound applies only if this call creates the
                                        // channel.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        // The fields are written after build, with mask value 6.
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the gujaratNews case.
                                break;
                            // Payload "rajkotNews" pairs with "rajkot" entries.
                            case "rajkotNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("rajkot")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // The shared channel object, rebuilt for this
                                        // notification.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The custom raw sound is set on the channel.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            // Posted under the random id, which can collide with
                                            // any earlier notification of this app.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the rajkotNews case.
                                break;
                            // Payload "saurashtraNews" pairs with "saurashtra_kutchh" entries.
                            case "saurashtraNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    // The only key that differs from its payload name without
                                    // "News".
                                    if (notificationSettingModelList.get(i).getNews().equals("saurashtra_kutchh")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Same channel id, name and importance as everywhere.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The channel sound is set here, as in the other news
                                        // cases.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the saurashtraNews case.
                                break;
                            // Payload "internationalNews" pairs with "international" entries.
                            case "internationalNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("international")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Shared channel, IMPORTANCE_HIGH on first creation.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The sound on the channel object counts only at first
                                        // registration.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            // Replaces any notification of this app showing under
                                            // the same id.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the internationalNews case.
                                break;
                            // Payload "filmNews" pairs with "film" entries.
                            case "filmNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("film")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Shared channel id "my_channel_02".
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // Sets the custom sound on the channel.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            // Posted after the channel has been registered.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the filmNews case.
                                break;
                            // Payload "nriNews" pairs with "nri" entries.
                            case "nriNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("nri")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // The same channel construction as in every other case.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The custom raw sound goes on the channel object.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            // Posts under the random id from the shared range.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the nriNews case.
                                break;
                            // Payload "businessNews" pairs with "business" entries.
                            case "businessNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("business")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Shared channel id, name and importance.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // Channel sound, effective only at first creation.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            // Registers first, then posts.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the businessNews case.
                                break;
                            // Payload "sportNews" pairs with "sport" entries.
                            case "sportNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("sport")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        Intent intent = new Intent(getApplicationContext(), NotificationDetailActivity.class);
                                        intent.putExtra("newsType", newsType);
                                        intent.putExtra("newsTitle", newsTitle);
                                        intent.putExtra("newsId", newsId);
                                        intent.putExtra("newsGredlineAbove", newsGredlineAbove);
                                        intent.putExtra("newsGredlineBelow", newsGredlineBelow);
                                        intent.putExtra("newsVideo", newsVideo);
                                        intent.putExtra("newsVideoType", newsVideoType);
                                        intent.putExtra("newsDate", newsDate);
                                        intent.putExtra("newsLink", newsLink);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // The same shared channel.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // Sets the custom sound on the channel object.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            // Posted into the shared channel under the random id.
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the sportNews case.
                                break;
                            // Payload "shortNews" pairs with "short" entries and opens
                            // ShortNewsActivity.
                            case "shortNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("short")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Only the two fixed string extras; no payload values.
                                        Intent intent = new Intent(getApplicationContext(), ShortNewsActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("isPreviousNews", "No");
                                        intent.putExtra("isFromNotification", "Yes");
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // The same channel as the detail categories.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // This category sets the custom channel sound too.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the shortNews case.
                                break;
                            // Payload "fatafatNews" pairs with "fatafat" entries and opens
                            // FatafatNewsActivity.
                            case "fatafatNews":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("fatafat")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // The same two fixed string extras as short news.
                                        Intent intent = new Intent(getApplicationContext(), FatafatNewsActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("isPreviousNews", "No");
                                        intent.putExtra("isFromNotification", "Yes");
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Shared channel id "my_channel_02".
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        // The custom sound goes on the channel object.
                                        notificationChannel.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound), null);
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the fatafatNews case.
                                break;
                            // Payload "opinion" pairs with "opinion" entries.
                            case "opinion":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("opinion")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // OpinionPollActivity is started without extras.
                                        Intent intent = new Intent(getApplicationContext(), OpinionPollActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // The same channel as all the other categories.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        // No channel sound is set in this case. If this case first
                                        // creates the channel on a device, it keeps the system
                                        // default sound.
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the opinion case.
                                break;
                            // Payload "kasumbo" pairs with "kasumbo" entries.
                            case "kasumbo":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("kasumbo")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Only the fixed "type" extra "current" is passed.
                                        Intent intent = new Intent(getApplicationContext(), KasumboActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("type", "current");
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Shared channel id, name and importance.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        // The title image is set before build. This case sets no
                                        // sound on the channel object.
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the kasumbo case.
                                break;
                            // Payload "birthday" pairs with "birthday" entries.
                            case "birthday":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("birthday")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // Nine extras under short names, three of them from
                                        // payload keys read only in the birthday cases.
                                        Intent intent = new Intent(getApplicationContext(), BirthdayDetailActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The same value as the local newsTitle, read again from
                                        // the payload map.
                                        intent.putExtra("title", remoteMessage.getData().get("newsTitle"));
                                        intent.putExtra("date", remoteMessage.getData().get("newsDate"));
                                        intent.putExtra("gredlineAbove", remoteMessage.getData().get("newsGredlineAbove"));
                                        intent.putExtra("gredlineBelow", remoteMessage.getData().get("newsGredlineBelow"));
                                        intent.putExtra("description", remoteMessage.getData().get("newsDescription"));
                                        intent.putExtra("time", remoteMessage.getData().get("newsTime"));
                                        intent.putExtra("image", remoteMessage.getData().get("newsImage"));
                                        intent.putExtra("link", remoteMessage.getData().get("newsLink"));
                                        intent.putExtra("id", remoteMessage.getData().get("newsId"));
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // The same shared channel as every other category.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the birthday case.
                                break;
                            // Payload "panchang" pairs with "panchang" entries.
                            case "panchang":
                                for (int i = 0; i < notificationSettingModelList.size(); i++) {
                                    if (notificationSettingModelList.get(i).getNews().equals("panchang")
                                            && notificationSettingModelList.get(i).getNotificationFlag().equals("1")) {
                                        Random random = new Random();

                                        int notificationId = random.nextInt(100);

                                        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                                                R.layout.notification_view_layout);
                                        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                R.mipmap.ic_launcher);
                                        // PanchangActivity gets only the fixed "isPreviousNews"
                                        // extra.
                                        Intent intent = new Intent(getApplicationContext(), PanchangActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("isPreviousNews", "No");
                                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Shared channel, rebuilt for this notification.
                                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_02", "Notification", NotificationManager.IMPORTANCE_HIGH);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                                .setLargeIcon(icon)
                                                .setSmallIcon(R.drawable.akila_launcher_icon)
                                                .setAutoCancel(true)
                                                .setChannelId(notificationChannel.getId())
                                                .setContentIntent(pendingIntent)
                                                .setContent(remoteViews);
                                        // The title image is set before build. No channel sound is
                                        // set in this case.
                                        remoteViews.setImageViewBitmap(R.id.iv_notification_message1,
                                                drawMultilineTextToBitmap(getApplicationContext(),
                                                        R.drawable.noti_back, newsTitle));
                                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notification = builder.build();
                                        notification.sound = Uri.parse("android.resource://" +
                                                this.getPackageName() + "/" + R.raw.notification_sound);
                                        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                                        if (notificationManager != null) {
                                            notificationManager.createNotificationChannel(notificationChannel);
                                            notificationManager.notify(notificationId, notification);
                                        }
                                        break;
                                    }
                                }
                                // Ends the last case. An unmatched newsType posts nothing.
                                break;
                        }
                    }
                } catch (ParseException e) {
                    // Reached only in the window branch, when a stored time or the reformatted
                    // current time fails to parse. The message is dropped.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Catches every other Exception from this method, including a null newsType reaching
            // the switch and failures while drawing. The trace is printed and no notification is
            // shown.
            e.printStackTrace();
        }
    }
}
