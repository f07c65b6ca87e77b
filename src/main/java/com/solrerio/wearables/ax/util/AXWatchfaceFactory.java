/*
 * Maps a watch-face id string to one of thirteen face singletons and their config-settings
 * objects, then reads or writes one face colour or style by a string key. Each accessor calls
 * getInstance, casts the face to the interface that the key names, and calls its getter or setter.
 * The two setters then call saveCurrentDataToSharedPrefs on the face's StyleConfigs from
 * getConfigSettings. So getInstance and getConfigSettings must accept the same ids. An unknown id
 * or key throws RuntimeException; a face lacking the named interface throws ClassCastException.
 */
package com.solrerio.wearables.ax.util;

import android.content.Context;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1ConfigSettings;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFace;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2ConfigSettings;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFace;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3ConfigSettings;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFace;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4ConfigSettings;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4WatchFace;
import com.solrerio.wearables.ax.faces.dress1sport1.dress1.AXDress1ConfigSettings;
import com.solrerio.wearables.ax.faces.dress1sport1.dress1.AXDress1WatchFace;
import com.solrerio.wearables.ax.faces.dress1sport1.sport1.AXSport1ConfigSettings;
import com.solrerio.wearables.ax.faces.dress1sport1.sport1.AXSport1WatchFace;
import com.solrerio.wearables.ax.faces.dress2.AXDress2ConfigSettings;
import com.solrerio.wearables.ax.faces.dress2.AXDress2lWatchFace;
import com.solrerio.wearables.ax.faces.dress3.AXDress3ConfigSettings;
import com.solrerio.wearables.ax.faces.dress3.AXDress3WatchFace;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1ConfigSettings;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1WatchFace;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2ConfigSettings;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2WatchFace;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3ConfigSettings;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFace;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4ConfigSettings;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WatchFace;
import com.solrerio.wearables.ax.faces.sport2.AXSport2ConfigSettings;
import com.solrerio.wearables.ax.faces.sport2.AXSport2WatchFace;

/**
 * Holds only static methods and constants. The string ids here are the only values the switches
 * accept: Java matches a String switch with equals, so an id must match exactly, including case.
 */
public class AXWatchfaceFactory {
    public static final String DIGITAL_1 = "AX_DIGITAL_1";
    public static final String DIGITAL_2 = "AX_DIGITAL_2";
    public static final String DIGITAL_3 = "AX_DIGITAL_3";
    public static final String DIGITAL_4 = "AX_DIGITAL_4";
    public static final String LOGO_1 = "AX_LOGO_1";
    public static final String LOGO_2 = "AX_LOGO_2";
    public static final String LOGO_3 = "AX_LOGO_3";
    public static final String LOGO_4 = "AX_LOGO_4";
    /**
     * Note the exact values when storing or comparing ids: SPORT_1 is "AX_SPORT_1" but SPORT_2 is
     * "AX_SPORT2", with no underscore before the digit.
     */
    public static final String SPORT_1 = "AX_SPORT_1";
    public static final String SPORT_2 = "AX_SPORT2";
    public static final String DRESS_1 = "AX_DRESS_1";
    public static final String DRESS_2 = "AX_DRESS_2";
    public static final String DRESS_3 = "AX_DRESS_3";

    /**
     * The private constructor stops instantiation; every member is static.
     */
    private AXWatchfaceFactory(){}

