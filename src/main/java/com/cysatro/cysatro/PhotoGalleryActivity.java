/*
 * Shows a swipeable photo gallery in a ViewPager, one page per item. On creation it checks
 * connectivity: if offline it shows a no-internet layout; if online, loadPhotoGallery either
 * reuses the list cached in the static NewsHolder or fetches it with Retrofit. After a fetch it
 * caches the list and calls loadPhotoGallery again to build the pager. Four sibling views (pager,
 * loading, no data, no internet) are switched so that one of them is visible in each state, and
 * each retry button leads back into loadPhotoGallery. The inner adapter builds each page from the
 * cached list and wires the previous, next, share and full-size image actions.
 */
package com.cysatro.cysatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.cysatro.cysatro.models.PhotoGalleryResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.FullSizeImage;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import retrofit2.Call;
import retrofit2.Response;

public class PhotoGalleryActivity extends AppCompatActivity {

    /**
     * Pager that hosts the gallery pages; the adapter's next and previous buttons move it by
     * calling setCurrentItem.
     */
    ViewPager viewPager;

    /**
     * Page count returned by the adapter's getCount. It is copied from the cached list size just
     * before a new adapter is attached, so it must be set before setAdapter runs.
     */
    int NumberOfPhotos;

    /**
     * System inflater obtained in onCreate. The adapter uses it to inflate one page layout per
     * position.
     */
    private LayoutInflater layoutInflater;

    /**
     * App settings store; the adapter reads its "fontSize" key each time it builds a page.
     */
    SharedPreferences settingsPreferences;

