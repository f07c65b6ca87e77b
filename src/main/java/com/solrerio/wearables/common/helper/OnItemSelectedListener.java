/*
 * Reports a tap on a RecyclerView row as that row's view holder and adapter position, without
 * taking the touch from the list. A GestureDetector looks at each touch as it is intercepted.
 * Subclasses only implement onItemSelected, because the other touch callbacks are final.
 */
package com.solrerio.wearables.common.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnItemSelectedListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public OnItemSelectedListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent report true only on the
                // up event of a single tap, so scrolls and long presses select nothing.
                return true;
            }
        });
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (gestureDetector.onTouchEvent(motionEvent)) {
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // A tap in empty space below or between rows finds no child and is ignored.
            if (child != null) {
                onItemSelected(recyclerView.findContainingViewHolder(child),
                        recyclerView.getChildAdapterPosition(child));
            }
        }

        // Always declining to intercept leaves the touch stream with the list and its rows, so
        // scrolling and child clicks keep working.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean b) {
        throw new UnsupportedOperationException("Not implemented");
    }

    public abstract void onItemSelected(RecyclerView.ViewHolder holder, int position);
}
