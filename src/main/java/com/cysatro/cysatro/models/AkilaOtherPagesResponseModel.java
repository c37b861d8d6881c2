/*
 * Gson maps a reply's "success" string and its "news" array into this wrapper, and builds each
 * array element as an AkilaOtherPagesModel.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AkilaOtherPagesResponseModel {

    @SerializedName("success")
    private String success;
    @SerializedName("news")
    private List<AkilaOtherPagesModel> otherPageContent;

    public String getSuccess() {
        return success;
    }

    public List<AkilaOtherPagesModel> getOtherPageContent() {
        return otherPageContent;
    }
}
