package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import com.solrerio.common.GLShape;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.util.Gradient;

/**
 * Class responsible for rendering complications
 */
@SuppressWarnings("WeakerAccess")
public class ComplicationRenderer {
    /**
     * Log tag.
     */
    private static final String TAG = "ComplicationRenderer";

    /**
     * Max short text string length.
     */
    private static final int MAX_SHORT_STRING_LENGTH = 7;

    /**
     * Minimum gap between text refreshes in draw(). Being just under one second, it lets a refresh
     * land on every second tick despite small frame jitter.
     */
    private static final long UPDATE_INTERVAL_MILLIS = 990;

    /**
     * Current complication data.
     */
    private ComplicationData complicationData;

    /** {@link ComplicationRenderer} title. */
    private String compTitle;

    /**
     * Context for displaying the complication.
     */
    private Context context;

    /**
     * Set by setComplicationData, including when the data is null.
     */
    private long complicationDataUpdateTime;

    /**
     * Flag stating if empty text complications should display "--" in place of the text.
     */
    private boolean useDashDash;

    /**
     * Flag stating if the complication should be visible in the complication picker.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private boolean showInComplicationPicker;

    /**
     * Our rectangular bounds for the view.
     */
    private RectF boundsRect;

    /**
     * Same as above, but for the preview bounds.
     */
    private RectF visualPickerBoundsRect;

    /**
     * Our Renderers.
     */
    private BaseShortTextRenderer shortTextRenderer;

    private BaseRangedValueRenderer rangedValueRenderer;

    private BaseIconRenderer iconRenderer;

    private BaseSmallImageRenderer smallImageRenderer;

    private BaseLargeImageRenderer largeImageRenderer;

    private BaseLongTextRenderer longTextRenderer;

    /**
     * Our complication type.
     */
    private int complicationType;

    /**
     * Our complication image colors.
     */
    private float[] iconColor;

    /**
     * Our set of text colors.
     */
    private float[] textColor;

    /**
     * Our set of title colors.
     */
    private float[] titleColor;

    /**
     * Our tap shape model to check if tapped inside shape.
     */
    private GLShape tapShape;

    /**
     * Our scale percentage for the tap bounds.
     */
    private float tapBoundsScalePercent;

    /**
     * The maximum number of pixels allowed for an image to be drawn.
     */
    private final int MAX_IMAGE_PIXELS = 10000000;

    /**
     * Starts at 0, so the first draw after data arrives always refreshes the text.
     */
    private long lastDrawUpdateTimeMillis = 0;

    /** Previous text of current complication. */
    private String previousText = "";

    /** Previous title of current complication. */
    private String previousTitle = "";

    /**
     * Creates a new {@link ComplicationRenderer}.
     *
     * @param context Context for drawing the complication.
     */
    public ComplicationRenderer(Context context, RectF boundsRect) {
        // The default title is "untitled".
        this("untitled", context, boundsRect);
    }

    /**
     * Creates a new {@link ComplicationRenderer}.
     *
     * @param compTitle Title of the {@link ComplicationRenderer}.
     * @param context Context for drawing the complication.
     */
    public ComplicationRenderer(String compTitle, Context context, RectF boundsRect) {
        this.compTitle = compTitle;
        this.context = context;
        this.useDashDash = true;
        this.showInComplicationPicker = true;
        // Until setComplicationData is called, draw() renders nothing.
        this.complicationType = ComplicationData.TYPE_NOT_CONFIGURED;
        this.boundsRect = new RectF();
        this.visualPickerBoundsRect = new RectF();
        this.shortTextRenderer = new BaseShortTextRenderer();
        this.iconRenderer = new BaseIconRenderer();
        this.rangedValueRenderer = new BaseRangedValueRenderer();
        this.longTextRenderer = new BaseLongTextRenderer();
        this.smallImageRenderer = new BaseSmallImageRenderer();
        this.largeImageRenderer = new BaseLargeImageRenderer();
        // All three colours start as the same shared GLColor.WHITE_RGBA array. Change colours
        // through the setters rather than by writing into the returned arrays.
        this.iconColor = GLColor.WHITE_RGBA;
        this.textColor = GLColor.WHITE_RGBA;
        this.titleColor = GLColor.WHITE_RGBA;
        this.tapBoundsScalePercent = 1.0f;

        // setBounds needs the renderers above to exist already, so it must run after they are
        // created. Picker bounds start equal to the main bounds.
        setBounds(boundsRect);
        setVisualPickerBounds(boundsRect);
    }

