/*
 * Lists every row of a fully loaded video list. It starts the local playlist server and points the
 * activity at it through youtube.url. waitFor then idles the main looper until all pages and
 * thumbnails have arrived, and one line is printed per row. The server is stopped in the finally
 * block, even when the wait times out.
 */
package com.Quanera.English.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Quanera.English.R;
import com.Quanera.English.ui.adapter.VideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import youtube.PlaylistItemsServer;

/**
 * The start: launches MainActivity under Robolectric, on a screen tall enough for every row,
 * against the YouTube stand-in, and prints each row that its list shows. Run it with
 * mvn -B -q test -Dtest=Launch; the plain mvn -B test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Launch {
    @Test
    public void start() throws Exception {
        PlaylistItemsServer server = new PlaylistItemsServer();
        // Set before the activity is built, because onCreate requests the first page with it.
        System.setProperty("youtube.url", server.url());
        try {
            final ListView listView = Robolectric.buildActivity(MainActivity.class).setup().get()
                    .findViewById(R.id.videoListView);
            final VideoListAdapter adapter = (VideoListAdapter) listView.getAdapter();
            // The wait ends only when every row on screen has a drawable, the rows cover the whole
            // adapter, and the adapter holds as many videos as the page data reported. On a
            // shorter screen the child count would stay below the adapter count and the wait would
            // time out.
            MainActivityTest.waitFor(() -> {
                for (int i = 0; i < listView.getChildCount(); i++) {
                    if (((ImageView) listView.getChildAt(i).findViewById(R.id.videoThumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return adapter.getCount() > 0 && listView.getChildCount() == adapter.getCount()
                        && adapter.getCount() == adapter.getTotalVideos();
            });
            for (int i = 0; i < listView.getChildCount(); i++) {
                View row = listView.getChildAt(i);
                // The number is the row's place in the list, counted from 1.
                System.out.printf("%2d  %-32s %s  thumbnail %s%n", listView.getFirstVisiblePosition() + i + 1,
                        ((TextView) row.findViewById(R.id.titleTextView)).getText(),
                        ((TextView) row.findViewById(R.id.dateTextView)).getText(),
                        ((ImageView) row.findViewById(R.id.videoThumbnail)).getDrawable() != null ? "set" : "not set");
            }
        } finally {
            server.stop();
        }
    }
}
