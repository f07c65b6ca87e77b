// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.view.DelayedConfirmationView: a circled image whose border fills over a set time,
// after which the listener's onTimerFinished runs; a click before that calls onTimerSelected.
package android.support.wearable.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class DelayedConfirmationView extends CircledImageView {
    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private long startTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            setProgress(Math.min(1f, elapsed / (float) totalTimeMs));
            if (elapsed < totalTimeMs) {
                postDelayed(this, 16);
            } else if (listener != null) {
                listener.onTimerFinished(DelayedConfirmationView.this);
            }
        }
    };

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    /** Starts filling the border; the timer finishes after the total time. */
    public void start() {
        startTime = SystemClock.uptimeMillis();
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onTimerSelected(this);
            return true;
        }
        return handled;
    }

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }
}