    /**
     * Get the complication data update time.
     */
    private long getComplicationDataUpdateTime() {
        return this.complicationDataUpdateTime;
    }

    /**
     * Load a drawable for the icon or image and get the height * width for the image.
     * @return 0 if we can't draw the image, else a value with height * width.
     */
    private int getImagePixels(Icon icon, Context context) {
        // Loads the drawable once only to measure it. A drawable that cannot be loaded counts as 0
        // pixels, so it passes the MAX_IMAGE_PIXELS check below.
        Drawable drawable = icon.loadDrawable(context);
        if (drawable != null) {
            return (int) Math.min((long) drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight(),
                    Integer.MAX_VALUE);
        } else {
            return 0;
        }
    }

    /**
     * Getter for the long text.
     */
    private String getLongText(ComplicationData complicationData, long dateTimeMillis) {
        return complicationData.getLongText() != null
                ? safeCharsSequenceToString(ComplicationText.getText(context,
                complicationData.getLongText(), dateTimeMillis)) : "";
    }

    /**
     * Getter for the long title.
     */
    private String getLongTitle(ComplicationData complicationData, long dateTimeMillis) {
        return complicationData.getLongTitle() != null
                ? safeCharsSequenceToString(ComplicationText.getText(context,
                complicationData.getLongTitle(), dateTimeMillis)) : "";
    }

    /**
     * Helper for safely converting a {@link CharSequence} into a {@link String}
     */
    private String safeCharsSequenceToString(CharSequence charSequence) {
        if (charSequence != null) {
            return charSequence.toString();
        } else {
            return "";
        }
    }

    // ----------------------------------------- Drawing Functions ----------------------------------------- //

    /**
     * Draw this {@link ComplicationRenderer} to the screen outside of ambient mode.
     */
    @Deprecated
    public void draw() {
        draw(false);
    }

    /**
     * Draw this {@link ComplicationRenderer} to the screen.
     *
     * @param inAmbientMode Flag stating we're in ambient mode and should draw accordingly.
     */
    public void draw(boolean inAmbientMode) {
        draw(inAmbientMode, false);
    }

