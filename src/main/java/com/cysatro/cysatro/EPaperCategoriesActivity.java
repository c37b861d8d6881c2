/*
 * Shows a list of e-paper editions fetched from the network, either the current set or the set for
 * a previously chosen date, and lets the user read an edition in EPaperActivity or download its
 * PDF. The screen has four panels: loading, no internet, no data, and the list. Each load path and
 * state method leaves one of them in view. A download tap stores the row's link, title and date in
 * fields. initDownload reads those fields either straight away or after the storage permission
 * result arrives. A finished download can then be opened or shared from a progress dialog.
 */
package com.cysatro.cysatro;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cysatro.cysatro.models.EPaperCategoryModel;
import com.cysatro.cysatro.models.EPaperCategoryResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.DownloadDialog;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EPaperCategoriesActivity extends AppCompatActivity {

    /**
     * The edition list. It stays hidden while the loading, no-internet or no-data panel is on
     * screen, and it is shown only after a non-empty response arrives.
     */
    private RecyclerView mRecyclerView;
    /**
     * State panels. The load methods and the setNo...Layout methods switch between them and the
     * recycler view.
     */
    LinearLayout contentLayout, layoutLoading, layoutNoInternet, layoutNoData;
    /**
     * Download parameters for the last tapped row. They are kept as fields because initDownload
     * can also run from onRequestPermissionsResult, which has no way to know which row was tapped.
     */
    private String link, type, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper_categories);

        // PRDownloader must be initialized before any download in initDownload starts. With its
        // database disabled, no download state is stored for resuming later.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(false)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own back button goes through onBackPressed, so it behaves the same as the
        // system back key.
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        contentLayout = findViewById(R.id.content_layout);
        // An ad is requested only when a connection exists. The AdView is made visible only after
        // an ad has actually loaded.
        if (Internet.isConnected(getApplicationContext())) {
            final AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }
        GujaratiTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // The title is passed through HTML parsing so the <b> tag renders as bold text.
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>અકિલા ઈ-પેપર આવૃતિઓ</b>"));
        setSupportActionBar(toolbar);
        layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutNoData = findViewById(R.id.no_data_layout);
        layoutLoading = findViewById(R.id.layout_loading);
        // The loading panel shows from the start until a load callback or the offline branch
        // replaces it.
        layoutLoading.setVisibility(View.VISIBLE);
        mRecyclerView = findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The list does not take part in nested scrolling with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The "isPreviousNews" extra chooses the request: "No" loads the current editions and
        // "Yes" loads the previous date's editions. Any other value, or any exception, which the
        // empty catch below swallows, leaves only the loading panel showing.
        try {
            if (Internet.isConnected(getApplicationContext())) {
                if (getIntent().getStringExtra("isPreviousNews").equals("No"))
                    loadEPaperCategories();
                else if (getIntent().getStringExtra("isPreviousNews").equals("Yes"))
                    loadPreviousEPaperCategories();
            } else {
                // When offline at start, no request is made. The no-internet panel's retry button
                // starts the load later.
                setNoInternetLayout();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server for the current editions without blocking. Retrofit delivers these callbacks
     * on the main thread, so the views can be changed directly. The list is shown only when there
     * is a body, its success value is the string "1", and the edition list is non-empty. For
     * example, success "0" or an empty list both lead to the no-data panel.
     */
    private void loadEPaperCategories() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        networkService.getEPaperCategories().enqueue(new Callback<EPaperCategoryResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<EPaperCategoryResponseModel> call, @NonNull Response<EPaperCategoryResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getEPaperCategories() != null && response.body().getEPaperCategories().size() > 0) {
                            // A new adapter replaces any earlier one, so a retry rebinds the list
                            // from scratch.
                            EPaperCategoriesAdapter ePaperCategoriesAdapter = new EPaperCategoriesAdapter(response.body().getEPaperCategories());
                            mRecyclerView.setAdapter(ePaperCategoriesAdapter);
                            layoutLoading.setVisibility(View.GONE);
                            layoutNoInternet.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // The recommendation widget is loaded only after a successful list is
                            // shown, using a fixed page URL.
                            TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                            taboolaWidget.setPageUrl("https://www.news-epaper.example/Epaper");
                            taboolaWidget.setInterceptScroll(true);
                            taboolaWidget.fetchContent();
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }
                } else {
                    setNoDataLayout();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EPaperCategoryResponseModel> call, @NonNull Throwable t) {
                // A network failure also shows the no-data panel, not the no-internet panel, so
                // the user retries from there.
                setNoDataLayout();
            }
        });
    }

    /**
     * Same flow and panel handling as loadEPaperCategories, but for an earlier date. The date
     * comes from DevPreviousNewsHolder.previousNewsDate, read when the request is built. A retry
     * therefore uses whatever date that holder holds at that moment.
     */
    private void loadPreviousEPaperCategories() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        networkService.getPreviousEPaperCategories(DevPreviousNewsHolder.previousNewsDate).enqueue(new Callback<EPaperCategoryResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<EPaperCategoryResponseModel> call, @NonNull Response<EPaperCategoryResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getEPaperCategories() != null && response.body().getEPaperCategories().size() > 0) {
                            EPaperCategoriesAdapter ePaperCategoriesAdapter = new EPaperCategoriesAdapter(response.body().getEPaperCategories());
                            mRecyclerView.setAdapter(ePaperCategoriesAdapter);
                            layoutLoading.setVisibility(View.GONE);
                            layoutNoInternet.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                            taboolaWidget.setPageUrl("https://www.news-epaper.example/Epaper");
                            taboolaWidget.setInterceptScroll(true);
                            taboolaWidget.fetchContent();
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }
                } else {
                    setNoDataLayout();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EPaperCategoryResponseModel> call, @NonNull Throwable t) {
                setNoDataLayout();
            }
        });
    }


    /**
     * Binds each edition to a row and wires three click targets. It keeps the list it was given
     * and reads it at click time through the holder's current position.
     */
    private class EPaperCategoriesAdapter extends RecyclerView.Adapter<EPaperCategoriesAdapter.EPaperCategoryViewHolder> {

        List<EPaperCategoryModel> ePaperCategories;

        EPaperCategoriesAdapter(List<EPaperCategoryModel> ePaperCategories) {
            this.ePaperCategories = ePaperCategories;
        }

        @Override
        public int getItemCount() {
            return ePaperCategories.size();
        }

        @NonNull
        @Override
        public EPaperCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself. Passing
            // parent still lets the layout's params apply.
            return new EPaperCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.epaper_category_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final EPaperCategoryViewHolder holder, int position) {
            // The title is hidden when null or empty. Otherwise "<br />" is removed and the text
            // is wrapped in bold, so "City<br />" is shown as bold "City".
            if (ePaperCategories.get(position).getNewsTitle() != null && !ePaperCategories.get(position).getNewsTitle().equals("")) {
                holder.tvNewsTitle.setVisibility(View.VISIBLE);
                holder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + ePaperCategories.get(position).getNewsTitle().replace("<br />", "") + "</b>"));
            } else
                holder.tvNewsTitle.setVisibility(View.GONE);

            if (ePaperCategories.get(position).getNewsDate() != null && !ePaperCategories.get(position).getNewsDate().equals("")) {
                holder.tvNewsDate.setVisibility(View.VISIBLE);
                // Show the date with Gujarati digits
                String newsdate = ePaperCategories.get(position).getNewsDate().replace("<br />", "");
                // Each ASCII digit becomes its Gujarati digit. The order of the replacements does
                // not matter, because no replacement adds an ASCII digit that a later one would
                // change. For example, "12-05-2019" becomes "૧૨-૦૫-૨૦૧૯".
                newsdate = newsdate.replace("1", "૧");
                newsdate = newsdate.replace("2", "૨");
                newsdate = newsdate.replace("3", "૩");
                newsdate = newsdate.replace("4", "૪");
                newsdate = newsdate.replace("5", "૫");
                newsdate = newsdate.replace("6", "૬");
                newsdate = newsdate.replace("7", "૭");
                newsdate = newsdate.replace("8", "૮");
                newsdate = newsdate.replace("9", "૯");
                newsdate = newsdate.replace("0", "૦");
                // The digits are replaced before HTML parsing, so any other markup in the date
                // still renders.
                holder.tvNewsDate.setText(GetFromHtml.fromHtml(newsdate));
            } else
                holder.tvNewsDate.setVisibility(View.GONE);

            // Visibility is set again on every bind. A recycled row whose image was hidden after
            // an earlier load error will show again for an item that has an image.
            if (ePaperCategories.get(position).getNewsImage() != null && !ePaperCategories.get(position).getNewsImage().equals("")) {
                holder.ivNewsImage.setVisibility(View.VISIBLE);
                // Picasso shows the placeholder while loading. On failure the image view is hidden
                // rather than leaving the placeholder.
                Picasso.with(getApplicationContext()).load(ePaperCategories.get(position).getNewsImage()).placeholder(R.drawable.akila_place_holder).into(holder.ivNewsImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        holder.ivNewsImage.setVisibility(View.GONE);
                    }
                });
            } else
                holder.ivNewsImage.setVisibility(View.GONE);

            // Listeners are set on every bind and look up the holder's current adapter position
            // when clicked, not the bound position. NO_POSITION means the holder is not currently
            // tied to an item, so the click is ignored.
            holder.cvEPaperCategoryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(getApplicationContext(), EPaperActivity.class);
                    // The raw title and date go to EPaperActivity, not the displayed versions,
                    // which have "<br />" removed and Gujarati digits.
                    intent.putExtra("Category", ePaperCategories.get(holder.getAdapterPosition()).getNewsTitle());
                    intent.putExtra("Date", ePaperCategories.get(holder.getAdapterPosition()).getNewsDate());
                    intent.putExtra("CategoryId", ePaperCategories.get(holder.getAdapterPosition()).getNewsId());
                    startActivity(intent);
                }
            });

            // Rows with a null link do nothing. The row's values are copied into the activity
            // fields before the permission check, so initDownload has them whether it runs now or
            // after the permission result.
            holder.cardDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (ePaperCategories.get(holder.getAdapterPosition()).getNewsLink() != null) {
                        type = ePaperCategories.get(holder.getAdapterPosition()).getNewsTitle();
                        date = ePaperCategories.get(holder.getAdapterPosition()).getNewsDate();
                        link = ePaperCategories.get(holder.getAdapterPosition()).getNewsLink();
                        // Below Android M, storage permission is granted at install time, so the
                        // download starts straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // The dialog cannot be dismissed and has only a Grant button.
                                // Request code 100 must match the check in
                                // onRequestPermissionsResult, or the download never starts after
                                // granting.
                                final AlertDialog dialog = new AlertDialog.Builder(EPaperCategoriesActivity.this).create();
                                dialog.setTitle("Permission needed");
                                dialog.setMessage("In order to download this file we need storage permission. Kindly grant this storage permission.");
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Grant", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                    }
                                });
                                dialog.setCancelable(false);
                                dialog.show();
                            } else
                                initDownload();
                        } else
                            initDownload();
                    }
                }
            });

            // The read button does the same as tapping the row: it opens the edition in
            // EPaperActivity.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(getApplicationContext(), EPaperActivity.class);
                    intent.putExtra("Category", ePaperCategories.get(holder.getAdapterPosition()).getNewsTitle());
                    intent.putExtra("Date", ePaperCategories.get(holder.getAdapterPosition()).getNewsDate());
                    intent.putExtra("CategoryId", ePaperCategories.get(holder.getAdapterPosition()).getNewsId());
                    startActivity(intent);
                }
            });
        }

        /**
         * Caches the row's views. The three CardViews are the whole row, the download button and
         * the read button.
         */
        class EPaperCategoryViewHolder extends RecyclerView.ViewHolder {

            GujaratiTextView tvNewsTitle, tvNewsDate;
            ImageView ivNewsImage;
            CardView cvEPaperCategoryRow, cardDownload, cardView;

            EPaperCategoryViewHolder(View itemView) {
                super(itemView);
                // Each id must exist in epaper_category_row_item, because onBindViewHolder uses
                // every field without a null check.
                cvEPaperCategoryRow = itemView.findViewById(R.id.cv_e_paper_category_layout);
                ivNewsImage = itemView.findViewById(R.id.iv_news_image_small);
                tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
                tvNewsDate = itemView.findViewById(R.id.tv_news_date);
                cardDownload = itemView.findViewById(R.id.btn_download);
                cardView = itemView.findViewById(R.id.btn_read);
            }
        }
    }

    /**
     * The target path is the public Downloads directory, then a fixed subfolder, then today's
     * device date as dd-MM-yyyy, then a name guessed from the link. For a link ending in
     * "/city.pdf", the name is "city.pdf". The folder uses today's date, not the edition's date. A
     * file already there is opened instead of downloaded again.
     */
    private void initDownload() {
        File file = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), "Akila E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + URLUtil.guessFileName(link, null, null));
        if (file.exists()) {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(EPaperCategoriesActivity.this, "com.cysatro.cysatro.provider", file);
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfIntent.setDataAndType(uri, "application/pdf");
            } else {
                // Before Android N, a plain file URI is accepted by the viewer app.
                uri = Uri.fromFile(file);
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pdfIntent.setDataAndType(uri, "application/pdf");
            }
            // When no app can handle a PDF, startActivity throws and a toast is shown instead of
            // crashing.
            try {
                startActivity(pdfIntent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "No app found to open PDF files.", Toast.LENGTH_LONG).show();
            }
        } else {
            // The dated folder is created if missing. If it is missing and cannot be created, the
            // method returns with no dialog and no message.
            final File downloadingFile = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), "Akila E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/");
            if (!downloadingFile.exists() && !downloadingFile.mkdirs()) {
                return;
            }
            // The dialog is shown before the download starts, so progress updates have somewhere
            // to appear. It carries the file name, type and date used later for the share text.
            final DownloadDialog downloadDialog = new DownloadDialog(this, URLUtil.guessFileName(link, null, null), type, date);
            downloadDialog.show();
            // Downloads into the dated folder under the same guessed name that the existence check
            // uses, so a later tap finds the file and opens it.
            PRDownloader.download(link, downloadingFile.toString(), URLUtil.guessFileName(link, null, null))
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {

                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // The percentage is computed only when the total size is known. A
                            // total that is not positive would give a wrong value or a division by
                            // zero. Integer division truncates, so 2,500,000 of 10,000,000 bytes
                            // gives 25, shown as "name\nCompleted : 25%".
                            if (progress.totalBytes > 0) {
                                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                downloadDialog.mProgressText.setText(String.format("%s\nCompleted : %s%%", downloadDialog.fileName, String.valueOf(progressPercent)));
                            }
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            downloadDialog.mProgressText.setText(downloadDialog.fileName);
                            downloadDialog.tvDownloadLabel.setText(R.string.file_download_complete_msg);
                            downloadDialog.progressBar.setVisibility(View.GONE);
                            downloadDialog.ivPdfIcon.setVisibility(View.VISIBLE);
                            downloadDialog.layoutShare.setVisibility(View.VISIBLE);
                            downloadDialog.cvClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (downloadDialog.dialog != null)
                                        downloadDialog.dialog.dismiss();
                                }
                            });
                            downloadDialog.cvShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The path is rebuilt with the date at click time, so it
                                    // matches the download folder only while the device date is
                                    // unchanged. Otherwise the file is not found and the dialog
                                    // closes.
                                    File file = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), "Akila E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + downloadDialog.fileName);
                                    if (file.exists()) {
                                        Uri uri;
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        // Uses the same URI choice as opening: a FileProvider URI
                                        // with a read grant from Android N, and a file URI below
                                        // it.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uri = FileProvider.getUriForFile(EPaperCategoriesActivity.this, "com.cysatro.cysatro.provider", file);
                                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        } else {
                                            uri = Uri.fromFile(file);
                                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        }
                                        // The share text combines the dialog's edition type with
                                        // the activity's date field, which holds the date from the
                                        // most recent download tap.
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "વાંચો અકિલા ઈ-પેપર " + downloadDialog.epaperType + " તા. " + date + "\n" + "https://www.news-epaper.example/Epaper\n\n" + "ઈ-પેપર, વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો News-epaper.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\n" + "https://goo.gl/TPG5wA");
                                        shareIntent.setType("application/pdf");
                                        startActivity(shareIntent);
                                    } else {
                                        // The file is missing, for example if it was removed after
                                        // downloading, so the dialog is simply closed.
                                        downloadDialog.dialog.dismiss();
                                    }
                                }
                            });
                            downloadDialog.cvOpen.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    File file = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), "Akila E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + downloadDialog.fileName);
                                    if (file.exists()) {
                                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uri = FileProvider.getUriForFile(EPaperCategoriesActivity.this, "com.cysatro.cysatro.provider", file);
                                            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            pdfIntent.setDataAndType(uri, "application/pdf");
                                        } else {
                                            uri = Uri.fromFile(file);
                                            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            pdfIntent.setDataAndType(uri, "application/pdf");
                                        }
                                        // Unlike initDownload, a missing PDF viewer is ignored
                                        // here without any message.
                                        try {
                                            startActivity(pdfIntent);
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        downloadDialog.dialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // On a download error the dialog is closed and nothing else is
                            // reported to the user.
                            if (downloadDialog.dialog != null)
                                downloadDialog.dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shows only the no-internet panel. Its retry button checks connectivity again and, if still
     * offline, does nothing, so the panel stays.
     */
    private void setNoInternetLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    // The same extra as in onCreate chooses which list to reload.
                    if (getIntent().getStringExtra("isPreviousNews").equals("No"))
                        loadEPaperCategories();
                    else if (getIntent().getStringExtra("isPreviousNews").equals("Yes"))
                        loadPreviousEPaperCategories();
                    layoutNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100 with a first result of granted starts the download, using the
        // link, type and date saved when the row was tapped. A denial, an empty result or any
        // other request code shows the toast.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            initDownload();
        else
            Toast.makeText(getApplicationContext(), "Permission denied, Now you have to give permission manually from app settings in order to upload your content.", Toast.LENGTH_LONG).show();
    }

    /**
     * Used for every unsuccessful response and for network failure. The retry behaves like the
     * no-internet retry and does nothing while offline.
     */
    private void setNoDataLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("isPreviousNews").equals("No"))
                        loadEPaperCategories();
                    else if (getIntent().getStringExtra("isPreviousNews").equals("Yes"))
                        loadPreviousEPaperCategories();
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume and replaces the process-wide default handler for uncaught
        // exceptions on all threads. It is set before super.onResume.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
