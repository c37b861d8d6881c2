/*
 * Wraps the "success" string, stored in a capitalised field, and a "news" array whose elements are
 * parsed into PhotoGalleryModel entries.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoGalleryResponseModel {
    @SerializedName("success")
    private String Success;

    public String getSuccess() {
        return Success;
    }

    public List<PhotoGalleryModel> getPhotoGallery() {
        return photoGallery;
    }

    @SerializedName("news")
    private List<PhotoGalleryModel> photoGallery;
}
