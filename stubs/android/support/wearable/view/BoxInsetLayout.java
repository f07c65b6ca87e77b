// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.view.BoxInsetLayout: the older twin of android.support.wear.widget.BoxInsetLayout,
// which does its work here.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;

public class BoxInsetLayout extends android.support.wear.widget.BoxInsetLayout {

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