    /**
     * Draw this {@link ComplicationRenderer} to the screen.
     *
     * @param inAmbientMode Flag stating we're in ambient mode and should draw accordingly.
     * @param drawHighlightIfSelected Flag passed on to the short text renderer.
     */
    public void draw(boolean inAmbientMode, boolean drawHighlightIfSelected) {
        // If we have data, build the specific version based on the type.
        String text = null;
        String title = null;
        String longText = null;
        String longTitle = null;
        boolean shouldUpdateData = false;

        final long currentTimeMillis = System.currentTimeMillis();
        long updateIntervalMillis = currentTimeMillis - lastDrawUpdateTimeMillis;

        ComplicationData complicationData = this.complicationData;
        // Only refresh the texts if roughly a second has passed since the last update.
        if (updateIntervalMillis >= UPDATE_INTERVAL_MILLIS && complicationData != null) {
            lastDrawUpdateTimeMillis = currentTimeMillis;
            shouldUpdateData = true;
            text = getShortText(complicationData, currentTimeMillis);
            title = getShortTitle(complicationData, currentTimeMillis);
            longText = getLongText(complicationData, currentTimeMillis);
            longTitle = getLongTitle(complicationData, currentTimeMillis);
        }

        switch (complicationType) {
            case ComplicationData.TYPE_SMALL_IMAGE:
                smallImageRenderer.draw(inAmbientMode);
                break;
            case ComplicationData.TYPE_LARGE_IMAGE:
                largeImageRenderer.draw(inAmbientMode);
                break;
            case ComplicationData.TYPE_LONG_TEXT:
                // The cached strings are pushed to the renderer only when they differ from the
                // last values sent, so an unchanged string costs nothing per frame. The getters
                // never return null, so equals() is safe whenever shouldUpdateData is true.
                if (shouldUpdateData) {
                    // Check long text changes
                    if (!longText.equals(previousText)) {
                        longTextRenderer.setText(longText);
                        previousText = longText;
                    }

                    // Check long title changes
                    if (!longTitle.equals(previousTitle)) {
                        longTextRenderer.setTitle(longTitle);
                        previousTitle = longTitle;
                    }
                }
                longTextRenderer.draw(inAmbientMode, textColor, titleColor, iconColor);
                break;
            case ComplicationData.TYPE_SHORT_TEXT:
            case ComplicationData.TYPE_NO_PERMISSION:
                if (shouldUpdateData) {
                    // Check short text changes
                    if (!text.equals(previousText)) {
                        shortTextRenderer.setText(text);
                        previousText = text;
                    }

                    // Check short title changes
                    if (!title.equals(previousTitle)) {
                        shortTextRenderer.setTitle(title);
                        previousTitle = title;
                    }
                }
                shortTextRenderer.draw(inAmbientMode, drawHighlightIfSelected, textColor, titleColor, iconColor);
                break;
            case ComplicationData.TYPE_RANGED_VALUE:
                if (shouldUpdateData) {
                    // Check range text changes
                    if (!text.equals(previousText)) {
                        rangedValueRenderer.setText(text);
                        previousText = text;
                    }

                    // Check range title changes
                    if (!title.equals(previousTitle)) {
                        rangedValueRenderer.setTitle(title);
                        previousTitle = title;
                    }
                }
                rangedValueRenderer.draw(inAmbientMode, textColor, titleColor, iconColor);
                break;
            case ComplicationData.TYPE_ICON:
                iconRenderer.draw(inAmbientMode, iconColor);
                break;
            case ComplicationData.TYPE_NO_DATA:
                // NO_DATA reuses the short text renderer, which setComplicationData filled with
                // "--" or "" and cleared of title and icon. This overload takes no
                // drawHighlightIfSelected argument.
                shortTextRenderer.draw(inAmbientMode, textColor, titleColor, iconColor);
                break;
            // NOT_CONFIGURED, which is also the type after null data, draws nothing, as do any
            // unlisted types.
            default:
                break;
        }
    }

    /**
     * See  {@link ComplicationRenderer#drawTap(float[])}
     */
    public void drawTap() {
        drawTap(GLColor.WHITE_RGBA_OPACITY_50);
    }

    /**
     * Draw the tap model to the screen with given color.
     * @param color color of the tap model
     */
    public void drawTap(float[] color) {
        if (tapShape != null) {
            tapShape.draw(color);
        } else {
            Log.e(TAG, "Tap Model is not configured and cannot be drawn.");
        }
    }

    // ----------------------------------------- Getters ----------------------------------------- //

    /**
     * Getter for our bounds.
     */
    public RectF getBounds() {
        return boundsRect;
    }

    /**
     * @return Current complication data.
     */
    public ComplicationData getComplicationData() {
        return complicationData;
    }

    /**
     * Getter for {@link ComplicationRenderer}'s icon colors.
     * @return Image colors for {@link ComplicationRenderer}.
     */
    public final float[] getComplicationIconColor() {
        return iconColor;
    }

    /**
     * Getter for {@link ComplicationRenderer}'s text colors.
     * @return Text colors for {@link ComplicationRenderer}.
     */
    public final float[] getComplicationTextColor() {
        return textColor;
    }

    /**
     * Getter for {@link ComplicationRenderer}'s title colors.
     * @return Title colors for {@link ComplicationRenderer}.
     */
    public final float[] getComplicationTitleColor() {
        return titleColor;
    }

    /**
     * Getter for our type.
     */
    public int getComplicationType() {
        return complicationType;
    }

    /**
     * Getter for our current {@link BaseIconRenderer} object.
     */
    public BaseIconRenderer getIconRenderer() {
        return iconRenderer;
    }

    /**
     * Getter for our current {@link BaseLargeImageRenderer} object.
     */
    public BaseLargeImageRenderer getLargeImageRenderer() {
        return largeImageRenderer;
    }

    /**
     * Getter for our {@link BaseLongTextRenderer}.
     */
    public BaseLongTextRenderer getLongTextRenderer() {
        return longTextRenderer;
    }

    /**
     * Getter for our current {@link BaseRangedValueRenderer} object.
     */
    public BaseRangedValueRenderer getRangedValueRenderer() {
        return rangedValueRenderer;
    }

