/*
 * Shows a single kasumbo item fetched from the server and lets the user like and share it.
 * onCreate binds the views and applies the saved font size to the title. Only when a connection is
 * available does it load an ad and call getKasumbo. getKasumbo picks the current item or a dated
 * previous one from the "type" intent extra, and it reads only the first element of the returned
 * list. An item with an image is loaded with Picasso, and its like, share and widget handlers are
 * set up in the image's success callback. An item without an image shows its HTML content and is
 * shared as text. A like calls likeKasumbo, which records the id in the local database once the
 * server reports success, so later views show the item as already liked. Image sharing passes
 * through the storage permission flow in onRequestPermissionsResult and saves the bitmap to a
 * public pictures folder before sending it.
 */
package com.cysatro.cysatro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.Kasumbo;
import com.cysatro.cysatro.models.KasumboLikeResponse;
import com.cysatro.cysatro.models.KasumboResponse;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.io.File;
import java.io.FileOutputStream;

import retrofit2.Call;
import retrofit2.Response;

public class KasumboActivity extends AppCompatActivity {
    GujaratiTextView tvToolbarTitle, textLikeCounter, tvTitle, tvDescription;
    ImageView imageKasumbo;
    ProgressBar progressBar;
    /**
     * Last path segment of the image URL. It is set in the image success callback, and
     * shareKasumbo uses it as the saved file name; the share button that leads there is only wired
     * after it is set.
     */
    String fileName;
    LinearLayout layoutShareLike;
    /**
     * The same "SettingsPreferences" store the intro screen uses; only the "fontSize" key is read
     * here.
     */
    SharedPreferences settingsPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kasumbo);

        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>કસુંબો</b>"));

        // Initialize views
        progressBar = findViewById(R.id.kasumbo_loader);
        imageKasumbo = findViewById(R.id.kasumbo_image);
        layoutShareLike = findViewById(R.id.layout_share_like);
        textLikeCounter = findViewById(R.id.text_like_counter);
        tvTitle = findViewById(R.id.tv_news_title);
        tvDescription = findViewById(R.id.tv_news_description);

        // Toolbar back button click action
        Toolbar toolbarContent = findViewById(R.id.toolbar);
        toolbarContent.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KasumboActivity.this.onBackPressed();
            }
        });

        // Retrieving saved settings preferences
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE);
        // Only the title follows this setting. The default "regular" maps to textMedium, and any
        // other stored value leaves the size from the layout in place.
        switch (settingsPreferences.getString("fontSize", "regular")) {
            case "small":
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                break;
            case "regular":
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                break;
            case "large":
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                break;
        }

        // AdView load and failure action
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad view is made visible only once an ad has actually loaded; a failed load leaves
        // its visibility as it was.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Checking Internet connection
        if (Internet.isConnected(getApplicationContext())) {
            adView.loadAd(adRequest);
            getKasumbo();
        }
    }

    private void getKasumbo() {
        progressBar.setVisibility(View.VISIBLE);

        // A service proxy is built from the shared client on each call.
        NetworkService service = NetworkClient.getClient().create(NetworkService.class);

        Call<KasumboResponse> kasumboResponseCall;
        // Any "type" other than "current" fetches the item for the date held statically in
        // DevPreviousNewsHolder, read at the moment of this call.
        if (getIntent().getStringExtra("type").equals("current")) {
            kasumboResponseCall = service.getKasumbo();
        } else {
            kasumboResponseCall = service.getPreviousKasumbo(DevPreviousNewsHolder.previousNewsDate);
        }

        kasumboResponseCall.enqueue(new retrofit2.Callback<KasumboResponse>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(@NonNull Call<KasumboResponse> call, @NonNull final Response<KasumboResponse> response) {

                // Retrofit gives a null body for a non-success HTTP status, and that case hides
                // the loader and shows a toast.
                if (response.body() != null) {

                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                        // Only the first element of the list is ever displayed; the toolbar title
                        // then shows its date in brackets.
                        if (response.body().getKasumbo() != null && response.body().getKasumbo().size() > 0) {

                            // Set date in kasumbo toolbar title
                            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>કસુંબો (" + response.body().getKasumbo().get(0).getDate() + ")</b>"));

                            // A non-empty image URL selects the image path. Otherwise the item is
                            // treated as text-only in the else branch below.
                            if (response.body().getKasumbo().get(0).getImage() != null && !response.body().getKasumbo().get(0).getImage().isEmpty()) {
                                // All image-dependent setup runs in onSuccess, so like and share
                                // only become available once the bitmap is in the ImageView. The
                                // image share needs that bitmap in order to save it.
                                Picasso.with(getApplicationContext()).load(response.body().getKasumbo().get(0).getImage()).into(imageKasumbo, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        if (response.body().getKasumbo().get(0).getTitle() != null && !response.body().getKasumbo().get(0).getTitle().equals("")) {
                                            tvTitle.setText(response.body().getKasumbo().get(0).getTitle());
                                            findViewById(R.id.card_kasumbo_title).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(R.id.card_kasumbo_title).setVisibility(View.GONE);
                                        }

                                        // For example, an image URL ending in "/media/photo.jpg"
                                        // gives fileName "photo.jpg".
                                        String[] imageNameSplit = response.body().getKasumbo().get(0).getImage().split("/");
                                        fileName = imageNameSplit[imageNameSplit.length - 1];

                                        //  Taboola code
                                        if (response.body().getKasumbo().get(0).getNews_link() != null && !response.body().getKasumbo().get(0).getNews_link().trim().isEmpty()) {
                                            TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                                            taboolaWidget.setPageUrl(response.body().getKasumbo().get(0).getNews_link());
                                            taboolaWidget.setInterceptScroll(true);
                                            taboolaWidget.fetchContent();
                                        }

                                        //  Like action initialization
                                        textLikeCounter.setText(response.body().getKasumbo().get(0).getNewsLikes());
                                        final DatabaseHandler db = new DatabaseHandler(KasumboActivity.this);
                                        final GujaratiTextView textLike = findViewById(R.id.text_like_button);

                                        // An id already stored in the local database means this
                                        // device liked the item before. In that case the label
                                        // changes and no like click handler is attached.
                                        if (db.getKasumboLike(response.body().getKasumbo().get(0).getNewsId())) {
                                            textLike.setText("લાઈક કરેલ છે");
                                        } else {
                                            findViewById(R.id.btn_like).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    view.setOnClickListener(null); // one like: a second tap does not count
                                                    textLike.setText("લાઈક કર્યું");
                                                    // The counter is raised locally from the server's
                                                    // count, e.g. "12" becomes "13", without waiting for
                                                    // the reply to likeKasumbo.
                                                    textLikeCounter.setText(String.valueOf(Integer.parseInt(response.body().getKasumbo().get(0).getNewsLikes()) + 1));
                                                    likeKasumbo(response.body().getKasumbo().get(0).getNewsId());
                                                }
                                            });
                                        }

                                        //  Share action initialization
                                        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //Checking Permissions in MarshMallow or above version
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                        AlertDialog alertDialog = new AlertDialog.Builder(KasumboActivity.this).create();
                                                        alertDialog.setTitle("Permission needed");
                                                        alertDialog.setMessage("First we need to store this file locally that's why we need storage permission. Kindly grant this storage permission so that you can share this image.");
                                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                KasumboActivity.this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                                            }
                                                        });

                                                        // The dialog cannot be dismissed with back or by
                                                        // touching outside it; its only button is Grant.
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.show();
                                                    } else {
                                                        shareKasumbo("image", "", "");
                                                    }

                                                } else {
                                                    shareKasumbo("image", "", "");
                                                }
                                            }
                                        });

                                        // The loader is hidden and the like/share row shown only
                                        // after the image and all its handlers are in place.
                                        progressBar.setVisibility(View.GONE);
                                        layoutShareLike.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onError() {
                                        // When the image fails to load, the like/share row stays
                                        // hidden.
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "Unable to load image.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // The HTML is converted to text before the check, so markup with
                                // no visible text does not show an empty description.
                                if (!GetFromHtml.fromHtml(response.body().getKasumbo().get(0).getContent()).toString().equals("")) {
                                    tvDescription.setText(GetFromHtml.fromHtml(response.body().getKasumbo().get(0).getContent()));
                                    tvDescription.setVisibility(View.VISIBLE);
                                }

                                progressBar.setVisibility(View.GONE);
                                layoutShareLike.setVisibility(View.VISIBLE);

                                //  Share action initialization
                                findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // title and link are concatenated in shareKasumbo, so a
                                        // null one is passed as empty text.
                                        String title = response.body().getKasumbo().get(0).getTitle();
                                        String link = response.body().getKasumbo().get(0).getNews_link();
                                        shareKasumbo("text", title != null ? title : "", link != null ? link : "");
                                    }
                                });
                            }
                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to load content.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<KasumboResponse> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Unable to load content.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the like without waiting on the screen. The id is stored locally only when the server
     * answers with success "1", and failures are ignored, so a later visit offers the like button
     * again.
     */
    private void likeKasumbo(final String newsId) {

        NetworkService service = NetworkClient.getClient().create(NetworkService.class);

        service.likeKasumbo(newsId).enqueue(new retrofit2.Callback<KasumboLikeResponse>() {
            @Override
            public void onResponse(@NonNull Call<KasumboLikeResponse> call, @NonNull Response<KasumboLikeResponse> response) {

                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        DatabaseHandler db = new DatabaseHandler(KasumboActivity.this);
                        db.addKasumboLike(newsId);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<KasumboLikeResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * The type selects the mode. "image" saves the displayed bitmap to the "News Portal" folder
     * under the public pictures directory and sends it as a stream. Any other value sends the
     * title and link as text. title and link are only read in text mode.
     */
    private void shareKasumbo(String type, String title, String link) {
        if (type.equals("image")) {
            if (imageKasumbo != null) {

                File createFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "News Portal");
                // If the folder cannot be created, the share is abandoned without any message.
                if (!createFile.exists()) {
                    if (!createFile.mkdirs()) {
                        return;
                    }
                }
            }

            File sdCardPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/News Portal/" + fileName);

            // An existing file with the same name is reused as it is, so sharing the same image
            // again skips encoding it.
            if (!sdCardPath.exists()) {
                try {
                    // Assumes the ImageView holds a BitmapDrawable. On any exception the partial
                    // file is removed and the share is abandoned.
                    Bitmap bitmap = ((BitmapDrawable) imageKasumbo.getDrawable()).getBitmap();
                    sdCardPath.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(sdCardPath);
                    // 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    sdCardPath.delete();
                    Toast.makeText(getApplicationContext(), "Unable to save image for sharing.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("image/*");

            Uri path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = FileProvider.getUriForFile(this, "com.cysatro.cysatro.provider", sdCardPath);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                share.putExtra(Intent.EXTRA_STREAM, path);
            } else {
                path = Uri.fromFile(sdCardPath);
                share.putExtra(Intent.EXTRA_STREAM, path);
            }

            // Fixed promotional text sent together with the image.
            share.putExtra(Intent.EXTRA_TEXT, "વધુ સમાચાર વાંચો : \n" +
                    "https://www.newsportal.example\n\n" +
                    "કસુંબો, વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Newsportal.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\n" +
                    "https://goo.gl/TPG5wA");
            startActivity(Intent.createChooser(share, "Share via"));
        } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/html");

            // The text is built from the title, a read-more label, the link and then the app
            // promotion line, in that order.
            share.putExtra(Intent.EXTRA_TEXT, title.concat("\n \n વધુ સમાચાર વાંચો : \n ").concat(link).concat("\n \n ").concat("કસુંબો, વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Newsportal.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\n" +
                    "https://goo.gl/TPG5wA"));
            share.putExtra(Intent.EXTRA_SUBJECT, "KASUMBO");
            startActivity(Intent.createChooser(share, "Share via"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the permission is granted, the image share is retried at once, so the user does not
        // have to tap share again.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareKasumbo("image", "", "");
        } else {
            Toast.makeText(getApplicationContext(), "Permission denied, Now you have to give permission manually from app settings in order to share this type of content.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        // Uncaught exception handler code
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
