/*
 * Collects a news submission (name, email, mobile, state, city and description) with either up to
 * five compressed images or one video, and uploads it all as one multipart request. Image picks
 * fill file1 to file5 in order, steered by currentFileCount, while a video pick puts the video in
 * file1 and a generated thumbnail JPEG in file2 and clears the other slots. On API 23 and above
 * the picker buttons first check storage permission; currentRequest remembers which picker was
 * asked for so the permission callback can open it afterwards. The submit button validates the
 * fields in a fixed order, and submitCJ sends the request and swaps the form for a result panel.
 */
package com.cysatro.cysatro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cysatro.cysatro.models.UserUploadResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.EmailValidator;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.ImageCompressor;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiButton;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen owns all state here: the five file slots, the slot counter, the media type and the
 * flag that unlocks submit are all fields shared between the picker callbacks and submitCJ, so
 * they live as long as the activity does.
 */
public class AddNewsJournalismActivity extends AppCompatActivity {

    /**
     * Holds IMAGE_REQUEST or VIDEO_REQUEST for the picker the user last tapped, and stays 0 until
     * then; it is only written on API 23 and above, the only path that can reach the permission
     * callback that reads it.
     */
    private int currentRequest = 0;

    /**
     * These values are both the picker request codes checked in onActivityResult and the values
     * stored in currentRequest, so they must stay distinct.
     */
    private int IMAGE_REQUEST = 1;
    private int VIDEO_REQUEST = 2;
    /**
     * Submit refuses to send until this is true; it is set once a compressed image is stored or a
     * video path is read, and it is only ever set to true.
     */
    private boolean isFileSelected = false;

    private EditText etUserName;
    private EditText etEmail;
    private EditText etMobile;
    private EditText etState;
    private EditText etCity;
    private EditText etDescription;
    private ImageView ivMediaPreview;
    private ImageView ivImageIcon;
    private ImageView ivVideoIcon;

    /**
     * Each non-null slot becomes a multipart part named file1 to file5 in submitCJ. For images
     * each slot holds the compressed copy returned by ImageCompressor. For a video, file1 is the
     * video itself and file2 is its thumbnail JPEG.
     */
    private File file1 = null;
    private File file2 = null;
    private File file3 = null;
    private File file4 = null;
    private File file5 = null;
    /**
     * Next image slot to fill, from 1 to 5; after the fifth pick it reaches 6, and selectImage
     * then refuses to open the picker. Picking a video resets it to 1.
     */
    private int currentFileCount = 1;

    /**
     * Receives one ImageView per stored image, in pick order, inside the cvLayoutSelectedImages
     * card.
     */
    private LinearLayout containerSelectedImages;
    private CardView cvLayoutSelectedImages;
    private GujaratiTextView tvLimitMessage;

    /**
     * The scrollable form. It is hidden when an upload result is shown, shown again by the retry
     * button, and scrolled to the bottom after each pick so the new preview is in view.
     */
    private ScrollView layoutAdaCJ;
    /**
     * Result panel that replaces the form after the server answers; its icon, message colour and
     * button are set per outcome in submitCJ.
     */
    private LinearLayout layoutAfterUpload;
    private ImageView ivUploadIcon;
    private GujaratiTextView tvUploadMessage;
    private GujaratiButton btnActionAfterUpload;

    /**
     * Sent as its decimal string with the upload. The last pick decides it, so choosing a video
     * after images switches it to 2 and choosing an image after a video switches it back to 1.
     */
    private int mediaType = 0; // 0 for nothing, 1 for image and 2 for video

