/*
 * Runs MainActivity under Robolectric against a fresh local playlist server for each test. The
 * server is reached through the youtube.url property, which setUp sets and tearDown clears.
 * Downloads are real background work, so the tests advance with waitFor, which keeps idling the
 * main looper to deliver finished tasks, and with settle, which leaves time for a request that
 * must not happen. The server's request log shows how many pages and thumbnails were fetched.
 */
package com.Quanera.English.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Quanera.English.R;
import com.Quanera.English.network.HttpImageRequestTask;
import com.Quanera.English.ui.adapter.VideoListAdapter;
import com.Quanera.English.util.Config;
import com.Quanera.English.util.InterstitialAdLoader;
import com.Quanera.English.util.ListElement;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import youtube.PlaylistItemsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PlaylistItemsServer server;

    @Before
    public void setUp() throws Exception {
        // Fixes the month names, so the date text can be compared with "Jan 05, 2016".
        Locale.setDefault(Locale.US);
        server = new PlaylistItemsServer();
        System.setProperty("youtube.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that a later test can't pick up this server's stopped address.
        System.clearProperty("youtube.url");
    }

    /** Idles the main looper until the condition holds, for ten seconds at the most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 20 ms sleep give the ten seconds. Idling first runs whatever the
        // background tasks have posted, such as onPostExecute.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private MainActivity startWithFirstPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView listView = activity.findViewById(R.id.videoListView);
        // Rows appear only after the first page has been parsed into the adapter.
        waitFor(() -> listView.getChildCount() > 0);
        return activity;
    }

    /** Gives a request that should not come the time to arrive, then runs what it posted. */
    private static void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
    }

    private long count(String part) {
        // Matches anywhere in the path and query, so "playlistItems" counts page requests and a
        // file name counts fetches of that thumbnail.
        return server.requests.stream().filter(request -> request.contains(part)).count();
    }

    @Test
    public void firstPageRowsShowTitlesAndDates() throws Exception {
        ListView listView = startWithFirstPage().findViewById(R.id.videoListView);

        assertEquals(Config.PAGE_SIZE, listView.getAdapter().getCount());
        View row = listView.getChildAt(0);
        assertEquals("Twinkle, Twinkle, Little Star", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Jan 05, 2016", ((TextView) row.findViewById(R.id.dateTextView)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsTheLastPageOnce() throws Exception {
        final ListView listView = startWithFirstPage().findViewById(R.id.videoListView);
        final VideoListAdapter adapter = (VideoListAdapter) listView.getAdapter();

        // Showing the last row makes onScroll request the next page.
        listView.setSelection(adapter.getCount() - 1);
        // The test playlist ends at 12 videos, so the second page is the last one and carries no
        // token.
        waitFor(() -> adapter.getCount() == 12);
        assertEquals("Little Bo-Peep", adapter.getItem(11).getTitle());
        assertNull(adapter.getNextPageToken());

        // Scrolling to the end again must not fetch anything, because the adapter's count now
        // equals its total.
        listView.setSelection(adapter.getCount() - 1);
        waitFor(() -> listView.getLastVisiblePosition() == 11);
        settle();
        assertEquals(2, count("playlistItems"));
        // The server's token is the index of the next page's first item, so the second request
        // carries pageToken equal to PAGE_SIZE.
        assertEquals(1, count("pageToken=" + Config.PAGE_SIZE));
    }

    @Test
    public void thumbnailIsCachedUnderItsUrlAndACachedOneIsSetWithoutFetching() throws Exception {
        String url = server.url().replace("youtube/v3/playlistItems", "thumbnails/maryLamb001.png");
        // With the default sizeOf each entry counts as 1, so this cache holds up to 1024 bitmaps.
        LruCache<String, Bitmap> lruCache = new LruCache<>(1024);
        final ImageView imageView = new ImageView(Robolectric.setupActivity(android.app.Activity.class));
        // The tag must equal the URL, or onPostExecute won't set the image.
        imageView.setTag(url);
        new HttpImageRequestTask(lruCache, imageView).execute(url);
        waitFor(() -> imageView.getDrawable() != null);
        assertNotNull(lruCache.get(url));
        assertSame(lruCache.get(url), ((BitmapDrawable) imageView.getDrawable()).getBitmap());

        final ListView listView = startWithFirstPage().findViewById(R.id.videoListView);
        final ImageView firstThumbnail = listView.getChildAt(0).findViewById(R.id.videoThumbnail);
        waitFor(() -> firstThumbnail.getDrawable() != null);
        // The fetch count is taken before row 0 is asked for again, because a cached thumbnail
        // must be set at once with no new request.
        long fetches = count("twinkleStar.png");
        View row = listView.getAdapter().getView(0, null, listView);
        assertNotNull(((ImageView) row.findViewById(R.id.videoThumbnail)).getDrawable());
        settle();
        assertEquals(fetches, count("twinkleStar.png"));

        // A recycled row drops its old image, and a late download for the entry it showed
        // before leaves it alone.
        VideoListAdapter shown = (VideoListAdapter) listView.getAdapter();
        VideoListAdapter adapter = new VideoListAdapter(listView.getContext());
        adapter.addListElements(Arrays.asList(shown.getItem(0), shown.getItem(1)));
        final ImageView reused = adapter.getView(0, row, listView).findViewById(R.id.videoThumbnail);
        // The wait expects exactly one more twinkleStar fetch for this adapter.
        waitFor(() -> count("twinkleStar.png") == fetches + 1 && reused.getDrawable() != null);
        Bitmap twinkle = ((BitmapDrawable) reused.getDrawable()).getBitmap();
        long baaFetches = count("baaBlackShp.png");
        // Rebinding the row to item 1 clears the image at once and starts the baaBlackShp
        // download.
        adapter.getView(1, row, listView);
        assertNull(reused.getDrawable());
        // Back to item 0, so the download for item 1 finds the tag changed when it ends and leaves
        // the image alone.
        adapter.getView(0, row, listView);
        waitFor(() -> count("baaBlackShp.png") == baaFetches + 1);
        settle();
        assertSame(twinkle, ((BitmapDrawable) reused.getDrawable()).getBitmap());
    }

    @Test
    public void listElementRulesAndAFailedPage() throws Exception {
        JSONObject item = new JSONObject("{snippet:{title:'T',position:3,publishedAt:'2016-05-24T23:30:00Z',"
                + "resourceId:{videoId:'v'},thumbnails:{default:{url:'d'},high:{url:'h'}}}}");
        assertEquals("May 24, 2016", new ListElement(item).getFormattedPublishedAt());
        item.getJSONObject("snippet").remove("position");
        try {
            // Without position the constructor throws JSONException, so one malformed item fails
            // its whole page.
            new ListElement(item);
            fail("a missing key must throw");
        } catch (JSONException expected) {
        }

        // An unknown path gets a 404, openStream throws, the task yields null, and the list stays
        // empty.
        System.setProperty("youtube.url", server.url() + "/unknown");
        ListView listView = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.videoListView);
        waitFor(() -> count("unknown") == 1);
        settle();
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void tappingARowShowsItsLyricsAndBackReturnsToTheList() throws Exception {
        MainActivity activity = startWithFirstPage();
        ListView listView = activity.findViewById(R.id.videoListView);

        // Row 2 of the first page has playlist position 2, so its lyrics are entry 2 of the array.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        shadowOf(getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.lyrics_title);
        TextView lyrics = activity.findViewById(R.id.lyrics_text);
        assertEquals("Mary Had a Little Lamb", title.getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.lyrics)[2], lyrics.getText().toString());
        assertEquals(View.GONE, listView.getVisibility());

        // Popping the only back-stack entry empties the stack, which makes the activity show the
        // list again.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, listView.getVisibility());
        // The fragment's views are gone once it is popped.
        assertNull(activity.findViewById(R.id.lyrics_title));
    }

    @Test
    public void interstitialAdIsShownWithTheUnitIdAndGenderFemale() throws Exception {
        MainActivity activity = startWithFirstPage();

        new InterstitialAdLoader(activity).loadAd();
        // The InterstitialAd used in tests logs one line under "Ads" when shown, after the load
        // callback posted to the main looper has run.
        waitFor(() -> !ShadowLog.getLogsForTag("Ads").isEmpty());
        String shown = ShadowLog.getLogsForTag("Ads").get(0).msg;
        assertTrue(shown, shown.contains(activity.getString(R.string.ad_interstitial_unit_id)));
        assertTrue(shown, shown.contains("gender female"));
    }
}
