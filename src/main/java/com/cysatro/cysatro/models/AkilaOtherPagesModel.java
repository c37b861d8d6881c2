/*
 * Holds one JSON list item; Gson copies its "content" key into content.
 */
package com.cysatro.cysatro.models;

import com.google.gson.annotations.SerializedName;

public class AkilaOtherPagesModel {

    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
