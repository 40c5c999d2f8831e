package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the lists built by AdapterCallback.
 */
public abstract class WrongRechargeBaseHolder extends RecyclerView.ViewHolder {
    public WrongRechargeBaseHolder(View view) {
        super(view);
    }
}
