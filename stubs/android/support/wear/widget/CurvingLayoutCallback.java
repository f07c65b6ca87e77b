// Stand-in for the Wear UI library (com.android.support:wear), class android.support.wear.widget.CurvingLayoutCallback:
// the WearableLinearLayoutManager callback that, on a round screen, moves each child in from the left so that
// the list follows the screen's curve.
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CurvingLayoutCallback extends WearableLinearLayoutManager.LayoutCallback {
    private final boolean round;

    public CurvingLayoutCallback(Context context) {
        round = context.getResources().getConfiguration().isScreenRound();
    }

    @Override
    public void onLayoutFinished(View child, RecyclerView parent) {
        if (!round) {
            return;
        }
        float radius = parent.getWidth() / 2f;
        float fromCenter = Math.min(radius, Math.abs(child.getTop() + child.getHeight() / 2f - parent.getHeight() / 2f));
        // the circle's left edge at that height lies this far in from the screen's left edge
        child.setTranslationX(radius - (float) Math.sqrt(radius * radius - fromCenter * fromCenter));
    }
}
