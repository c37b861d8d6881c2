package com.cysatro.cysatro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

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
import com.downloader.Progress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EPaperDetailActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The toolbar's own back button goes through onBackPressed, so it acts exactly like the
        // system back key.
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // An ad is requested only when a connection is present, and the AdView is made visible
        // only from onAdLoaded, so a failed or skipped request leaves the view with the visibility
        // the layout gives it.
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

        GujaratiTextView textView = findViewById(R.id.tv_toolbar_title);

        // The Title extra is wrapped in <b> tags and parsed by GetFromHtml.fromHtml, so a title
        // such as "City" is shown as bold "City" rather than with literal tags.
        textView.setText(GetFromHtml.fromHtml("<b>".concat(getIntent().getStringExtra("Title")).concat("</b>")));

        // The toolbar is installed as the action bar after its back button and title are set up.
        setSupportActionBar(toolbar);

        try {
            WebView webView = findViewById(R.id.pdfWebView);
            // JavaScript is switched on for the viewer page; the SuppressLint annotation on
            // onCreate silences the lint warning tied to this call.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Callback ties the loader and the share and download buttons to the page-load events
            // of this WebView.
            webView.setWebViewClient(new Callback());
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=".concat(Uri.encode(getIntent().getStringExtra("PdfLink"))));
        } catch (Exception e) {

        }
    }

    /**
     * Request code 100 is used by both Grant buttons, and only one permission is ever requested,
     * so only the first result is checked. clickType, set by whichever button was tapped, decides
     * between initShare and initDownload; a denial, an empty result array or any other request
     * code ends in the long toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (clickType.equals("share"))
                initShare();
            else
                initDownload();
        } else {
            Toast.makeText(getApplicationContext(), "Permission denied, Now you have to give permission manually from app settings in order to upload your content.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Holds "share" or "download". A button handler writes it before asking for permission, and it
     * is read when the result comes back. Only the exact value "share" leads to sharing; any other
     * value leads to downloading.
     */
    String clickType;

    /**
     * Reacts to WebView page loads: it shows the loader while a page loads, then hides the loader
     * and enables the share and download buttons once loading finishes.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The buttons appear only after the viewer has finished loading. If onPageFinished
            // runs again, each setOnClickListener call replaces the earlier listener, so taps
            // never trigger twice.
            findViewById(R.id.layout_share_download).setVisibility(View.VISIBLE);

            findViewById(R.id.layout_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickType = "download";
                    // Runtime permission checks exist only from Android 6 (M) on. Older versions
                    // grant storage access at install time, so they go straight to the download.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // An explanation is shown before the system prompt. The dialog cannot
                            // be cancelled and has only the Grant button, so the user always
                            // reaches requestPermissions, and the outcome arrives in
                            // onRequestPermissionsResult.
                            AlertDialog alertDialog = new AlertDialog.Builder(EPaperDetailActivity.this).create();
                            alertDialog.setTitle("Permission needed");
                            alertDialog.setMessage("In order to download this file we need storage permission. Kindly grant this storage permission.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Activity.requestPermissions exists only from API 23, so the
                                    // call keeps its own version check even though the outer
                                    // branch already has one.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                    }
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            initDownload();
                        }
                    } else {
                        initDownload();
                    }
                }
            });

            // Sharing follows the same permission flow as downloading, because the PDF has to be
            // stored on the device before it can be attached.
            findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickType = "share";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            AlertDialog alertDialog = new AlertDialog.Builder(EPaperDetailActivity.this).create();
                            alertDialog.setTitle("Permission needed");
                            alertDialog.setMessage("First we need to store this file locally that's why we need storage permission. Kindly grant this storage permission so that you can share this file.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                    }
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        } else {
                            initShare();
                        }
                    } else {
                        initShare();
                    }
                }
            });

            // The loader is hidden last, after the buttons are visible and wired.
            findViewById(R.id.pdf_loader).setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loader is shown again at the start of every page load, including new loads
            // inside the viewer.
            findViewById(R.id.pdf_loader).setVisibility(View.VISIBLE);
        }
    }

    /**
     * If today's copy of the PDF already exists, it is sent at once with ACTION_SEND. Otherwise it
     * is downloaded into today's folder, and the user shares it from the DownloadDialog that
     * appears; sharing does not start by itself when the download ends.
     */
    private void initShare() {
        // URLUtil.guessFileName with no content disposition or MIME type takes the name from the
        // link's last path segment, so ".../files/paper.pdf" gives Download/Daily
        // E-Papers/<dd-MM-yyyy>/paper.pdf. The folder uses the device's current day, so a copy
        // saved on an earlier day is not found and is downloaded again into a new folder.
        File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + URLUtil.guessFileName(getIntent().getStringExtra("PdfLink"), null, null));
        if (rootFile.exists()) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileURI = FileProvider.getUriForFile(EPaperDetailActivity.this, "com.cysatro.cysatro.provider", rootFile);
                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, fileURI);
            } else {
                // Before Android 7, a plain file URI can be passed to other apps.
                Uri fileURI = Uri.fromFile(rootFile);
                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                share.putExtra(Intent.EXTRA_STREAM, fileURI);
            }

            // The caption sent with the file joins fixed Gujarati text with the Category and Date
            // extras and two fixed web links.
            share.putExtra(Intent.EXTRA_TEXT, "વાંચો દૈનિક ઈ-પેપર " + getIntent().getStringExtra("Category") + " તા. " + getIntent().getStringExtra("Date") + "\nhttps://www.epaper-news.example/Epaper" + "\n" + "\n" + "ઈ-પેપર, વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Epaper-news.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://goo.gl/TPG5wA");
            // Setting the type to application/pdf limits the share targets to apps that accept
            // PDFs.
            share.setType("application/pdf");

            startActivity(share);
        } else {

            // The folder is the same dated directory used for rootFile, so a finished download
            // lands exactly where the existence check above looks next time.
            File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/");

            // mkdirs runs only when the folder is missing. If the folder neither exists nor can be
            // created, the method returns without downloading or telling the user.
            if (root.exists() || root.mkdirs()) {

                // The dialog is given the guessed file name and the Date extra; its fileName is
                // later used to rebuild the saved file's path.
                final DownloadDialog downloadDialog = new DownloadDialog(this, URLUtil.guessFileName(getIntent().getStringExtra("PdfLink"), null, null), "", getIntent().getStringExtra("Date"));
                downloadDialog.show();

                // PRDownloader saves to root under the same guessed name, so the next tap finds
                // the file and shares it directly without downloading again.
                PRDownloader.download(getIntent().getStringExtra("PdfLink"), root.toString(), URLUtil.guessFileName(getIntent().getStringExtra("PdfLink"), null, null))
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
                                // totalBytes is not positive when the server reports no length, so
                                // the check avoids dividing by zero and the text keeps its last
                                // value. Multiplying before dividing keeps whole-number precision:
                                // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25, shown as
                                // "paper.pdf" and "Completed : 25%" on two lines.
                                if (progress.totalBytes > 0) {
                                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                    downloadDialog.mProgressText.setText(String.format("%s\nCompleted : %s%%", downloadDialog.fileName, String.valueOf(progressPercent)));
                                }
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                                // On completion the dialog swaps the progress bar for the PDF icon
                                // and shows the row holding the share, open and close buttons.
                                downloadDialog.mProgressText.setText(downloadDialog.fileName);
                                downloadDialog.tvDownloadLabel.setText(R.string.file_download_complete_msg);
                                downloadDialog.progressBar.setVisibility(View.GONE);
                                downloadDialog.ivPdfIcon.setVisibility(View.VISIBLE);
                                downloadDialog.layoutShare.setVisibility(View.VISIBLE);

                                downloadDialog.cvClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog field is checked for null before dismissing,
                                        // the same way onError does.
                                        if (downloadDialog.dialog != null)
                                            downloadDialog.dialog.dismiss();
                                    }
                                });

                                downloadDialog.cvShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The path is rebuilt when the button is tapped, using the
                                        // date at that moment. After midnight it points to a new
                                        // day's folder, the file is not found, and the dialog
                                        // simply closes.
                                        final File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + downloadDialog.fileName);
                                        if (rootFile.exists()) {
                                            Intent share = new Intent();
                                            share.setAction(Intent.ACTION_SEND);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Uri fileURI = FileProvider.getUriForFile(EPaperDetailActivity.this, "com.cysatro.cysatro.provider", rootFile);
                                                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                share.putExtra(Intent.EXTRA_STREAM, fileURI);
                                            } else {
                                                Uri fileURI = Uri.fromFile(rootFile);
                                                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                share.putExtra(Intent.EXTRA_STREAM, fileURI);
                                            }
                                            // Unlike the direct share above, this caption uses the
                                            // dialog's epaperType instead of the Category extra.
                                            share.putExtra(Intent.EXTRA_TEXT, "વાંચો દૈનિક ઈ-પેપર " + downloadDialog.epaperType + " તા. " + getIntent().getStringExtra("Date") + "\nhttps://www.epaper-news.example/Epaper" + "\n" + "\n" + "ઈ-પેપર, વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Epaper-news.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://goo.gl/TPG5wA");
                                            share.setType("application/pdf");
                                            startActivity(share);
                                        } else downloadDialog.dialog.dismiss();
                                    }
                                });

                                downloadDialog.cvOpen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + downloadDialog.fileName);

                                        if (rootFile.exists()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Uri fileURI = FileProvider.getUriForFile(EPaperDetailActivity.this, "com.cysatro.cysatro.provider", rootFile);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(fileURI, "application/pdf");
                                            } else {
                                                Uri fileURI = Uri.fromFile(rootFile);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.setDataAndType(fileURI, "application/pdf");
                                            }

                                            // If no installed app can show PDFs, startActivity
                                            // throws, and the exception is caught with no message
                                            // shown.
                                            try {
                                                startActivity(intent);
                                            } catch (Exception ignored) {
                                            }
                                        } else downloadDialog.dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // A failed download only closes the dialog; no error is shown.
                                if (downloadDialog.dialog != null)
                                    downloadDialog.dialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * If today's copy of the PDF exists, it is opened in a PDF viewer. Otherwise it goes through
     * the same folder creation, download and dialog flow as initShare; only what happens to an
     * already present file differs.
     */
    private void initDownload() {
        // The path is built exactly as in initShare, so a file saved through either method is
        // found by both.
        File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + URLUtil.guessFileName(getIntent().getStringExtra("PdfLink"), null, null));
        if (rootFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The URI choice is the same as for sharing: a FileProvider content URI with a read
            // grant from Android 7, and a file URI before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileURI = FileProvider.getUriForFile(EPaperDetailActivity.this, "com.cysatro.cysatro.provider", rootFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(fileURI, "application/pdf");
            } else {
                Uri fileURI = Uri.fromFile(rootFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(fileURI, "application/pdf");
            }

            // ActivityNotFoundException is thrown when nothing handles application/pdf, and it
            // becomes a toast instead of a crash.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "No app found to open PDF files.", Toast.LENGTH_LONG).show();
            }
        } else {
            File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/");

            // A missing folder is created first, since the downloader writes into it.
            if (root.exists() || root.mkdirs()) {
                // The dialog arguments match initShare, so it shows the same name and date.
                final DownloadDialog downloadDialog = new DownloadDialog(this, URLUtil.guessFileName(getIntent().getStringExtra("PdfLink"), null, null), "", getIntent().getStringExtra("Date"));
                downloadDialog.show();

                // The file goes to root under the guessed name, the path initDownload checks, so
                // the next tap opens the file instead of downloading it again.
                PRDownloader.download(getIntent().getStringExtra("PdfLink"), root.toString(), URLUtil.guessFileName(getIntent().getStringExtra("PdfLink"), null, null))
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
                                // The same zero-length guard and percent formula as in initShare
                                // are used here.
                                if (progress.totalBytes > 0) {
                                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                                    downloadDialog.mProgressText.setText(String.format("%s\nCompleted : %s%%", downloadDialog.fileName, String.valueOf(progressPercent)));
                                }
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The completion handling matches initShare: progress gives way to
                                // the icon and the open, share and close buttons.
                                downloadDialog.mProgressText.setText(downloadDialog.fileName);
                                downloadDialog.tvDownloadLabel.setText(R.string.file_download_complete_msg);
                                downloadDialog.progressBar.setVisibility(View.GONE);
                                downloadDialog.ivPdfIcon.setVisibility(View.VISIBLE);
                                downloadDialog.layoutShare.setVisibility(View.VISIBLE);

                                downloadDialog.cvClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (downloadDialog.dialog != null)
                                            downloadDialog.dialog.dismiss();
                                    }
                                });

                                downloadDialog.cvShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The path uses the date of the tap, so it only matches
                                        // files saved the same day.
                                        final File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + downloadDialog.fileName);
                                        if (rootFile.exists()) {
                                            Intent share = new Intent();
                                            share.setAction(Intent.ACTION_SEND);

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Uri fileURI = FileProvider.getUriForFile(EPaperDetailActivity.this, "com.cysatro.cysatro.provider", rootFile);
                                                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                share.putExtra(Intent.EXTRA_STREAM, fileURI);
                                            } else {
                                                Uri fileURI = Uri.fromFile(rootFile);
                                                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                share.putExtra(Intent.EXTRA_STREAM, fileURI);
                                            }

                                            share.putExtra(Intent.EXTRA_TEXT, "વાંચો દૈનિક ઈ-પેપર " + downloadDialog.epaperType + " તા. " + getIntent().getStringExtra("Date") + "\nhttps://www.epaper-news.example/Epaper" + "\n" + "\n" + "ઈ-પેપર, વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Epaper-news.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://goo.gl/TPG5wA");
                                            share.setType("application/pdf");

                                            startActivity(share);
                                        } else downloadDialog.dialog.dismiss();
                                    }
                                });

                                // Opening from the dialog uses the same URI rules as the top of
                                // this method; a missing file closes the dialog instead.
                                downloadDialog.cvOpen.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final File rootFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Daily E-Papers/" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "/" + downloadDialog.fileName);
                                        if (rootFile.exists()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Uri fileURI = FileProvider.getUriForFile(EPaperDetailActivity.this, "com.cysatro.cysatro.provider", rootFile);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(fileURI, "application/pdf");
                                            } else {
                                                Uri fileURI = Uri.fromFile(rootFile);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.setDataAndType(fileURI, "application/pdf");
                                            }

                                            // Here a missing PDF viewer is ignored silently,
                                            // unlike the toast shown for an already present file.
                                            try {
                                                startActivity(intent);
                                            } catch (Exception ignored) {
                                            }
                                        } else downloadDialog.dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // On error the dialog closes without a message, the same as in
                                // initShare.
                                if (downloadDialog.dialog != null)
                                    downloadDialog.dialog.dismiss();
                            }
                        });
            }
        }
    }

    @Override
    protected void onResume() {
        // Each time this activity resumes, its UncaughtExceptionHandler becomes the default for
        // every thread in the process, replacing whatever default was set before, and it is given
        // a reference to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
