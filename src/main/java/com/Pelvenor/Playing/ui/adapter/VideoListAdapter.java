package com.Pelvenor.Playing.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Quanera.English.R;
import com.Quanera.English.network.HttpImageRequestTask;
import com.Quanera.English.util.ListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a paged list of videos. Pages are only ever appended through addListElements, and row
 * thumbnails share one memory cache keyed by image URL.
 */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<ListElement> videoListElements;
    private String nextPageToken;
    private int totalVideos;
    private LruCache<String, Bitmap> lruCache;

    public VideoListAdapter(Context context) {
        this.context = context;
        this.videoListElements = new ArrayList<>();

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // Example: a 256 MB heap gives maxMemory 262144 KB and cacheSize 32768 KB. Cached bitmaps
        // can then total about 32 MB before the least recently used ones are evicted.
        lruCache = new LruCache<String, Bitmap>(cacheSize) {

            // Sizes round down, so a bitmap under 1024 bytes counts as 0 KB toward the budget.
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    public int getCount() {
        return videoListElements.size();
    }

    @Override
    public ListElement getItem(int position) {
        return videoListElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id. It stays tied to one element only because elements are
        // appended, never removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        TextView titleTextView;
        TextView dateTextView;
        ImageView thumbnailView;

        // A recycled row is reused when the list offers one, so only new rows pay for inflation.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.list_entry_layout, null);
        } else {
            rootView = convertView;
        }

        titleTextView = rootView.findViewById(R.id.titleTextView);
        dateTextView = rootView.findViewById(R.id.dateTextView);
        thumbnailView = rootView.findViewById(R.id.videoThumbnail);

        titleTextView.setText(getItem(position).getTitle());
        dateTextView.setText(getItem(position).getFormattedPublishedAt());

        String imgUrl = getItem(position).getThumbnailDefault();

        // On a cache miss a background task gets the cache and the target view and fetches the
        // URL. On a hit the cached bitmap is set at once. The view is tagged with the URL, so a
        // recycled row ignores a task that it started for an earlier entry.
        thumbnailView.setTag(imgUrl);
        if (lruCache.get(imgUrl) == null) {
            thumbnailView.setImageDrawable(null);
            new HttpImageRequestTask(lruCache, thumbnailView).execute(imgUrl);
        } else {
            thumbnailView.setImageBitmap(lruCache.get(imgUrl));
        }

        return rootView;
    }

    public void addListElements(List<ListElement> listElements) {
        // Null or empty pages return early, so they never trigger a redraw.
        if (listElements == null || listElements.isEmpty()) {
            return;
        }

        this.videoListElements.addAll(listElements);
        this.notifyDataSetChanged();
    }

    /**
     * The adapter stores the page token and total for its caller but never reads them itself.
     */
    public void setNextPageToken(String nextPageToken) { this.nextPageToken = nextPageToken; }

    public String getNextPageToken() { return this.nextPageToken; }

    public void setTotalVideos(int totalVideos) { this.totalVideos = totalVideos; }

    public int getTotalVideos() {
        return this.totalVideos;
    }
}
