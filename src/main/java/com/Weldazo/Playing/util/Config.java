/*
 * Holds the constants for querying a playlist's items from the YouTube Data API and builds the
 * full request URL once from them.
 */
package com.Weldazo.Playing.util;

public class Config {

    public final static String API_KEY = "YOUR_API_KEY"; // Enter Your Api Key Here
    public final static String CHANNEL_ID = "YOUR_CHANNEL_ID"; // Enter Your Channel Id Here
    public final static String UPLOAD_PLAYLIST_ID = "YOUR_PLAYLIST_ID"; // Enter Your Video Playlist ID Here
    public final static String YOUTUBE_URL = "https://www.googleapis.com/youtube/v3/playlistItems";
    public final static String FIELDS = "items(snippet(channelTitle,position,publishedAt,resourceId/videoId,thumbnails(default,high),title)),nextPageToken,pageInfo,prevPageToken";
    public static int PAGE_SIZE = 10;
    public static final String YOUTUBE_QUERY_FORMAT =
            "https://www.googleapis.com/youtube/v3/playlistItems?playlistId=%s&key=%s&part=snippet&maxResults=%d&fields=%s";

    /**
     * Built when the class loads, using the value PAGE_SIZE has at that moment; later changes to
     * PAGE_SIZE do not change this URL.
     */
    public final static String YOUTUBE_QUERY = String.format(YOUTUBE_QUERY_FORMAT, UPLOAD_PLAYLIST_ID, API_KEY, PAGE_SIZE, FIELDS);

}
