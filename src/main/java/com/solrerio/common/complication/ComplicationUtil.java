/*
 * Gathers static helpers that complication rendering uses: turning Icon and Drawable images into
 * Bitmaps (plain, flipped, gray, circle- or square-cropped, rescaled) and then into unit-quad
 * Models through ModelLoader, reading Palette colors and brightness from a bitmap as RGBA float
 * arrays, converting screen fractions and icon pixel sizes into world units, and hit-testing a
 * touch against the renderers in a ComplicationList. It also builds fixed ComponentName values for
 * complication provider services. The icon-size getters share one static scratch array, so each
 * call overwrites the result of the previous one.
 */
package com.solrerio.common.complication;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.VectorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.wearable.complications.ComplicationData;

import com.solrerio.common.R;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;

import java.util.Map;

/**
 * Helper for loading complications
 */
public final class ComplicationUtil {

	private static final String TAG = "ComplicationUtil";
	/**
	 * Scratch pair of width and height, indexed by WIDTH_INDEX and HEIGHT_INDEX.
	 * getIconSizeValuesWorldUnits fills it and the width and height getters read it straight
	 * after; every call shares this one array.
	 */
	private static final float[] iconSizeValues = new float[] {0.0f, 0.0f};

	/** complication index LEFT */
	public static final int COMPLICATION_LEFT = 0;
	/** complication index RIGHT */
	public static final int COMPLICATION_RIGHT = 1;
	/** complication index TOP */
	public static final int COMPLICATION_TOP = 2;
	/** complication index BOTTOM */
	public static final int COMPLICATION_BOTTOM = 3;
	/** complication index CENTER */
	public static final int COMPLICATION_CENTER = 4;
	/** complication index TOP_LEFT */
	public static final int COMPLICATION_TOP_LEFT = 5;
	/** complication index TOP_CENTER */
	public static final int COMPLICATION_TOP_CENTER = 6;
	/** complication index TOP_RIGHT */
	public static final int COMPLICATION_TOP_RIGHT = 7;
	/** complication index BOTTOM_LEFT */
	public static final int COMPLICATION_BOTTOM_LEFT = 8;
	/** complication index BOTTOM_CENTER */
	public static final int COMPLICATION_BOTTOM_CENTER = 9;
	/** complication index BOTTOM_RIGHT */
	public static final int COMPLICATION_BOTTOM_RIGHT = 10;
    /** complication index BACKGROUND */
	public static final int COMPLICATION_BACKGROUND = 11;
	/** complication index TRACK */
	public static final int COMPLICATION_TRACK = 12;
	/** complication index LEFT_ABOVE */
	public static final int COMPLICATION_LEFT_ABOVE = 13;
	/** complication index LEFT_UNDER */
	public static final int COMPLICATION_LEFT_UNDER = 14;

    /**
     * Returned by getTappedComplicationId when no active, configured complication's enlarged
     * bounds contain the touch.
     */
    public static final int COMPLICATION_NONE = -1;

	/** complication id HEART_POINTS */
	public static final int COMPLICATION_HEART_POINTS = 1001;
    /** complication id MOVE_MINUTES */
    public static final int COMPLICATION_MOVE_MINUTES = 1002;

    private static final int WIDTH_INDEX = 0;
    private static final int HEIGHT_INDEX = 1;

    /**
     * Holds only static members, so instances are blocked.
     */
    private ComplicationUtil(){}

