/*
 * Shows one wallpaper inside the pager. newInstance stores the image path in the fragment
 * arguments under "IMAGE", where it survives fragment recreation. onCreateView prefixes the path
 * with the base address string, loads it with a placeholder, and hides the progress bar when the
 * drawable arrives.
 */
package com.hd.ironman.wallpers.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hd.ironman.wallpers.ImageLoader;
import com.hd.ironman.wallpers.R;

@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment {

    public static ImageFragment newInstance(String image) {
        Bundle args = new Bundle();
        args.putString("IMAGE", image);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);

        final ProgressBar progressBar = rootView.findViewById(R.id.progressBarImage);
        final ImageView imageView = rootView.findViewById(R.id.imageView);
        try {
            // getArguments is null when the fragment was created without newInstance. The
            // resulting NullPointerException is caught below and the image view is tinted red
            // instead of loading.
            String image = getArguments().getString("IMAGE");
            ImageLoader.with(getActivity())
                    .load(String.format("%s%s", getString(R.string.base), image))
                    .placeholder(R.drawable.placeholder)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource,
                                                     Transition<? super Drawable> transition) {
                            // Hiding the bar and setting the image happen together, and only once
                            // the drawable is ready.
                            progressBar.setVisibility(View.GONE);
                            imageView.setImageDrawable(resource);
                        }
                    });
        } catch (NullPointerException e) {
            imageView.setBackgroundColor(Color.RED);
        }
        return rootView;
    }
}
