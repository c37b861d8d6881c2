/*
 * Declares the server endpoints the app calls, as a Retrofit interface that Retrofit turns into a
 * working implementation at run time. Each method returns a Call that posts to the relative path
 * in its @POST annotation and decodes the reply into the named model class. Most content sections
 * come as a current list, a previous_ variant that takes a date, and a _detail call keyed by
 * news_id. Methods with @Field parameters send a form-encoded body, and the upload method sends
 * multipart data instead. Each returned Call runs once through execute or enqueue and has to be
 * cloned to send the same request again.
 */
package com.cysatro.cysatro.network;

import com.cysatro.cysatro.models.AkilaOtherPagesResponseModel;
import com.cysatro.cysatro.models.AppUpdateResponseModel;
import com.cysatro.cysatro.models.BirthdayResponse;
import com.cysatro.cysatro.models.CJResponseModel;
import com.cysatro.cysatro.models.DevNewsFInalResponse;
import com.cysatro.cysatro.models.DevNewsResponse;
import com.cysatro.cysatro.models.EPaperCategoryResponseModel;
import com.cysatro.cysatro.models.EPaperResponseModel;
import com.cysatro.cysatro.models.FatafatNewsResponseModel;
import com.cysatro.cysatro.models.GeneralNoticeResponse;
import com.cysatro.cysatro.models.InsatResponse;
import com.cysatro.cysatro.models.KasumboLikeResponse;
import com.cysatro.cysatro.models.KasumboResponse;
import com.cysatro.cysatro.models.LastUpdateResponseModel;
import com.cysatro.cysatro.models.NewsDetailResponseModel;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.models.ObituaryResponse;
import com.cysatro.cysatro.models.OpinionPollResponse;
import com.cysatro.cysatro.models.OpinionPollVoteResponse;
import com.cysatro.cysatro.models.PanchangResponse;
import com.cysatro.cysatro.models.PhotoGalleryResponseModel;
import com.cysatro.cysatro.models.SaveCrashReportResponseModel;
import com.cysatro.cysatro.models.ShortNewsResponseModel;
import com.cysatro.cysatro.models.UserUploadResponseModel;
import com.cysatro.cysatro.models.VideoNewsResponseModel;
import com.cysatro.cysatro.models.VoteResultResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The paths have no leading slash, so Retrofit resolves each one against the full base URL of the
 * instance that creates this interface rather than against the host root.
 */
public interface NetworkService {

    @FormUrlEncoded
    @POST("Service_mobile/cms_data")
    Call<AkilaOtherPagesResponseModel> getCmsPage(@Field("page") String page);

    /**
     * With no arguments the POST carries an empty body; the same main_news path is declared twice
     * more further down with other reply classes.
     */
    @POST("Service_mobile/main_news")
    Call<NewsResponseModel> getMainNews();

    @FormUrlEncoded
    @POST("Service_mobile/main_news_detail")
    Call<NewsDetailResponseModel> getMainNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/fatafat_news")
    Call<FatafatNewsResponseModel> getFatafatNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_fatafat_news")
    Call<FatafatNewsResponseModel> getPreviousFatafatNews(@Field("date") String date);

    /**
     * The date travels under the key today and the category under cat_id, so only the annotation
     * values must match what the server reads, not the Java parameter names.
     */
    @FormUrlEncoded
    @POST("Service_mobile/epaper_list")
    Call<EPaperResponseModel> getEPapers(@Field("today") String date, @Field("cat_id") String categoryId);

    @POST("Service_mobile/video_news")
    Call<VideoNewsResponseModel> getVideoNews();

    @POST("Service_mobile/epaper")
    Call<EPaperCategoryResponseModel> getEPaperCategories();

    @POST("Service_mobile/photo_gallery")
    Call<PhotoGalleryResponseModel> getPhotoGallery();

    @POST("Service_mobile/cj_news")
    Call<CJResponseModel> getCJNews();

    @POST("Service_mobile/short_news")
    Call<ShortNewsResponseModel> getShortNews();

    @Multipart
    @POST("Upload/User_upload")
    Call<UserUploadResponseModel> addCJ(
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("mobile") RequestBody phone,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part("description") RequestBody description,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3,
            @Part MultipartBody.Part file4,
            @Part MultipartBody.Part file5
    );

    /**
     * This list and every section list below decode into NewsResponseModel, and each has a
     * matching _detail path that posts a single news_id and decodes into NewsDetailResponseModel.
     */
    @POST("Service_mobile/home_main_news")
    Call<NewsResponseModel> getHomeMainNews();

    @POST("Service_mobile/business_news")
    Call<NewsResponseModel> getBusinessNews();

    @FormUrlEncoded
    @POST("Service_mobile/business_news_detail")
    Call<NewsDetailResponseModel> getBusinessNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/bollywood_news")
    Call<NewsResponseModel> getFilmNews();

