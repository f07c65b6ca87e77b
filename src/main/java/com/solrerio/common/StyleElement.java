package com.solrerio.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solrerio.engine.GLColor;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.util.Gradient;

import java.io.IOException;
import java.io.InputStream;

/**
 * Equality and hashing use only the id, so two elements with the same id but different colors
 * count as equal in sets and maps. The id must not be null when equals or hashCode is called.
 */
public class StyleElement implements Parcelable {
    private static final int RGBA_LENGTH = 4;
    private static final String TAG = "Style Element";

    // A unique name that differentiates this element with others.
    private String id = "";
    private String displayName;
    // A placeholder for different things. To distinguish between similar elements that have
    // different behavior. It can support more data.
    private boolean flag = true;
    // A general-purpose integer value.
    private int genericInt = 0;
    private int xOffset = 0;
    private int yOffset = 0;
    // Whether the thumbnail is tinted with the first color.
    private boolean multiplyThumbnail = false;
    // Can used to distinguish between different types of shaders.
    private ShaderType shaderType = ShaderType.Default;
    // RGBA colors of the element, 4 by default.
    private float[][] colorRgbaArray = new float[4][4];
    // The filepath to the image(s) that will be drawn for the element.
    private String imagePath = null;
    // The filepath to the thumbnail image(s) that will be drawn for the element.
    private String thumbnailImagePath = null;
    private Gradient fillGradient = null;
    private Gradient strokeGradient = null;
    private int thumbnailColorIndex;

    public static final Creator<StyleElement> CREATOR = new Creator<StyleElement>() {
        @Override
        public StyleElement createFromParcel(Parcel in) {
            return new StyleElement(in);
        }

        @Override
        public StyleElement[] newArray(int size) {
            return new StyleElement[size];
        }
    };

    public enum ShaderType {
        Default,
        ColorBlend,
        ColorBlendAndColorBlendAndColorBlend,
        ColorBlendAndMultiplyBlend,
        ColorBlendAndOverlayBlendAndMultiplyBlend,
        ColorBurnBlend,
        ColorBurnBlendAndMultiplyBlend,
        ColorBurnBlendAndMultiplyBlendAndColorBlend,
        ColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlend,
        ColorBurnBlendAndMultiplyBlendAndOverlayBlend,
        DifferenceBlend,
        DifferenceBlendAndMultiplyBlend,
        DifferenceBlendAndOverlayBlend,
        DarkenBlend,
        HardLightBlend,
        MultiplyBlend,
        MultiplyBlendAndOverlayBlend,
        MultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlend,
        NormalBlend,
        NormalBlendAndColorBlend,
        NormalBlendAndColorBlendAndMultiplyBlend,
        NormalBlendAndColorBlendAndSoftLightBlend,
        NormalBlendAndMultiplyBlend,
        OverlayBlend,
        OverlayBlendAndColorBlendAndMultiplyBlend,
        OverlayBlendAndDifferenceBlend,
        OverlayBlendAndMultiplyBlend,
        OverlayBlendAndMultiplyBlendAndColorBlend,
        OverlayBlendAndMultiplyBlendAndColorBurnBlend,
        OverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlend,
        OverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlend,
        OverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlend,
        SoftLightBlendAndColorBlendAndMultiplyBlend,
        SoftLightBlendAndMultiplyBlend,
        SoftLightBlendAndSoftLightBlendAndOverlayBlendAndMultiplyBlend
    }

    //-----------------------------------------------------------------------------------------------
    //Constructor

    /**
     * Creates a style element with the given id.
     *
     * @param id
     */
    public StyleElement(String id) {
        this.id = id;
    }

    /**
     * Re-instantiates a style element from a parcel.
     *
     * @param in
     */
    protected StyleElement(Parcel in) {
        // The field read order must match writeToParcel exactly; adding or reordering a field
        // means changing both methods.
        id = in.readString();
        displayName = in.readString();
        flag = in.readByte() != 0;
        genericInt = in.readInt();
        xOffset = in.readInt();
        yOffset = in.readInt();
        multiplyThumbnail = in.readByte() != 0;
        thumbnailColorIndex = in.readInt();
        imagePath = in.readString();
        thumbnailImagePath = in.readString();
        fillGradient = (Gradient) in.readValue(Gradient.class.getClassLoader());
        strokeGradient = (Gradient) in.readValue(Gradient.class.getClassLoader());
        // valueOf throws if the parcel holds a name no longer in ShaderType, so renaming an enum
        // constant breaks reading older parcels.
        shaderType = Enum.valueOf(ShaderType.class, in.readString());
        // Each row allocated here is replaced in the loop below by whatever array was written,
        // which may be null or have any length.
        colorRgbaArray = new float[in.readInt()][4];

        for (int i = 0; i < colorRgbaArray.length; i++) {
            colorRgbaArray[i] = in.createFloatArray();
        }
    }

