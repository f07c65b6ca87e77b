// Stand-in for the Wear UI library (com.android.support:wear), class android.support.wear.widget.BoxInsetLayout:
// a FrameLayout that, on a round screen, keeps the edges its children ask to be boxed (LayoutParams.boxedEdges,
// or app:boxedEdges in a layout) inside the square inscribed in the circle.
package android.support.wear.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BoxInsetLayout extends FrameLayout {

    public BoxInsetLayout(Context context) {
        super(context);
    }

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!getResources().getConfiguration().isScreenRound()) {
            return;
        }
        // the square inscribed in the circle leaves (1 - 1/sqrt 2) / 2 of the side on each edge
        int inset = (int) (Math.min(getWidth(), getHeight()) * (1 - Math.sqrt(0.5)) / 2);
        // This stub measures children at full size and then only clips their bounds; the library
        // also measures boxed children to fit the inset square.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int edges = ((LayoutParams) child.getLayoutParams()).boxedEdges;
            child.layout(Math.max(child.getLeft(), (edges & LayoutParams.BOX_LEFT) != 0 ? inset : 0),
                    Math.max(child.getTop(), (edges & LayoutParams.BOX_TOP) != 0 ? inset : 0),
                    Math.min(child.getRight(), getWidth() - ((edges & LayoutParams.BOX_RIGHT) != 0 ? inset : 0)),
                    Math.min(child.getBottom(), getHeight() - ((edges & LayoutParams.BOX_BOTTOM) != 0 ? inset : 0)));
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params)
                : new LayoutParams(params.width, params.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int BOX_LEFT = 0x01;
        public static final int BOX_TOP = 0x02;
        public static final int BOX_RIGHT = 0x04;
        public static final int BOX_BOTTOM = 0x08;

        /** BOX_ flags of the edges to keep inside the inscribed square; 0 boxes none. */
        public int boxedEdges;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            boxedEdges = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "boxedEdges", 0);
        }

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
