/*
 * Backs a list of video entries. Pages of ListElement are appended by addListElements, and getView
 * binds the title, the formatted date and a thumbnail to a recycled or newly inflated row.
 * Thumbnails go through an in-memory LruCache keyed by URL, which the adapter passes to each image
 * task. The next-page token and the total count are only stored here, for the caller that fetches
 * further pages.
 */
package com.Quanera.English.ui.adapter;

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

public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private List<ListElement> videoListElements;
    private String nextPageToken;
    /**
     * Keyed by thumbnail URL and measured in kilobytes, the same unit sizeOf returns.
     */
    private LruCache<String, Bitmap> lruCache;
    private int totalVideos;

    public VideoListAdapter(Context context) {
        this.context = context;
        this.videoListElements = new ArrayList<>();

        // One eighth of the maximum heap, in kilobytes: a 64 MB heap gives 67108864 / 1024 / 8 =
        // 8192 KB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 120x90 bitmap at 4 bytes per pixel is 43200 bytes, which counts as 42 KB after
                // integer division; a bitmap under 1 KB counts as 0.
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
        // The id is the list position; entries are only ever appended, so an entry's id stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a new row is inflated; a recycled row keeps its layout, and its views are
        // overwritten below.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_entry_layout, null);
        }

        TextView titleTextView = convertView.findViewById(R.id.titleTextView);
        TextView dateTextView = convertView.findViewById(R.id.dateTextView);
        ImageView videoThumbnail = convertView.findViewById(R.id.videoThumbnail);

        titleTextView.setText(getItem(position).getTitle());
        dateTextView.setText(getItem(position).getFormattedPublishedAt());

        String thumbnailUrl = getItem(position).getThumbnailDefault();

        // On a miss a task is started for this row's ImageView; on a hit the cached bitmap is set
        // directly. The tag tells a task whether a recycled row still shows its entry.
        videoThumbnail.setTag(thumbnailUrl);
        if (lruCache.get(thumbnailUrl) == null) {
            videoThumbnail.setImageDrawable(null);
            new HttpImageRequestTask(lruCache, videoThumbnail).execute(thumbnailUrl);
        } else {
            videoThumbnail.setImageBitmap(lruCache.get(thumbnailUrl));
        }

        return convertView;
    }

    public void addListElements(List<ListElement> listElements) {
        // A null or empty page is ignored and no change is notified; any other page is appended as
        // given, duplicates included.
        if (listElements != null && !listElements.isEmpty()) {
            this.videoListElements.addAll(listElements);
            this.notifyDataSetChanged();
        }
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setTotalVideos(int totalVideos) {
        this.totalVideos = totalVideos;
    }

    public int getTotalVideos() {
        return totalVideos;
    }
}
