/*
 * Backs a list of video rows, each showing a title, a formatted publish date and a thumbnail that
 * is fetched in the background and cached in memory by URL. Callers append pages with
 * addListElements and keep the paging token and total count here between fetches. Because rows are
 * reused, getView sets every field each time.
 */
package com.Talberen.Songs.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Quanera.English.network.HttpImageRequestTask;
import com.Quanera.English.util.ListElement;
import com.Quanera.English.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private LruCache<String, Bitmap> lruCache;
    private List<ListElement> videoListElements;
    private String nextPageToken;
    private int totalVideos;

    public VideoListAdapter(Context context) {

        this.context = context;
        this.videoListElements = new ArrayList<>();

        // The heap limit is taken in kilobytes and one eighth of it goes to the cache; a 256 MB
        // heap gives 262,144 KB and a 32,768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are whole kilobytes to match that limit; a 43,200-byte bitmap counts as
                // 42.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_entry_layout, null);
        }
        TextView titleTextView = convertView.findViewById(R.id.titleTextView);
        TextView dateTextView = convertView.findViewById(R.id.dateTextView);
        ImageView thumbnailImageView = convertView.findViewById(R.id.videoThumbnail);

        titleTextView.setText(getItem(position).getTitle());
        dateTextView.setText(getItem(position).getFormattedPublishedAt());

        // Thumbnails are cached by URL. On a miss, the task is handed the cache and this row's
        // image view, which is tagged with the URL so that a recycled row ignores an older task.
        String url = getItem(position).getThumbnailDefault();
        thumbnailImageView.setTag(url);
        if (lruCache.get(url) == null) {
            // Clears any picture the recycled row still shows from its earlier item while the task
            // runs.
            thumbnailImageView.setImageDrawable(null);
            new HttpImageRequestTask(lruCache, thumbnailImageView).execute(url);
        } else {
            thumbnailImageView.setImageBitmap(lruCache.get(url));
        }

        return convertView;
    }

    public void addListElements(List<ListElement> listElements) {
        // Null or empty pages are ignored without a refresh; otherwise entries are appended in
        // order, duplicates kept, and the list redraws.
        if (listElements != null && !listElements.isEmpty()) {
            videoListElements.addAll(listElements);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stored for the caller to request the following page; nothing in this adapter reads it.
     */
    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    /**
     * Stored for the caller; getCount counts loaded entries, not this total.
     */
    public void setTotalVideos(int totalVideos) {
        this.totalVideos = totalVideos;
    }

    public int getTotalVideos() {
        return totalVideos;
    }
}
