// Stand-in for the CarouselView library (com.jama.carouselview): a frame that shows one page
// at a time, each page an ImageView bound by the listener; a tap moves to the next page.
package com.jama.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CarouselView extends FrameLayout {
    private int size;
    private int current;
    private CarouselViewListener listener;

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCarouselViewListener(CarouselViewListener listener) {
        this.listener = listener;
    }

    /** Builds the pages and shows the first one. */
    public void show() {
        removeAllViews();
        current = 0;
        for (int i = 0; i < size; i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onBindView(page, i);
            }
        }
        setOnClickListener(v -> {
            if (getChildCount() > 1) {
                getChildAt(current).setVisibility(View.GONE);
                current = (current + 1) % getChildCount();
                getChildAt(current).setVisibility(View.VISIBLE);
            }
        });
    }
}
