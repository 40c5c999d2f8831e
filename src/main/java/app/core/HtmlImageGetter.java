/*
 * Html image getter that returns an empty HtmlImageDrawable at once and starts loading the url
 * into it with a placeholder resource set on the request. The drawable refreshes the stored
 * TextView when the bitmap arrives.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.skyonlinerechargeservices.R;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

public final class HtmlImageGetter implements Html.ImageGetter {
    public final Context context;
    public TextView textView = null;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String url) {
        HtmlImageDrawable result = new HtmlImageDrawable(this);
        ImageRequest request = ImageLoader.get().load(url);
        request.placeholder = R.drawable.gray_background;
        request.into(result);
        return result;
    }
}
