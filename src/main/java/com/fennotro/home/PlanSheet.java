/*
 * Shows a plan image in a zoomable PhotoView; the URL is PLAN_IMAGE_URL followed by the name in
 * the "PlanImage" extra. The load runs inline against ImageLoader: it checks that it is on the
 * main thread and rejects a null target. If the request has neither a URI nor a resource ID, only
 * the placeholder is shown. Otherwise a memory-cache hit is drawn at once, and a miss shows the
 * placeholder and submits an ImageTargetAction. Without the extra nothing is loaded.
 */
package com.fennotro.home;

import app.adapter.ApiConfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.skyonlinerechargeservices.R;

import imaging.ImageDrawable;
import imaging.ImageLoader;
import imaging.ImageRequest;
import imaging.ImageTargetAction;
import imaging.ImageUtils;
import imaging.LoadRequest;
import imaging.LoadSource;
import imaging.RequestData;

public class PlanSheet extends AppCompatActivity {

    public PhotoView planImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        planImage = findViewById(R.id.imageView);

        Intent intent = getIntent();
        if (intent.hasExtra("PlanImage")) {
            String planImageName = intent.getStringExtra("PlanImage");
            StringBuilder sb = new StringBuilder();
            String path = sb.append(ApiConfig.PLAN_IMAGE_URL).append(planImageName).toString();

            LoadRequest requestCreator = ImageLoader.getInstance().load(path);
            PhotoView photoView = planImage;
            // The start time is passed to createRequest when a real request is built.
            long nanoTime = System.nanoTime();
            ImageUtils.checkMainThread();
            if (photoView == null) {
                throw new IllegalArgumentException("Target must not be null.");
            }
            RequestData data = requestCreator.data;
            // Nothing to load: only show the placeholder
            if (!((data.uri == null && data.resourceId == 0) ? false : true)) {
                requestCreator.loader.cancelRequest(photoView);
                Drawable placeHolder = requestCreator.getPlaceholder();
                photoView.setImageDrawable(placeHolder);

                // An animated placeholder drawable is started so that it plays while shown.
                if (photoView.getDrawable() instanceof Animatable) {
                    ((Animatable) photoView.getDrawable()).start();
                }
            } else {
                ImageRequest request = requestCreator.createRequest(nanoTime);
                String requestKey = ImageUtils.createKey(request);
                // The cache is looked up by the key from ImageUtils.createKey, and the same key is
                // handed to the submitted action on a miss.
                Bitmap bitmap = requestCreator.loader.getCachedBitmap(requestKey);
                if (bitmap != null) {
                    // Any earlier request for this view is cancelled before the cached bitmap is
                    // drawn, with MEMORY given as its load source.
                    requestCreator.loader.cancelRequest(photoView);
                    ImageLoader picasso = requestCreator.loader;
                    ImageDrawable.setBitmap(photoView, picasso.context, bitmap, LoadSource.MEMORY, false, picasso.indicatorsEnabled);
                    if (requestCreator.loader.loggingEnabled) {
                        ImageUtils.log("Main", "completed", request.logId(), "from " + LoadSource.MEMORY);
                    }
                } else {
                    Drawable placeHolder = requestCreator.getPlaceholder();
                    photoView.setImageDrawable(placeHolder);

                    if (photoView.getDrawable() instanceof Animatable) {
                        ((Animatable) photoView.getDrawable()).start();
                    }

                    // On a cache miss the placeholder stays until the loader finishes the
                    // submitted action for this view.
                    ImageTargetAction imageAction = new ImageTargetAction(requestCreator.loader, photoView, request, requestKey);
                    requestCreator.loader.submit(imageAction);
                }
            }


        }

    }


}