    @FormUrlEncoded
    @POST("Service_mobile/bollywood_news_detail")
    Call<NewsDetailResponseModel> getFilmNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/sports_news")
    Call<NewsResponseModel> getSportNews();

    @FormUrlEncoded
    @POST("Service_mobile/sports_news_detail")
    Call<NewsDetailResponseModel> getSportNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/gujarat_news")
    Call<NewsResponseModel> getGujaratNews();

    @FormUrlEncoded
    @POST("Service_mobile/gujarat_news_detail")
    Call<NewsDetailResponseModel> getGujaratNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/rajkot_news")
    Call<NewsResponseModel> getRajkotNews();

    @FormUrlEncoded
    @POST("Service_mobile/rajkot_news_detail")
    Call<NewsDetailResponseModel> getRajkotNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/saurashtra_news")
    Call<NewsResponseModel> getSaurashtraKutchhNews();

    @FormUrlEncoded
    @POST("Service_mobile/saurashtra_news_detail")
    Call<NewsDetailResponseModel> getSaurashtraKutchhNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/international_news")
    Call<NewsResponseModel> getInternationalNews();

    @FormUrlEncoded
    @POST("Service_mobile/international_news_detail")
    Call<NewsDetailResponseModel> getInternationalNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/nri_news")
    Call<NewsResponseModel> getNriNews();

    @FormUrlEncoded
    @POST("Service_mobile/nri_news_detail")
    Call<NewsDetailResponseModel> getNriNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/date_time")
    Call<LastUpdateResponseModel> getLastUpdate();

    /**
     * main_news is mapped three times, to NewsResponseModel, DevNewsResponse and
     * DevNewsFInalResponse, so one server reply is decoded into whichever model the caller picks.
     * The section methods below repeat this, mapping business_news, sports_news and the rest onto
     * DevNewsFInalResponse as well.
     */
    @POST("Service_mobile/main_news")
    Call<DevNewsResponse> getDevMainNews();

    /**
     * The previous_ variants send the day to load as the form field news_date; nothing here checks
     * its format, so the caller must pass it in the form the server accepts.
     */
    @FormUrlEncoded
    @POST("Service_mobile/previous_main_news")
    Call<DevNewsResponse> getDevPreviousMainNews(@Field("news_date") String date);

    @POST("Service_mobile/main_news")
    Call<DevNewsFInalResponse> getDevMainFinalNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_main_news")
    Call<DevNewsFInalResponse> getPreviousMainNews(@Field("news_date") String date);

    @POST("Service_mobile/business_news")
    Call<DevNewsFInalResponse> getDevBusinessNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_business_news")
    Call<DevNewsFInalResponse> getPreviousBusinessNews(@Field("news_date") String date);

    @POST("Service_mobile/bollywood_news")
    Call<DevNewsFInalResponse> getDevFilmNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_bollywood_news")
    Call<DevNewsFInalResponse> getPreviousFilmNews(@Field("news_date") String date);

    @POST("Service_mobile/sports_news")
    Call<DevNewsFInalResponse> getDevSportNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_sports_news")
    Call<DevNewsFInalResponse> getPreviousSportNews(@Field("news_date") String date);

    @POST("Service_mobile/gujarat_news")
    Call<DevNewsFInalResponse> getDevGujaratFinalNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_gujarat_news")
    Call<DevNewsFInalResponse> getPreviousGujaratNews(@Field("news_date") String date);

    @POST("Service_mobile/nri_news")
    Call<DevNewsFInalResponse> getDevNriNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_nri_news")
    Call<DevNewsFInalResponse> getPreviousNriNews(@Field("news_date") String date);

    @POST("Service_mobile/rajkot_news")
    Call<DevNewsFInalResponse> getDevRajkotFinalNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_rajkot_news")
    Call<DevNewsFInalResponse> getPreviousRajkotNews(@Field("news_date") String date);

    @POST("Service_mobile/saurashtra_news")
    Call<DevNewsFInalResponse> getDevSaurashtraKutchhNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_saurashtra_news")
    Call<DevNewsFInalResponse> getPreviousSaurashtraKutchhNews(@Field("news_date") String date);

    @POST("Service_mobile/international_news")
    Call<DevNewsFInalResponse> getDevInternationalNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_international_news")
    Call<DevNewsFInalResponse> getPreviousInternationalNews(@Field("news_date") String date);

    /**
     * The photo gallery and video previous_ calls also use the key news_date, while the obituary,
     * panchang, birthday, short news, CJ news, e-paper and kasumbo previous calls further down use
     * the key date. A new endpoint must therefore copy its key from the matching server call
     * rather than from a neighbour.
     */
    @FormUrlEncoded
    @POST("Service_mobile/previous_photo_gallery")
    Call<PhotoGalleryResponseModel> getPreviousPhotoGallery(@Field("news_date") String newsDate);

