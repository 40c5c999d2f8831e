package recycler;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.items.AdapterAnimator;
import app.list.AdapterCallback;
import app.list.WrongRechargeBaseHolder;

import com.fennotro.views.EmptyRecyclerView;

/**
 * Endless-list pager: watches the list's scrolling and asks for the next page (onLoadMore) when
 * the last row comes into view, unless a page is loading or everything is loaded. idle is true
 * while more pages may come; the footer (footerAdapter) then shows a loading row, which callback
 * binds.
 */
public abstract class EmptyRecyclerViewHolder extends RecyclerView.OnScrollListener {
    public final EmptyRecyclerView recyclerView;
    public boolean loading;
    public boolean idle;
    public AdapterAnimator footerAdapter;
    public final AdapterCallback callback = new AdapterCallback() {
        @Override
        public void bind(WrongRechargeBaseHolder holder, Object obj) {
        }

        @Override
        public WrongRechargeBaseHolder createHolder(ViewGroup viewGroup) {
            ProgressBar progressBar = new ProgressBar(viewGroup.getContext());
            progressBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new WrongRechargeBaseHolder(progressBar) {
            };
        }

        @Override
        public boolean isForItem(Object obj) {
            return obj instanceof AdapterAnimator;
        }
    };

    public EmptyRecyclerViewHolder(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
    }

    /** Asks the host screen for the next page. */
    public abstract void onLoadMore();

    /** Everything is loaded: no more pages are asked for and the loading row goes. */
    public final void stopLoading() {
        idle = false;
        loading = false;
        if (footerAdapter != null) {
            footerAdapter.hide();
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        if (loading || !idle || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loading = true;
            onLoadMore();
        }
    }
}