    /**
     * Adapter is recreated on each successful load rather than reused.
     */
    PhotoGalleryPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        // The preferences are opened before any page can be built, because instantiateItem reads
        // the font size from them.
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);

        // toolbar back button onclick
        Toolbar toolbar = findViewById(R.id.toolbar);

        View back_button = toolbar.findViewById(R.id.btn_toolbar_back);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // toolbar title setup
        GujaratiTextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(GetFromHtml.fromHtml("<b>ફોટો ગેલેરી</b>"));


        // The inflater must be assigned before the adapter is attached, since instantiateItem
        // inflates every page with it.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        viewPager = findViewById(R.id.photoGalleryViewPager);

        // The banner view stays in its layout default state until an ad arrives; only a successful
        // load makes it visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

        });

        /*

            check if internet is available
            if not then show no internet layout
         */
        if (Internet.isConnected(getApplicationContext())) {
            // The ad is only requested on this online path, so an offline start shows no banner
            // even after a later retry succeeds.
            loadPhotoGallery();
            adView.loadAd(adRequest);
        } else {
            setNoInternetLayout();
        }



    }

    /*

        load data into the content page view pager
        if the data already loaded then set photo gallery adapter to the view pager
        else get new photo gallery
     */
    private void loadPhotoGallery() {
        // The flag and list are static in NewsHolder, so a gallery fetched once is reused by later
        // instances of this screen without a network call.
        if (NewsHolder.isPhotoGalleryLoaded) {
            findViewById(R.id.photoGalleryViewPager).setVisibility(View.VISIBLE);
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);
            findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
            findViewById(R.id.layout_loading).setVisibility(View.GONE);

            // Taken from the current cache so that getCount matches the list the adapter indexes
            // into.
            NumberOfPhotos = NewsHolder.photoGallery.size();

            myPagerAdapter = new PhotoGalleryPagerAdapter();

            viewPager.setAdapter(myPagerAdapter);

            viewPager.setVisibility(View.VISIBLE);

            // Each (re)load always starts at the first photo.
            viewPager.setCurrentItem(0);
        } else {
            // Not loaded yet: fetch, and on success this method runs again through the cached
            // branch.
            getPhotoGallery();
        }
    }

    /*

        this will get new photo gallery and store in NewsHolder.photoGallery
     */
    private void getPhotoGallery() {
        findViewById(R.id.photoGalleryViewPager).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        // Only the loading view is visible while the request is in flight.
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);

        NetworkService service = NetworkClient.getClient().create(NetworkService.class);
        Call<PhotoGalleryResponseModel> call = service.getPhotoGallery();

        // The request is asynchronous; the results are applied in the callback, which Retrofit
        // delivers on the main thread on Android, so the views can be changed there.
        call.enqueue(new retrofit2.Callback<PhotoGalleryResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<PhotoGalleryResponseModel> call, @NonNull Response<PhotoGalleryResponseModel> response) {
                // Three checks must all pass before caching: a body exists, success equals the
                // string "1", and the list is non-empty. Any other case, including an empty list,
                // shows the no-data layout.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getPhotoGallery() != null && response.body().getPhotoGallery().size() > 0) {
                            NewsHolder.photoGallery = response.body().getPhotoGallery();

                            // Each item records its own index. For example, a three-item list gets
                            // positions 0, 1 and 2.
                            for (int i = 0; i < NewsHolder.photoGallery.size(); i++) {
                                NewsHolder.photoGallery.get(i).setPosition(i);
                            }

                            // The flag is set before the reload, so the recursive loadPhotoGallery
                            // call takes the cached branch instead of fetching again.
                            NewsHolder.isPhotoGalleryLoaded = true;
                            loadPhotoGallery();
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
            public void onFailure(@NonNull Call<PhotoGalleryResponseModel> call, @NonNull Throwable t) {
                // A network failure is shown the same way as an empty or unsuccessful response.
                setNoDataLayout();
            }
        });
    }

    /*
    setNoDataLayout(): this layout will shown at the time of no data

    @return : void
 */
    private void setNoDataLayout() {
        findViewById(R.id.photoGalleryViewPager).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);

        // The retry button rechecks connectivity. If still offline it switches to the no-internet
        // layout; otherwise it reloads, which fetches again because the loaded flag is still
        // false.
        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    loadPhotoGallery();
                } else {
                    setNoInternetLayout();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item also goes back; the call still falls through to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            // handle home button clicked
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*

            setNoInternetLayout(): this layout will be shown at the time of no internet

            @return : void
         */
    private void setNoInternetLayout() {
        findViewById(R.id.photoGalleryViewPager).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
        // handle retry button clicked
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    loadPhotoGallery();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // install the app's handler for uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));

        super.onResume();

    }

    /*

            this is PhotoGalleryPagerAdapter which is used in view pager
         */
    private class PhotoGalleryPagerAdapter extends PagerAdapter {
        /**
         * Adapter that builds each page from NewsHolder.photoGallery at the page's position. Pages
         * are inflated as needed and removed when the pager drops them, so everything set here
         * runs again when a page is rebuilt.
         */
        @Override
        public int getCount() {
            return NumberOfPhotos;
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            // Inflated without attaching, then added to the container explicitly at the end, as
            // PagerAdapter requires the adapter to add its own views.
            final View photoGalleryLayout = layoutInflater.inflate(R.layout.photo_gallery_layout, container, false);

            // the title of photo gallery
            GujaratiTextView photoTitle = photoGalleryLayout.findViewById(R.id.tv_photo_gallery_title);

            // the content of photo gallery
            GujaratiTextView photoContent = photoGalleryLayout.findViewById(R.id.tv_photo_gallery_content);

            // the image of photo gallery
            final ImageView photo = photoGalleryLayout.findViewById(R.id.photo_gallery_image);

            // the photo count
            GujaratiTextView tvPhotoCount = photoGalleryLayout.findViewById(R.id.tv_photo_count);

            // the date of photo gallery
            GujaratiTextView photoDate = photoGalleryLayout.findViewById(R.id.tv_photo_date);

            // the progress of image
            final ProgressBar imageProgress = photoGalleryLayout.findViewById(R.id.photo_gallery_progress);

            // the previous card view
            CardView cvPrevious = photoGalleryLayout.findViewById(R.id.cv_previous);

            // the share card view
            CardView cvShare = photoGalleryLayout.findViewById(R.id.cv_share);

            // the next button card view
            CardView cvNext = photoGalleryLayout.findViewById(R.id.cv_next);

            // the taboola widget
            TaboolaWidget taboolaWidget = photoGalleryLayout.findViewById(R.id.taboola_widget);


            // Both arrow cards start visible; only the first and last pages hide one of them
            // below.
            cvPrevious.setVisibility(View.VISIBLE);
            cvNext.setVisibility(View.VISIBLE);

            // Applies the saved font size to the title and content. A value other than the three
            // handled cases matches no branch and leaves the layout's own size.
            switch (settingsPreferences.getString("fontSize", "regular")) {
                case "small":
                    photoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                    photoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                    break;
                case "regular":
                    photoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                    photoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                    break;
                case "large":
                    photoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                    photoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                    break;
            }


            // The literal "<br />" and empty "<p>&nbsp;</p>" markers are stripped before HTML
            // conversion, and the result is trimmed, so that no blank lines or spaces are shown. A
            // null or empty title hides the view instead.
            if (NewsHolder.photoGallery.get(position).getTitle() != null && !NewsHolder.photoGallery.get(position).getTitle().equals("")) {
                // set the title

                photoTitle.setText(String.valueOf(GetFromHtml.fromHtml(NewsHolder.photoGallery.get(position).getTitle().replace("<br />", "").replace("<p>&nbsp;</p>", ""))).trim());
            } else {
                // if title is blank then hide title view
                photoTitle.setVisibility(View.GONE);
            }

            if (NewsHolder.photoGallery.get(position).getContent() != null && !NewsHolder.photoGallery.get(position).getContent().equals("")) {
                // set content

                photoContent.setText(String.valueOf(GetFromHtml.fromHtml(NewsHolder.photoGallery.get(position).getContent().replace("<br />", "").replace("<p>&nbsp;</p>", ""))).trim());
            } else {
                // if content is blank then hide content view
                photoContent.setVisibility(View.GONE);
            }


            taboolaWidget.setPageUrl("https://www.dailyportal.example/Photo_gallery");
            taboolaWidget.setInterceptScroll(true);
            // Recommendations are fetched again each time this page is built.
            taboolaWidget.fetchContent();

            // Builds "position+1 / total" and maps each ASCII digit to its Gujarati numeral. For
            // position 0 of 12 photos, "1 / 12" becomes "૧ / ૧૨". The replacement order does not
            // matter because the inserted numerals are not ASCII digits.
            tvPhotoCount.setText((String.valueOf(position + 1) + " / " + String.valueOf(NewsHolder.photoGallery.size())).replace("1", "૧").replace("2", "૨").replace("3", "૩").replace("4", "૪").replace("5", "૫").replace("6", "૬").replace("7", "૭").replace("8", "૮").replace("9", "૯").replace("0", "૦"));


            if (NewsHolder.photoGallery.get(position).getDate() != null && !NewsHolder.photoGallery.get(position).getDate().equals("")) {
                // set photoDate
                String date = NewsHolder.photoGallery.get(position).getDate().replace("1", "૧").replace("2", "૨").replace("3", "૩").replace("4", "૪").replace("5", "૫").replace("6", "૬").replace("7", "૭").replace("8", "૮").replace("9", "૯").replace("0", "૦");

                photoDate.setText(GetFromHtml.fromHtml(date));
            }


            if (NewsHolder.photoGallery.get(position).getImage() != null && !NewsHolder.photoGallery.get(position).getImage().equals("")) {
                // set photo
                Picasso.with(getApplicationContext()).load(NewsHolder.photoGallery.get(position).getImage()).into(photo, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // if image is loaded then hide progress
                        imageProgress.setVisibility(View.GONE);

                        // The full-size viewer is only wired after a successful load, so a failed
                        // or missing image is never clickable.
                        photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Drawable drawable = photo.getDrawable();
                                new FullSizeImage(PhotoGalleryActivity.this).show(drawable);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        // if image is failed loading then hide progress
                        imageProgress.setVisibility(View.GONE);
                    }
                });

            } else {
                // if url is not present then hide image view and imageProgress
                imageProgress.setVisibility(View.GONE);
                // With no image URL, both the image and its progress bar are removed from the
                // layout.
                photo.setVisibility(View.GONE);
            }

            // hide next button if current position is last position
            if (position == NewsHolder.photoGallery.size() - 1) {
                cvNext.setVisibility(View.GONE);
            } else {
                // next button on click
                // set current view pager items to next one
                cvNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound check repeats the branch condition above, so it always passes
                        // when the button is shown.
                        if (NewsHolder.photoGallery.size() > position + 1) {
                            viewPager.setCurrentItem(position + 1);
                        }
                    }
                });
            }

            // hide previous button if current position is 0
            if (position == 0) {
                // The first page has no previous card; other pages step back to position minus
                // one.
                cvPrevious.setVisibility(View.GONE);
            } else {
                // previous button on click
                // set current view pager items to previous one
                cvPrevious.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position - 1 >= 0) {
                            viewPager.setCurrentItem(position - 1);
                        }
                    }
                });
            }

            // share layout on click
            cvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The share text is assembled in order: title, content, link (each only if
                    // non-empty, each followed by a blank line), then the fixed footer. The title
                    // and content are bolded through fromHtml, but the plain-text intent carries
                    // only their characters.
                    String sharingText = "";

                    // title that will be shared
                    if (NewsHolder.photoGallery.get(position).getTitle() != null && !NewsHolder.photoGallery.get(position).getTitle().equals("")) {
                        sharingText = sharingText.concat(GetFromHtml.fromHtml("<b>" + NewsHolder.photoGallery.get(position).getTitle().replace("<br />", "") + "</b>") + "\n\n");
                    }

                    // content that will be shared
                    if (NewsHolder.photoGallery.get(position).getContent() != null && !NewsHolder.photoGallery.get(position).getContent().equals("")) {
                        sharingText = sharingText.concat(GetFromHtml.fromHtml("<b>" + NewsHolder.photoGallery.get(position).getContent().replace("<br />", "") + "</b>") + "\n\n");
                    }

                    // link that will be shared
                    if (NewsHolder.photoGallery.get(position).getLink() != null && !NewsHolder.photoGallery.get(position).getLink().equals("")) {
                        sharingText = sharingText.concat("વધુ સમાચાર વાંચો :" + "\n" + NewsHolder.photoGallery.get(position).getLink() + "\n\n");
                    }

                    // shared description text
                    sharingText = sharingText.concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Dailyportal.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://goo.gl/TPG5wA");

                    Intent shareIntent = new Intent();

                    shareIntent.setAction(Intent.ACTION_SEND);

                    shareIntent.setType("text/plain");

                    shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText);

                    // A plain ACTION_SEND of text/plain with no chooser wrapper, so the system
                    // decides how the target app is picked.
                    startActivity(shareIntent);
                }
            });

            container.addView(photoGalleryLayout);

            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return photoGalleryLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root of photo_gallery_layout to be a ScrollView; any other
            // root type would throw a ClassCastException here.
            container.removeView((ScrollView) object);
        }


    }
}