	/**
	 * Draws the source onto a new ARGB_8888 bitmap of the same size through a color matrix with
	 * saturation 0, which removes hue and keeps brightness and alpha; the source bitmap is left
	 * unchanged.
	 */
	public static Bitmap convertBitmapToGrayScale(Bitmap bitmap) {
		int height = bitmap.getHeight();

		Bitmap grayColoredBitmap = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(grayColoredBitmap);

		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0.0f);

		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
		return grayColoredBitmap;
	}

	/**
	 * Tints the icon white before rasterizing it, so the Model gets a single-color shape whatever
	 * the icon's own colors. setTint changes the Icon object the caller passed in. A null icon
	 * gives null instead of a Model.
	 */
	public static Model createModelFromBurnInIcon(Icon icon, Context context) {
        if (icon != null) {
            icon.setTint(context.getColor(R.color.white));
            return ModelLoader.createUnitQuadModelFromBitmap(getBitmapNoFlip(icon.loadDrawable(context)));
        } else
            return null;
	}

    /**
     * Rasterizes the icon with getBitmapNoFlip, keeping its own colors, and wraps it in a unit
     * quad Model; null in gives null out.
     */
    public static Model createModelFromIcon(Icon icon, Context context) {
        if (icon != null)
            return ModelLoader.createUnitQuadModelFromBitmap(getBitmapNoFlip(icon.loadDrawable(context)));
        else
            return null;
    }

	/**
	 * Convenience method to create a RectF centered on the given x and y, and the given width and
	 * height.
	 */
	public static RectF createRectFWithCenterPoint(float centerX, float centerY, float width, float height) {
		RectF returnRect = new RectF();
		setRectFWithCenterPoint(returnRect, centerX, centerY, width, height);
		return returnRect;
	}

	/**
	 * Paints a filled circle into a transparent bitmap of the same size, then draws the source
	 * with SRC_IN, which keeps source pixels only where the circle was drawn; the circle's own
	 * color is discarded and only its coverage matters. The radius comes from the width alone, so
	 * 100x60 gives radius 50 centered at (50,30), cut off at top and bottom.
	 */
	public static Bitmap cropCircleBitmap(Bitmap bmp) {
		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2, bmp.getWidth() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, rect, rect, paint);

		return output;
	}

    /**
     * Cuts the largest centered square, its side being the shorter dimension. Example: 300x200
     * gives x = 150 - 100 = 50 and a 200x200 crop starting at column 50; 200x300 crops rows 50 to
     * 249.
     */
    public static Bitmap cropSquareBitmap(Bitmap bmp){
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if(width >= height){
            int x = (width / 2) - (height / 2);
            return Bitmap.createBitmap(bmp, x, 0, height, height);
        }

        int y = (height / 2) - (width / 2);
        return Bitmap.createBitmap(bmp,0, y, width, width);
    }

	/**
	 * Each provider getter returns a fixed package and service class, built fresh on each call;
	 * nothing here checks that the service is installed.
	 */
	public static ComponentName fitDailyActiveTimeProvider() {
		return new ComponentName("com.google.android.apps.fitness",
				"com.google.android.wearable.fitness.complications.MetricProviderService");
	}

	public static ComponentName fitStartRunningProvider() {
		return new ComponentName("com.google.android.apps.fitness",
				"com.google.android.wearable.fitness.complications.StartRealtimeProviderService");
	}

	/**
	 * Renders a vector drawable at its intrinsic pixel size into a new ARGB_8888 bitmap, for the
	 * flip helpers.
	 */
	private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
		Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		vectorDrawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Accepts only BitmapDrawable or VectorDrawable; any other type, null included, throws
	 * IllegalArgumentException, unlike getBitmapNoFlip, which draws any drawable. The mirror is an
	 * x scale of -1 applied while copying into a new filtered bitmap.
	 */
	public static Bitmap getBitmapFlippedX(Drawable drawable) {
		Bitmap bmp = null;
		if (drawable instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof VectorDrawable) {
			bmp = getBitmap((VectorDrawable) drawable);
		} else
			throw new IllegalArgumentException("unsupported drawable type");

		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);// horizontal flip
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	/**
	 * The two scales together mirror both axes, which turns the image by 180 degrees.
	 */
	static Bitmap getBitmapFlippedXandY(Drawable drawable) {
		Bitmap bmp = null;
		if (drawable instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof VectorDrawable) {
			bmp = getBitmap((VectorDrawable) drawable);
		} else
			throw new IllegalArgumentException("unsupported drawable type");

		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);     // horizontal flip
		matrix.postScale(1, -1);     // vert flip
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	/** @return A new bitmap containing the given source bitmap's content flipped in the y-axis. */
	public static Bitmap getBitmapFlippedY(Bitmap bmp) {
		Matrix matrix = new Matrix();
        matrix.postScale(1,-1);     // vert flip
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	/**
	 * Same drawable handling as getBitmapFlippedX, then hands the bitmap to the Bitmap overload
	 * for the vertical mirror.
	 */
	static Bitmap getBitmapFlippedY(Drawable drawable) {
		Bitmap bmp = null;
		if (drawable instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof VectorDrawable) {
			bmp = getBitmap((VectorDrawable) drawable);
		} else
			throw new IllegalArgumentException("unsupported drawable type");

		return getBitmapFlippedY(bmp);
	}

    /**
     * Returns the drawable's own Bitmap, uncopied, when it is a BitmapDrawable that holds one, so
     * changes to the result show in the drawable too. Any other drawable is drawn at its intrinsic
     * size into a new ARGB_8888 bitmap.
     */
    public static Bitmap getBitmapNoFlip(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable) && (((BitmapDrawable) drawable).getBitmap() != null))
            return ((BitmapDrawable) drawable).getBitmap();

        Bitmap bitmap;
        // A null drawable, or one without a positive intrinsic size (a plain color drawable
        // reports -1), falls back to 1x1 because createBitmap rejects sizes below 1; for null that
        // pixel stays transparent.
        if ((drawable != null) && (drawable.getIntrinsicWidth() > 0) && (drawable.getIntrinsicHeight() > 0))
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        else
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        if (drawable != null) {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

	/**
	 * Palette picks the most populous swatch and falls back to the white color resource when it
	 * finds none; the chosen ARGB int becomes an RGBA float array.
	 */
	public static float[] getDominantColor(Bitmap bitmap, Context context) {
		int dominantColor = Palette.from(bitmap).generate().getDominantColor(ContextCompat.getColor(context, R.color.white));

		return MathUtilities.convertColorIntToRgbaFloats(dominantColor);
	}

	public static ComponentName getHeartPointsProviderComponent() {
		return new ComponentName("com.google.android.apps.fitness",
				"com.google.android.wearable.fitness.complications.GoalProviderHeartPointsService");
	}

    /**
     * Fills the shared scratch array and reads the height slot; getIconWidthWorldUnits recomputes
     * it instead of reusing it.
     */
    public static float getIconHeightWorldUnits(Model model, float worldSpaceDiameterOfCircle) {
        getIconSizeValuesWorldUnits(iconSizeValues, model, worldSpaceDiameterOfCircle);

        return iconSizeValues[HEIGHT_INDEX];
    }

    /**
     * The icon's longer side is set to four times the given diameter and the shorter side is
     * scaled by the texture's pixel aspect ratio. Example: a 200x100 texture with diameter 0.5
     * gives square length 2.0, width 2.0 and height 2.0 * 100 / 200 = 1.0. A null model leaves
     * both values at 0.
     */
    private static void getIconSizeValuesWorldUnits(float[] iconSizeValues, Model model, float worldSpaceDiameterOfCircle) {
        float iconSquareLength = worldSpaceDiameterOfCircle * 4.0f;
        float iconWidthWorldUnits = 0;
        float iconHeightWorldUnits = 0;
        if(model != null){
            // Only the first object's first mesh is read; its diffuse texture supplies the pixel
            // size.
            Texture icon = model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture();
            float iconWidthPixels = icon.getWidth();
            float iconHeightPixels = icon.getHeight();

            // Square textures take this branch and get equal width and height.
            if (iconWidthPixels >= iconHeightPixels) {
                iconWidthWorldUnits = iconSquareLength;
                iconHeightWorldUnits = (iconSquareLength * iconHeightPixels) / iconWidthPixels;
            } else {
                iconHeightWorldUnits = iconSquareLength;
                iconWidthWorldUnits = (iconSquareLength * iconWidthPixels) / iconHeightPixels;
            }
        }

        iconSizeValues[WIDTH_INDEX] = iconWidthWorldUnits;
        iconSizeValues[HEIGHT_INDEX] = iconHeightWorldUnits;

    }

    public static float getIconWidthWorldUnits(Model model, float worldSpaceDiameterOfCircle) {
        getIconSizeValuesWorldUnits(iconSizeValues, model, worldSpaceDiameterOfCircle);

        return iconSizeValues[WIDTH_INDEX];
    }

    public static ComponentName getMoveMinutesProviderComponent() {
        return new ComponentName("com.google.android.apps.fitness",
                "com.google.android.wearable.fitness.complications.GoalProviderMoveMinutesService");
    }

	/**
	 * Uses the dark muted swatch, falling back to the grey color resource when Palette finds none.
	 */
	public static float[] getMutedColor(Bitmap bitmap, Context context) {
		int mutedColor = Palette.from(bitmap).generate().getDarkMutedColor(ContextCompat.getColor(context, R.color.grey));

		return MathUtilities.convertColorIntToRgbaFloats(mutedColor);
	}

	public static ComponentName getNextAlarmComponent() {
		return new ComponentName("com.google.android.deskclock",
				"com.google.android.deskclock.complications.NextAlarmProviderService");
	}

	/**
	 * Chooses between two fixed provider components by SystemProperty.isChinaLE for this context;
	 * the check runs on every call.
	 */
	public static ComponentName getStepCountProvider(final Context ctx) {
        boolean isChinaApp = SystemProperty.getInstance().isChinaLE(ctx);

        if (isChinaApp)
            return new ComponentName("com.mobvoi.wear.health.aw",
				    "com.mobvoi.ticwear.health.bg.complication.StepComplicationService");
        else
            return new ComponentName("com.google.android.apps.fitness",
                    "com.google.android.wearable.fitness.complications.GoalProviderService");
	}

    /**
     * Tests the touch against each renderer in the map's iteration order and returns the key of
     * the first hit, so overlapping tap areas resolve by map order, not by size or depth. Both
     * touch coordinates are divided by the screen width, so bounds are compared in width-relative
     * units on both axes.
     */
    public static int getTappedComplicationId(int touchX, int touchY, ComplicationList complicationList) {
        int tappedComplicationId = COMPLICATION_NONE;

        long currentTimeMillis = System.currentTimeMillis();

        float screenWidthPixels = GLSystemProperties.getScreenWidthPx();
        float touchXPercentOfScreenWidth = touchX / screenWidthPixels;
        float touchYPercentOfScreenWidth = touchY / screenWidthPixels;
        for (Map.Entry<Integer, ComplicationRenderer> complicationsEntry : complicationList.getComplicationsMap()
                .entrySet()) {

            ComplicationRenderer complication = complicationsEntry.getValue();
            ComplicationData complicationData = complication.getComplicationData();
            int complicationId = complicationsEntry.getKey();

            // Skips renderers with no data, or whose data is outside its active time window at
            // this moment.
            if ((complicationData == null) || !complicationData.isActive(currentTimeMillis))
                continue;

            // Unconfigured and empty slots cannot be tapped even though they still have bounds.
            if ((complicationData.getType() == ComplicationData.TYPE_NOT_CONFIGURED)
                    || (complicationData.getType() == ComplicationData.TYPE_EMPTY))
                continue;

            RectF tapBounds = complication.getBounds();
            float tapBoundsEnlargementPercent = complication.getTapBoundsScalePercent();

            float complicationWidthScreenRelative = tapBounds.width();
            float complicationHeightScreenRelative = tapBounds.height();

            // The scale percent is a multiplier: the part above 1 is the extra width and height,
            // split half to each side. Example: left 0.1, right 0.3 and scale 1.2 add 0.04, so x
            // from 0.08 to 0.32 hits. A scale of 1 keeps the bounds exact and below 1 shrinks
            // them.
            float complicationTapWidth = complicationWidthScreenRelative * (tapBoundsEnlargementPercent - 1.0f);
            float complicationTapHeight = complicationHeightScreenRelative * (tapBoundsEnlargementPercent - 1.0f);

            float complicationLeft = tapBounds.left;
            float complicationRight = tapBounds.right;
            float complicationBottom = tapBounds.bottom;
            float complicationTop = tapBounds.top;

            if (touchXPercentOfScreenWidth < (complicationLeft - (complicationTapWidth / 2.0f)) ||
                    touchXPercentOfScreenWidth > (complicationRight + (complicationTapWidth / 2.0f)))
                continue;

            // Treats bottom as the larger y, which holds for rectangles from
            // setRectFWithCenterPoint.
            if (touchYPercentOfScreenWidth > (complicationBottom + (complicationTapHeight / 2.0f)) ||
                    touchYPercentOfScreenWidth < (complicationTop - (complicationTapHeight / 2.0f)))
                continue;

            tappedComplicationId = complicationId;
            break;
        }

        return tappedComplicationId;
    }

	/**
	 * Vibrant swatch with a white fallback, returned as RGBA floats.
	 */
	public static float[] getVibrantTint(Bitmap bitmap, Context context) {
		int vibrantTint = Palette.from(bitmap).generate().getVibrantColor(ContextCompat.getColor(context, R.color.white));

		return MathUtilities.convertColorIntToRgbaFloats(vibrantTint);
	}

    public static ComponentName googleAssistantComplication() {
        return new ComponentName("com.google.android.googlequicksearchbox",
                "com.google.android.apps.gsa.binaries.clockwork.complications.VoiceSearchComplicationService");
    }

    public static ComponentName googleWeatherProvider() {
        return new ComponentName("com.google.android.wearable.app",
                "com.google.android.clockwork.home.weather.WeatherProviderService");
    }

    /**
     * Maps a 0..1 fraction of the screen width onto the -2..2 world range.
     */
    public static float horizontalPercentToWorldUnits(float horizontalPercent) {
        return MathUtilities.scaleValueToOtherRange(horizontalPercent, 0.0f, 1.0f, -2.0f, 2.0f);
    }

	/**
	 * Averages red, green and blue over every pixel read with getPixel, ignoring alpha, then asks
	 * MathUtilities whether that color is dark. The averages are whole numbers because long
	 * division truncates before the cast. Example: a 2x1 bitmap of one black and one white pixel
	 * gives 255 / 2 = 127 per channel, about 0.498 after scaling.
	 */
	public static boolean isDark(Bitmap bitmap) {
		long sumRed = 0;
		long sumGreen = 0;
		long sumBlue = 0;

		long numPixels = bitmap.getHeight() * bitmap.getWidth();

		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int pixel = bitmap.getPixel(x, y);
				sumRed += Color.red(pixel);
				sumGreen += Color.green(pixel);
				sumBlue += Color.blue(pixel);
			}
		}

		float averageRed = (float) (sumRed / numPixels);
		float averageGreen = (float) (sumGreen / numPixels);
		float averageBlue = (float) (sumBlue / numPixels);

		// Alpha is fixed at 1 so only the averaged color counts.
		float[] rgb = new float[]{averageRed / 255.0f, averageGreen / 255.0f, averageBlue / 255.0f, 1.0f};

		return MathUtilities.isColorDark(rgb);
	}

	/**
	 * Scales both sides by one factor so the shorter side becomes requestedMinSize; the int casts
	 * truncate. Example: 400x200 with 100 gives scale 0.5 and a 200x100 result. It enlarges when
	 * the shorter side is below the request.
	 */
	public static Bitmap scaleBitmapMinSizeTo(Bitmap sourceBitmap, int requestedMinSize) {
		// scale bmp so min dimension equals requestedMinSize
		float minScale = (float) requestedMinSize / Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
		Bitmap returnBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)(sourceBitmap.getWidth() * minScale),
				(int)(sourceBitmap.getHeight() * minScale), true);
		return returnBitmap;
	}

	/**
	 * Convenience method to set the parameter rectF (in-place) to be centered on the given x and y, and the given width and
	 * height.
	 */
	public static void setRectFWithCenterPoint(RectF rectF, float centerX, float centerY, float width, float height) {
		// A null target is ignored instead of throwing.
		if (rectF == null)
			return;

		float hw = width / 2f;
		float hh = height / 2f;

		float left = centerX - hw;
		float right = centerX + hw;
		// Here top is the larger y, as in a y-up world, but set() takes (left, top, right,
		// bottom), so the RectF's top field gets the smaller value and width() and height() stay
		// positive. Example: center (0,0), size 2x1 gives left -1, top -0.5, right 1, bottom 0.5.
		float top = centerY + hh;
		float bottom = centerY - hh;
		rectF.set(left, bottom, right, top);
	}

    /**
     * Same call as horizontalPercentToWorldUnits with the target range given as 2 to -2, so y runs
     * the other way from x.
     */
    public static float verticalPercentToWorldUnits(float verticalPercent) {
        return MathUtilities.scaleValueToOtherRange(verticalPercent, 0.0f, 1.0f, 2.0f, -2.0f);
    }
}
