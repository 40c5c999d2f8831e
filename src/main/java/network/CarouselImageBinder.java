package network;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.adapter.ApiConfig;
import app.core.AppUtils;

import com.jama.carouselview.CarouselViewListener;

import java.util.ArrayList;

/**
 * Binds the home slider images into the carousel pages. Mode 16 (the home slider) loads
 * IMAGE_BASE_URL + the slider image of each page.
 */
public final class CarouselImageBinder implements CarouselViewListener {
    public final int mode;
    public final Fragment fragment;
    public final ArrayList<String> images;

    public CarouselImageBinder(int mode, Fragment fragment, ArrayList<String> images) {
        this.mode = mode;
        this.fragment = fragment;
        this.images = images;
    }

    @Override
    public final void onBindView(View view, int position) {
        switch (this.mode) {
            default:
                if (fragment.getContext() != null) {
                    AppUtils.loadImage(fragment.requireContext(), (ImageView) view, ApiConfig.IMAGE_BASE_URL + images.get(position));
                }
                break;
        }
    }
}
