/*
 * Grid adapter that shows, for each position, the label from items over the drawable resource id
 * taken from icons at the same index. The count comes from items alone, so icons must be at least
 * as long as items. Each row is an inflated gridview_item layout.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyonlinerechargeservices.R;

import java.util.ArrayList;

public final class ImageGridAdapter extends BaseAdapter {

    public final ArrayList items;
    public final ArrayList icons;
    public final Context context;

    public ImageGridAdapter(Context context, ArrayList items, ArrayList icons) {
        this.context = context;
        this.items = items;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated on every call and convertView is never reused. With a null
        // parent, the layout_ attributes on the layout's root are not applied.
        View root = inflater.inflate(R.layout.gridview_item, null);

        ImageView imageView = root.findViewById(R.id.imageView);
        TextView textView = root.findViewById(R.id.textView);

        // Each icons entry must be an Integer resource id and each items entry a CharSequence, or
        // the cast throws.
        int object = (Integer) icons.get(position);
        imageView.setImageResource(object);
        CharSequence text = (CharSequence) items.get(position);
        textView.setText(text);

        return root;
    }
}
