/*
 * Parses one item of a playlistItems response into a video entry: id, title, position, publish day
 * and two thumbnail URLs, all read from the item's snippet object. If a key is missing, the
 * constructor throws JSONException instead of leaving a field unset.
 */
package com.Quanera.English.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ListElement {
    private String videoId;
    private String title;
    private int position;
    private Date publishedAt;
    private String thumbnailDefault;
    private String thumbnailHigh;

    @SuppressLint("NewApi")
    public ListElement(JSONObject jsonObject) throws JSONException, ParseException {
        JSONObject snippet = jsonObject.getJSONObject("snippet");
        this.videoId = snippet.getJSONObject("resourceId").getString("videoId");
        this.title = snippet.getString("title");
        this.position = snippet.getInt("position");
        String strDate = snippet.getString("publishedAt");
        // Only the part before 'T' is parsed, so the time of day is dropped and publishedAt is
        // midnight in the default time zone; a value with no 'T' makes indexOf return -1, and
        // substring throws.
        this.publishedAt = new SimpleDateFormat("yyyy-MM-dd").parse(strDate.substring(0, strDate.indexOf('T')));
        this.thumbnailDefault = snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url");
        this.thumbnailHigh = snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url");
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
        // Gives the month abbreviation, a two-digit day and the year in the default locale, as
        // shown in the list rows.
        return new SimpleDateFormat("MMM dd, yyyy").format(this.publishedAt);
    }
}
