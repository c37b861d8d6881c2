/*
 * Plain mutable holder for one news item to display, with a getter and setter for each field and
 * no logic or validation. Every field is a String except Position. Text fields that were never set
 * read as null, while Position reads as 0.
 */
package com.cysatro.cysatro.utils;

public class DisplayingNews {

    /**
     * Field names start with a capital letter. Each setter assigns its lowercase parameter to the
     * matching field, so no this. qualifier is needed.
     */
    private String NewsId;
    private String NewsType;
    private String Title;
    private String GredlineAbove;
    private String GredlineBelow;
    private String Image;
    /**
     * Video and VideoType are independent fields; setting one neither sets nor checks the other.
     */
    private String Video;
    private String Content;
    private String Date;
    private String Content2;
    private String Image2;
    private String Type;
    /**
     * Because this is an int, an unset position reads as 0 and cannot be told apart from one
     * explicitly set to 0.
     */
    private int Position;
    private String Link;
    private String VideoType;

    public String getVideoType() {
        return VideoType;
    }

    public void setVideoType(String videoType) {
        VideoType = videoType;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getNewsType() {
        return NewsType;
    }

    public void setNewsType(String newsType) {
        NewsType = newsType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getGredlineAbove() {
        return GredlineAbove;
    }

    public void setGredlineAbove(String gredlineAbove) {
        GredlineAbove = gredlineAbove;
    }

    public String getGredlineBelow() {
        return GredlineBelow;
    }

    public void setGredlineBelow(String gredlineBelow) {
        GredlineBelow = gredlineBelow;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getContent2() {
        return Content2;
    }

    public void setContent2(String content2) {
        Content2 = content2;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
