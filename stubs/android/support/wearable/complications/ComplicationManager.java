// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ComplicationManager: how a complication provider hands the watch its
// data for a complication, or says it has nothing new. It keeps what was published, for the watch's side (the
// start) to read.
package android.support.wearable.complications;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class ComplicationManager {
    private final SparseArray<ComplicationData> published = new SparseArray<>();
    private final SparseBooleanArray noUpdateRequired = new SparseBooleanArray();

    public void updateComplicationData(int complicationId, ComplicationData data) {
        published.put(complicationId, data);
        noUpdateRequired.delete(complicationId);
    }

    public void noUpdateRequired(int complicationId) {
        noUpdateRequired.put(complicationId, true);
    }

    /** The data last published for complicationId, or null. */
    public ComplicationData getPublished(int complicationId) {
        return published.get(complicationId);
    }

    @Override
    public String toString() {
        return "published " + published + ", no update required " + noUpdateRequired;
    }
}