    /**
     * Binds every view, starts the ad when online, attaches the floating-label watchers, the two
     * picker buttons with their permission flow, and the submit button's validation chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_news_journalism);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The back arrow in the custom toolbar goes through onBackPressed, so it behaves like the
        // system back key.
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        layoutAdaCJ = findViewById(R.id.layout_add_cj);
        layoutAfterUpload = findViewById(R.id.after_upload_layout);
        ivUploadIcon = findViewById(R.id.iv_upload_icon);
        tvUploadMessage = findViewById(R.id.tv_upload_response_message);
        btnActionAfterUpload = findViewById(R.id.btn_after_upload_action);

        // The ad is only requested when a connection is present, and the view is made visible only
        // from onAdLoaded, so a failed or skipped load never shows it.
        if (Internet.isConnected(getApplicationContext())) {

            final AdView adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

            adView.loadAd(adRequest);
        }

        GujaratiTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // The title goes through GetFromHtml so that the bold tag renders as styling and not as
        // literal text.
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સિટીઝન જર્નાલિઝમ</b>"));

        ivImageIcon = findViewById(R.id.iv_image_icon);
        ivVideoIcon = findViewById(R.id.iv_video_icon);

        cvLayoutSelectedImages = findViewById(R.id.layout_selected_images);
        containerSelectedImages = findViewById(R.id.container_selected_images);
        tvLimitMessage = findViewById(R.id.tv_limit_message);

        etUserName = findViewById(R.id.et_user_name);
        // Each field gets the same floating-label watcher: its label above the field is visible
        // while the field has text and gone when it is empty. The text is read from the field, not
        // from the callback argument, and the result is the same.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etUserName.getText().toString().equals("")) {
                    findViewById(R.id.tv_your_name_label).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_your_name_label).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etEmail = findViewById(R.id.et_email);
        // Besides the label toggle, typing in this field resets its text colour to the secondary
        // colour, undoing the accent colour that submit applies when the address fails
        // EmailValidator.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etEmail.getText().toString().equals("")) {
                    findViewById(R.id.tv_email_label).setVisibility(View.VISIBLE);
                    etEmail.setTextColor(getResources().getColor(R.color.colorTextSecondary));
                } else {
                    findViewById(R.id.tv_email_label).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMobile = findViewById(R.id.et_mobile);
        // Same floating-label behaviour as the name field.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etMobile.getText().toString().equals("")) {
                    findViewById(R.id.tv_mobile_label).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_mobile_label).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etState = findViewById(R.id.et_state);
        // Same floating-label behaviour as the name field.
        etState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etState.getText().toString().equals("")) {
                    findViewById(R.id.tv_state_label).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_state_label).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCity = findViewById(R.id.et_city);
        // Same floating-label behaviour as the name field.
        etCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etCity.getText().toString().equals("")) {
                    findViewById(R.id.tv_city_label).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_city_label).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etDescription = findViewById(R.id.et_description);
        // Same floating-label behaviour as the name field.
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etDescription.getText().toString().equals("")) {
                    findViewById(R.id.tv_description_label).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_description_label).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the video thumbnail; it is hidden again whenever an image is added, because only
        // one media type is shown at a time.
        ivMediaPreview = findViewById(R.id.iv_media_preview);

        final CardView cvSelectImage = findViewById(R.id.cv_add_image);
        final CardView cvSelectVideo = findViewById(R.id.cv_add_video);

        // Tapping the image card on API 23 and above records IMAGE_REQUEST first, so that if
        // permission has to be granted, onRequestPermissionsResult knows to reopen the image
        // picker. Below API 23 storage permission comes with the install, so the picker opens at
        // once.
        cvSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    currentRequest = IMAGE_REQUEST;
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // The explanation dialog cannot be dismissed and has only a Grant button,
                        // which requests the permission with code 100; onRequestPermissionsResult
                        // matches on that code.
                        AlertDialog alertDialog = new AlertDialog.Builder(AddNewsJournalismActivity.this).create();
                        alertDialog.setTitle("Permission needed");
                        alertDialog.setMessage("We need permission for accessing files from this device. Kindly grant this storage permission so that you can select file to upload.");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                    }
                                });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        selectImage();
                    }
                } else {
                    selectImage();
                }
            }
        });

        // Mirrors the image card but records VIDEO_REQUEST, so a granted permission leads to the
        // video picker instead.
        cvSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    currentRequest = VIDEO_REQUEST;
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        AlertDialog alertDialog = new AlertDialog.Builder(AddNewsJournalismActivity.this).create();
                        alertDialog.setTitle("Permission needed");
                        alertDialog.setMessage("We need permission for accessing files from this device. Kindly grant this storage permission so that you can select file to upload.");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Grant",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                                    }
                                });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    } else {
                        selectVideo();
                    }
                } else {
                    selectVideo();
                }
            }
        });

        // Validation stops at the first failing check and marks only that field: an empty field
        // gets an accent-coloured hint, and an address rejected by EmailValidator gets
        // accent-coloured text since its hint is no longer visible. When every text field passes
        // but nothing has been picked, both picker cards blink instead.
        findViewById(R.id.cv_submit_nj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etUserName.getText().toString().isEmpty()) {
                    etUserName.setHintTextColor(getResources().getColor(R.color.colorAccent));
                } else if (etEmail.getText().toString().isEmpty()) {
                    etEmail.setHintTextColor(getResources().getColor(R.color.colorAccent));
                } else if (!EmailValidator.validate(etEmail.getText().toString())) {
                    etEmail.setTextColor(getResources().getColor(R.color.colorAccent));
                } else if (etMobile.getText().toString().isEmpty()) {
                    etMobile.setHintTextColor(getResources().getColor(R.color.colorAccent));
                } else if (etMobile.getText().toString().isEmpty()) {
                    etMobile.setHintTextColor(getResources().getColor(R.color.colorAccent));
                } else if (etState.getText().toString().isEmpty()) {
                    etState.setHintTextColor(getResources().getColor(R.color.colorAccent));
                } else if (etCity.getText().toString().isEmpty()) {
                    etCity.setHintTextColor(getResources().getColor(R.color.colorAccent));
                } else if (etDescription.getText().toString().isEmpty()) {
                    etDescription.setHintTextColor(getResources().getColor(R.color.colorAccent));
                } else if (!isFileSelected) {
                    cvSelectImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
                    cvSelectVideo.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
                } else {

                    // Offline, the tap does nothing and shows no message.
                    if (Internet.isConnected(getApplicationContext())) {
                        submitCJ();
                    }
                }
            }
        });

    }

    /**
     * Shows a blocking upload dialog, builds the multipart request from the fields and file slots,
     * and enqueues it. Its cancel button cancels the call, and each outcome hides the form and
     * sets up the result panel with a matching button.
     */
    private void submitCJ() {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(AddNewsJournalismActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.upload_dialog, findViewById(R.id.layout_container));
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // The dialog cannot be dismissed by back or outside taps, so the cancel button inside
            // it is the only way to leave while the upload runs.
            alertDialog.setCancelable(false);
            alertDialog.show();

            MultipartBody.Part body1 = null;
            MultipartBody.Part body2 = null;
            MultipartBody.Part body3 = null;
            MultipartBody.Part body4 = null;
            MultipartBody.Part body5 = null;

            // Each filled slot becomes a form part named after the slot, with a wildcard media
            // type and the file's own name; empty slots stay null and are passed as null to addCJ.
            // For a video upload, file1 carries the video and file2 the thumbnail.
            if (file1 != null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file1);
                body1 = MultipartBody.Part.createFormData("file1", file1.getName(), fileBody);
            }

