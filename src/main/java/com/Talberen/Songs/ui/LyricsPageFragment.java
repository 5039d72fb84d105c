/*
 * Shows one page of lyrics, filling the title and text views from the fragment arguments stored
 * under "title" and "lyrics", and sometimes starting an interstitial ad.
 */
package com.Talberen.Songs.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Talberen.Songs.util.InterstitialAdLoader;
import com.Quanera.English.R;

import java.util.Random;

public class LyricsPageFragment extends Fragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.lyrics_item, container, false);
        final TextView lyricsTitleView = result.findViewById(R.id.lyrics_title);
        final TextView lyricsTextView = result.findViewById(R.id.lyrics_text);
        Bundle bundle = this.getArguments();
        lyricsTitleView.setText(bundle.getString("title"));
        lyricsTextView.setText(bundle.getString("lyrics"));
        // nextInt(100) gives 0 to 99, of which 17 are multiples of six, so about 17% of view
        // creations start a new ad loader.
        if (new Random().nextInt(100) % 6 == 0)
            new InterstitialAdLoader(getContext()).loadAd();
        return result;
    }

}