    /**
     * Returns the RGBA float array for one colourizable part of a face. The type key picks the
     * AXStyleable interface, and getInstance picks the face. Two separate failures can occur: an
     * unknown type reaches the default and throws, while a face that doesn't implement that
     * interface throws ClassCastException at the cast. A null type throws NullPointerException,
     * because Java switches on a String by calling its hashCode.
     */
    public static float[] getColorizedRGBA(String watchFaceId, String type) {
        switch (type) {
            // For example, ("AX_DIGITAL_1", "dial_colorable") resolves
            // AXDigital1WatchFace.getInstance(), casts it to DialColorizable and returns
            // getDialColorizedRGBA().
            case "dial_colorable":
                return ((AXStyleable.DialColorizable)getInstance(watchFaceId)).getDialColorizedRGBA();
            case "time_colorable":
                return ((AXStyleable.TimeColorizable)getInstance(watchFaceId)).getTimeColorizedRGBA();
            case "accent_colorable":
                return ((AXStyleable.AccentColorizable)getInstance(watchFaceId)).getAccentColorizedRGBA();
            case "complication_colorable":
                return ((AXStyleable.ComplicationColorizable)getInstance(watchFaceId)).getComplicationColorizedRGBA();
            case "logo_colorable":
                return ((AXStyleable.LogoColorizable)getInstance(watchFaceId)).getLogoColorizedRGBA();
            // The keys "logo_2_colorable", "line_colorable", "exploded_logo_colorable",
            // "track_colorable", "jewel_colorable" and "outer_glow_colorable" exist only in the
            // colourized pair of methods. getStyleElement and setStyleElement reject them with
            // RuntimeException.
            case "logo_2_colorable":
                return ((AXStyleable.Logo2Colorizable)getInstance(watchFaceId)).getLogo2ColorizedRGBA();
            case "date_colorable":
                return ((AXStyleable.DateColorizable)getInstance(watchFaceId)).getDateColorizedRGBA();
            case "line_colorable":
                return ((AXStyleable.LineColorizable)getInstance(watchFaceId)).getLineColorizedRGBA();
            case "hand_colorable":
                return ((AXStyleable.HandColorizable)getInstance(watchFaceId)).getHandColorizedRGBA();
            case "exploded_logo_colorable":
                return ((AXStyleable.ExplodedLogoColorizable)getInstance(watchFaceId)).getExplodedLogoColorizedRGBA();
            case "background_colorable":
                return ((AXStyleable.BackgroundColorizable)getInstance(watchFaceId)).getBackgroundColorizedRGBA();
            case "bolts_colorable":
                return ((AXStyleable.BoltsColorizable)getInstance(watchFaceId)).getBoltsColorizedRGBA();
            case "logo_bar_colorable":
                return ((AXStyleable.LogoBarColorizable)getInstance(watchFaceId)).getLogoBarColorizedRGBA();
            case "gear_colorable":
                return ((AXStyleable.GearColorizable)getInstance(watchFaceId)).getGearColorizedRGBA();
            case "index_colorable":
                return ((AXStyleable.IndexColorizable)getInstance(watchFaceId)).getIndexColorizedRGBA();
            case "track_colorable":
                return ((AXStyleable.TrackColorizable)getInstance(watchFaceId)).getTrackColorizedRGBA();
            case "jewel_colorable":
                return ((AXStyleable.JewelColorizable)getInstance(watchFaceId)).getJewelColorizedRGBA();
            case "second_hand_colorable":
                return ((AXStyleable.SecondHandColorizable)getInstance(watchFaceId)).getSecondHandColorizedRGBA();
            case "info_colorable":
                return ((AXStyleable.InfoColorizable)getInstance(watchFaceId)).getInfoColorizedRGBA();
            case "subeye_colorable":
                return ((AXStyleable.SubeyeColorizable)getInstance(watchFaceId)).getSubeyeColorizedRGBA();
            case "outer_glow_colorable":
                return ((AXStyleable.OuterGlowColorizable)getInstance(watchFaceId)).getOuterGlowColorizedRGBA();
            case "concave_ring_colorable":
                return ((AXStyleable.ConcaveRingColorizable)getInstance(watchFaceId)).getConcaveRingColorizedRGBA();
            case "ring_colorable":
                return ((AXStyleable.RingColorizable)getInstance(watchFaceId)).getRingColorizedRGBA();
            // The key is checked only after a face is resolved in each case, so an unknown key
            // never touches the face lookup.
            default:
                throw new RuntimeException("Unsupported type: " + type);
        }
    }

