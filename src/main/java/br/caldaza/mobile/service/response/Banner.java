/*
 * Gson fills these private fields from the JSON keys target, title and imageUrl. There are no
 * setters, so the values only ever come from deserialization.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the home carousel: the link it opens, its title and its image.
 */
public class Banner {

    @SerializedName("target")
    private String target;
    @SerializedName("title")
    private String title;
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
