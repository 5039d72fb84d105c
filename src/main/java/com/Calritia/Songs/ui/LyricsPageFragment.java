/*
 * Shows one song's title and lyrics, taken from the fragment's arguments, and at random on some
 * view creations starts an interstitial ad load.
 */
package com.Calritia.Songs.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Quanera.English.R;
import com.Calritia.Songs.util.InterstitialAdLoader;

import java.util.Random;

public class LyricsPageFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lyrics_item, container, false);
        TextView lyricsTitleView = rootView.findViewById(R.id.lyrics_title);
        TextView lyricsTextView = rootView.findViewById(R.id.lyrics_text);
        // The fragment must be created with a Bundle that carries the "title" and "lyrics"
        // strings, because bundle is used without a null check.
        Bundle bundle = getArguments();
        lyricsTitleView.setText(bundle.getString("title"));
        lyricsTextView.setText(bundle.getString("lyrics"));

        // nextInt(100) gives 0 to 99, and 17 of those values are multiples of 6 (0, 6, ..., 96),
        // so about 17% of view creations start an ad.
        if (new Random().nextInt(100) % 6 == 0) {
            new InterstitialAdLoader(getContext()).loadAd();
        }

        return rootView;
    }
}
