// Stand-in for the Wear UI library (com.android.support:wear), class android.support.wear.widget.WearableRecyclerView:
// a RecyclerView for round screens which, with edge-item centering on, pads its top and bottom so that the
// first and the last item can scroll to the middle of the screen.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WearableRecyclerView extends RecyclerView {
    private boolean edgeItemsCentering;

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgeItemsCenteringEnabled(boolean enabled) {
        edgeItemsCentering = enabled;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (edgeItemsCentering && getChildCount() > 0) {
            View first = getChildAt(0);
            int padding = Math.max(0, (getHeight() - first.getHeight()) / 2);
            if (padding != getPaddingTop()) {
                setClipToPadding(false);
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            }
        }
    }
}
