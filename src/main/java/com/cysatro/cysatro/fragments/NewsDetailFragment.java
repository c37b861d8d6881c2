/*
 * Loads one news story from the server and fills a detail page with it. onCreateView only inflates
 * the page and passes its arguments to showNews. showNews sets font sizes, checks connectivity,
 * picks the detail endpoint by section and enqueues the request. On success the story is spread
 * over the page through setHtml, loadImage and showVideoThumbnail, then copied into a
 * DisplayingNews that setFavoriteAndShare uses for the favourite and share buttons. The two images
 * start hidden and become visible only once a URL is present, and that visibility later decides
 * whether toBase64 saves them with a favourite.
 */
package com.cysatro.cysatro.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatro.cysatro.FacebookPlayActivity;
import com.cysatro.cysatro.InstagramPlayActivity;
import com.cysatro.cysatro.PreviousNewsDetailActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.TwitterPlayActivity;
import com.cysatro.cysatro.YoutubePlayActivity;
import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.NewsDetailModel;
import com.cysatro.cysatro.models.NewsDetailResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DisplayingNews;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One full story (arguments newsId, newsType) fetched from its section's detail endpoint. The
 * page filling is static so the pagers of PreviousNewsDetailActivity / NewsDetailActivity build
 * the same page.
 */