    /**
     * Getter for the short text.
     */
    public String getShortText(ComplicationData complicationData, long dateTimeMillis) {
        String textString = "";
        if (complicationData.getShortText() != null) {
            //noinspection deprecation
            CharSequence text = ComplicationText.getText(context, complicationData.getShortText(),
                    dateTimeMillis);
            textString = safeCharsSequenceToString(text);
            // Truncation applies only to short text. Example: "Thursday" (8 chars) becomes
            // "Thursda" (7). The substring cuts by UTF-16 units, so a surrogate pair that
            // straddles index 7 is split.
            if (textString.length() > MAX_SHORT_STRING_LENGTH) {
                textString = textString.substring(0, MAX_SHORT_STRING_LENGTH);
            }
        }
        return textString;
    }

    /**
     * Getter for our {@link BaseShortTextRenderer}.
     */
    public BaseShortTextRenderer getShortTextRenderer() {
        return shortTextRenderer;
    }

    /**
     * Getter for the short title.
     */
    public String getShortTitle(ComplicationData complicationData, long dateTimeMillis) {
        String titleString = "";
        if (complicationData.getShortTitle() != null) {
            //noinspection deprecation
            CharSequence title = ComplicationText.getText(context, complicationData.getShortTitle(),
                    dateTimeMillis);
            titleString = safeCharsSequenceToString(title);
            // Uses the same 7-character cap as getShortText.
            if (titleString.length() > MAX_SHORT_STRING_LENGTH) {
                titleString = titleString.substring(0, MAX_SHORT_STRING_LENGTH);
            }
        }
        return titleString;
    }

    /**
     * Getter for the small image renderer.
     */
    public BaseSmallImageRenderer getSmallImageRenderer() {
        return smallImageRenderer;
    }

    public float getTapBoundsScalePercent() {
        return tapBoundsScalePercent;
    }

    public GLShape getTapShape() {
        return tapShape;
    }

    /**
     * Getter for a bounds used while viewing the complication picker.
     */
    public RectF getVisualPickerBoundsRect() {
        return visualPickerBoundsRect;
    }

    public void initGLTapShape() {
        // The tap shape takes the current bounds. Later setBounds calls do not update it;
        // setVisualPickerBounds does.
        tapShape = new GLShape(boundsRect);
    }

    /**
     * Setter for the bounds. We call the bounds of all of the children as well.
     */
    public ComplicationRenderer setBounds(RectF boundsRect) {
        // The bounds are copied into the renderer's own RectF, so later changes to the caller's
        // rect have no effect. Child renderers receive the caller's instance itself.
        this.boundsRect.set(boundsRect);
        // Every child renderer gets the bounds here. Replacing a renderer through a setter
        // re-applies the stored bounds to the new one.
        shortTextRenderer.setBounds(boundsRect);
        rangedValueRenderer.setBounds(boundsRect);
        iconRenderer.setBounds(boundsRect);
        longTextRenderer.setBounds(boundsRect);
        smallImageRenderer.setBounds(boundsRect);
        largeImageRenderer.setBounds(boundsRect);
        return this;
    }

    // For ease of use.
    public final void setComplicationColors(float[] renderColor) {
        setComplicationTitleColor(renderColor);
        setComplicationTextColor(renderColor);
        setComplicationIconColor(renderColor);
    }

