/*
 * Keeps named lists of StyleElement objects, keyed by a style type string such as
 * "dial_colorable", and finds elements in them by id. Lists are created empty on first request
 * through getStyleList. Each typed getter passes its fixed key through getStyleList to the
 * list-based getStyleElementFromId, which matches ids ignoring case and logs and returns null on a
 * miss.
 */
package com.solrerio.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleOptions {
    protected static final String COMMON_DIR = "common/";
    protected static final String COMMON_THUMBNAIL_DIR = "common/thumbnails/";

    protected static final String COMMON_DIR_FOR_FOSSIL_SLANTED = "common/thumbnails/slanted_colors/";
    private static final String TAG = "StyleOptions";

    /**
     * The lists stored here are handed out directly, so elements a caller adds to a returned list
     * are found by later lookups.
     */
    private HashMap<String, ArrayList<StyleElement>> styleLists = new HashMap<>();

    /**
     * Falls back to index 0 when the style is absent or the list is empty, so callers get the
     * first position rather than -1; matching relies on StyleElement equality through indexOf.
     */
    public static int getIndexFromStyle(List<StyleElement> styleList, StyleElement style) {
        int foundIndex = styleList.indexOf(style);
        if (foundIndex == -1) {
            return 0;
        }
        return foundIndex;
    }

    public StyleElement getAccentColorFromId(String colorId) {
        return getStyleElementFromId(getStyleList("accent_colorable"), colorId);
    }

    public StyleElement getDateColorFromId(String colorId) {
        return getStyleElementFromId(getStyleList("date_colorable"), colorId);
    }

    public StyleElement getDialColorFromId(String colorId) {
        return getStyleElementFromId(getStyleList("dial_colorable"), colorId);
    }

    public StyleElement getDialStyleFromId(String styleId) {
        return getStyleElementFromId(getStyleList("dial_styleable"), styleId);
    }

    public StyleElement getHandColorFromId(String colorId) {
        return getStyleElementFromId(getStyleList("hand_colorable"), colorId);
    }

    public StyleElement getIndexColorFromId(String colorId) {
        return getStyleElementFromId(getStyleList("index_colorable"), colorId);
    }

    public StyleElement getIndexStyleFromId(String styleId) {
        return getStyleElementFromId(getStyleList("index_styleable"), styleId);
    }

    public StyleElement getPopColorFromId(String colorId) {
        return getStyleElementFromId(getStyleList("pop_colorable"), colorId);
    }

    public StyleElement getStyleElementFromId(String styleType, String styleId) {
        return getStyleElementFromId(getStyleList(styleType), styleId);
    }

    /**
     * Returns the first element in list order whose id equals styleId ignoring case, e.g. "Gold"
     * matches "gold"; a null styleId matches nothing.
     */
    public StyleElement getStyleElementFromId(List<StyleElement> styleElements, String styleId) {
        for (StyleElement element : styleElements) {
            if (element.getId().equalsIgnoreCase(styleId)) {
                return element;
            }
        }
        Log.e(TAG, "Style Element \"" + styleId + "\" not found in list: " + styleElements);
        return null;
    }

    /**
     * An unknown type is not an error: it gets a new empty list, so id lookups on it log and
     * return null.
     */
    public ArrayList<StyleElement> getStyleList(String styleType) {
        if (!this.styleLists.containsKey(styleType)) {
            this.styleLists.put(styleType, new ArrayList<>());
        }
        return this.styleLists.get(styleType);
    }

    public StyleElement getTextColorFromId(String colorId) {
        return getStyleElementFromId(getStyleList("text_colorable"), colorId);
    }
}
