/*
 * Drives the video list. onCreate wires the list, adapter and listeners, then requests the first
 * page, and onScroll requests each later page with the token stored in the adapter.
 * PageRequestTask downloads a page off the main thread and, back on it, parses the JSON into
 * ListElements and passes them with the paging data to the adapter. The loading flag is shared by
 * these steps and keeps at most one page request running at a time. Tapping a row hides the list
 * and stacks a LyricsPageFragment over it, and the back-stack listener shows the list again once
 * that stack is empty.
 */
package com.Quanera.English.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Quanera.English.R;
import com.Quanera.English.ui.adapter.VideoListAdapter;
import com.Quanera.English.util.Config;
import com.Quanera.English.util.ListElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Shows the playlist that Config names, a page at a time, and a video's lyrics when its row is
 * tapped. The system property "youtube.url" takes the place of Config.YOUTUBE_URL.
 */
public class MainActivity extends FragmentActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {
    private static final String TAG = "MainActivity";

    private ListView videoListView;
    private VideoListAdapter videoListAdapter;
    /**
     * Set true by loadPage and false when the page task finishes, whether it succeeded or not.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        videoListView = findViewById(R.id.videoListView);
        videoListAdapter = new VideoListAdapter(this);
        videoListView.setAdapter(videoListAdapter);
        videoListView.setOnScrollListener(this);
        videoListView.setOnItemClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        loadPage(null);
    }

    private void loadPage(String pageToken) {
        // With the property unset, the default is Config.YOUTUBE_URL itself, so replace leaves the
        // query unchanged. Otherwise the base is swapped for the property and the query's
        // parameters are kept.
        String query = Config.YOUTUBE_QUERY.replace(Config.YOUTUBE_URL,
                System.getProperty("youtube.url", Config.YOUTUBE_URL));
        if (pageToken != null) {
            query += "&pageToken=" + pageToken;
        }
        // Raised before execute, so a scroll event that arrives while this page is in flight can't
        // start a second request.
        loading = true;
        new PageRequestTask().execute(query);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next page is fetched once the last row is shown and the playlist has more videos.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && videoListAdapter.getCount() < videoListAdapter.getTotalVideos()) {
            // Example: with 12 videos in all, after the last page the count is 12, which is not
            // below the total, so no further request is made.
            loadPage(videoListAdapter.getNextPageToken());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListElement listElement = videoListAdapter.getItem(position);
        String[] lyrics = getResources().getStringArray(R.array.lyrics);
        Bundle args = new Bundle();
        args.putString("title", listElement.getTitle());
        // Lyrics are indexed by the element's position value, so a position beyond the array gives
        // empty text instead of throwing.
        args.putString("lyrics", listElement.getPosition() < lyrics.length ? lyrics[listElement.getPosition()] : "");
        LyricsPageFragment lyricsPageFragment = new LyricsPageFragment();
        lyricsPageFragment.setArguments(args);
        // The list is hidden while the fragment covers the container, and onBackStackChanged makes
        // it visible again.
        videoListView.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, lyricsPageFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            videoListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches one page of playlist items. A page that fails to load or parse is logged and adds
     * nothing.
     */
    private class PageRequestTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try (InputStream inputStream = new URL(urls[0]).openStream()) {
                // The delimiter \A matches only at the start of input, so next() returns the whole
                // body as a single token.
                return new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next();
            } catch (IOException e) {
                Log.e(TAG, "Could not load " + urls[0], e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String body) {
            // Cleared before any check, so a failed page doesn't block the next scroll from trying
            // again.
            loading = false;
            if (body == null) {
                return;
            }
            try {
                JSONObject page = new JSONObject(body);
                JSONArray items = page.getJSONArray("items");
                List<ListElement> listElements = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    listElements.add(new ListElement(items.getJSONObject(i)));
                }
                // Read before the adapter changes, so a page without pageInfo leaves it as it was.
                int totalVideos = page.getJSONObject("pageInfo").getInt("totalResults");
                // A missing nextPageToken stores null, which marks the last page.
                videoListAdapter.setNextPageToken(page.optString("nextPageToken", null));
                videoListAdapter.setTotalVideos(totalVideos);
                // All items are parsed before this call, so one bad item (JSONException or
                // ParseException from ListElement) discards the whole page and the adapter is left
                // unchanged.
                videoListAdapter.addListElements(listElements);
            } catch (JSONException | ParseException e) {
                Log.e(TAG, "Could not parse a page", e);
            }
        }
    }
}
