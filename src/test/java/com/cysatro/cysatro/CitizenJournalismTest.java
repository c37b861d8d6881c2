/*
 * Robolectric tests of the reader-report upload form and of the list that shows reports
 * afterwards. Picker is registered under the authority "media.picker" and answers a content URI
 * with the file path it names. pick feeds the form such a URI as if the system media picker had
 * returned it. Each test first notes how many posts the server already holds under
 * "Upload/User_upload" and reads its own post at that index. The form, list and photo helpers
 * chain the screens in the order a user would go through them.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatro.cysatro.utils.DevPreviousNewsHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class CitizenJournalismTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /**
     * This is the application Robolectric created for the current test; its cache directory holds
     * the generated photos and the clip.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in setUp. Its posted() lists let tests read the fields of each upload the form
     * sent.
     */
    private NewsServer server;

    /** The device's media picker: answers a picked file's path in the DATA column. */
    public static class Picker extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, which lets
            // Robolectric.setupContentProvider bring it up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing: there is no MIME type, no insert, and zero rows
            // are deleted or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // A server is started for each test. The stored reference is what the tests query for
        // posted uploads.
        server = Screens.server();
        // Granted so that the app's writes to external storage are not refused by the permission
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Picker.class, "media.picker");
    }

    /** As MainActivity's upload card starts it. */
    private Activity form(String name, String email, String mobile, String state, String city, String description) {
        Activity form = Screens.start(AddNewsJournalismActivity.class, new Intent(app, AddNewsJournalismActivity.class));
        // values and ids are parallel arrays, so index i of one goes with index i of the other.
        // For example, index 4 puts the city into et_city, so reordering one array without the
        // other would fill the wrong fields.
        String[] values = {name, email, mobile, state, city, description};
        int[] ids = {R.id.et_user_name, R.id.et_email, R.id.et_mobile, R.id.et_state, R.id.et_city, R.id.et_description};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        return form;
    }

    private static void pickPhoto(Activity form, int colour) throws Exception {
        // The colour is part of the file name so that each photo is its own file. Color.RED, for
        // example, is the int -65536 and gives "photo-65536.png".
        File photo = new File(form.getCacheDir(), "photo" + colour + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup chosen = form.findViewById(R.id.container_selected_images);
        // The child count is taken before picking. Waiting for exactly one more child confirms the
        // form accepted this photo, and not merely that some photo is shown.
        int before = chosen.getChildCount();
        pick(form, R.id.cv_add_image, photo);
        waitUntil(() -> chosen.getChildCount() == before + 1);
    }

    private static void pick(Activity form, int card, File file) {
        form.findViewById(card).performClick();
        // The click must have started a pick activity. getNextStartedActivity consumes that intent
        // so that a later call sees only newer ones.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The result URI is the authority followed by the file's absolute path. Picker.query turns
        // it back into that path.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.picker" + file.getPath())));
    }

    /** An eight-byte MP4 header, enough for the picker and the upload. */
    private File clip() throws Exception {
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip is exactly eight bytes long, which lets the video test check the server's
            // copy by its length.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return clip;
    }

    private static Activity cjList(String isPreviousNews) {
        // The "isPreviousNews" extra is the string "No" for current reports and "Yes" for a past
        // date's reports.
        Activity list = Screens.start(CJNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CJNewsActivity.class)
                .putExtra("isPreviousNews", isPreviousNews).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The list only becomes visible once its data has arrived, so rows can be read after this
        // wait.
        waitUntil(() -> list.findViewById(R.id.news_recycler_view).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void aReportWithUpToFivePhotosIsUploadedAndThenListedWithThem() throws Exception {
        // Counting earlier posts first lets get(before) pick this test's upload, whatever the
        // server already holds.
        int before = server.posted("Upload/User_upload").size();
        Activity form = form("Asha", "asha@example.com", "9000000000", "Gujarat", "Rajkot", "Rain in Rajkot today.");
        for (int colour : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA}) pickPhoto(form, colour);
        form.findViewById(R.id.cv_add_image).performClick(); // a sixth is refused
        // Null means the sixth tap started no picker, so five is the limit.
        assertNull(shadowOf(form).getNextStartedActivity());
        form.findViewById(R.id.cv_submit_nj).performClick();
        // after_upload_layout becomes visible only when the upload succeeds.
        waitUntil(() -> form.findViewById(R.id.after_upload_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(form).contains("આભાર, અપલોડ સફળતાપૂર્વક પૂર્ણ થયું છે"));

        Map<String, String> sent = server.posted("Upload/User_upload").get(before);
        // All fields are joined with "|" so one assertion checks them together. A type of "1" goes
        // with a photo-only report; the video test expects "2".
        assertEquals("Asha|asha@example.com|9000000000|Gujarat|Rajkot|Rain in Rajkot today.|1", sent.get("name") + "|" + sent.get("email")
                + "|" + sent.get("mobile") + "|" + sent.get("state") + "|" + sent.get("city") + "|" + sent.get("description") + "|" + sent.get("type"));
        // The picked files are PNGs, but every sent name ends in ".jpg" because the form uploads
        // compressed copies.
        for (int i = 1; i <= 5; i++) assertTrue(sent.get("file" + i).endsWith(".jpg"));

        Activity list = cjList("No");
        RecyclerView rows = list.findViewById(R.id.news_recycler_view);
        // Row 0 is expected to hold the report just uploaded.
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rain in Rajkot today.", ((TextView) first.findViewById(R.id.tv_row_text)).getText().toString());
        ViewGroup media = first.findViewById(R.id.layout_row_media);
        // The row has one media view per uploaded photo.
        assertEquals(5, media.getChildCount());
        // the uploaded, compressed photos come back from the server
        assertTrue(new File("target/server-uploads", sent.get("file5")).length() > 0);
        // The drawable's class name changes to PicassoDrawable once the image loader has set the
        // fifth photo from the server.
        waitUntil(() -> ((ImageView) media.getChildAt(4)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void aVideoIsUploadedWithItsThumbnailAndPlaysFromTheList() throws Exception {
        int before = server.posted("Upload/User_upload").size();
        Activity form = form("Ravi", "ravi@example.com", "9000000001", "Gujarat", "Surat", "Flood video.");
        // Three photos are picked before the video, so the assertions below also show what happens
        // to photos picked earlier.
        for (int colour : new int[]{Color.RED, Color.GREEN, Color.BLUE}) pickPhoto(form, colour);
        pick(form, R.id.cv_add_video, clip());
        // backing out of the photo picker afterwards keeps the video alone
        form.findViewById(R.id.cv_add_image).performClick();
        // The cancelled result carries null data, like a user backing out of the picker.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.cv_submit_nj).performClick();
        waitUntil(() -> form.findViewById(R.id.after_upload_layout).getVisibility() == View.VISIBLE);
        Map<String, String> sent = server.posted("Upload/User_upload").get(before);
        assertEquals("2", sent.get("type"));
        // Eight bytes is the clip's full length, so the video reached the server unchanged.
        assertEquals(8, new File("target/server-uploads", sent.get("file1")).length());
        // file1 is the video and file2 a JPEG, the thumbnail. The absence of file3 shows that the
        // earlier photos were dropped.
        assertTrue(sent.get("file1").endsWith(".mp4") && sent.get("file2").endsWith(".jpg"));
        assertNull(sent.get("file3"));

        Activity list = cjList("No");
        ViewGroup media = ((RecyclerView) list.findViewById(R.id.news_recycler_view)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.layout_row_media);
        // A video report shows a single media view.
        assertEquals(1, media.getChildCount());
        media.getChildAt(0).performClick();
        // Tapping it starts an activity whose data URI ends with the uploaded video's name.
        assertTrue(shadowOf(list).getNextStartedActivity().getData().toString().endsWith(sent.get("file1")));
    }

    @Test
    public void aPhotoOrVideoThatCannotBeSavedToStorageIsStillUploaded() throws Exception {
        // This is the folder under the public Pictures directory where the form's output folders
        // would be created.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Akila News");
        folder.mkdirs();
        // files where the output folders should be: nothing can be written there
        assertTrue(new File(folder, "Images").createNewFile() && new File(folder, "Thumbnails").createNewFile());
        int before = server.posted("Upload/User_upload").size();
        Activity form = form("Asha", "asha@example.com", "9000000000", "Gujarat", "Rajkot", "Rain.");
        pickPhoto(form, Color.RED);
        form.findViewById(R.id.cv_submit_nj).performClick();
        waitUntil(() -> form.findViewById(R.id.after_upload_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(form).contains("આભાર, અપલોડ સફળતાપૂર્વક પૂર્ણ થયું છે"));
        String photo = server.posted("Upload/User_upload").get(before).get("file1");
        // The photo goes out under its original ".png" name rather than as the ".jpg" compressed
        // copy of the first test.
        assertTrue(photo.endsWith(".png") && new File("target/server-uploads", photo).length() > 0);

        Activity videoForm = form("Ravi", "ravi@example.com", "9000000001", "Gujarat", "Surat", "Flood video.");
        pick(videoForm, R.id.cv_add_video, clip());
        videoForm.findViewById(R.id.cv_submit_nj).performClick();
        waitUntil(() -> videoForm.findViewById(R.id.after_upload_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(videoForm).contains("આભાર, અપલોડ સફળતાપૂર્વક પૂર્ણ થયું છે"));
        // The video form's upload is the second post since the count was taken.
        Map<String, String> sent = server.posted("Upload/User_upload").get(before + 1);
        assertTrue(sent.get("file1").endsWith(".mp4"));
        // There is no file2, so no thumbnail accompanies the video when its folder cannot be
        // written.
        assertNull(sent.get("file2"));
    }

    @Test
    public void anInvalidEmailOrAnEmptyFieldStopsTheUpload() throws Exception {
        int before = server.posted("Upload/User_upload").size();
        // "asha@example" has no dot after the at sign, so the form should reject it.
        Activity form = form("Asha", "asha@example", "9000000000", "Gujarat", "Rajkot", "Rain.");
        pickPhoto(form, Color.BLUE);
        EditText email = form.findViewById(R.id.et_email);
        form.findViewById(R.id.cv_submit_nj).performClick();
        // The rejected email's text turns to the accent colour.
        assertEquals(form.getResources().getColor(R.color.colorAccent), email.getCurrentTextColor());

        email.setText("asha@example.com");
        ((EditText) form.findViewById(R.id.et_city)).setText("");
        form.findViewById(R.id.cv_submit_nj).performClick();
        // With the email fixed, the empty city is reported next, through its hint colour.
        assertEquals(form.getResources().getColor(R.color.colorAccent), ((EditText) form.findViewById(R.id.et_city)).getCurrentHintTextColor());

        // Running all pending main-looper work first means any dialog or upload the taps had
        // queued would have appeared before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, server.posted("Upload/User_upload").size());
        assertFalse(form.findViewById(R.id.after_upload_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPastDatesListShowsThatDaysReports() {
        // The list for a past date reads this static field. The finally block resets it so later
        // tests in the same process do not inherit the date.
        DevPreviousNewsHolder.previousNewsDate = "2026-3-5";
        try {
            Activity list = cjList("Yes");
            assertTrue(text(list).contains("Reader photo of 2026-3-5."));
            // The note belongs to the current list, so its absence shows that only that date's
            // reports are loaded.
            assertFalse(text(list).contains("A reader sent this sample note."));
        } finally {
            DevPreviousNewsHolder.previousNewsDate = "";
        }
    }
}
