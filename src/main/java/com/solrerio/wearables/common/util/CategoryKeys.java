package com.solrerio.wearables.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import com.solrerio.wearables.R;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 @note  Get instances of this class using CategoryKeys.getInstance(Context), not CategoryKeys(Context)
 */
public class CategoryKeys {
    public static final String BACK_CATEGORY_KEY = "back_key";
    public static final String FEATURED_CATEGORY_KEY = "featured_category_key";
    public static final String BLACK_CATEGORY_KEY = "black_category_key";
    public static final String BLUE_CATEGORY_KEY = "blue_category_key";
    public static final String PURPLE_CATEGORY_KEY = "purple_category_key";
    public static final String RED_CATEGORY_KEY = "red_category_key";
    public static final String PINK_CATEGORY_KEY = "pink_category_key";
    public static final String YELLOW_CATEGORY_KEY = "yellows_category_key";
    public static final String BROWN_CATEGORY_KEY = "brown_category_key";
    public static final String ORANGE_CATEGORY_KEY = "orange_category_key";
    public static final String GREEN_CATEGORY_KEY = "green_category_key";
    public static final String WHITE_CATEGORY_KEY = "white_category_key";
    public static final String GOLD_CATEGORY_KEY = "gold_category_key";
    public static final String ROSE_GOLD_CATEGORY_KEY = "rose_gold_category_key";
    public static final String SILVER_CATEGORY_KEY = "silver_category_key";

    /**
     * Each array is hue in degrees 0..360, then saturation and value in 0..1, the same layout
     * Color.colorToHSV produces. The arrays are public and mutable, so a change to one changes
     * matching everywhere.
     */
    public static final float[] BLUE_CATEGORY_HSV = new float[]{240f, 1.0f, 1.0f};
    public static final float[] PURPLE_CATEGORY_HSV = new float[]{282f, 1.0f, 0.80f};
    public static final float[] RED_CATEGORY_HSV = new float[]{350.0f, 1.0f, 1.0f};
    public static final float[] PINK_CATEGORY_HSV = new float[]{325f, 0.70f, 1.0f};
    public static final float[] YELLOW_CATEGORY_HSV = new float[]{50.0f, 0.9f, 1.0f};
    public static final float[] BROWN_CATEGORY_HSV = new float[]{28f, 1.0f, 0.20f};
    public static final float[] ORANGE_CATEGORY_HSV = new float[]{32.0f, 1.0f, 1.0f};
    public static final float[] GREEN_CATEGORY_HSV = new float[]{95.0f, 1.0f, 1.0f};

    /**
     * Order matters: COLOR_HSVS is read with the same indices, and index 6 here, the brown key,
     * gets a heavier hue weight during matching.
     */
    public static final String[] COLOR_CATEGORIES = new String[]{BLACK_CATEGORY_KEY, BLUE_CATEGORY_KEY,PURPLE_CATEGORY_KEY,RED_CATEGORY_KEY,PINK_CATEGORY_KEY,YELLOW_CATEGORY_KEY,BROWN_CATEGORY_KEY,ORANGE_CATEGORY_KEY,GREEN_CATEGORY_KEY,WHITE_CATEGORY_KEY,GOLD_CATEGORY_KEY,ROSE_GOLD_CATEGORY_KEY,SILVER_CATEGORY_KEY};

     //Null values get ignored. Indices line up with COLOR_CATEGORIES.  Black and white detection runs before this list is used
    public static final float[][] COLOR_HSVS = new float[][]{ null, BLUE_CATEGORY_HSV,PURPLE_CATEGORY_HSV,RED_CATEGORY_HSV,PINK_CATEGORY_HSV,YELLOW_CATEGORY_HSV,BROWN_CATEGORY_HSV,ORANGE_CATEGORY_HSV,GREEN_CATEGORY_HSV, null, null, null, null};

    protected static final String TAG = "CategoryKeyMappings";
    protected Context context;
    protected static CategoryKeys instance = null;

    /**
     * Insertion order is kept, so iterating these maps follows the order populateMaps adds
     * entries.
     */
    protected LinkedHashMap<String, Integer> CATEGORY_KEY_TO_NAME = new LinkedHashMap<>();
    protected LinkedHashMap<String, String> COLOR_TO_CATEGORY_KEY = new LinkedHashMap<>();
    protected LinkedHashMap<String, Integer> CATEGORY_KEY_TO_DRAWABLE = new LinkedHashMap<>();