    /**
     * Resolves the StyleConfigs for a face from its own getInstance(context). The two setters
     * below call this after every change to save to SharedPreferences, so each id accepted by
     * getInstance needs a case here as well. Otherwise a setter would change the face and then
     * throw before saving.
     */
    public static StyleConfigs getConfigSettings(final Context context, String watchFaceId) {
        switch (watchFaceId) {
            case DIGITAL_1:
                return AXDigital1ConfigSettings.getInstance(context);
            case DIGITAL_2:
                return AXDigital2ConfigSettings.getInstance(context);
            case DIGITAL_3:
                return AXDigital3ConfigSettings.getInstance(context);
            case DIGITAL_4:
                // Some faces expose getInstance through a Kotlin companion object, reached from
                // Java as Companion. Others expose a static Java method. Callers get the same
                // StyleConfigs type either way.
                return AXDigital4ConfigSettings.Companion.getInstance(context);
            case LOGO_1:
                return AXLogo1ConfigSettings.getInstance(context);
            case LOGO_2:
                return AXLogo2ConfigSettings.getInstance(context);
            case LOGO_3:
                return AXLogo3ConfigSettings.Companion.getInstance(context);
            case LOGO_4:
                return AXLogo4ConfigSettings.Companion.getInstance(context);
            case SPORT_1:
                return AXSport1ConfigSettings.getInstance(context);
            case SPORT_2:
                return AXSport2ConfigSettings.Companion.getInstance(context);
            case DRESS_1:
                return AXDress1ConfigSettings.getInstance(context);
            case DRESS_2:
                return AXDress2ConfigSettings.getInstance(context);
            case DRESS_3:
                return AXDress3ConfigSettings.Companion.getInstance(context);
            // An unknown or misspelled id ends here; a null id throws NullPointerException before
            // any case is compared.
            default:
                throw new RuntimeException("Unsupported watch face: " + watchFaceId);
        }
    }

    /**
     * Returns the GLWatchFace for an id. Every other method here goes through this lookup, so
     * adding a face means adding its id constant and a case both here and in getConfigSettings.
     */
    public static GLWatchFace getInstance(String watchFaceId) {
        switch (watchFaceId) {
            case DIGITAL_1:
                return AXDigital1WatchFace.getInstance();
            case DIGITAL_2:
                return AXDigital2WatchFace.getInstance();
            case DIGITAL_3:
                return AXDigital3WatchFace.getInstance();
            case DIGITAL_4:
                // The DIGITAL_4, LOGO_3, LOGO_4, SPORT_2 and DRESS_3 faces are reached through
                // Companion, as in getConfigSettings.
                return AXDigital4WatchFace.Companion.getInstance();
            case LOGO_1:
                return AXLogo1WatchFace.getInstance();
            case LOGO_2:
                return AXLogo2WatchFace.getInstance();
            case LOGO_3:
                return AXLogo3WatchFace.Companion.getInstance();
            case LOGO_4:
                return AXLogo4WatchFace.Companion.getInstance();
            case SPORT_1:
                return AXSport1WatchFace.getInstance();
            case SPORT_2:
                return AXSport2WatchFace.Companion.getInstance();
            case DRESS_1:
                return AXDress1WatchFace.getInstance();
            case DRESS_2:
                return AXDress2lWatchFace.getInstance();
            case DRESS_3:
                return AXDress3WatchFace.Companion.getInstance();
            // Every accessor in this class calls this lookup after matching its key, so an
            // unsupported id surfaces here with this message even when the key is valid.
            default:
                throw new RuntimeException("Unsupported watch face: " + watchFaceId);
        }
    }

