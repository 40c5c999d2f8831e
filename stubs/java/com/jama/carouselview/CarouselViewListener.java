// Stand-in for the CarouselView library's page binder (com.jama.carouselview): binds page
// `position` into the page view that the carousel made.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}
