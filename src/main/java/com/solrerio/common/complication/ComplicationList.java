/*
 * Keeps the set of complication slots a GL watch face draws: one ComplicationRenderer and one
 * array of supported data types per id, plus an optional background image renderer held apart from
 * the others. Callers chain the add methods and then call build, which hands every id to the
 * engine's setActiveComplications. Incoming data is routed by id through updateSingleComplication
 * and drawn through the drawComplicationData overloads, which skip slots whose data is missing or
 * empty. The bulk styling setters loop over the regular renderers only, so the background renderer
 * is never restyled by them.
 */
package com.solrerio.common.complication;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.util.Log;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.Utils;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.engine.util.Gradient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ComplicationList {
    private static final String TAG = "ComplicationList";

    private Context mContext;

    /**
     * Insertion-ordered, so build, getComplicationIds and the styling loops visit regular
     * complications in the order they were added. Re-adding an id replaces its renderer but keeps
     * its first position.
     */
    private LinkedHashMap<Integer, ComplicationRenderer> mComplications;
    /**
     * Keyed like mComplications and holds no entry for the background.
     */
    private LinkedHashMap<Integer, int[]> mSupportiveTypes;
    private List<Integer> mIds = new ArrayList<>();
    private GLWatchFaceService.Engine mServiceEngine;

    /**
     * Guards every background access; until it is set, the background getters log an error and
     * return -1 or null.
     */
    private boolean mIsBackgroundSet = false;
    private ComplicationRenderer mBackgroundImageComplication;
    private int mBackgroundImageId;
    /**
     * The background slot accepts only large-image data.
     */
    public final static int[] BACKGROUND_TYPE = new int[] {
            ComplicationData.TYPE_LARGE_IMAGE
    };

    public ComplicationList(Context context, GLWatchFaceService.Engine engine) {
        mContext = context;
        mComplications = new LinkedHashMap<>();
        mSupportiveTypes = new LinkedHashMap<>();
        mServiceEngine = engine;
    }

    /**
     * Add a background image complication by specifying the complication id.
     */
    public ComplicationList addBackgroundImageComplication(int id) {
        // Uses the bounds ComplicationUtil builds from center 0.5, 0.5 and extent 1.0 by 1.0.
        addBackgroundImageComplication(id, ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.5f, 1.0f, 1.0f));
        return this;
    }

    /**
     * Add a background image complication by specifying the complication id & bounds.
     */
    public ComplicationList addBackgroundImageComplication(int id, RectF bounds) {
        // Calling this again replaces both the id and the renderer, so only one background exists.
        // The renderer is kept out of mComplications and out of the complication picker.
        mBackgroundImageId = id;
        mIsBackgroundSet = true;
        mBackgroundImageComplication = new ComplicationRenderer(mContext, bounds);
        mBackgroundImageComplication.setShowInComplicationPicker(false);
        return this;
    }

    public ComplicationList addComplication(int id, int[] types, RectF bounds) {
        // Adding an existing id creates a new renderer, so any styling applied to the old renderer
        // for that id is lost.
        mComplications.put(id, new ComplicationRenderer(mContext, bounds));
        mSupportiveTypes.put(id, types);

        mIds.add(id);
        return this;
    }

    /**
     * Create an integer array of active ids, ensure engine knows about all active id (by setActiveComplications)
     * * Build in the order in which the complications are added.
     */
    public ComplicationList build() {
        // Regular ids come first in add order, and the background id, when set, goes last. For
        // example, adding ids 1 and 2 plus background 0 yields [1, 2, 0]. Call this after all
        // adds, because setActiveComplications receives only the ids present at that moment.
        List<Integer> ids = new ArrayList<>(mComplications.keySet());
        if (mIsBackgroundSet) {
            ids.add(mBackgroundImageId);
        }
        int[] cids = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            cids[i] = ids.get(i);
        }
        mServiceEngine.setActiveComplications(cids);
        return this;
    }

    public ComplicationList drawComplicationData(int id) {
        drawComplicationData(false, id);
        return this;
    }

    public ComplicationList drawComplicationData(boolean showSetting, int id) {
        // Draws nothing when the slot's data is null or TYPE_EMPTY; see isComplicationEnabled.
        if (isComplicationEnabled(id)) {
            // mComplications has no background entry, so the renderer is looked up through
            // getComplication, which also covers the background id.
            getComplication(id).draw(showSetting);
        }
        return this;
    }


    public void drawComplicationData() {
        drawComplicationData(false);
    }

    /**
     * Covers only regular complications, in add order; the background must be drawn through an
     * id-based overload.
     */
    public void drawComplicationData(boolean showSetting) {
        for (int id : mComplications.keySet()) {
            if (isComplicationEnabled(id)) {
                mComplications.get(id).draw(showSetting);
            }
        }
    }

    public void drawComplicationData(boolean showSetting, int... ids) {
        // Draws the given ids in argument order and, unlike the no-id overload, can include the
        // background id.
        for (int i = 0; i < ids.length; i++) {
            if (isComplicationEnabled(ids[i])) {
                getComplication(ids[i]).draw(showSetting);
            }
        }
    }

    public void drawComplicationData(int... ids) {
        drawComplicationData(false, ids);
    }

    /**
     * Return background complication id that is set.
     */
    public int getBackgroundId() {
        if (mIsBackgroundSet) {
            return mBackgroundImageId;
        } else {
            Log.e(TAG, "Background is not set.");
            return -1;
        }
    }

    public ComplicationRenderer getBackgroundImageComplication() {
        if (mIsBackgroundSet) {
            return mBackgroundImageComplication;
        } else {
            Log.e(TAG, "Background is not set.");
            return null;
        }
    }

    public int[] getBackgroundType() {
        // Returns the shared static array itself.
        return BACKGROUND_TYPE;
    }

    public ComplicationRenderer getComplication(int id) {
        // The background id is checked first, so it wins if it equals a regular id. An unknown id
        // gives null.
        if (mIsBackgroundSet && id == mBackgroundImageId) {
            return mBackgroundImageComplication;
        }
        return mComplications.get(id);
    }

    /**
     * Return complication ids as int array.
     */
    public int[] getComplicationIds() {
        // Holds only regular ids in add order, leaving out the background that build appends.
        List<Integer> ids = new ArrayList<>(mComplications.keySet());
        int[] cids = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            cids[i] = ids.get(i);
        }
        return cids;
    }

    public List<ComplicationRenderer> getComplicationsList() {
        // Returns a new list, so changing the list leaves this object unchanged, but the renderers
        // in it are the live ones.
        return new ArrayList<>(mComplications.values());
    }

    public LinkedHashMap<Integer,ComplicationRenderer> getComplicationsMap() {
        // Returns the live map, so changes made through it change what this object draws and
        // styles.
        return mComplications;
    }

    public float[] getIconColor(int id) {
        // This method and the other per-id getters and setters look up mComplications directly, so
        // the id must name a regular complication, not the background.
        return mComplications.get(id).getComplicationIconColor();
    }

    public int getNumOfComplications() {
        if (mIsBackgroundSet) {
            // Counts the background as one extra slot.
            return mComplications.size() + 1;
        }
        return mComplications.size();
    }

    public int getNumOfComplicationsWithoutBackground() {
        return mComplications.size();
    }

    public int[] getSupportedType(int id) {
        return mSupportiveTypes.get(id);
    }

    /**
     * Return the ids of the complications (without background) as int array.
     */
    public int[] getSupportedTypes() {
        // Builds the same array of regular ids as getComplicationIds; the per-id type arrays come
        // from getSupportedType or getSupportiveTypesMap.
        List<Integer> ids = new ArrayList<>(mComplications.keySet());
        int[] cids = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            cids[i] = ids.get(i);
        }
        return cids;
    }

    public LinkedHashMap<Integer, int[]> getSupportiveTypesMap() {
        return mSupportiveTypes;
    }

    public float[] getTextColor(int id) {
        return mComplications.get(id).getComplicationTextColor();
    }

    public float[] getTitleColor(int id) {
        return mComplications.get(id).getComplicationTitleColor();
    }

    public boolean isBackgroundSet() {
        return mIsBackgroundSet;
    }

    /**
     * confirms a complication is enabled
     */
    public boolean isComplicationEnabled(int id) {
        // The id must resolve through getComplication, which also covers the background, because
        // its renderer is dereferenced at once. Null data and TYPE_EMPTY count as disabled. Every
        // other listed type, including TYPE_NO_PERMISSION and TYPE_NO_DATA, counts as enabled, so
        // those placeholder states are still drawn.
        ComplicationData data = getComplication(id).getComplicationData();
        boolean result = false;
        if (data != null) {
            switch(getComplication(id).getComplicationData().getType()) {
                case ComplicationData.TYPE_ICON:
                case ComplicationData.TYPE_LARGE_IMAGE:
                case ComplicationData.TYPE_LONG_TEXT:
                case ComplicationData.TYPE_RANGED_VALUE:
                case ComplicationData.TYPE_SHORT_TEXT:
                case ComplicationData.TYPE_SMALL_IMAGE:
                case ComplicationData.TYPE_NO_PERMISSION:
                case ComplicationData.TYPE_NO_DATA:
                    result =  true;
                    break;
                case ComplicationData.TYPE_EMPTY:
                default:
                    break;
            }
        }
        return result;
    }

    public boolean isTrackComplicationEnabled(int id) {
        ComplicationData data = getComplication(id).getComplicationData();
        boolean result = false;
        // Stricter than isComplicationEnabled: TYPE_NO_PERMISSION and TYPE_NO_DATA also count as
        // disabled here, so only slots holding content types pass.
        if (data != null) {
            switch(getComplication(id).getComplicationData().getType()) {
                case ComplicationData.TYPE_ICON:
                case ComplicationData.TYPE_LARGE_IMAGE:
                case ComplicationData.TYPE_LONG_TEXT:
                case ComplicationData.TYPE_RANGED_VALUE:
                case ComplicationData.TYPE_SHORT_TEXT:
                case ComplicationData.TYPE_SMALL_IMAGE:
                    result =  true;
                    break;
                case ComplicationData.TYPE_NO_PERMISSION:
                case ComplicationData.TYPE_NO_DATA:
                case ComplicationData.TYPE_EMPTY:
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Sets ComplicationData to empty.
     */
    public void setBackgroundImageEmpty() {
        if (mIsBackgroundSet) {
            // TYPE_EMPTY data makes isComplicationEnabled false for the background, so the
            // id-based draw methods skip it until updateSingleComplication delivers new data.
            long currentTimeMillis = System.currentTimeMillis();
            ComplicationData blankImageComplicationData =
                    new ComplicationData.Builder(ComplicationData.TYPE_EMPTY).build();
            mBackgroundImageComplication.setComplicationData(blankImageComplicationData, currentTimeMillis);
        } else {
            Log.e(TAG, "Background complication is not set for this watch face.");
        }
    }

    public void setComplicationsColor(float[] colors) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setComplicationColors(colors);
        }
    }

    public ComplicationList setComplicationsIconColor(float[] color) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setComplicationIconColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsIconColor(float[] color, int id) {
        mComplications.get(id).setComplicationIconColor(color);
        return this;
    }

    public void setComplicationsSmallImageColor(float[] color) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            // Sets the color on each renderer's small-image renderer rather than through a
            // ComplicationRenderer setter.
            complicationRenderer.getSmallImageRenderer().setColor(color);
        }
    }

    public ComplicationList setComplicationsSmallImageOpacity(float opacity) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setComplicationSmallImageOpacity(opacity);
        }
        return this;
    }

    public ComplicationList setComplicationsSmallImageOpacity(float opacity, int id) {
        mComplications.get(id).setComplicationSmallImageOpacity(opacity);
        return this;
    }

    public ComplicationList setComplicationsTextAndTitleColor(float[] color) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setComplicationTextColor(color);
            complicationRenderer.setComplicationTitleColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTextAndTitleColor(float[] color, int id) {
        mComplications.get(id).setComplicationTitleColor(color);
        mComplications.get(id).setComplicationTextColor(color);
        return this;
    }

    public ComplicationList setComplicationsTextAndTitleIconColor(float[] color) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setComplicationTextColor(color);
            complicationRenderer.setComplicationTitleColor(color);
            complicationRenderer.setComplicationIconColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTextColor(float[] color) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setComplicationTextColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTextColor(float[] color, int id) {
        mComplications.get(id).setComplicationTextColor(color);
        return this;
    }

    public ComplicationList setComplicationsTitleColor(float[] color) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setComplicationTitleColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTitleColor(float[] color, int id) {
        mComplications.get(id).setComplicationTitleColor(color);
        return this;
    }
    public ComplicationList setComplicationsTrackColor(float[] color) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            // Track and progress colors go to each renderer's ranged-value renderer, not to the
            // renderer itself.
            complicationRenderer.getRangedValueRenderer().setProgressBarTrackColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTrackColor(float[] color, int id) {
        mComplications.get(id).getRangedValueRenderer().setProgressBarTrackColor(color);
        return this;
    }

    public ComplicationList setDefaultProvider(int id, ComponentName provider, int type) {
        // A null provider is registered with TYPE_EMPTY, whatever type the caller passed.
        if (provider == null) {
            type = ComplicationData.TYPE_EMPTY;
        }
        mServiceEngine.setDefaultComplicationProvider(id, provider, type);
        return this;
    }

    public ComplicationList setDefaultProvider(int id, Class provider, int type) {
        if (provider == null) {
            type = ComplicationData.TYPE_EMPTY;
        }
        // A null Class is passed on as a null ComponentName, as in the ComponentName overload.
        mServiceEngine.setDefaultComplicationProvider(id,
                provider == null ? null : new ComponentName(mContext, provider), type);
        return this;
    }

    public ComplicationList setDefaultProviderWithBackupSystemProvider(int id, ComponentName defaultProvider, int type, int defaultSysProvider, int defaultSysProviderType) {
        // Uses the given provider only when Utils.isPackagePresent reports its package on the
        // device. A null provider or an absent package falls back to the system provider with its
        // own type.
        if (defaultProvider != null && Utils.isPackagePresent(defaultProvider.getPackageName(), mContext)) {
            setDefaultProvider(id, defaultProvider, type);
        }
        else {
            setDefaultSystemProvider(id, defaultSysProvider, defaultSysProviderType);
        }
        return this;
    }

    public ComplicationList setDefaultSystemProvider(int id, int provider, int type) {
        mServiceEngine.setDefaultSystemComplicationProvider(id, provider, type);
        return this;
    }

    public ComplicationList setDropShadowEnabled(boolean enabled) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setDropShadowEnabled(enabled);
        }
        return this;
    }

    public ComplicationList setGradient(Gradient bg) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setGradient(bg);
        }
        return this;
    }

    public ComplicationList setGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setGradientEnabled(enabled);
        }
        return this;
    }
    public ComplicationList setIconGradient(Gradient gradient) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setIconGradient(gradient);
        }
        return this;
    }

    public ComplicationList setIconGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setIconGradientEnabled(enabled);
        }
        return this;
    }
    public ComplicationList setProgressBarColor(float[] colorProgress) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.getRangedValueRenderer().setProgressBarColor(colorProgress);
        }
        return this;
    }

    public ComplicationList setProgressBarColor(float[] color, int id) {
        mComplications.get(id).getRangedValueRenderer().setProgressBarColor(color);
        return this;
    }

    public ComplicationList setProgressBarColor(float[] value, float[] range) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            // Passes separate value and range colors to every ranged-value renderer.
            complicationRenderer.getRangedValueRenderer().setProgressBarColor(value, range);
        }
        return this;
    }

    public ComplicationList setProgressBarEmptyColor(float[] colorEmpty) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.getRangedValueRenderer().setProgressBarEmptyColor(colorEmpty);
        }
        return this;
    }

    public ComplicationList setTextGradient(Gradient bg) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setTextGradient(bg);
        }
        return this;
    }

    public ComplicationList setTextGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setTextGradientEnabled(enabled);
        }
        return this;
    }

    public ComplicationList setTitleGradient(Gradient bg) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setTitleGradient(bg);
        }
        return this;
    }

    public ComplicationList setTitleGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complicationRenderer : mComplications.values()) {
            complicationRenderer.setTitleGradientEnabled(enabled);
        }
        return this;
    }

    public void updateSingleComplication(int id, ComplicationData data, long time) {
        // The background id is matched first, then the regular ids. Data for any other id is
        // dropped with an error log, so an id must be added before its data arrives.
        if (mIsBackgroundSet && id == mBackgroundImageId) {
            mBackgroundImageComplication.setComplicationData(data, time);
        } else if (mComplications.keySet().contains(id)) {
            mComplications.get(id).setComplicationData(data, time);
        } else {
            Log.e(TAG, "Id " + id + " is not an active id in ComplicationList for updateSingleComplication()");
        }
    }

}
