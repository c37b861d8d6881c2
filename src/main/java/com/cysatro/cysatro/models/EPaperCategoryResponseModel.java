/*
 * Maps a reply's "success" string and "news" array, and Gson deserializes each array element into
 * an EPaperCategoryModel.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPaperCategoryResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("news")
    private List<EPaperCategoryModel> ePaperCategories;

    public String getSuccess() {
        return success;
    }

    public List<EPaperCategoryModel> getEPaperCategories() {
        return ePaperCategories;
    }
}