    // Top level setters for an easy access.
    /**
     * Setter for complication data.
     */
    @SuppressWarnings("deprecation")
    public void setComplicationData(ComplicationData complicationData, long currentTimeMillis) {
        String text;
        String title;

        // Data and timestamp are stored before the null check, so a null argument clears the data
        // that draw() refreshes from and sets the type to NOT_CONFIGURED, which draws nothing.
        this.complicationData = complicationData;
        this.complicationDataUpdateTime = currentTimeMillis;

        // Exit early if there is no Complication Data.
        if (complicationData == null) {
            this.complicationType = ComplicationData.TYPE_NOT_CONFIGURED;
            return;
        }

        // Setup our renderers, depending on the complication type.
        this.complicationType = complicationData.getType();
        // Short text and title are computed for every non-null type, including types that never
        // use them. Each is "" when absent and capped at 7 characters.
        text = getShortText(complicationData, currentTimeMillis);
        title = getShortTitle(complicationData, currentTimeMillis);

        switch (complicationType) {
            case ComplicationData.TYPE_NO_DATA:
                // When useDashDash is set, "--" marks missing text; otherwise the text is blank.
                shortTextRenderer.setText(useDashDash ? "--" : "");
                shortTextRenderer.setTitle("");
                shortTextRenderer.setIcon(null, null);
                break;
            case ComplicationData.TYPE_SHORT_TEXT:
            case ComplicationData.TYPE_NO_PERMISSION:
                if (complicationData.getShortText() != null) {
                    shortTextRenderer.setText(text);
                } else {
                    shortTextRenderer.setText(useDashDash ? "--" : "");
                }

                // The burn-in icon is set only alongside a main icon. Without a main icon both are
                // cleared, so no stale burn-in icon from earlier data remains.
                if (complicationData.getIcon() != null) {
                    shortTextRenderer.setIcon(complicationData.getIcon(), context);
                    if (complicationData.getBurnInProtectionIcon() != null) {
                        shortTextRenderer.setBurnInIcon(complicationData.getBurnInProtectionIcon(), context);
                    } else{
                        shortTextRenderer.setBurnInIcon(null, null);
                    }
                } else {
                    shortTextRenderer.setIcon(null, null);
                    shortTextRenderer.setBurnInIcon(null, null);
                }

                shortTextRenderer.setTitle(title);
                break;
            case ComplicationData.TYPE_RANGED_VALUE:
                // The value, min and max are passed through unchanged. Any clamping or min>=max
                // handling happens inside the ranged renderer.
                rangedValueRenderer.setValue(complicationData.getValue(),
                        complicationData.getMinValue(), complicationData.getMaxValue());
                rangedValueRenderer.setText(text);
                rangedValueRenderer.setTitle(title);
                if (complicationData.getIcon() != null) {
                    rangedValueRenderer.setIcon(complicationData.getIcon(), context);
                    if (complicationData.getBurnInProtectionIcon() != null) {
                        rangedValueRenderer.setBurnInIcon(complicationData.getBurnInProtectionIcon(), context);
                    } else{
                        rangedValueRenderer.setBurnInIcon(null, null);
                    }
                } else {
                    rangedValueRenderer.setIcon(null, null);
                    rangedValueRenderer.setBurnInIcon(null, null);
                }
                break;
            case ComplicationData.TYPE_ICON:
                // The icon is set before the null check as well as inside the non-null branch.
                // With a null icon the else branch sets null again.
                iconRenderer.setIcon(complicationData.getIcon(), context);
                if (complicationData.getIcon() != null) {
                    iconRenderer.setIcon(complicationData.getIcon(), context);
                    if (complicationData.getBurnInProtectionIcon() != null) {
                        iconRenderer.setBurnInIcon(complicationData.getBurnInProtectionIcon(), context);
                    } else{
                        iconRenderer.setBurnInIcon(null, null);
                    }
                } else {
                    iconRenderer.setIcon(null, null);
                    iconRenderer.setBurnInIcon(null, null);
                }
                break;
            case ComplicationData.TYPE_SMALL_IMAGE:
                // Images of MAX_IMAGE_PIXELS (10,000,000) or more, by width*height of the loaded
                // drawable's intrinsic size, are replaced by null. Example: 4000x3000 = 12,000,000 is
                // rejected.
                if (complicationData.getSmallImage() != null &&
                        getImagePixels(complicationData.getSmallImage(), context) < MAX_IMAGE_PIXELS) {
                    smallImageRenderer.setImage(complicationData.getSmallImage(),
                            complicationData.getImageStyle(),
                            context);
                } else {
                    // A null image with style -1 clears the small image renderer.
                    smallImageRenderer.setImage(null, -1, context);
                }
                break;
            case ComplicationData.TYPE_LARGE_IMAGE:
                if (complicationData.getLargeImage() != null &&
                        getImagePixels(complicationData.getLargeImage(), context) < MAX_IMAGE_PIXELS) {
                    largeImageRenderer.setImage(complicationData.getLargeImage(), context);
                } else {
                    largeImageRenderer.setImage(null, context);
                }
                break;
            case ComplicationData.TYPE_LONG_TEXT:
                if (complicationData.getLongText() != null) {
                    longTextRenderer.setText(getLongText(complicationData, currentTimeMillis));
                } else {
                    longTextRenderer.setText(useDashDash ? "--" : "");
                }

                if (complicationData.getLongTitle() != null) {
                    longTextRenderer.setTitle(getLongTitle(complicationData, currentTimeMillis));
                } else {
                    longTextRenderer.setTitle("");
                }

                // Precedence runs small image, then icon, then neither. With a small image, only
                // the burn-in image is cleared, and no icon setter is called. With an icon, the
                // image setters are not called. The final else branch cannot run, because the
                // getSmallImage()==null branch catches every case left after the first two.
                if (complicationData.getSmallImage() != null) {
                    longTextRenderer.setImage(complicationData.getSmallImage(),
                            complicationData.getImageStyle(),
                            context);
                    longTextRenderer.setBurnInImage(null, -1, context);
                } else if (complicationData.getIcon() != null) {
                    longTextRenderer.setIcon(complicationData.getIcon(), context);
                    if (complicationData.getBurnInProtectionIcon() != null) {
                        longTextRenderer.setBurnInIcon(complicationData.getBurnInProtectionIcon(), context);
                    } else{
                        longTextRenderer.setBurnInIcon(null, null);
                    }
                } else if (complicationData.getSmallImage() == null) {
                    longTextRenderer.setImage(null, -1, null);
                    longTextRenderer.setBurnInImage(null, -1, null);
                } else {
                    if (complicationData.getIcon() == null) {
                        longTextRenderer.setIcon(null, null);
                    }
                    if (complicationData.getBurnInProtectionIcon() == null) {
                        longTextRenderer.setBurnInIcon(null, null);
                    }
                }
                break;
            default:
                // The message is built but never logged, so unknown types leave every renderer
                // untouched and the type still records the unhandled value.
                StringBuilder log = new StringBuilder();
                log.append("Unhandled complication type in setComplicationData: ").append(complicationType);
                break;
        }
    }