    /**
     * The maps are filled during construction, so the context has to be able to reach resources by
     * then.
     */
    protected CategoryKeys(Context context) {
        this.context = context;
        populateMaps();
    }

    /**
     * Static 'instance' method.
     *
     * @param context    Android context for a resource drawable needed to populate all categories and their drawables.
     *                   It is only needed on the first construction of this object.
     * @return CategoryKeys   the new CategoryKeys instance.
     */
    public static CategoryKeys getInstance(Context context) {
        // The first non-null context decides the instance; later calls return it and ignore their
        // argument. The check is not synchronized.
        if (instance == null) {
            if (context != null){
                // Only the application context is kept, so a singleton that lives for the whole
                // process does not hold on to an activity.
                instance = new CategoryKeys(context.getApplicationContext());
            } else {
                // A null context is accepted only once an instance already exists.
                throw new IllegalStateException("CategoryKeys CONTEXT CANNOT BE NULL");
            }
        }
        return instance;
    }

    /**
     * Replaces the instance.
     * @param categoryKeys       The new instance of {@link CategoryKeys}.
     */
    public static void setInstance(CategoryKeys categoryKeys) {
        // Passing null makes the next getInstance build a new instance from its context.
        instance = categoryKeys;
    }

    /**
     * Call to add additional mappings into the set.  An existing mapping for the same color is replaced.
     *
     * @param color string name for the specific color
     * @param categoryKey string name for the category
     */
    public void addCategoryMapping(String color, String categoryKey) {
        COLOR_TO_CATEGORY_KEY.put(color, categoryKey);
    }

    /**
     * Returns a drawable for a given resource category. There are several default categories, these categories contain
     * high level color definitions for the watches and bands.  They are not technically the same as
     * {@link #getCategoryKeyForRGBA(float[])}, {@link #getCategoryKeyForInt(int)}, and
     * {@link #getCategoryKeyForHSV(float[])}
     *
     * {@link #BACK_CATEGORY_KEY} can be overriden via {@link #overrideBackButtonDrawable(int)}.
     * {@link #FEATURED_CATEGORY_KEY} can be overriden via {@link #overrideFeaturedButtonDrawable(int)}
     *
     * @param category the category to grab the drawable res id for.
     * @return Resource drawable of the category, or 0 if the category is unknown.
     */
    public int getCategoryDrawable(String category) {
        // An unknown category yields 0 instead of a null that would fail to unbox to int on
        // return.
        if (!CATEGORY_KEY_TO_DRAWABLE.containsKey(category)) {
            return 0;
        }

        return CATEGORY_KEY_TO_DRAWABLE.get(category);
    }

