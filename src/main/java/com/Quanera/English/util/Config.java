/*
 * Holds the settings for a paged YouTube Data API playlistItems query: playlist id, key, page size
 * and field mask are formatted into YOUTUBE_QUERY.
 */
package com.Quanera.English.util;

public class Config {
    public static int PAGE_SIZE = 10;
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String CHANNEL_ID = "UC-MBxMWimDcwAAntemKspCg";
    public static final String YOUTUBE_URL = "https://www.googleapis.com/youtube/v3/playlistItems";

    public static final String UPLOAD_PLAYLIST_ID = "PLgBOukjfc4TuHuHwoSFM3SkAcvHlfV09j";

    public static final String YOUTUBE_QUERY_FORMAT = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId=%s&key=%s&part=snippet&maxResults=%d&fields=%s";
    public static final String FIELDS = "items(snippet(channelTitle,position,publishedAt,resourceId/videoId,thumbnails(default,high),title)),nextPageToken,pageInfo,prevPageToken";
    /**
     * Built once when the class loads, so a later change to the non-final PAGE_SIZE does not reach
     * this URL.
     */
    public static final String YOUTUBE_QUERY = String.format(YOUTUBE_QUERY_FORMAT, UPLOAD_PLAYLIST_ID, API_KEY, PAGE_SIZE, FIELDS);
}