public class NewsDetailFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_detail_layout, container, false);
        // The fragment must be created with arguments holding newsType and newsId; getString gives
        // null for an absent key.
        showNews(getActivity(), view, getArguments().getString("newsType"), getArguments().getString("newsId"));
        return view;
    }

    /**
     * Fills a news_detail_layout page with story newsId. newsType takes both spellings in use:
     * SaurashtraNews / SaurashtraKutchhNews and NRINews / NriNews.
     */
    public static void showNews(final Context context, final View view, String newsType, final String newsId) {
        final TextView tvNewsTitle = view.findViewById(R.id.tv_news_title);
        final View loadingView = view.findViewById(R.id.loading_view);
        // Both images start hidden, so a story without image URLs shows none and its favourite
        // stores none.
        view.findViewById(R.id.news_image).setVisibility(View.GONE);
        view.findViewById(R.id.news_image2).setVisibility(View.GONE);
        // Sizes are applied before the connectivity check, so even the no-internet message uses
        // the chosen size.
        applyFontSize(context, view);
        // Without a connection no request is made: the title shows no_internet and the rest of the
        // page stays empty.
        if (!Internet.isConnected(context)) {
            tvNewsTitle.setText(R.string.no_internet);
            loadingView.setVisibility(View.GONE);
            return;
        }
        // Favourites are stored under the type names FavoriteNewsDetailActivity knows
        final String favoriteType = "SaurashtraNews".equals(newsType) ? "SaurashtraKutchhNews" : "NRINews".equals(newsType) ? "NriNews" : newsType;
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsDetailResponseModel> call;
        // Any type not listed, such as the main news section, falls through to getMainNewsDetail.
        switch (favoriteType) {
            case "GujaratNews":
                call = networkService.getGujaratNewsDetail(newsId);
                break;
            case "RajkotNews":
                call = networkService.getRajkotNewsDetail(newsId);
                break;
            case "SaurashtraKutchhNews":
                call = networkService.getSaurashtraKutchhNewsDetail(newsId);
                break;
            case "InternationalNews":
                call = networkService.getInternationalNewsDetail(newsId);
                break;
            case "NriNews":
                call = networkService.getNriNewsDetail(newsId);
                break;
            case "SportNews":
                call = networkService.getSportNewsDetail(newsId);
                break;
            case "FilmNews":
                call = networkService.getFilmNewsDetail(newsId);
                break;
            case "BusinessNews":
                call = networkService.getBusinessNewsDetail(newsId);
                break;
            default:
                call = networkService.getMainNewsDetail(newsId);
                break;
        }
        // NetworkClient's callback executor posts to the main looper, so both callbacks may touch
        // views directly.
        call.enqueue(new Callback<NewsDetailResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsDetailResponseModel> call, @NonNull Response<NewsDetailResponseModel> response) {
                loadingView.setVisibility(View.GONE);
                // Only a body whose success is the string "1" and which has at least one detail
                // item counts as a story; only the first item is shown.
                if (response.body() == null || !"1".equals(response.body().getSuccess()) || response.body().getNewsDetail() == null
                        || response.body().getNewsDetail().size() == 0) {
                    tvNewsTitle.setText(R.string.no_data);
                    return;
                }
                NewsDetailModel news = response.body().getNewsDetail().get(0);
                // Headline fields are bolded, while date and body text stay plain; setHtml hides
                // each view whose field is empty.
                setHtml(view.findViewById(R.id.tv_news_gredline_above), news.getNewsGredlineAbove(), true);
                setHtml(tvNewsTitle, news.getNewsTitle(), true);
                setHtml(view.findViewById(R.id.tv_news_gredline_below), news.getNewsGredlineBelow(), true);
                setHtml(view.findViewById(R.id.tv_news_date), news.getNewsDate(), false);
                setHtml(view.findViewById(R.id.tv_news_content_1), news.getNewsContent(), false);
                setHtml(view.findViewById(R.id.tv_news_content_2), news.getNewsContent2(), false);
                // loadImage reveals an image only when its URL is non-empty; otherwise the image
                // stays hidden from the start of showNews.
                loadImage(context, view.findViewById(R.id.news_image), news.getNewsContentImage1());
                loadImage(context, view.findViewById(R.id.news_image2), news.getNewsContentImage2());
                // The first content image is passed as well, because Twitter posts (type "4") use
                // it as their thumbnail.
                showVideoThumbnail(context, view.findViewById(R.id.layout_facebook_video_view), view.findViewById(R.id.iv_fb_video_thumbnail),
                        news.getNewsVideo(), news.getNewsVideoType(), news.getNewsContentImage1());

                // The snapshot uses favoriteType, not newsType, so a favourite saved here matches
                // the keys later given to checkFavorite and deleteFavorite.
                DisplayingNews displayingNews = new DisplayingNews();
                displayingNews.setNewsId(newsId);
                displayingNews.setNewsType(favoriteType);
                displayingNews.setTitle(news.getNewsTitle());
                displayingNews.setGredlineAbove(news.getNewsGredlineAbove());
                displayingNews.setGredlineBelow(news.getNewsGredlineBelow());
                displayingNews.setContent(news.getNewsContent());
                displayingNews.setContent2(news.getNewsContent2());
                // A missing date is stored as an empty string, while the other fields keep null.
                displayingNews.setDate(news.getNewsDate() != null ? news.getNewsDate() : "");
                displayingNews.setVideo(news.getNewsVideo());
                displayingNews.setVideoType(news.getNewsVideoType());
                displayingNews.setLink(news.getNewsLink());
                // Favourite and share are wired only after a successful load, so their handlers
                // always hold a filled DisplayingNews.
                setFavoriteAndShare(context, view, displayingNews);
            }

            @Override
            public void onFailure(@NonNull Call<NewsDetailResponseModel> call, @NonNull Throwable t) {
                // A network failure shows the same no_data text as an empty answer.
                loadingView.setVisibility(View.GONE);
                tvNewsTitle.setText(R.string.no_data);
            }
        });
    }

    /** HTML text without "<br />" and empty paragraphs; hidden when empty. */
    public static void setHtml(TextView textView, String html, boolean bold) {
        if (html == null || html.equals("")) {
            textView.setVisibility(View.GONE);
            return;
        }
        // Only the exact forms "<br />" and "<p>&nbsp;</p>" are removed; for example "<p>A</p><br
        // /><p>&nbsp;</p>" becomes "<p>A</p>".
        String text = html.replace("<br />", "").replace("<p>&nbsp;</p>", "");
        // Bold text keeps the Spanned result, so its bold styling survives; plain text is turned
        // into a String and trimmed, which drops any styling and the surrounding whitespace.
        textView.setText(bold ? GetFromHtml.fromHtml("<b>" + text + "</b>") : String.valueOf(GetFromHtml.fromHtml(text)).trim());
        textView.setVisibility(View.VISIBLE);
    }

    private static void loadImage(Context context, ImageView imageView, String url) {
        if (url != null && !url.equals("")) {
            imageView.setVisibility(View.VISIBLE);
            // Picasso loads asynchronously and shows the placeholder until the image arrives.
            Picasso.with(context).load(url).placeholder(R.drawable.akila_place_holder).into(imageView);
        }
    }

    /** The text sizes of the settings' "fontSize" (the title is never below textMedium). */
    public static void applyFontSize(Context context, View root) {
        // Any stored value other than "small" or "large", including the default "regular", yields
        // textMedium.
        String fontSize = context.getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE).getString("fontSize", "regular");
        int size = fontSize.equals("small") ? R.dimen.textSmall : fontSize.equals("large") ? R.dimen.textLarge : R.dimen.textMedium;
        // Views a layout lacks are skipped, so the same method fits layouts without, for instance,
        // tv_news_time or tv_news_count.
        for (int id : new int[]{R.id.tv_news_gredline_above, R.id.tv_news_title, R.id.tv_news_gredline_below, R.id.tv_news_time,
                R.id.tv_news_date, R.id.tv_news_count, R.id.tv_news_content_1, R.id.tv_news_content_2}) {
            TextView textView = root.findViewById(id);
            if (textView != null)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                        id == R.id.tv_news_title && size == R.dimen.textSmall ? R.dimen.textMedium : size));
        }
    }

    /**
     * Video type "1" YouTube id, "2" Facebook video id, "3" Instagram post URL, "4" Twitter URL
     * (thumbnail = image): shows the thumbnail in frame, a tap opens the matching player.
     */
    public static void showVideoThumbnail(final Context context, View frame, ImageView thumbnail, final String video, String videoType, String image) {
        // With an empty video or no type nothing changes, so the frame keeps whatever visibility
        // the layout gave it.
        if (video == null || video.equals("") || videoType == null) return;
        String thumbnailUrl;
        final Class<?> player;
        switch (videoType) {
            case "1":
                // Slashes are stripped from the id, so "abc123/" becomes "abc123" in the
                // vi/abc123/0.jpg path.
                thumbnailUrl = "http://img.youtube.com/vi/" + video.replace("/", "") + "/0.jpg";
                player = YoutubePlayActivity.class;
                break;
            case "2":
                thumbnailUrl = "https://graph.facebook.com/" + video.replace("/", "") + "/picture";
                player = FacebookPlayActivity.class;
                break;
            case "3":
                // "media/" is appended directly to the post URL, so the stored URL is expected to
                // end in a slash.
                thumbnailUrl = video + "media/";
                player = InstagramPlayActivity.class;
                break;
            case "4":
                thumbnailUrl = image;
                player = TwitterPlayActivity.class;
                break;
            default:
                // Unknown type codes return before the frame is shown or wired.
                return;
        }
        // For type "4" the image may be empty; the frame is then still shown and tappable, just
        // without a loaded thumbnail.
        if (thumbnailUrl != null && !thumbnailUrl.equals(""))
            Picasso.with(context).load(thumbnailUrl).placeholder(R.drawable.akila_place_holder).into(thumbnail);
        frame.setVisibility(View.VISIBLE);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, player);
                // Every player receives the raw video value under "newsVideo", the extra
                // YoutubePlayActivity reads.
                intent.putExtra("newsVideo", video);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Wires layout_favorite (saved with the shown news_image / news_image2 as Base64, the form
     * the favourite screens decode) and layout_share of root, then shows them.
     */
    public static void setFavoriteAndShare(final Context context, final View root, final DisplayingNews news) {
        final DatabaseHandler databaseHandler = new DatabaseHandler(context);
        final ImageView ivFavorite = root.findViewById(R.id.iv_favorite);
        // The filled icon is set only for a story already saved; otherwise the layout's own icon
        // stays.
        if (databaseHandler.checkFavorite(news.getNewsId(), news.getNewsType()))
            ivFavorite.setImageResource(R.drawable.ic_favorite_white_48dp);
        root.findViewById(R.id.layout_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is checked again on each tap, so the button toggles between adding
                // and deleting the stored favourite and its icon.
                if (!databaseHandler.checkFavorite(news.getNewsId(), news.getNewsType())) {
                    // The images are encoded at tap time from whatever the two views currently
                    // show.
                    news.setImage(toBase64(root.findViewById(R.id.news_image)));
                    news.setImage2(toBase64(root.findViewById(R.id.news_image2)));
                    databaseHandler.addFavorite(news);
                    ivFavorite.setImageResource(R.drawable.ic_favorite_white_48dp);
                } else {
                    databaseHandler.deleteFavorite(news.getNewsId(), news.getNewsType());
                    ivFavorite.setImageResource(R.drawable.ic_favorite_border_white_48dp);
                }
            }
        });
        root.findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is built in this order: bold title, bold gredline below, a
                // read-more line with the link, then the fixed download note. Each present part
                // ends with a blank line, and empty parts are left out.
                String content = "";
                if (news.getTitle() != null && !news.getTitle().equals(""))
                    content = GetFromHtml.fromHtml("<b>" + news.getTitle().replace("<br />", "") + "</b>") + "\n\n";
                if (news.getGredlineBelow() != null && !news.getGredlineBelow().equals(""))
                    content = content.concat(GetFromHtml.fromHtml("<b>" + news.getGredlineBelow().replace("<br />", "") + "</b>") + "\n\n");
                if (news.getLink() != null && !news.getLink().equals(""))
                    content = content.concat("વધુ સમાચાર વાંચો :\n" + news.getLink() + "\n\n");
                content = content.concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Newsportal.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\n" +
                        "https://app.newsportal.example/download");
                // ACTION_SEND with type text/plain lets the system hand the text to an app that
                // accepts plain text.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                context.startActivity(sendIntent);
            }
        });
        root.findViewById(R.id.layout_share_favorite).setVisibility(View.VISIBLE);
    }

    private static String toBase64(ImageView imageView) {
        // A hidden, absent or empty image gives "", so the favourite stores no picture for it.
        if (imageView == null || imageView.getVisibility() != View.VISIBLE || imageView.getDrawable() == null) return "";
        return PreviousNewsDetailActivity.encodeToBase64(PreviousNewsDetailActivity.drawableToBitmap(imageView.getDrawable()), Bitmap.CompressFormat.JPEG);
    }
}
