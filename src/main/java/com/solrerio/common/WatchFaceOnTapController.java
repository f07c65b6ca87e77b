/*
 * Maps screen taps to registered rectangles and dispatches single-tap or double-tap callbacks for
 * them. Rectangles are kept in registration order and identified by their list index, which
 * getTappedRectId returns for a point. onTapCommand must see a touch-down (type 0) before a tap
 * (type 2), and the tap counts only if it lands in the same rectangle as that touch-down. A second
 * such tap within the double-tap timeout fires the double-tap callback, while a lone tap fires the
 * single-tap callback only once that timeout passes without a double tap.
 */
package com.solrerio.common;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

import com.solrerio.engine.GLSystemProperties;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceOnTapController {
    private static final String TAG = "WatchFaceOnTapController";
    /**
     * The rect id and time of the last tap that scheduled a single tap; they are reset to -1 and 0
     * after a double tap or a miss, so the next tap cannot pair with an older one.
     */
    private int mLastTappedRectId;
    private long mLastTappedTime;
    private int mLastTouchedRectId;
    private List<RectData> mRectData = new ArrayList<>();
    /**
     * Read by the delayed single-tap message: set when a double tap fires so the pending single
     * tap from the first tap is dropped.
     */
    private boolean mHasDoubleClicked = false;

    class RectData {
        public RectF rect;
        public OnSingleTapCallback onSingleTapCallback;
        public OnDoubleTapCallback onDoubleTapCallback;
        RectData(RectF rect, OnSingleTapCallback onSingleTapCallback, OnDoubleTapCallback onDoubleTapCallback) {
            this.rect = rect;
            this.onSingleTapCallback = onSingleTapCallback;
            this.onDoubleTapCallback = onDoubleTapCallback;
        }
    }

    public interface OnDoubleTapCallback {
        void onDoubelTap();
    }

    public interface OnSingleTapCallback {
        void onSingleTap();
    }

    /**
     * Out-of-range ids, including -1, and rectangles without this callback are ignored.
     */
    private void onRectDoubleTap(int rectId) {
        if (rectId >= 0 && rectId < mRectData.size() && mRectData.get(rectId).onDoubleTapCallback != null) {
            mRectData.get(rectId).onDoubleTapCallback.onDoubelTap();
        }
    }

    private void onRectSingleTap(int rectId) {
        if (rectId >= 0 && rectId < mRectData.size() && mRectData.get(rectId).onSingleTapCallback != null) {
            mRectData.get(rectId).onSingleTapCallback.onSingleTap();
        }
    }

    public void addRect(RectF rect, OnSingleTapCallback onSingleTapCallback, OnDoubleTapCallback onDoubleTapCallback) {
        RectData rectData = new RectData(rect, onSingleTapCallback, onDoubleTapCallback);
        mRectData.add(rectData);
    }

    public void addRect(RectF rect, OnDoubleTapCallback onDoubleTapCallback) {
        RectData rectData = new RectData(rect, null, onDoubleTapCallback);
        mRectData.add(rectData);
    }

    public void addRect(RectF rect, OnSingleTapCallback onSingleTapCallback) {
        RectData rectData = new RectData(rect, onSingleTapCallback, null);
        mRectData.add(rectData);
    }

    /**
     * Both coordinates are divided by the screen width, so rect bounds are fractions of the width;
     * with width 400, a tap at (100, 200) becomes (0.25, 0.5). Bounds are inclusive, the first
     * matching rectangle wins, and -1 means no hit.
     */
    public int getTappedRectId(int x, int y) {
        float screenWidthPx = GLSystemProperties.getScreenWidthPx();
        float xPercent = x / screenWidthPx;
        float yPercent = y / screenWidthPx;
        for (int i = 0; i < this.mRectData.size(); i++) {
            RectF rect = this.mRectData.get(i).rect;
            if (xPercent >= rect.left && xPercent <= rect.right && yPercent <= rect.bottom && yPercent >= rect.top) {
                return i;
            }
        }
        return -1;
    }

    public boolean onTapCommand(int type, int x, int y, long time) {
        switch (type) {
            // touch down
            case 0 :
                // Remembered so the tap completion can require the same rectangle; returning true
                // claims the touch.
                this.mLastTouchedRectId = getTappedRectId(x, y);
                if (this.mLastTouchedRectId < 0) {
                    return false;
                }
                return true;
            // tap completed
            case 2 :
                int tappedRectId = getTappedRectId(x, y);
                if (tappedRectId < 0 || tappedRectId != this.mLastTouchedRectId) {
                    this.mLastTappedRectId = -1;
                    this.mLastTappedTime = 0;
                    return false;
                } else if (time - this.mLastTappedTime < ViewConfiguration.getDoubleTapTimeout() && tappedRectId == this.mLastTappedRectId) {
                    onRectDoubleTap(tappedRectId);
                    this.mLastTappedTime = 0;
                    this.mLastTappedRectId = -1;
                    this.mHasDoubleClicked = true;
                    return true;
                } else {
                    // Cleared so a double tap arriving before the delay ends can cancel this tap's
                    // single-tap delivery; the Handler below binds to the calling thread's Looper,
                    // which that thread must have.
                    this.mHasDoubleClicked = false;
                    // deliver the single tap only if no second tap arrives within the double-tap timeout
                    new Handler() {
                        public void handleMessage(Message msg) {
                            if (!mHasDoubleClicked) {
                                WatchFaceOnTapController.this.onRectSingleTap(tappedRectId);
                            }
                        }
                    }.sendMessageDelayed(new Message(), ViewConfiguration.getDoubleTapTimeout());
                    this.mLastTappedTime = time;
                    this.mLastTappedRectId = tappedRectId;
                    return true;
                }
            default :
                // Any other event type drops the remembered touch, so a later tap completion
                // cannot match it.
                this.mLastTouchedRectId = -1;
                return false;
        }
    }

    /**
     * rectId must be the index of an existing rectangle; ids stay stable because rectangles are
     * only ever appended.
     */
    public void updateRect(int rectId, RectF rect) {
        this.mRectData.get(rectId).rect = rect;
    }
}
