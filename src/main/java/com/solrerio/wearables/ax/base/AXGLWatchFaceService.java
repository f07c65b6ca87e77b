/*
 * Watch face service whose engine records complication model data, registers each entry in a
 * ComplicationList and later styles the matching renderers. createAndBuildComplications only
 * creates the list, addComplication then records data and adds it to that list, buildComplications
 * builds it, and attachComplicationRenderers applies fonts, drop shadows and all-caps settings
 * from each recorded entry.
 */
package com.solrerio.wearables.ax.base;

import android.content.Context;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.wearables.ax.complication.renderer.AXComplicationHelper;
import com.solrerio.wearables.ax.util.ComplicationModelData;
import com.solrerio.wearables.ax.util.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AXGLWatchFaceService extends GLWatchFaceService {
    public class Engine extends GLWatchFaceService.Engine {

        /**
         * The list is created on first access through Kotlin's lazy, which synchronizes
         * initialization by default.
         */
        private final Lazy<List<ComplicationModelData>> complicationDataList$delegate =
                LazyKt.lazy(() -> new ArrayList<ComplicationModelData>());

        private final List<ComplicationModelData> getComplicationDataList() {
            return this.complicationDataList$delegate.getValue();
        }

        /**
         * Relies on complicationList having been created by createAndBuildComplications, since the
         * data goes into it as well as into the local record.
         */
        public final void addComplication(ComplicationModelData data) {
            this.getComplicationDataList().add(data);
            ExtensionsKt.addComplicationData(this.complicationList, data);
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            for (ComplicationModelData complicationData : this.getComplicationDataList()) {
                // The renderer is looked up by the id stored in the data, so each recorded entry
                // must have an id the list knows.
                ComplicationRenderer complication = this.complicationList.getComplication(complicationData.getId());
                AXComplicationHelper.configureIconAndSmallImageRenderer(complication);
                AXComplicationHelper.configureShortTextAndRangedValueRenderer(context, complication, complicationData.getFontFile());
                complication.setDropShadowEnabled(complicationData.getDropShadowEnable());
                ExtensionsKt.setDropShadowParamsWith(complication, complicationData.getShadowParams());
                // One flag drives all three caps settings: short text, long text and long title.
                complication.getShortTextRenderer().setAllCaps(complicationData.getSetAllCaps());
                complication.getLongTextRenderer().setTextAllCaps(complicationData.getSetAllCaps());
                complication.getLongTextRenderer().setTitleAllCaps(complicationData.getSetAllCaps());
            }

        }

        @Override
        public void createAndBuildComplications(Context context) {
            this.complicationList = new ComplicationList(context, (GLWatchFaceService.Engine)this);
        }

        public final void buildComplications() {
            this.complicationList.build();
        }
    }
}
