/*
 * Shows a swipeable photo gallery for a previously chosen news date, using Retrofit to fetch the
 * data and static fields of DevPreviousNewsHolder to cache it. onCreate checks connectivity and
 * either calls loadPhotoGallery or shows the no-internet screen. loadPhotoGallery renders the
 * cached list when the loaded flag is set; otherwise it calls getPhotoGallery, which stores the
 * response, sets the flag and calls loadPhotoGallery again. Each screen setter makes one of the
 * pager, no-data, no-internet and loading views visible and hides the other three. The inner pager
 * adapter builds each page by reading the shared list by position, and onBackPressed clears that
 * cache so the next visit fetches again.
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
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.FullSizeImage;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousPhotoGalleryActivity extends AppCompatActivity {


    /**
     * Created only inside loadPhotoGallery's cached branch, so it stays null until data is
     * available.
     */
    PhotoGalleryPagerAdapter myPagerAdapter;
    /**
     * Set in onCreate and used by the adapter's instantiateItem, so it must exist before any page
     * is built.
     */
    private LayoutInflater layoutInflater;
    /**
     * Read again for every page to pick the text size from its "fontSize" entry.
     */
    SharedPreferences settingsPreferences;

    ViewPager viewPager;

    /**
     * Snapshot of the cached list size taken in loadPhotoGallery; getCount returns this value
     * rather than the live list size.
     */
    int NumberOfPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_gallery);

        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Routes the toolbar back button through onBackPressed so the cached gallery is cleared on
        // the way out.
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviousPhotoGalleryActivity.this.onBackPressed();
            }
        });

        GujaratiTextView tvPhotoGallery = findViewById(R.id.tv_toolbar_title);
        tvPhotoGallery.setText(GetFromHtml.fromHtml("<b>ફોટો ગેલેરી</b>"));

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AdView adView = findViewById(R.id.adView);
        // The ad request is built here but loaded only on the online path below, so a later retry
        // after an offline start never loads the ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        viewPager = findViewById(R.id.photoGalleryViewPager);

        if (Internet.isConnected(getApplicationContext())) {

            loadPhotoGallery();

            adView.loadAd(adRequest);

        } else
            setNoInternetLayout();


    }

    /**
     * Cached branch: shows the pager and builds a fresh adapter from the holder's list; uncached
     * branch: starts a network fetch.
     */
    private void loadPhotoGallery() {
        if (DevPreviousNewsHolder.isPhotoGalleryLoaded) {
            findViewById(R.id.photoGalleryViewPager).setVisibility(View.VISIBLE);
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);
            findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
            findViewById(R.id.layout_loading).setVisibility(View.GONE);

            // For example, a cached list of 8 entries makes getCount return 8 for this adapter.
            NumberOfPhotos = DevPreviousNewsHolder.photoGallery.size();

            myPagerAdapter = new PhotoGalleryPagerAdapter();
            viewPager.setAdapter(myPagerAdapter);


            viewPager.setVisibility(View.VISIBLE);
            // Resets to the first photo each time a new adapter is attached.
            viewPager.setCurrentItem(0);

        } else
            getPhotoGallery();
    }

    /**
     * Shows only the loading view while the request is in flight.
     */
    private void getPhotoGallery() {
        findViewById(R.id.photoGalleryViewPager).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);

        NetworkService service = NetworkClient.getClient().create(NetworkService.class);
        // The request is keyed by the date already stored in
        // DevPreviousNewsHolder.previousNewsDate.
        Call<PhotoGalleryResponseModel> photoGalleryCall = service.getPreviousPhotoGallery(DevPreviousNewsHolder.previousNewsDate);
        photoGalleryCall.enqueue(new Callback<PhotoGalleryResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<PhotoGalleryResponseModel> call, @NonNull Response<PhotoGalleryResponseModel> response) {

                // Three nested checks must all pass: a body exists, success equals the string "1",
                // and the photo list is non-null and non-empty; any failure shows the no-data
                // screen.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                        if (response.body().getPhotoGallery() != null && response.body().getPhotoGallery().size() > 0) {

                            DevPreviousNewsHolder.photoGallery = response.body().getPhotoGallery();

                            // Stamps each item with its index, e.g. a list of 3 items gets
                            // positions 0, 1 and 2.
                            for (int i = 0; i < DevPreviousNewsHolder.photoGallery.size(); i++)
                                DevPreviousNewsHolder.photoGallery.get(i).setPosition(i);

                            // The flag must be set before calling loadPhotoGallery, otherwise that
                            // call would take the fetch branch again and request the data once
                            // more.
                            DevPreviousNewsHolder.isPhotoGalleryLoaded = true;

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
                // Any failure reported by Retrofit, whatever the throwable, is shown as the
                // no-internet screen.
                setNoInternetLayout();
            }
        });
    }

    private void setNoDataLayout() {
        findViewById(R.id.photoGalleryViewPager).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);

        // A new listener replaces the previous one each time this screen is shown; retry reloads
        // when online and otherwise switches to the no-internet screen.
        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext()))
                    loadPhotoGallery();
                else
                    setNoInternetLayout();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the action-bar home item by going back, which also clears the cache, then lets
        // the superclass process the item as usual.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setNoInternetLayout() {
        findViewById(R.id.photoGalleryViewPager).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.GONE);
        findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);

        // Retry only reacts when connected; while still offline a tap leaves the screen unchanged.
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Internet.isConnected(getApplicationContext()))
                    loadPhotoGallery();
            }
        });
    }

    @Override
    protected void onResume() {

        // Installed on every resume, before calling super, so the app-wide default handler refers
        // to this activity while it is in front.
        Thread.setDefaultUncaughtExceptionHandler(
                new UncaughtExceptionHandler(this));

        super.onResume();

    }

    @Override
    public void onBackPressed() {

        // Clearing the shared list and flag makes the next opening of this screen fetch fresh data
        // instead of showing this date's photos.
        DevPreviousNewsHolder.photoGallery.clear();
        DevPreviousNewsHolder.isPhotoGalleryLoaded = false;

        super.onBackPressed();
    }

    /**
     * Builds each page from DevPreviousNewsHolder.photoGallery by position; the page count comes
     * from the NumberOfPhotos snapshot.
     */
    private class PhotoGalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return NumberOfPhotos;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Expects the page object to be a ScrollView, the root of the view returned by
            // instantiateItem.
            container.removeView((ScrollView) object);

        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without attaching; the view is added to the container explicitly before it
            // is returned.
            View itemView = layoutInflater.inflate(R.layout.photo_gallery_layout, container, false);

            GujaratiTextView tv_title, tv_content, tv_count_number, tv_date;

            final ImageView ivGalleryPhoto;
            final ProgressBar photo_gallery_progress;



            tv_title = itemView.findViewById(R.id.tv_photo_gallery_title);
            tv_content = itemView.findViewById(R.id.tv_photo_gallery_content);
            ivGalleryPhoto = itemView.findViewById(R.id.photo_gallery_image);
            tv_count_number = itemView.findViewById(R.id.tv_photo_count);
            tv_date = itemView.findViewById(R.id.tv_photo_date);

            photo_gallery_progress = itemView.findViewById(R.id.photo_gallery_progress);
            final CardView cvPrevious = itemView.findViewById(R.id.cv_previous);
            CardView cvShare = itemView.findViewById(R.id.cv_share);
            CardView cvNext = itemView.findViewById(R.id.cv_next);

            // Both arrows start visible, and the first and last pages hide one of them further
            // down.
            cvPrevious.setVisibility(View.VISIBLE);
            cvNext.setVisibility(View.VISIBLE);

            // A missing preference falls back to "regular"; any other unknown value leaves the
            // layout's default text size.
            switch (settingsPreferences.getString("fontSize", "regular")) {
                case "small":
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                    tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                    break;
                case "regular":
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                    tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                    break;
                case "large":
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                    tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                    break;
            }


            // Line breaks and empty non-breaking paragraphs are stripped before the HTML
            // conversion, and the result is trimmed; an empty or null title hides the view.
            if (DevPreviousNewsHolder.photoGallery.get(position).getTitle() != null && !DevPreviousNewsHolder.photoGallery.get(position).getTitle().equals("")) {
                String htmlTitle = DevPreviousNewsHolder.photoGallery.get(position).getTitle().replace("<br />", "").replace("<p>&nbsp;</p>","");
                tv_title.setText(String.valueOf(GetFromHtml.fromHtml(htmlTitle)).trim());
            }else
                tv_title.setVisibility(View.GONE);

            if (DevPreviousNewsHolder.photoGallery.get(position).getContent() != null && !DevPreviousNewsHolder.photoGallery.get(position).getContent().equals("")) {
                String htmlContent = DevPreviousNewsHolder.photoGallery.get(position).getContent().replace("<br />", "").replace("<p>&nbsp;</p>","");
                tv_content.setText(String.valueOf(GetFromHtml.fromHtml(htmlContent)).trim());
            } else
                tv_content.setVisibility(View.GONE);

            // The recommendation widget is given the article link and fetches content only when a
            // link exists; otherwise it is left untouched.
            if (DevPreviousNewsHolder.photoGallery.get(position).getLink() != null && !DevPreviousNewsHolder.photoGallery.get(position).getLink().equals("")) {
                TaboolaWidget widget = itemView.findViewById(R.id.taboola_widget);
                widget.setPageUrl(DevPreviousNewsHolder.photoGallery.get(position).getLink());
                widget.setInterceptScroll(true);
                widget.fetchContent();
            }

            // Show the counter and date with Gujarati digits
            tv_count_number.setText((String.valueOf(position + 1) + " / " + String.valueOf(
                    DevPreviousNewsHolder.photoGallery.size())).replace("1", "૧").replace("2", "૨")
                    .replace("3", "૩").replace("4", "૪").replace("5", "૫")
                    .replace("6", "૬").replace("7", "૭").replace("8", "૮").replace("9", "૯").replace("0", "૦"));

            // The date gets the same ASCII-to-Gujarati digit mapping as the counter above before
            // HTML conversion; for example, page index 9 of 12 shows "10 / 12" with every digit
            // swapped, and replacement order does not matter because no output character is an
            // ASCII digit.
            tv_date.setText(GetFromHtml.fromHtml(
                    DevPreviousNewsHolder.photoGallery.get(position).getDate().replace("1", "૧").replace("2", "૨")
                            .replace("3", "૩").replace("4", "૪").replace("5", "૫")
                            .replace("6", "૬").replace("7", "૭").replace("8", "૮")
                            .replace("9", "૯").replace("0", "૦")));

            // Without an image URL, the spinner and image are hidden right away instead of waiting
            // for Picasso.
            if (DevPreviousNewsHolder.photoGallery.get(position).getImage() != null
                    && !DevPreviousNewsHolder.photoGallery.get(position).getImage().equals("")) {

                Picasso.with(getApplicationContext()).load(DevPreviousNewsHolder.photoGallery.get(position).getImage()).
                        into(ivGalleryPhoto, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                photo_gallery_progress.setVisibility(View.GONE);

                                // The tap-to-enlarge listener is attached only after a successful
                                // load, so the full-size viewer always receives the downloaded
                                // drawable.
                                ivGalleryPhoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Drawable image = ivGalleryPhoto.getDrawable();
                                        FullSizeImage fullSizeImage = new FullSizeImage(PreviousPhotoGalleryActivity.this);
                                        fullSizeImage.show(image);
                                    }
                                });

                            }

                            @Override
                            public void onError() {

                                // A failed load removes the image area completely rather than
                                // showing a placeholder.
                                photo_gallery_progress.setVisibility(View.GONE);
                                ivGalleryPhoto.setVisibility(View.GONE);

                            }
                        });
            } else {

                photo_gallery_progress.setVisibility(View.GONE);
                ivGalleryPhoto.setVisibility(View.GONE);

            }

            // The last page hides the next arrow, e.g. with 5 photos the page at index 4 has no
            // next arrow.
            if (position == DevPreviousNewsHolder.photoGallery.size() - 1)
                cvNext.setVisibility(View.GONE);
            else
                cvNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-checks the bound against the live list size at click time before
                        // moving forward.
                        if (DevPreviousNewsHolder.photoGallery.size() > position + 1)
                            viewPager.setCurrentItem(position + 1);
                    }
                });

            // The first page hides the previous arrow; other pages step back one index.
            if (position == 0)
                cvPrevious.setVisibility(View.GONE);
            else
                cvPrevious.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position - 1 >= 0)
                            viewPager.setCurrentItem(position - 1);

                    }
                });

            // Share text is assembled when the button is tapped, from the live list entry at this
            // page's position.
            cvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Title and content are each wrapped in bold before conversion and followed by
                    // a blank line; unlike the on-screen text, only "<br />" is removed here.
                    String sharingText = "";
                    if (DevPreviousNewsHolder.photoGallery.get(position).getTitle() != null && !DevPreviousNewsHolder.photoGallery.get(position).getTitle().equals("")) {
                        String htmlTitle = DevPreviousNewsHolder.photoGallery.get(position).getTitle().replace("<br />", "");
                        sharingText = GetFromHtml.fromHtml("<b>" + htmlTitle + "</b>") + "\n\n";
                    }

                    if (DevPreviousNewsHolder.photoGallery.get(position).getContent() != null && !DevPreviousNewsHolder.photoGallery.get(position).getContent().equals("")) {
                        String htmlContent = DevPreviousNewsHolder.photoGallery.get(position).getContent().replace("<br />", "");
                        sharingText = sharingText.concat(GetFromHtml.fromHtml("<b>" + htmlContent + "</b>") + "\n\n");
                    }

                    // The article link is appended with a fixed label only when it is non-empty.
                    if (DevPreviousNewsHolder.photoGallery.get(position).getLink() != null && !DevPreviousNewsHolder.photoGallery.get(position).getLink().equals(""))
                        sharingText = sharingText.concat("વધુ સમાચાર વાંચો :\n" + DevPreviousNewsHolder.photoGallery.get(position).getLink() + "\n\n");

                    // This fixed download message is always appended, so the shared text is never
                    // empty even when the item has no title, content or link.
                    String linkText = "વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો newsportal.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\n" +
                            "https://app.example/download";

                    sharingText = sharingText.concat(linkText);

                    // Sends an implicit plain-text ACTION_SEND intent, and the system decides
                    // which app handles it.
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, sharingText);
                    startActivity(i);
                }
            });

            // The returned view serves as the page key that isViewFromObject and destroyItem
            // compare against.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }
}