    //-----------------------------------------------------------------------------------------------
    //Public Methods

    /**
     * Returns a copy of the white dial thumbnail tinted with the given RGBA color.
     *
     * @return tinted drawable
     */
    public static Drawable getTintedThumbnailImage(Context context, float[] rgbaColor) {
        Drawable drawable = context.getDrawable(R.drawable.dial_color_white);
        // mutate() on a fresh copy from the constant state keeps the tint below from changing
        // other users of the same drawable resource.
        drawable = drawable.getConstantState().newDrawable().mutate();

        // The tint is applied only for a 4-element RGBA array; otherwise the drawable is returned
        // untinted.
        if (drawable != null && rgbaColor != null && rgbaColor.length == 4) {
            drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
            drawable.setTint(MathUtilities.convertRgbaFloatsToInteger(rgbaColor));
        }
        return drawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof StyleElement)
            return getId().equals(((StyleElement) o).getId());

        return false;
    }

    /**
     * Get the Style element's RGBA color at index 0.
     *
     * @return the first RGBA color, or white if there is none
     */
    public float[] getColorRgba() {
        // White is the fallback when there are no colors or the first row is null.
        if (colorRgbaArray == null || colorRgbaArray.length == 0 || colorRgbaArray[0] == null) return GLColor.WHITE_RGBA;
        return colorRgbaArray[0];
    }

    /**
     * Get the Style element's RGBA color at a particular index.
     *
     * @param index
     * @return the RGBA color at the index, or white if there is none
     */
    public float[] getColorRgba(int index) {
        // Negative indices are not checked and throw ArrayIndexOutOfBoundsException.
        if (index >= colorRgbaArray.length) {
            Log.e(TAG, "Color RGBA index" + index + " is greater than the length of the array " + colorRgbaArray.length);
        } else if (colorRgbaArray[index] != null) {
            return colorRgbaArray[index];
        }

        return GLColor.WHITE_RGBA;
    }

    /**
     * Get the Style element's RGBA Array Length initialized earlier.
     *
     * @return colorRgbaArrayLength
     */
    public int getColorRgbaArrayLength() {
        return colorRgbaArray.length;
    }

    public String getDisplayName(){
        return displayName;
    }

    public Gradient getFillGradient() {
        return fillGradient;
    }

    /**
     * Get the Style Element's flag field.
     */
    public boolean getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    /**
     * Get the Style element's image filepath.
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Get the generic int for the style element.
     */
    public int getInt() {
        return genericInt;
    }

    /**
     * Get the Style element's shader type.
     */
    public ShaderType getShaderType() {
        return shaderType;
    }

    public Gradient getStrokeGradient() {
        return strokeGradient;
    }

    /**
     * Loads the thumbnail image of this element from the system or the assets. Falls back to the
     * tinted default thumbnail when no thumbnail path is set.
     *
     * @param context
     * @return Style Element thumbnail drawable
     */
    public Drawable getThumbnailImage(Context context) {
        AssetManager am;
        InputStream inputStream;
        Drawable drawable;
        // With no thumbnail path set, the default dial thumbnail is used, tinted with the color at
        // thumbnailColorIndex.
        if (thumbnailImagePath == null || thumbnailImagePath.equals("")) {
            drawable = getTintedThumbnailImage(context, getColorRgba(thumbnailColorIndex));
        } else {
            drawable = null;
            try {

                AndroidFileHelper fileHelper = new AndroidFileHelper(context, "H");
                // The path is tried as a file on the system first, then as an asset path.
                Bitmap bitmap = fileHelper.readImageFromSystem(thumbnailImagePath);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                    if (multiplyThumbnail) {
                        drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
                        drawable.setTint(MathUtilities.convertRgbaFloatsToInteger(getColorRgba()));
                    }
                } else {
                    am = context.getAssets();
                    inputStream = am.open(thumbnailImagePath);
                    // createFromResourceStream may return null if the stream cannot be decoded,
                    // which would make the tint call below throw.
                    drawable = Drawable.createFromResourceStream(context.getResources(), null, inputStream, null);
                    inputStream.close();
                    if (multiplyThumbnail) {
                        drawable.setTintMode(PorterDuff.Mode.MULTIPLY);
                        drawable.setTint(MathUtilities.convertRgbaFloatsToInteger(getColorRgba()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Get the Style element's thumbnail image filepath.
     */
    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    /**
     * Returns true if the image path exists; false otherwise.
     */
    public boolean hasImagePath() {
        return imagePath != null && !imagePath.equals("");
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Set the Style Element's RGBA color array at a particular index.
     *
     * @param index
     * @param newRgba
     * @return StyleElement
     */
    public StyleElement setColorRgba(int index, float[] newRgba) {
        // The element must have at least index + 1 rows. A null argument is ignored without
        // logging.
        if (index >= colorRgbaArray.length) {
            Log.e(TAG, "Color RGBA index" + index + " is greater than the length of the array " + colorRgbaArray.length);
        } else if (newRgba == null || newRgba.length != RGBA_LENGTH) {
            if (newRgba != null) {
                Log.e(TAG, "ColorRGBA float passed is not RGBA LENGTH: " + newRgba.length);
            }
        } else {
            // Values are copied into the existing row rather than storing the caller's array, so
            // later changes to newRgba do not affect this element.
            colorRgbaArray[index][0] = newRgba[0];
            colorRgbaArray[index][1] = newRgba[1];
            colorRgbaArray[index][2] = newRgba[2];
            colorRgbaArray[index][3] = newRgba[3];
        }
        return this;
    }

    /**
     * Set the Style Element's RGBA color at index 0.
     *
     * @param newColorRgbaArray
     * @return StyleElement
     */
    public StyleElement setColorRgba(float[] newColorRgbaArray) {
        setColorRgba(0, newColorRgbaArray);
        return this;
    }

    /**
     * Overwrite the Style Element's RGBA Array Values.
     *
     * @param crgbaArray
     * @return StyleElement
     */
    public StyleElement setColorRgbaArray(float[][] crgbaArray) {
        // The given array is stored by reference, not copied.
        colorRgbaArray = crgbaArray;
        return this;
    }

    /**
     * Initialize the length of the style's RGBA colors
     *
     * @param newLength
     * @return StyleElement
     */
    public StyleElement setColorRgbaArrayLength(int newLength) {
        // Discards all existing colors; every new row starts as 0,0,0,0.
        colorRgbaArray = new float[newLength][4];
        return this;
    }

    public StyleElement setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * Set the Style Element's gradient reference
     *
     * @param newGradient
     * @return StyleElement
     */
    public StyleElement setFillGradient(Gradient newGradient) {
        fillGradient = newGradient;
        return this;
    }

    /**
     * Set the Style Element's flag field.
     *
     * @param newFlag
     * @return StyleElement
     */
    public StyleElement setFlag(boolean newFlag) {
        flag = newFlag;
        return this;
    }

    public StyleElement setId(String newId){
        id = newId;
        return this;
    }

    /**
     * Set the Style Element's imagePath on the device (Not Required).
     *
     * @param newPath
     * @return StyleElement
     */
    public StyleElement setImagePath(String newPath) {
        imagePath = newPath;
        return this;
    }

    /**
     * Set the generic int for the style element.
     *
     * @param newGenericInt
     * @return StyleElement
     */
    public StyleElement setInt(int newGenericInt) {
        genericInt = newGenericInt;
        return this;
    }

    /**
     * Sets whether or not the thumbnail should be multiplied
     * @param newBoolean
     * @return StyleElement
     */
    public StyleElement setMultiplyThumbnail(boolean newBoolean) {
        multiplyThumbnail = newBoolean;
        return this;
    }

    /**
     * Sets the shader type for the style element's image.
     *
     * @param newShaderType
     * @return StyleElement
     */
    public StyleElement setShaderType(ShaderType newShaderType) {
        shaderType = newShaderType;
        return this;
    }

    /**
     * Set new stroke Gradient
     *
     * @param newGradient
     * @return StyleElement
     */
    public StyleElement setStrokeGradient(Gradient newGradient) {
        strokeGradient = newGradient;
        return this;
    }

    /**
     * Set the ThumbnailColorIndex
     *
     * @param newIndex
     * @return StyleElement
     */
    public StyleElement setThumbnailColorIndex(int newIndex) {
        thumbnailColorIndex = newIndex;
        return this;
    }

    public StyleElement setThumbnailImagePath(String newPath) {
        thumbnailImagePath = newPath;
        return this;
    }

    /**
     * Set the int offsets for the XY axis.
     *
     * @param newX
     * @param newY
     * @return StyleElement
     */
    public StyleElement setXYOffsets(int newX, int newY) {
        xOffset = newX;
        yOffset = newY;
        return this;
    }

    @Override
    public String toString() {
        return "id: " + id;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeInt(genericInt);
        dest.writeInt(xOffset);
        dest.writeInt(yOffset);
        dest.writeByte((byte) (multiplyThumbnail ? 1 : 0));
        dest.writeInt(thumbnailColorIndex);
        dest.writeString(imagePath);
        dest.writeString(thumbnailImagePath);
        dest.writeValue(fillGradient);
        dest.writeValue(strokeGradient);
        dest.writeString(shaderType.name());
        // The row count is written before the rows, matching the read loop in the parcel
        // constructor.
        dest.writeInt(colorRgbaArray.length);

        for (int i = 0; i < colorRgbaArray.length; i++) {
            dest.writeFloatArray(colorRgbaArray[i]);
        }
    }
}