    /**
     * Returns the category key that best matches the supplied hsv values.
     *
     * @param hsv  An array of hue, saturation and value components.
     * @return String  the key for the category that best matched the supplied hsv array.
     */
    public String getCategoryKeyForHSV(float[] hsv) {
        // This builder is never logged or stored; it has no effect on the result.
        new StringBuilder("getCategoryKeyForHSV: ").append(Arrays.toString(hsv));
        //Special handling for grey colors due to color differentials.
        if (hsv[2] < .125f) {
            return BLACK_CATEGORY_KEY;
        }
        // Any color with value of at least 0.125 and saturation below 0.15 counts as white, light
        // grey included; hue is not looked at.
        if (hsv[1] < .15f){
            return WHITE_CATEGORY_KEY;
        }

        //Loop through each category and compare HSV values using a weighted sum of the component differences
        int index = -1;
        // The start value is larger than any reachable sum (at most 360 * 5 + 90 + 90), so the
        // first non-null entry always sets index and index never stays -1 at the return.
        double distance = 100000;
        for(int i = 0; i < COLOR_HSVS.length; i++){
            if (COLOR_HSVS[i] == null) continue;
            double H = 0;
            // Category index 6 is brown; its hue difference is weighted by 5 instead of 1.2, so a
            // hue only a few degrees off brown's 28 quickly loses to orange at 32, which shares
            // brown's saturation.
            if (i == 6) {
                // The second term compares against the reference hue shifted down by 360, so a hue
                // near 360 still scores close to a reference near 0; the shift only goes one way
                // and does not help a reference near 360 against a small hue.
                H = Math.min(Math.abs(hsv[0] - COLOR_HSVS[i][0]), Math.abs(hsv[0] - (COLOR_HSVS[i][0]-360))) * 5;
            } else {
                H = Math.min(Math.abs(hsv[0] - COLOR_HSVS[i][0]), Math.abs(hsv[0] - (COLOR_HSVS[i][0]-360))) * 1.2f;
            }
            // Saturation and value lie in 0..1 while hue lies in 0..360, so they are scaled by 90
            // to weigh on the same order as the hue term. Example: input {240, 0.5, 1.0} against
            // blue {240, 1.0, 1.0} gives H = 0, S = 45, V = 0, a distance of 45.
            double S = Math.abs(hsv[1] - COLOR_HSVS[i][1]) * 90;
            double V = Math.abs(hsv[2] - COLOR_HSVS[i][2]) * 90;

            double current_distance = H + S + V;
            // Strict less-than keeps the earlier category on a tie, so the order of COLOR_HSVS
            // decides ties.
            if (current_distance < distance) {
                index = i;
                distance = current_distance;
            }
        }

        // The index is taken from COLOR_HSVS but read out of COLOR_CATEGORIES, so the two arrays
        // must keep the same length and order.
        return COLOR_CATEGORIES[index];
    }

    /**
     * Returns the category key associated to the closest match given a color in an integer representation.  This value should be of the format:<br><code>Color.parseColor("#AARRGGBB");</code>
     *
     * @param color integer representation of a color.  This should NOT be a resource integer value.
     * @return String  the category key that was matched to the color.
     */
    public String getCategoryKeyForInt(int color) {
        // First convert our int color to the HSV values
        float[] hsv = new float[3];
        // Color.colorToHSV writes hue 0..360 and saturation and value 0..1 into hsv, the ranges
        // the HSV references above use.
        Color.colorToHSV(color, hsv);

        return getCategoryKeyForHSV(hsv);
    }

    /**
     * Returns the category key associated to the closest match given a float rgba array of values.
     * @note The RGBA values must be normalized to 1.0;
     * @param rgba  An array of RGBA values corresponding to the respective red, green blue, and alpha values.
     * @return String  the category key that was matched to the color.
     */
    public String getCategoryKeyForRGBA(float[] rgba) {

        // First convert the normalized rgb values to the HSV values
        float[] hsv = new float[3];
        // Components are expected in 0..1; multiplying by 255 and truncating maps 1.0 to 255 and
        // 0.5 to 127. Alpha, the fourth element, is ignored, and the array needs at least three
        // elements.
        int[] ints = new int[]{(int) (rgba[0] * 255), (int) (rgba[1] * 255), (int) (rgba[2] * 255)};
        Color.RGBToHSV(ints[0], ints[1], ints[2], hsv);

        return getCategoryKeyForHSV(hsv);
    }

    /**
     * Returns the category name associated to the hashmap key.  Keys that are not category keys are first
     * mapped through {@link #getColorCategoryKey(String)}.
     * @param categoryKey String representation of the category key.  This should be accessed by each category key statics
     * @return String  the name category (Black, Blue, Red , etc) for the key.
     */
    public String getCategoryName(String categoryKey) {
        String categoryName;
        // Both real category keys and the back and featured keys resolve directly here.
        if (CATEGORY_KEY_TO_NAME.containsKey(categoryKey)) {
            categoryName = context.getResources().getString(CATEGORY_KEY_TO_NAME.get(categoryKey));
        } else {
            // Anything else goes through the color mapping; an unmapped color falls back to the
            // black key there, so a name is still returned. The silver and rose gold keys are in
            // the name map, so they never reach this branch.
            categoryName = context.getResources().getString(CATEGORY_KEY_TO_NAME.get(getColorCategoryKey(categoryKey)));
        }


        return categoryName;
    }

    /**
     * Returns the string representation of a category label given an hsv values
     * @param hsv An array of hue, saturation and value components.
     * @return String  the name category (Black, Blue, Red , etc) that was matched to the color.
     */
    public String getCategoryNameForHSV(float[] hsv) {
       return getCategoryName(getCategoryKeyForHSV(hsv));
    }

