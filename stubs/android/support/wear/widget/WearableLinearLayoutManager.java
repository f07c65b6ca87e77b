// Stand-in for the Wear UI library (com.android.support:wear), class
// android.support.wear.widget.WearableLinearLayoutManager: a vertical LinearLayoutManager that, after every
// layout and scroll, hands each child to its LayoutCallback (to curve, fade or scale it).
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WearableLinearLayoutManager extends LinearLayoutManager {
    private final LayoutCallback callback;
    private RecyclerView parent;

    public WearableLinearLayoutManager(Context context, LayoutCallback callback) {
        super(context, VERTICAL, false);
        this.callback = callback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        parent = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        layoutFinished();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        layoutFinished();
        return scrolled;
    }

    private void layoutFinished() {
        // Until onAttachedToWindow runs, this stub skips the callback; the library takes each
        // child's own parent instead.
        if (callback == null || parent == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            callback.onLayoutFinished(getChildAt(i), parent);
        }
    }

    public abstract static class LayoutCallback {
        /** child has been laid out (or scrolled) in parent. */
        public abstract void onLayoutFinished(View child, RecyclerView parent);
    }
}