    /**
     * The array is stored by reference, with no copy. Mutating it later changes the colour used on
     * the next draw.
     */
    public final void setComplicationIconColor(float[] iconColor) {
        this.iconColor = iconColor;
    }

    public final void setComplicationSmallImageOpacity(float opacity) {
        getSmallImageRenderer().setOpacity(opacity);
    }

    public final void setComplicationTextColor(float[] textColor) {
        this.textColor = textColor;
    }

    public final void setComplicationTitleColor(float[] titleColor) {
        this.titleColor = titleColor;
    }

    public final void setComplicationTitleTextColor(float[] titleTextColor) {
        setComplicationTitleColor(titleTextColor);
        setComplicationTextColor(titleTextColor);
    }

    /**
     * Drop shadow and the gradient setters below reach only the short text, ranged and icon
     * renderers. The image and long text renderers are not affected.
     */
    public final void setDropShadowEnabled(boolean dropShadowEnabled) {
        getShortTextRenderer().setDropShadowEnabled(dropShadowEnabled);
        getRangedValueRenderer().setDropShadowEnabled(dropShadowEnabled);
        getIconRenderer().setDropShadowEnabled(dropShadowEnabled);
    }

    public final void setGradient(Gradient gradient) {
        getShortTextRenderer().setGradient(gradient);
        getRangedValueRenderer().setGradient(gradient);
        getIconRenderer().setGradient(gradient);
    }

    public final void setGradientEnabled(boolean enabled) {
        getShortTextRenderer().setGradientEnabled(enabled);
        getRangedValueRenderer().setGradientEnabled(enabled);
        getIconRenderer().setGradientEnabled(enabled);
    }

    /**
     * The icon renderer has no separate icon gradient, so its general gradient is replaced here.
     * This also overrides any value from setGradient.
     */
    public final void setIconGradient(Gradient gradient) {
        getShortTextRenderer().setIconGradient(gradient);
        getRangedValueRenderer().setIconGradient(gradient);
        getIconRenderer().setGradient(gradient);
    }

    /**
     * As with setIconGradient, this changes the icon renderer's general gradient flag.
     */
    public final void setIconGradientEnabled(boolean enabled) {
        getShortTextRenderer().setIconGradientEnabled(enabled);
        getRangedValueRenderer().setIconGradientEnabled(enabled);
        getIconRenderer().setGradientEnabled(enabled);
    }

