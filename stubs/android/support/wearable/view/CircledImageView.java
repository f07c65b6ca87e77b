// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.view.CircledImageView: an image in a circle whose border shows a progress, or spins
// while the progress is indeterminate. The border is drawn as an arc over the image.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean indeterminate;
    private float progress = 1;

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        border.setColor(0xffffffff);
    }

    public void showIndeterminateProgress(boolean show) {
        indeterminate = show;
        invalidate();
    }

    /** Fraction of the border drawn, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = border.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        if (indeterminate) {
            float start = (getDrawingTime() % 1000) * 360 / 1000f;
            canvas.drawArc(oval, start, 90, false, border);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(oval, -90, 360 * progress, false, border);
        }
    }
}
