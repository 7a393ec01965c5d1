/*
 * Lists the saved favorite wallpapers in a grid and opens the tapped one in ImageActivity.
 * onCreateView only inflates the layout and looks up views. onResume does the work, so coming back
 * from ImageActivity after adding or removing a favorite reloads the list from FavoritesStore. It
 * also refreshes the no-internet warning and shows a notice when there are no favorites.
 */
package com.hd.ironman.wallpers.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.hd.ironman.wallpers.R;
import com.hd.ironman.wallpers.adapter.GridAdapter;
import com.hd.ironman.wallpers.data.FavoritesStore;
import com.hd.ironman.wallpers.model.WallpaperItem;
import com.hd.ironman.wallpers.util.AppHelper;

import java.io.Serializable;
import java.util.List;

public class RecentFragment extends Fragment {

    private GridView gridView;
    private Button retryButton;
    private TextView favoriteWarning;
    private View noInternetWarning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent, container, false);
        noInternetWarning = rootView.findViewById(R.id.no_inet_warn);
        retryButton = rootView.findViewById(R.id.retry_btn);
        favoriteWarning = rootView.findViewById(R.id.favorite_warning);
        gridView = rootView.findViewById(R.id.grid_content);
        return rootView;
    }

    /**
     * The null check skips the update when the fragment is not attached and getActivity has
     * returned null. The retry listener is set again on each call and only hides the warning once
     * a connection is back.
     */
    public void updateNetworkWarning(Context context) {
        if (context != null) {
            if (AppHelper.isOnline(context)) {
                noInternetWarning.setVisibility(View.GONE);
            } else {
                noInternetWarning.setVisibility(View.VISIBLE);
            }
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isOnline(getActivity())) {
                        noInternetWarning.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateNetworkWarning(getActivity());

        // A fresh list and adapter are built on every resume. The click listener captures this
        // same list, so grid positions match list indexes.
        final List<WallpaperItem> cells = FavoritesStore.getFavorites(getActivity());
        if (cells.isEmpty()) {
            favoriteWarning.setVisibility(View.VISIBLE);
        } else {
            favoriteWarning.setVisibility(View.GONE);
        }
        gridView.setAdapter(new GridAdapter(getActivity(), cells));

        gridView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getActivity(), ImageActivity.class);
            Bundle bundle = new Bundle();
            // The whole favorites list goes along with the tapped position so ImageActivity can
            // page through all of them. REPEAT and STEPS are not put in the bundle, so
            // ImageActivity reads 0 for both and no swipe ads are shown from here.
            bundle.putSerializable("CELL_OBJECT", (Serializable) cells);
            bundle.putInt("POSITION", position);
            intent.putExtra("BUNDLE", bundle);
            getActivity().startActivity(intent);
        });
    }
}