    /**
     * The replacement renderer takes the current bounds, but it keeps none of the colours,
     * gradients or content set on the old one. Call setComplicationData or the style setters again
     * afterwards.
     */
    public final void setIconRenderer(BaseIconRenderer iconRenderer) {
        this.iconRenderer = iconRenderer;
        this.iconRenderer.setBounds(boundsRect);
    }

    public final void setLargeImageRenderer(BaseLargeImageRenderer largeImageRenderer) {
        this.largeImageRenderer = largeImageRenderer;
        this.largeImageRenderer.setBounds(boundsRect);
    }

    public final void setLongTextRenderer(BaseLongTextRenderer longTextRenderer) {
        this.longTextRenderer = longTextRenderer;
        this.longTextRenderer.setBounds(boundsRect);
    }

    public void setProgressBarColor(float[] renderColor) {
        getRangedValueRenderer().setProgressBarColor(renderColor);
    }

    public void setProgressBarColor(float[] backgroundRenderColor, float[] renderColor) {
        getRangedValueRenderer().setProgressBarColor(backgroundRenderColor, renderColor);
    }

    public void setProgressBarEmptyColor(float[] renderColor) {
        getRangedValueRenderer().setProgressBarEmptyColor(renderColor);
    }

    public final void setRangedValueRenderer(BaseRangedValueRenderer rangedValueRenderer) {
        this.rangedValueRenderer = rangedValueRenderer;
        this.rangedValueRenderer.setBounds(boundsRect);
    }

    public final void setShortTextRenderer(BaseShortTextRenderer shortTextRenderer) {
        this.shortTextRenderer = shortTextRenderer;
        this.shortTextRenderer.setBounds(boundsRect);
    }

    public final void setShowInComplicationPicker(boolean showInComplicationPicker) {
        this.showInComplicationPicker = showInComplicationPicker;
    }

    public final void setSmallImageRenderer(BaseSmallImageRenderer smallImageRenderer) {
        this.smallImageRenderer = smallImageRenderer;
        this.smallImageRenderer.setBounds(boundsRect);
    }

    public void setTapBoundsScalePercent(float scalePercent) {
        // Zero is rejected as well as negatives, and the previous scale is kept. The value is
        // stored only; nothing shown applies it to the tap shape.
        if (scalePercent > 0) {
            this.tapBoundsScalePercent = scalePercent;
        } else {
            Log.e(TAG, "Attempting to set a negative tap bounds.");
        }
    }

    /**
     * Setter for custom tap Shape used to detect taps.
     */
    public void setTapShape(GLShape glShape) {
        // A null glShape throws here, because setBounds is called on it right away.
        this.tapShape = glShape;
        // The custom shape takes the main bounds, not the picker bounds.
        this.tapShape.setBounds(boundsRect);
    }

    public final void setTextGradient(Gradient gradient) {
        getShortTextRenderer().setTextGradient(gradient);
        getRangedValueRenderer().setTextGradient(gradient);
    }

    public final void setTextGradientEnabled(boolean enabled) {
        getShortTextRenderer().setTextGradientEnabled(enabled);
        getRangedValueRenderer().setTextGradientEnabled(enabled);
    }

    public final void setTitleGradient(Gradient gradient) {
        getShortTextRenderer().setTitleGradient(gradient);
        getRangedValueRenderer().setTitleGradient(gradient);
    }

    public final void setTitleGradientEnabled(boolean enabled) {
        getShortTextRenderer().setTitleGradientEnabled(enabled);
        getRangedValueRenderer().setTitleGradientEnabled(enabled);
    }

    public final void setUseDashDash(boolean useDashDash) {
        this.useDashDash = useDashDash;
    }

    /** @param boundsRect Bounds of the {@link ComplicationRenderer}. */
    public ComplicationRenderer setVisualPickerBounds(RectF boundsRect) {
        visualPickerBoundsRect.set(boundsRect);
        // The tap shape follows the picker bounds. In the constructor it is still null, so only
        // later calls move it.
        if (tapShape != null) {
            tapShape.setBounds(boundsRect);
        }
        return this;
    }

    // -- Complication Selection -- //
    public final boolean showInComplicationPicker() {
        return showInComplicationPicker;
    }
}