    /**
     * Returns the StyleElement for a style key, the discrete choice, as opposed to the free RGBA
     * arrays handled by getColorizedRGBA. The interfaces come from two places: dial, accent, date,
     * index and hand use Styleable from the common package, and the rest use AXStyleable. A face
     * must implement the exact interface cast here.
     */
    public static StyleElement getStyleElement(String watchFaceId, String styleId) {
        switch (styleId) {
            // The "style" key has no colourized counterpart; it is valid only here and in
            // setStyleElement.
            case "style":
                return ((AXStyleable.Style) getInstance(watchFaceId)).getStyle();
            case "dial_colorable":
                return ((Styleable.DialColorable)getInstance(watchFaceId)).getDialColor();
            case "logo_colorable":
                return ((AXStyleable.LogoColorable)getInstance(watchFaceId)).getLogoColor();
            case "time_colorable":
                return ((AXStyleable.TimeColorable)getInstance(watchFaceId)).getTimeColor();
            case "accent_colorable":
                return ((Styleable.AccentColorable)getInstance(watchFaceId)).getAccentColor();
            case "complication_colorable":
                return ((AXStyleable.ComplicationColorable)getInstance(watchFaceId)).getComplicationColor();
            case "date_colorable":
                return ((Styleable.DateColorable)getInstance(watchFaceId)).getDateColor();
            case "background_colorable":
                return ((AXStyleable.BackgroundColorable)getInstance(watchFaceId)).getBackgroundColor();
            case "bolts_colorable":
                return ((AXStyleable.BoltsColorable)getInstance(watchFaceId)).getBoltsColor();
            case "logo_bar_colorable":
                return ((AXStyleable.LogoBarColorable)getInstance(watchFaceId)).getLogoBarColor();
            case "gear_colorable":
                return ((AXStyleable.GearColorable)getInstance(watchFaceId)).getGearColor();
            case "index_colorable":
                return ((Styleable.IndexColorable)getInstance(watchFaceId)).getIndexColor();
            case "hand_colorable":
                return ((Styleable.HandColorable)getInstance(watchFaceId)).getHandColor();
            case "subeye_colorable":
                return ((AXStyleable.SubeyeColorable)getInstance(watchFaceId)).getSubeyeColor();
            case "info_colorable":
                return ((AXStyleable.InfoColorable)getInstance(watchFaceId)).getInfoColor();
            case "concave_ring_colorable":
                return ((AXStyleable.ConcaveRingColorable)getInstance(watchFaceId)).getConcaveRingColor();
            case "ring_colorable":
                return ((AXStyleable.RingColorable)getInstance(watchFaceId)).getRingColor();
            case "second_hand_colorable":
                return ((AXStyleable.SecondHandColorable)getInstance(watchFaceId)).getSecondHandColor();
            // These four keys are valid only for StyleElements. A key does not always match its
            // interface name; for example, "dial_color_colorable" maps to ScoreColorable and its
            // getScoreColorable.
            case "dial_basket_colorable":
                return ((AXStyleable.DialBasketColorable)getInstance(watchFaceId)).getDialBasketColorable();
            case "dial_color_colorable":
                return ((AXStyleable.ScoreColorable)getInstance(watchFaceId)).getScoreColorable();
            case "dial_plate_colorable":
                return ((AXStyleable.DialPlateColorable)getInstance(watchFaceId)).getDialPlateColorable();
            case "play_circle_colorable":
                return ((AXStyleable.PlayCircleColorable)getInstance(watchFaceId)).getPlayCircleColorable();
            // Colourized-only keys such as "track_colorable" also end here, because this switch
            // has no case for them.
            default:
                throw new RuntimeException("Unsupported style type: " + styleId);
        }
    }

