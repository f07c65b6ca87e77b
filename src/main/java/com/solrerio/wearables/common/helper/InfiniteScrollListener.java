/*
 * Turns RecyclerView scroll events into calls to onLoadMore when the last loaded items come near
 * the screen, for paging through a list held by a LinearLayoutManager. The itemCount and isLoading
 * fields hold state between callbacks. onLoadMore sets the listener to loading, a larger item
 * count clears it, and onLoadFailed clears it when no items arrive.
 */
package com.solrerio.wearables.common.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 9;

    private final LinearLayoutManager layoutManager;
    private int itemCount = 0;
    private boolean isLoading = true;

    public InfiniteScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A shrunken list means the data was reset, so the baseline drops. An empty list also
        // counts as loading, so its first page is taken as that load finishing.
        if (totalItemCount < itemCount) {
            this.itemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.isLoading = true;
            }
        }

        if (isLoading && (totalItemCount > itemCount)) {
            isLoading = false;
            itemCount = totalItemCount;
        }

        // With 30 items, 6 visible and the first at 15, 30 - 6 = 24 <= 15 + 9, so another page is
        // requested.
        if (!isLoading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            // End has been reached
            onLoadMore();

            isLoading = true;
        }
    }

    public void onLoadFailed() {
        isLoading = false;
    }

    public abstract void onLoadMore();
}
