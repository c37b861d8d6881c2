/*
 * Gson reads "success" as a string and turns every element of the "news" array into a
 * FatafatNewsModel.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FatafatNewsResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("news")
    private List<FatafatNewsModel> fatafatNews;

    public String getSuccess() {
        return success;
    }

    public List<FatafatNewsModel> getFatafatNews() {
        return fatafatNews;
    }
}