    /**
     * Returns the string representation of a category label given an integer value.
     * @param color  integer representation of a color.  This should NOT be a resource integer value.
     * @return String  the name category (Black, Blue, Red , etc) that was matched to the color.
     */
    public String getCategoryNameForInt(int color) {
        return getCategoryName(getCategoryKeyForInt(color));
    }

    /**
     * Returns the string representation of a category label.
     * @param rgba  An array of RGBA values corresponding to the respective red, green blue, and alpha values.
     * @return String  the name category (Black, Blue, Red , etc) that was matched to the color.
     */
    public String getCategoryNameForRGBA(float[] rgba) {
        return getCategoryName(getCategoryKeyForRGBA(rgba));
    }

    /**
     * Returns the canonical Color Category Key value for any given color. If there is no mapping for the color,
     * the black category key is returned.
     *
     * @param colorKey  color to get category key for
     * @return the mapped category key.
     */
    public String getColorCategoryKey(String colorKey) {
        // A null lookup covers both an absent key and a key mapped to null, so a mapping added
        // with a null category also falls back to black.
        if (COLOR_TO_CATEGORY_KEY.get(colorKey) != null) {
            return COLOR_TO_CATEGORY_KEY.get(colorKey);
        }
        // An unmapped color is logged as an error but never thrown; callers always get a category
        // key back.
        Log.e(TAG, "No Category found for color: " + colorKey);
        return BLACK_CATEGORY_KEY;
    }

    /**
     * Returns the cannonical "Color Category" String given the canonical name of a color. This is used to get the
     * category UI name to display to the user.
     *
     * @param colorKey  color string to get category key for
     * @return the mapped category name.
     */
    public String getColorCategoryStringName(String colorKey) {
        return getCategoryName(getColorCategoryKey(colorKey));
    }

    /**
     * Method to override the back button drawable.
     *
     * @param drawableRes       Resource to use
     */
    public void overrideBackButtonDrawable(int drawableRes) {
        // Removing before putting moves the key to the end of the LinkedHashMap's iteration order;
        // a plain put would keep its old position.
        CATEGORY_KEY_TO_DRAWABLE.remove(BACK_CATEGORY_KEY);
        CATEGORY_KEY_TO_DRAWABLE.put(BACK_CATEGORY_KEY, drawableRes);
    }

    /**
     * Method to override the featured button drawable.
     *
     * @param drawableRes       Resource to use
     */
    public void overrideFeaturedButtonDrawable(int drawableRes) {
        CATEGORY_KEY_TO_DRAWABLE.remove(FEATURED_CATEGORY_KEY);
        CATEGORY_KEY_TO_DRAWABLE.put(FEATURED_CATEGORY_KEY, drawableRes);
    }