            if (file2 != null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file2);
                body2 = MultipartBody.Part.createFormData("file2", file2.getName(), fileBody);
            }

            if (file3 != null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file3);
                body3 = MultipartBody.Part.createFormData("file3", file3.getName(), fileBody);
            }

            if (file4 != null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file4);
                body4 = MultipartBody.Part.createFormData("file4", file4.getName(), fileBody);
            }

            if (file5 != null) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file5);
                body5 = MultipartBody.Part.createFormData("file5", file5.getName(), fileBody);
            }

            // The text fields are sent exactly as typed, without trimming, each as its own
            // text/plain part; mediaType goes as its digit, for example "1" for images.
            RequestBody userNameBody = RequestBody.create(MediaType.parse("text/plain"), etUserName.getText().toString());
            RequestBody userEmailBody = RequestBody.create(MediaType.parse("text/plain"), etEmail.getText().toString());
            RequestBody userMobileBody = RequestBody.create(MediaType.parse("text/plain"), etMobile.getText().toString());
            RequestBody userStateBody = RequestBody.create(MediaType.parse("text/plain"), etState.getText().toString());
            RequestBody userCityBody = RequestBody.create(MediaType.parse("text/plain"), etCity.getText().toString());
            RequestBody descriptionBody = RequestBody.create(MediaType.parse("text/plain"), etDescription.getText().toString());
            RequestBody mediaTypeBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mediaType));

            // The call is only built here, not sent, so the cancel button below can hold a
            // reference to it before enqueue starts the request off the main thread.
            final Call<UserUploadResponseModel> cj = NetworkClient.getClient().create(NetworkService.class).addCJ(userNameBody, userEmailBody,
                    userMobileBody, userStateBody, userCityBody, descriptionBody, mediaTypeBody, body1, body2, body3, body4, body5);

            CardView cvCancelUpload = dialogView.findViewById(R.id.btn_cancel_upload);
            cvCancelUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling an enqueued Retrofit call still ends in onFailure, so after the
                    // dialog closes the failure panel with its retry button appears.
                    cj.cancel();
                    alertDialog.dismiss();
                }
            });

            // Retrofit delivers these callbacks on the Android main thread, which is why they can
            // change views directly.
            cj.enqueue(new Callback<UserUploadResponseModel>() {
                @Override
                public void onResponse(@NonNull Call<UserUploadResponseModel> call, @NonNull Response<UserUploadResponseModel> response) {
                    // A null body, which Retrofit gives for non-2xx responses or an empty reply,
                    // is treated as a failure. Only a body whose success value is the string "1"
                    // counts as success; "0", null or any other text takes the failure branch.
                    if (response.body() != null) {
                        if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                            alertDialog.dismiss();
                            layoutAdaCJ.setVisibility(View.GONE);
                            layoutAfterUpload.setVisibility(View.VISIBLE);
                            tvUploadMessage.setText("આભાર, અપલોડ સફળતાપૂર્વક પૂર્ણ થયું છે");
                            tvUploadMessage.setTextColor(getResources().getColor(R.color.colorGreen));
                            ivUploadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));
                            btnActionAfterUpload.setText("બરાબર");
                            // After success the result button closes the activity, so the filled
                            // form is not shown again.
                            btnActionAfterUpload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        } else {
                            alertDialog.dismiss();
                            layoutAdaCJ.setVisibility(View.GONE);
                            layoutAfterUpload.setVisibility(View.VISIBLE);
                            tvUploadMessage.setText("માફ કરશો અપલોડ નિષ્ફળ થયું, કૃપા કરીને ફરી પ્રયાસ કરો");
                            tvUploadMessage.setTextColor(getResources().getColor(R.color.colorAccent));
                            ivUploadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                            btnActionAfterUpload.setText("ફરીથી પ્રયત્ન કરો");
                            // Retry only swaps the panels back. Fields, file slots and mediaType
                            // are left untouched, so pressing submit again resends the same
                            // content.
                            btnActionAfterUpload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    layoutAdaCJ.setVisibility(View.VISIBLE);
                                    layoutAfterUpload.setVisibility(View.GONE);
                                }
                            });
                        }
                    } else {
                        alertDialog.dismiss();
                        layoutAdaCJ.setVisibility(View.GONE);
                        layoutAfterUpload.setVisibility(View.VISIBLE);
                        tvUploadMessage.setText("માફ કરશો અપલોડ નિષ્ફળ થયું, કૃપા કરીને ફરી પ્રયાસ કરો");
                        tvUploadMessage.setTextColor(getResources().getColor(R.color.colorAccent));
                        ivUploadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                        btnActionAfterUpload.setText("ફરીથી પ્રયત્ન કરો");
                        // Same retry handling as when the server reports a failure.
                        btnActionAfterUpload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                layoutAdaCJ.setVisibility(View.VISIBLE);
                                layoutAfterUpload.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserUploadResponseModel> call, @NonNull Throwable t) {
                    // Reached on network errors and after the cancel button; shows the same retry
                    // panel as a server-side failure.
                    alertDialog.dismiss();
                    layoutAdaCJ.setVisibility(View.GONE);
                    layoutAfterUpload.setVisibility(View.VISIBLE);
                    tvUploadMessage.setText("માફ કરશો અપલોડ નિષ્ફળ થયું, કૃપા કરીને ફરી પ્રયાસ કરો");
                    tvUploadMessage.setTextColor(getResources().getColor(R.color.colorAccent));
                    ivUploadIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    btnActionAfterUpload.setText("ફરીથી પ્રયત્ન કરો");
                    btnActionAfterUpload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            layoutAdaCJ.setVisibility(View.VISIBLE);
                            layoutAfterUpload.setVisibility(View.GONE);
                        }
                    });
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Opens the system picker on the external video collection; unlike images there is no count
     * limit, because a video pick replaces the whole selection in onActivityResult.
     */
    private void selectVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * Opens the image picker only while a slot is free. With currentFileCount at 6 (five images
     * stored) it paints the limit message in the accent colour and blinks it instead; when a slot
     * is free it restores that message's normal colour.
     */
    private void selectImage() {

        if (currentFileCount <= 5) {

            tvLimitMessage.setTextColor(getResources().getColor(R.color.colorTextSecondary));

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, IMAGE_REQUEST);

        } else {
            tvLimitMessage.setTextColor(getResources().getColor(R.color.colorAccent));
            tvLimitMessage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
        }

    }

    /**
     * Only request code 100 with at least one result, the first of them granted, reopens the
     * picker recorded in currentRequest. An empty result array, which can come from an interrupted
     * request, a denial, or any other request code, shows the long toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (currentRequest == IMAGE_REQUEST) {
                selectImage();
            } else if (currentRequest == VIDEO_REQUEST) {
                selectVideo();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Permission denied, Now you have to give permission manually from app settings in order to upload your content.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Image results read the picked file's path from MediaStore, claim the next slot, then
     * compress off the main thread and add a preview when done. Video results store the video
     * path, clear the image selection and write a thumbnail JPEG to shared storage. The lint
     * suppression covers the anonymous AsyncTasks, which hold a reference to this activity while
     * they run.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick comes back without RESULT_OK or without data, and then nothing changes.
        if (requestCode == IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {

            try {

                mediaType = 1;

                // The slot is chosen by currentFileCount at the moment the result arrives. The
                // count rises as soon as the slot is taken, before compression starts.
                if (currentFileCount == 1) {
                    // The DATA column gives the image's filesystem path, which ImageCompressor
                    // needs in place of the content URI. If the query returns no cursor, no slot
                    // is claimed and the count stays the same.
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                    if (cursor != null) {
                        currentFileCount = currentFileCount + 1;
                        cursor.moveToFirst();
                        // moveToFirst positions the cursor on the single row for the picked URI
                        // before the column is read.
                        String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                        // Compression runs in doInBackground on a worker thread; onPostExecute
                        // runs on the main thread, where the preview and the slot are updated.
                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... strings) {
                                // A null path, as from a row with no DATA value, makes the task
                                // return an empty string instead of calling the compressor.
                                if (strings.length != 0 && strings[0] != null) {
                                    return ImageCompressor.compressImage(strings[0]);
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                // Each preview fills the container's width, and adjustViewBounds
                                // lets its height follow the bitmap's aspect ratio; the margins
                                // are 5 pixels on each side.
                                ImageView imageView = new ImageView(getApplicationContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(5, 5, 5, 5);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(BitmapFactory.decodeFile(s));

                                cvLayoutSelectedImages.setVisibility(View.VISIBLE);
                                // Showing the image list and hiding the video preview, with the
                                // image icon in the accent colour and the video icon in the
                                // primary colour, marks images as the active media type.
                                ivMediaPreview.setVisibility(View.GONE);
                                ivImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                                ivVideoIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                                containerSelectedImages.addView(imageView);
                                // The slot takes the compressed copy's path, so the upload sends
                                // the smaller file and not the original picked from the gallery.
                                file1 = new File(s);
                                isFileSelected = true;
                                // The slot count was already advanced when the result arrived.

                                cursor.close();

                                // Posting defers the scroll until after the new preview has been
                                // laid out; scrolling at once would stop at the old bottom of the
                                // form.
                                layoutAdaCJ.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAdaCJ.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        }.execute(path);

                    }
                } else if (currentFileCount == 2) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                    if (cursor != null) {
                        currentFileCount = currentFileCount + 1;
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... strings) {
                                if (strings.length != 0 && strings[0] != null) {
                                    return ImageCompressor.compressImage(strings[0]);
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(5, 5, 5, 5);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(BitmapFactory.decodeFile(s));

                                cvLayoutSelectedImages.setVisibility(View.VISIBLE);
                                ivMediaPreview.setVisibility(View.GONE);
                                ivImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                                ivVideoIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                                containerSelectedImages.addView(imageView);
                                file2 = new File(s);
                                isFileSelected = true;

                                cursor.close();

                                layoutAdaCJ.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAdaCJ.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        }.execute(path);

                    }
                } else if (currentFileCount == 3) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                    if (cursor != null) {
                        currentFileCount = currentFileCount + 1;
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... strings) {
                                if (strings.length != 0 && strings[0] != null) {
                                    return ImageCompressor.compressImage(strings[0]);
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(5, 5, 5, 5);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(BitmapFactory.decodeFile(s));

                                cvLayoutSelectedImages.setVisibility(View.VISIBLE);
                                ivMediaPreview.setVisibility(View.GONE);
                                ivImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                                ivVideoIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                                containerSelectedImages.addView(imageView);
                                file3 = new File(s);
                                isFileSelected = true;

                                cursor.close();

                                layoutAdaCJ.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAdaCJ.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        }.execute(path);

                    }
                } else if (currentFileCount == 4) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                    if (cursor != null) {
                        currentFileCount = currentFileCount + 1;
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... strings) {
                                if (strings.length != 0 && strings[0] != null) {
                                    return ImageCompressor.compressImage(strings[0]);
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(5, 5, 5, 5);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(BitmapFactory.decodeFile(s));

                                cvLayoutSelectedImages.setVisibility(View.VISIBLE);
                                ivMediaPreview.setVisibility(View.GONE);
                                ivImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                                ivVideoIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                                containerSelectedImages.addView(imageView);
                                file4 = new File(s);
                                isFileSelected = true;

                                cursor.close();

                                layoutAdaCJ.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAdaCJ.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        }.execute(path);
                    }
                } else if (currentFileCount == 5) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                    if (cursor != null) {
                        currentFileCount = currentFileCount + 1;
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(projection[0]));

                        new AsyncTask<String, Void, String>() {
                            @Override
                            protected String doInBackground(String... strings) {
                                if (strings.length != 0 && strings[0] != null) {
                                    return ImageCompressor.compressImage(strings[0]);
                                } else {
                                    return "";
                                }
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(5, 5, 5, 5);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(BitmapFactory.decodeFile(s));

                                cvLayoutSelectedImages.setVisibility(View.VISIBLE);
                                ivMediaPreview.setVisibility(View.GONE);
                                ivImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                                ivVideoIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                                containerSelectedImages.addView(imageView);
                                file5 = new File(s);
                                isFileSelected = true;

                                cursor.close();

                                layoutAdaCJ.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutAdaCJ.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }
                        }.execute(path);
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (requestCode == VIDEO_REQUEST && resultCode == RESULT_OK && data != null) {
            // The video branch sets mediaType to 2 and shows a small MINI_KIND thumbnail as the
            // preview, hides the image list, and swaps the icon tints so the video icon is the
            // highlighted one.
            try {
                mediaType = 2;
                ivMediaPreview.setImageBitmap(ThumbnailUtils.createVideoThumbnail(getRealPathFromURI(data.getData()), MediaStore.Images.Thumbnails.MINI_KIND));
                ivMediaPreview.setVisibility(View.VISIBLE);
                cvLayoutSelectedImages.setVisibility(View.GONE);
                ivImageIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                ivVideoIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

                String[] projection = {MediaStore.Video.Media.DATA};
                // The video's filesystem path comes from the DATA column of its MediaStore row,
                // the same way image paths do.
                Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                    // The video goes into file1, slots three to five are cleared, and file2 is
                    // left for the thumbnail written below. The count is reset to 1 and the image
                    // previews are removed, so the next image pick starts again at the first slot.
                    file1 = new File(path);
                    file3 = null;
                    file4 = null;
                    file5 = null;
                    currentFileCount = 1;
                    containerSelectedImages.removeAllViews();
                    isFileSelected = true;
                    cursor.close();
                }

                // Thumbnails are kept in a Thumbnails folder under a subfolder of the public
                // Pictures directory. If that folder is missing and cannot be created, the method
                // returns before writing anything or touching file2.
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Akila News/Thumbnails");

                if (!directory.exists()) {
                    if (!directory.mkdirs()) {
                        return;
                    }
                }

                // The file name is the current time in milliseconds plus .jpg, which keeps
                // successive thumbnails from overwriting each other.
                File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "Akila News/Thumbnails" + "/" + System.currentTimeMillis() + ".jpg");
                // The thumbnail is generated again from the same path, this time to be written to
                // disk rather than shown.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(getRealPathFromURI(data.getData()), MediaStore.Images.Thumbnails.MINI_KIND);

                try {
                    imageFile.createNewFile();
                    FileOutputStream fout = new FileOutputStream(imageFile);
                    // JPEG at quality 80. If writing fails, the method returns as when the folder
                    // cannot be created.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                    } finally {
                        // The finally block closes the stream even when compress throws, and that
                        // exception then reaches the catch below.
                        fout.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The thumbnail only becomes file2 once it has been written in full, and it is
                // then sent as the file2 part next to the video.
                file2 = imageFile;

                // Scrolls to the bottom after layout, as the image branch does, so the new preview
                // is in view.
                layoutAdaCJ.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutAdaCJ.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Turns a MediaStore content URI into a filesystem path by reading the DATA column of its
     * first row, and returns null when there is no row. The DATA name is shared by the image and
     * video column sets, so this projection also works for the video URIs passed in from
     * onActivityResult.
     */
    public String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;

        // An empty cursor skips the read, so the result stays null; ThumbnailUtils then receives
        // null for the path.
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(column_index);
        }
        cursor.close();

        return result;
    }

    /**
     * Installs the app's handler as the process-wide default for uncaught exceptions on every
     * resume, before the superclass runs. It replaces any handler installed earlier, so it also
     * applies to threads started elsewhere in the app.
     */
    @Override
    protected void onResume() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
