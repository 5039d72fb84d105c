/*
 * Fills the lyrics_item layout with the title and lyrics from the fragment arguments and sometimes
 * starts an interstitial ad load, which first connects a location client and then requests and
 * shows the ad.
 */
package com.Quanera.English.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Quanera.English.R;
import com.Quanera.English.util.InterstitialAdLoader;

import java.util.Random;

public class LyricsPageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyrics_item, container, false);
        TextView lyricsTitle = view.findViewById(R.id.lyrics_title);
        TextView lyricsText = view.findViewById(R.id.lyrics_text);
        // Arguments must be set before the view is created; with none, args is null and the
        // getString calls throw.
        Bundle args=getArguments();
        String title = args.getString("title");
        String lyrics = args.getString("lyrics");
        lyricsTitle.setText(title);
        lyricsText.setText(lyrics);

        // Of the 100 values 0 to 99, 17 are multiples of 6 (0, 6, ..., 96), so about 17% of view
        // creations start an ad load.
        if(new Random().nextInt(100) % 6 == 0) {
            new InterstitialAdLoader(getContext()).loadAd();
        }

        return view;
    }
}
