/*
 * Robolectric tests of the e-paper screens: the home grid tile leads to today's editions, an
 * edition to its pages, and a page to a WebView reader. Downloads go through a progress dialog
 * into a dated folder under Downloads, and the file is opened or shared through the FileProvider.
 * setUp fetches the server's PDF as the expected bytes and aligns Robolectric's storage folders
 * with the provider's paths. It also clears the provider's cached roots and grants the storage
 * permission. The tap, at, reader, saved and step helpers do the navigation and waiting that the
 * tests share.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.models.CategoryModel;
import com.cysatro.cysatro.utils.CategoriesHolder;
import com.cysatro.cysatro.utils.PreviousNewsCategoriesHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EPaperTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /**
     * Holds the server's PDF. Saved files are compared with it byte for byte.
     */
    private byte[] pdf;

    @Before
    public void setUp() throws Exception {
        // The same address the app downloads from, so the expected bytes match what the app should
        // save.
        try (InputStream in = new URL(Screens.server().baseUrl() + "files/epaper.pdf").openStream()) {
            pdf = in.readAllBytes();
        }
        // as on a device, the public Downloads folder lies in external storage, the FileProvider's root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it first read for the whole process; each test has its own storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static. Clearing the map makes FileProvider read its roots
        // again with this test's storage folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Needed before the app may write the downloaded PDF to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void homeGridEPaperListsTodaysEditions_anEditionOpensItsPages_aPageOpensItsReader() {
        Activity editions = todaysEditions();
        assertTrue(text(editions).contains("મુખ્ય આવૃત્તિ\n૨૦૨૬-૩-૬"));
        assertTrue(text(editions).contains("City edition"));
        // Edition 1 has a single page titled "Page 1".
        Activity reader = reader(editions, 1, "Page 1");
        assertEquals(EPaperDetailActivity.class, reader.getClass());
        assertEquals("Page 1", ((TextView) reader.findViewById(R.id.tv_toolbar_title)).getText().toString());
        String shown = shadowOf((WebView) reader.findViewById(R.id.pdfWebView)).getLastLoadedUrl();
        // The reader loads a page that carries the PDF's address, encoded, at the end of its URL.
        assertTrue(shown.endsWith(Uri.encode(Screens.server().baseUrl() + "files/epaper.pdf")));
    }

    @Test
    public void downloadingAnEditionShowsItsProgress_savesThePdf_andOpensItThroughTheFileProvider() throws Exception {
        File saved = saved("Akila E-Papers");
        Activity editions = todaysEditions();
        // Tapping the download button of row 0 opens the progress dialog.
        tap(editions, R.id.news_recycler_view, 0, R.id.btn_download);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView progress = dialog.findViewById(R.id.progress_text);
        assertEquals("epaper.pdf\nCompleted : 0%", progress.getText().toString());
        // step runs one task at a time so that the brief 100% text is seen before the dialog
        // switches to its finished view.
        step(() -> progress.getText().toString().endsWith("Completed : 100%"));
        // layout_share becoming visible marks the finished state of the dialog.
        waitUntil(() -> dialog.findViewById(R.id.layout_share).isShown());
        assertEquals(editions.getString(R.string.file_download_complete_msg),
                ((TextView) dialog.findViewById(R.id.tv_download_label)).getText().toString());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));

        dialog.findViewById(R.id.cv_btn_open).performClick();
        Intent open = shadowOf(editions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The open intent carries the provider URI under the "akila_e_papers" root.
        assertProvides("akila_e_papers", open.getData());
    }

    @Test
    public void anEditionAlreadySavedTodayOpensAtOnce_aFailedDownloadClosesTheDialogAndLeavesNoFile_alsoInTheReader() throws Exception {
        File saved = saved("Akila E-Papers");
        saved.getParentFile().mkdirs();
        // The file is written in advance under today's dated folder, so the app finds the edition
        // already saved.
        Files.write(saved.toPath(), pdf);
        Activity editions = todaysEditions();
        Dialog before = ShadowDialog.getLatestDialog();
        tap(editions, R.id.news_recycler_view, 0, R.id.btn_download);
        // The latest dialog is unchanged, so no progress dialog was shown and the file opens
        // directly.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertProvides("akila_e_papers", shadowOf(editions).getNextStartedActivity().getData());

        Activity home = Screens.start(DevMainActivity.class, new Intent());
        // at converts grid ids into list positions. The old editions are reached through the grid
        // and a date picked with Screens.pickDate.
        tap(home, R.id.categories_recycler_view, at(CategoriesHolder.getCategories(), 13), -1);
        Activity grid = next(home);
        Screens.pickDate(2026, 3, 4);
        tap(grid, R.id.categories_recycler_view, at(PreviousNewsCategoriesHolder.getCategories(), 67), -1);
        Activity old = next(grid);
        waitUntil(() -> text(old).contains("૨૦૨૬-૩-૪"));
        File missing = new File(saved.getParentFile(), "missing.pdf");
        tap(old, R.id.news_recycler_view, 0, R.id.btn_download);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog first shows, then closes by itself when this edition's download fails.
        waitUntil(() -> !dialog.isShowing());
        assertFalse(missing.exists());

        Activity reader = reader(old, 0, "પાનું 1");
        WebView web = reader.findViewById(R.id.pdfWebView);
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to put the
        // reader in its state after a finished load.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        reader.findViewById(R.id.layout_download).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        // The reader's own download opens a new dialog, which also closes on failure.
        assertTrue(page != dialog && page.isShowing());
        waitUntil(() -> !page.isShowing());
    }

    @Test
    public void aPageIsSharedAfterItsDownload_fromTheReader() throws Exception {
        // Pages saved from the reader go to this folder, not to the one used for editions.
        File saved = saved("Daily E-Papers");
        Activity reader = reader(todaysEditions(), 1, "Page 1");
        WebView web = reader.findViewById(R.id.pdfWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        reader.findViewById(R.id.layout_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> dialog.findViewById(R.id.layout_share).isShown());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        dialog.findViewById(R.id.cv_btn_share).performClick();
        Intent share = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text names the edition date.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("તા. 2026-3-6"));
        // The attached stream is the provider URI under the "daily_e_papers" root.
        assertProvides("daily_e_papers", (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private Activity todaysEditions() {
        Activity home = Screens.start(DevMainActivity.class, new Intent());
        // Grid id 17 is converted to its position by at, then tapped as a whole row.
        tap(home, R.id.categories_recycler_view, at(CategoriesHolder.getCategories(), 17), -1);
        Activity editions = next(home);
        assertEquals(EPaperCategoriesActivity.class, editions.getClass());
        // The list is ready once the main edition's title appears.
        waitUntil(() -> text(editions).contains("મુખ્ય આવૃત્તિ"));
        return editions;
    }

    /** From the editions: that edition, then its only page, titled {@code page}. */
    private static Activity reader(Activity editions, int edition, String page) {
        tap(editions, R.id.news_recycler_view, edition, R.id.cv_e_paper_category_layout);
        Activity pages = next(editions);
        waitUntil(() -> text(pages).contains(page));
        // The helper relies on the edition having exactly one page, which is the row tapped next.
        assertEquals(1, ((RecyclerView) pages.findViewById(R.id.news_recycler_view)).getAdapter().getItemCount());
        tap(pages, R.id.news_recycler_view, 0, R.id.cv_e_paper_layout);
        return next(pages);
    }

    private static int at(List<CategoryModel> grid, int id) {
        // This is a linear search for the first category with that id. If the id sits at index 3,
        // the loop stops with i = 3; an absent id runs past the end and List.get throws.
        int i = 0;
        while (grid.get(i).getId() != id) i++;
        return i;
    }

    /** The FileProvider's address of today's saved file under that root of res/xml/file_paths.xml. */
    private static void assertProvides(String root, Uri uri) {
        // saved("") places the file in Downloads/<dd-MM-yyyy>/, so its parent's name is the date
        // folder. The expected URI is the authority, the root, that folder and "epaper.pdf".
        assertEquals("content://com.cysatro.cysatro.provider/" + root + "/" + saved("").getParentFile().getName()
                + "/epaper.pdf", uri.toString());
    }

    private static File saved(String folder) {
        // The dated folder is formatted from today's date with the pattern dd-MM-yyyy.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), folder + "/"
                + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/epaper.pdf");
    }

    /** Clicks row {@code position} of a list (or the view {@code id} inside it). */
    private static void tap(Activity screen, int list, int position, int id) {
        // The scroll comes first so that a row off screen gets bound. The wait then covers data
        // that is still loading.
        RecyclerView recycler = screen.findViewById(list);
        recycler.scrollToPosition(position);
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        (id == -1 ? row : row.findViewById(id)).performClick();
    }

    /** Runs the main looper one task at a time, so states that pass quickly can be seen. */
    private static void step(BooleanSupplier condition) throws InterruptedException {
        // There are up to 400 rounds. Each runs one pending main-looper task, or sleeps 50 ms when
        // the looper is idle so background work can post more. At most that is 400 × 50 ms, or 20
        // s, of sleeping.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            else Thread.sleep(50);
        }
        assertTrue("state not seen", condition.getAsBoolean());
    }
}