    @FormUrlEncoded
    @POST("Service_mobile/previous_video_news")
    Call<VideoNewsResponseModel> getPreviousVideoNews(@Field("news_date") String newsDate);

    /**
     * tantri_sthanethi is decoded with the same list and detail models as the news sections, and
     * its previous_ call posts news_date.
     */
    @FormUrlEncoded
    @POST("Service_mobile/tantri_sthanethi_detail")
    Call<NewsDetailResponseModel> getTantriSthaneThNewsDetail(@Field("news_id") String newsId);

    @POST("Service_mobile/tantri_sthanethi")
    Call<NewsResponseModel> getTantriSthaneThiNews();

    @FormUrlEncoded
    @POST("Service_mobile/previous_home_main_news")
    Call<NewsResponseModel> getPreviousHomeMainNews(@Field("news_date") String newsDate);

    @FormUrlEncoded
    @POST("Service_mobile/previous_tantri_sthanethi")
    Call<NewsResponseModel> getPreviousTantriSthaneThiNews(@Field("news_date") String newsDate);

    @POST("Service_mobile/getObituary")
    Call<ObituaryResponse> getObituary();

    /**
     * getOpinion returns the current poll, while getOpinionList below is decoded into
     * VoteResultResponse, whose entries hold the vote tallies for the three options.
     */
    @POST("Service_mobile/getOpinion")
    Call<OpinionPollResponse> getOpinionPoll();

    @POST("Service_mobile/getOpinionList")
    Call<VoteResultResponse> getVoteResults();

    /**
     * Path segments such as PreviousgetObituary and Save_opinion keep the exact spelling and case
     * the server uses, since URL paths are compared case-sensitively.
     */
    @FormUrlEncoded
    @POST("Service_mobile/PreviousgetObituary")
    Call<ObituaryResponse> getPreviousObituary(@Field("date") String date);

    @POST("Service_mobile/getPanchang")
    Call<PanchangResponse> getPanchang();

    @FormUrlEncoded
    @POST("Service_mobile/PreviousPanchang")
    Call<PanchangResponse> getPreviousPanchang(@Field("date") String date);

    @POST("Service_mobile/getGeneralNotice")
    Call<GeneralNoticeResponse> getGeneralNotice();

    @POST("Service_mobile/getBirthday")
    Call<BirthdayResponse> getBirthdays();

    @POST("Service_mobile/getInsat")
    Call<InsatResponse> getInsat();

    @FormUrlEncoded
    @POST("Service_mobile/PreviousBirthday")
    Call<BirthdayResponse> getPreviousBirthdays(@Field("date") String date);

    /**
     * Posts a single type field to app_version and decodes the reply into AppUpdateResponseModel.
     */
    @FormUrlEncoded
    @POST("Service_mobile/app_version")
    Call<AppUpdateResponseModel> checkAppUpdate(@Field("type") String type);

    @FormUrlEncoded
    @POST("Service_mobile/previous_short_news")
    Call<ShortNewsResponseModel> getPreviousShortNews(@Field("date") String date);

    @FormUrlEncoded
    @POST("Service_mobile/previous_cj_news")
    Call<CJResponseModel> getPreviousCJNews(@Field("date") String date);

    @FormUrlEncoded
    @POST("Service_mobile/previous_epaper")
    Call<EPaperCategoryResponseModel> getPreviousEPaperCategories(@Field("date") String date);

    @POST("Service_mobile/kasumbo")
    Call<KasumboResponse> getKasumbo();

    /**
     * Like the other previous calls in this part, the day is sent under the key date, not
     * news_date.
     */
    @FormUrlEncoded
    @POST("Service_mobile/previous_kasumbo")
    Call<KasumboResponse> getPreviousKasumbo(@Field("date") String date);

    /**
     * The request body carries only news_id; the reply is decoded into KasumboLikeResponse.
     */
    @FormUrlEncoded
    @POST("Service_mobile/kasumbo_like")
    Call<KasumboLikeResponse> likeKasumbo(@Field("news_id") String newsId);

    /**
     * The version name, the device text and the report are sent as three separate form fields.
     * Each one is URL-encoded into the body rather than placed in the URL, so a long report does
     * not lengthen the request line.
     */
    @FormUrlEncoded
    @POST("Service_mobile/save_app_crash")
    Call<SaveCrashReportResponseModel> saveCrashReport(
            @Field("version") String versionName,
            @Field("device") String device,
            @Field("report") String report
    );

    /**
     * Posts the form fields id and vote, both as strings, and decodes the reply into
     * OpinionPollVoteResponse; the updated tallies are fetched separately with getVoteResults.
     */
    @FormUrlEncoded
    @POST("Service_mobile/Save_opinion")
    Call<OpinionPollVoteResponse> voteOpinion(@Field("id") String id,@Field("vote") String vote);
}