    /**
     * Stores an RGBA array for one part of a face, then persists the face's config. The switch
     * mirrors getColorizedRGBA key for key. The new array is passed straight to the face's setter.
     * Note the parameter order (context, watchFaceId, type, color), which differs from
     * setStyleElement.
     */
    public static void setColorizedRGBA(Context context, String watchFaceId, String type, float[] selectedColor) {
        switch (type) {
            // For example, ("AX_LOGO_1", "logo_colorable", rgba) casts AXLogo1WatchFace to
            // LogoColorizable and calls setLogoColorizedRGBA(rgba), then saves the config from
            // AXLogo1ConfigSettings.getInstance(context).
            case "dial_colorable":
                ((AXStyleable.DialColorizable)getInstance(watchFaceId)).setDialColorizedRGBA(selectedColor);
                break;
            case "time_colorable":
                ((AXStyleable.TimeColorizable)getInstance(watchFaceId)).setTimeColorizedRGBA(selectedColor);
                break;
            case "accent_colorable":
                ((AXStyleable.AccentColorizable)getInstance(watchFaceId)).setAccentColorizedRGBA(selectedColor);
                break;
            case "complication_colorable":
                ((AXStyleable.ComplicationColorizable)getInstance(watchFaceId)).setComplicationColorizedRGBA(selectedColor);
                break;
            case "logo_colorable":
                ((AXStyleable.LogoColorizable)getInstance(watchFaceId)).setLogoColorizedRGBA(selectedColor);
                break;
            case "logo_2_colorable":
                ((AXStyleable.Logo2Colorizable)getInstance(watchFaceId)).setLogo2ColorizedRGBA(selectedColor);
                break;
            case "date_colorable":
                ((AXStyleable.DateColorizable)getInstance(watchFaceId)).setDateColorizedRGBA(selectedColor);
                break;
            case "line_colorable":
                ((AXStyleable.LineColorizable)getInstance(watchFaceId)).setLineColorizedRGBA(selectedColor);
                break;
            case "hand_colorable":
                ((AXStyleable.HandColorizable)getInstance(watchFaceId)).setHandColorizedRGBA(selectedColor);
                break;
            case "exploded_logo_colorable":
                ((AXStyleable.ExplodedLogoColorizable)getInstance(watchFaceId)).setExplodedLogoColorizedRGBA(selectedColor);
                break;
            case "background_colorable":
                ((AXStyleable.BackgroundColorizable)getInstance(watchFaceId)).setBackgroundColorizedRGBA(selectedColor);
                break;
            case "bolts_colorable":
                ((AXStyleable.BoltsColorizable)getInstance(watchFaceId)).setBoltsColorizedRGBA(selectedColor);
                break;
            case "logo_bar_colorable":
                ((AXStyleable.LogoBarColorizable)getInstance(watchFaceId)).setLogoBarColorizedRGBA(selectedColor);
                break;
            case "gear_colorable":
                ((AXStyleable.GearColorizable)getInstance(watchFaceId)).setGearColorizedRGBA(selectedColor);
                break;
            case "index_colorable":
                ((AXStyleable.IndexColorizable)getInstance(watchFaceId)).setIndexColorizedRGBA(selectedColor);
                break;
            case "track_colorable":
                ((AXStyleable.TrackColorizable)getInstance(watchFaceId)).setTrackColorizedRGBA(selectedColor);
                break;
            case "jewel_colorable":
                ((AXStyleable.JewelColorizable)getInstance(watchFaceId)).setJewelColorizedRGBA(selectedColor);
                break;
            case "second_hand_colorable":
                ((AXStyleable.SecondHandColorizable)getInstance(watchFaceId)).setSecondHandColorizedRGBA(selectedColor);
                break;
            case "info_colorable":
                ((AXStyleable.InfoColorizable)getInstance(watchFaceId)).setInfoColorizedRGBA(selectedColor);
                break;
            case "subeye_colorable":
                ((AXStyleable.SubeyeColorizable)getInstance(watchFaceId)).setSubeyeColorizedRGBA(selectedColor);
                break;
            case "outer_glow_colorable":
                ((AXStyleable.OuterGlowColorizable)getInstance(watchFaceId)).setOuterGlowColorizedRGBA(selectedColor);
                break;
            case "concave_ring_colorable":
                ((AXStyleable.ConcaveRingColorizable)getInstance(watchFaceId)).setConcaveRingColorizedRGBA(selectedColor);
                break;
            case "ring_colorable":
                ((AXStyleable.RingColorizable)getInstance(watchFaceId)).setRingColorizedRGBA(selectedColor);
                break;
            // Throwing here, or a ClassCastException in a case, exits before the save below, so a
            // rejected key leaves stored preferences untouched.
            default:
                throw new RuntimeException("Unsupported style type: " + type);
        }
        // Runs only after a case completed without throwing. It calls getInstance again inside
        // getConfigSettings' counterpart switch, so an id must be valid in both switches for the
        // change to be saved.
        AXWatchfaceFactory.getConfigSettings(context, watchFaceId).saveCurrentDataToSharedPrefs();
    }

