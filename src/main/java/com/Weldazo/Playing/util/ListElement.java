/*
 * Parses one playlist item from the JSON response into a video id, title, position, publish day
 * and two thumbnail URLs. A missing key makes the constructor throw JSONException, so callers must
 * handle it for each item.
 */
package com.Weldazo.Playing.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ListElement {

    private String videoId;
    private String title;
    private Date publishedAt;
    private int position;
    private String thumbnailDefault;
    private String thumbnailHigh;

    @SuppressLint("NewApi")
    public ListElement(JSONObject jsonObject) throws JSONException, ParseException {

        JSONObject snippetObject = jsonObject.getJSONObject("snippet");
        this.videoId = snippetObject.getJSONObject("resourceId").getString("videoId");
        this.title = snippetObject.getString("title");
        this.position = snippetObject.getInt("position");
        String publishedString = snippetObject.getString("publishedAt");
        // Keeps only the date before 'T' in a yyyy-MM-ddThh:mm:ss timestamp, so publishedAt is
        // midnight of that day in the device time zone. A string without 'T' gives indexOf -1, and
        // substring then throws.
        publishedString = publishedString.substring(0, publishedString.indexOf('T'));
        this.publishedAt = new SimpleDateFormat("yyyy-MM-dd").parse(publishedString);
        this.thumbnailDefault = snippetObject.getJSONObject("thumbnails").getJSONObject("default").getString("url");
        this.thumbnailHigh = snippetObject.getJSONObject("thumbnails").getJSONObject("high").getString("url");

    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public String getThumbnailDefault() {
        return thumbnailDefault;
    }

    public String getThumbnailHigh() {
        return thumbnailHigh;
    }

    public String getFormattedPublishedAt() {
        // Uses the default locale, so month names follow the device language.
        return new SimpleDateFormat("MMM dd, yyyy").format(this.publishedAt);
    }
}