    protected void populateMaps() {
        // Each map is recreated here, so calling populateMaps again drops any mappings added
        // through addCategoryMapping or the override methods.
        COLOR_TO_CATEGORY_KEY = new LinkedHashMap<>();
        COLOR_TO_CATEGORY_KEY.put("amber", YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("beige_gold", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black_gold", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black_green", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black_rose_gold", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("blue", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("brown", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("burgundy_rose_gold", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("carbon", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("champagne", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("charcoal", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("clear", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("cool_grey_1", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("cool_grey_2", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("copper", ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("dark_grey", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("dusty_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("eggplant", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("eggplant_2", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("fuchsia", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("fuchsia_2", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("garnet", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("garnet_2", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_black", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_green", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_red", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_white", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("green_gold", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gun_metal", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("grey", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("hunter_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("iris", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("khaki", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("lavender", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_blue", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_pink", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_rose", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("lilac", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("lime", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("metallic_blue", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("metallic_plum", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("moss", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("natural_lum", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("navy", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("navy_rose_gold", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("navy_2", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("olive", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("orange", ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("pale_gold", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("pink", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("plum", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("purple", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("red", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("red_blue", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rose_gold", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rose_gold_white", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rose_gold_green", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rust", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rust_dark", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rust_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("sable", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("sand", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("shabby", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("shabby_copper", ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("silver", SILVER_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("super_lum", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("tan", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("teal", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("tumbled_shabby", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("turquoise", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("yellow", YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("yellow_blue", YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("warm_grey", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("white", WHITE_CATEGORY_KEY);

        // The category keys map to themselves so a category key passed as a color resolves without
        // a logged error.
        COLOR_TO_CATEGORY_KEY.put(BLACK_CATEGORY_KEY, BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(BLUE_CATEGORY_KEY, BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(PURPLE_CATEGORY_KEY, PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(RED_CATEGORY_KEY, RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(PINK_CATEGORY_KEY, PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(YELLOW_CATEGORY_KEY, YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(BROWN_CATEGORY_KEY, BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(ORANGE_CATEGORY_KEY, ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(GREEN_CATEGORY_KEY, GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(WHITE_CATEGORY_KEY, WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(GOLD_CATEGORY_KEY, GOLD_CATEGORY_KEY);
        //Silver and rose gold category keys have no mapping to themselves

        CATEGORY_KEY_TO_NAME = new LinkedHashMap<>();
        // Every entry of COLOR_CATEGORIES needs a name here, since getCategoryName looks up the
        // key the HSV matching returns.
        CATEGORY_KEY_TO_NAME.put(BLACK_CATEGORY_KEY, R.string.black_name);
        CATEGORY_KEY_TO_NAME.put(BLUE_CATEGORY_KEY, R.string.blue_name);
        CATEGORY_KEY_TO_NAME.put(PURPLE_CATEGORY_KEY, R.string.purple_name);
        CATEGORY_KEY_TO_NAME.put(RED_CATEGORY_KEY, R.string.red_name);
        CATEGORY_KEY_TO_NAME.put(PINK_CATEGORY_KEY, R.string.pink_name);
        CATEGORY_KEY_TO_NAME.put(YELLOW_CATEGORY_KEY, R.string.yellow_name);
        CATEGORY_KEY_TO_NAME.put(BROWN_CATEGORY_KEY, R.string.brown_name);
        CATEGORY_KEY_TO_NAME.put(ORANGE_CATEGORY_KEY, R.string.orange_name);
        CATEGORY_KEY_TO_NAME.put(GREEN_CATEGORY_KEY, R.string.green_name);
        CATEGORY_KEY_TO_NAME.put(WHITE_CATEGORY_KEY, R.string.white_name);
        CATEGORY_KEY_TO_NAME.put(GOLD_CATEGORY_KEY, R.string.gold_name);
        CATEGORY_KEY_TO_NAME.put(ROSE_GOLD_CATEGORY_KEY, R.string.rose_gold_name);
        CATEGORY_KEY_TO_NAME.put(SILVER_CATEGORY_KEY, R.string.silver_name);

        // Back and featured have names and drawables but no HSV reference, so color matching never
        // yields them.
        CATEGORY_KEY_TO_NAME.put(BACK_CATEGORY_KEY, R.string.back_category_name);
        CATEGORY_KEY_TO_NAME.put(FEATURED_CATEGORY_KEY, R.string.featured_category_name);

        CATEGORY_KEY_TO_DRAWABLE = new LinkedHashMap<>();
        CATEGORY_KEY_TO_DRAWABLE.put(BLACK_CATEGORY_KEY, R.drawable.black_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(BLUE_CATEGORY_KEY, R.drawable.blue_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(PURPLE_CATEGORY_KEY, R.drawable.purple_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(RED_CATEGORY_KEY, R.drawable.red_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(PINK_CATEGORY_KEY, R.drawable.pink_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(YELLOW_CATEGORY_KEY, R.drawable.yellow_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(BROWN_CATEGORY_KEY, R.drawable.brown_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(ORANGE_CATEGORY_KEY, R.drawable.orange_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(GREEN_CATEGORY_KEY, R.drawable.green_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(WHITE_CATEGORY_KEY, R.drawable.white_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(GOLD_CATEGORY_KEY, R.drawable.gold_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(ROSE_GOLD_CATEGORY_KEY, R.drawable.rose_gold_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(SILVER_CATEGORY_KEY, R.drawable.silver_category_icon);

        CATEGORY_KEY_TO_DRAWABLE.put(BACK_CATEGORY_KEY, R.drawable.default_back_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(FEATURED_CATEGORY_KEY, R.drawable.default_featured_icon);
    }
}