    /**
     * Sets a StyleElement for one part of a face and persists the config, mirroring
     * getStyleElement's keys. The arguments come in the order (context, styleId, element,
     * watchFaceId), so the id and the key sit in different positions than in setColorizedRGBA.
     * Both are Strings, so a swapped call still compiles.
     */
    public static void setStyleElement(Context context, String styleId, StyleElement styleElement, String watchFaceId) {
        switch (styleId) {
            // The "style" key sets the face's overall style through AXStyleable.Style and has no
            // colourized equivalent.
            case "style":
                ((AXStyleable.Style)AXWatchfaceFactory.getInstance(watchFaceId)).setStyle(styleElement);
                break;
            case "dial_colorable":
                ((Styleable.DialColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setDialColor(styleElement);
                break;
            case "logo_colorable":
                ((AXStyleable.LogoColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setLogoColor(styleElement);
                break;
            // Cases here are not in the same order as in getStyleElement; "gear_colorable" comes
            // earlier. Order has no effect on matching, but check both switches by key when adding
            // one.
            case "gear_colorable":
                ((AXStyleable.GearColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setGearColor(styleElement);
                break;
            case "time_colorable":
                ((AXStyleable.TimeColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setTimeColor(styleElement);
                break;
            case "accent_colorable":
                ((Styleable.AccentColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setAccentColor(styleElement);
                break;
            case "complication_colorable":
                ((AXStyleable.ComplicationColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setComplicationColor(styleElement);
                break;
            case "date_colorable":
                ((Styleable.DateColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setDateColor(styleElement);
                break;
            case "background_colorable":
                ((AXStyleable.BackgroundColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setBackgroundColor(styleElement);
                break;
            case "bolts_colorable":
                ((AXStyleable.BoltsColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setBoltsColor(styleElement);
                break;
            case "logo_bar_colorable":
                ((AXStyleable.LogoBarColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setLogoBarColor(styleElement);
                break;
            case "index_colorable":
                ((Styleable.IndexColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setIndexColor(styleElement);
                break;
            case "hand_colorable":
                ((Styleable.HandColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setHandColor(styleElement);
                break;
            case "subeye_colorable":
                ((AXStyleable.SubeyeColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setSubeyeColor(styleElement);
                break;
            case "info_colorable":
                ((AXStyleable.InfoColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setInfoColor(styleElement);
                break;
            case "concave_ring_colorable":
                ((AXStyleable.ConcaveRingColorable) AXWatchfaceFactory.getInstance(watchFaceId)).setConcaveRingColor(styleElement);
                break;
            case "ring_colorable":
                ((AXStyleable.RingColorable) AXWatchfaceFactory.getInstance(watchFaceId)).setRingColor(styleElement);
                break;
            case "second_hand_colorable":
                ((AXStyleable.SecondHandColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setSecondHandColor(styleElement);
                break;
            case "dial_basket_colorable":
                ((AXStyleable.DialBasketColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setDialBasketColorable(styleElement);
                break;
            // The key "dial_color_colorable" sets the score colour through ScoreColorable, the
            // same mapping that getStyleElement reads.
            case "dial_color_colorable":
                ((AXStyleable.ScoreColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setScoreColorable(styleElement);
                break;
            case "dial_plate_colorable":
                ((AXStyleable.DialPlateColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setDialPlateColorable(styleElement);
                break;
            case "play_circle_colorable":
                ((AXStyleable.PlayCircleColorable)AXWatchfaceFactory.getInstance(watchFaceId)).setPlayCircleColorable(styleElement);
                break;
            // Unsupported keys, including colourized-only ones like "jewel_colorable", throw here
            // before anything is saved.
            default:
                throw new RuntimeException("Unsupported style type: " + styleId);
        }
        // As in setColorizedRGBA, saving happens only after the setter returned normally.
        getConfigSettings(context, watchFaceId).saveCurrentDataToSharedPrefs();
    }
}
