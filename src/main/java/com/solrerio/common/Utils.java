/*
 * Static helpers for a watch-face app covering temperature conversion, colour packing, bitmap
 * cropping, scaling and rounding, PNG storage, package and network checks, and switching the
 * active watch face. The photo methods share one private app directory, "photoDir", and name files
 * by appending ".png" to the given name, so a name saved with savePhotoToInternalStorage is the
 * same one loadPhotoFromStorage and deletePhotoFromStorage expect. Image helpers chain: cropScale
 * runs cropCenter, then dipToPixels, then scaling, and switchWatchFace relies on isSystemApp and
 * isPackagePresent to choose its path.
 */
package com.solrerio.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Utils {
    /**
     * A 1x1 black fallback returned by loadBitmap when an asset cannot be opened; it is shared by
     * every caller, so recycling it would break later fallbacks.
     */
    private static final Bitmap DEFAULT_BITMAP = Bitmap.createBitmap(new int[]{Color.BLACK}, 0, 1, 1, 1, Bitmap.Config.RGB_565);
    public static int DIAL_SIZE_IN_DIP = 130;

    private static final String TAG = "Utils";

    public static boolean containsLetters(String string) {
        for (char c : string.toCharArray()) {
            if (Character.isLetter(c)) {
                return true;
            }
        }
        return false;
    }

    public static float convertToCelsius(float fValue) {
        // Example: 212 F gives (212 - 32) / 1.8 = 100 C.
        return (fValue - 32.0f) / 1.8f;
    }

    public static float convertToFahrenheit(float celsius) {
        return (1.8f * celsius) + 32.0f;
    }

    /**
     * Returns the largest centred square; for a 400x300 source the x offset is 200 - 150 = 50,
     * giving a 300x300 crop.
     */
    public static Bitmap cropCenter(Bitmap source) {
        Bitmap bitmap;
        if (source.getWidth() >= source.getHeight()) {
            bitmap = Bitmap.createBitmap(source, (source.getWidth() / 2) - (source.getHeight() / 2), 0, source.getHeight(), source.getHeight());
        } else {
            bitmap = Bitmap.createBitmap(source, 0, (source.getHeight() / 2) - (source.getWidth() / 2), source.getWidth(), source.getWidth());
        }
        return bitmap;
    }

    /**
     * dimension is in dip; at density 2 a value of 130 yields a 260x260 bitmap.
     */
    public static Bitmap cropScale(Context context, Bitmap source, float dimension) {
        Bitmap croppedBitmap = cropCenter(source);
        int diameter = dipToPixels(context, dimension);
        Bitmap dest = Bitmap.createScaledBitmap(croppedBitmap, diameter, diameter, false);
        // createScaledBitmap can return its input unchanged when the size already matches, so the
        // intermediate is recycled only when a new bitmap was made.
        if (croppedBitmap != dest) {
            croppedBitmap.recycle();
        }
        return dest;
    }

    /**
     * Returns false when the file is absent or cannot be removed.
     */
    public static boolean deletePhotoFromStorage(String fileName, Context context) {
        File file = new File(new ContextWrapper(context.getApplicationContext()).getDir("photoDir", Context.MODE_PRIVATE), fileName + ".png");
        new StringBuilder("Delete photo from: ").append(file.getAbsolutePath());
        return file.delete();
    }

    public static int dipToPixels(Context context, float dipValue) {
        // The cast truncates toward zero rather than rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static boolean doesWatchFaceExist(Context context, String packageName, String className) {
        try {
            // Only existence is tested; the lookup throws NameNotFoundException when no such
            // service component is installed.
            context.getPackageManager().getServiceInfo(new ComponentName(packageName, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap drawMyScaledDownBitmap(Bitmap bgImg) {
        new StringBuilder("drawMyScaledDownBitmap: largeBitmap: ").append(bgImg.getAllocationByteCount());
        Bitmap.Config conf = Bitmap.Config.RGB_565;
        // Output is always 320x320 RGB_565, so a non-square input is stretched and any alpha is
        // dropped.
        Bitmap bitmap = Bitmap.createBitmap(320, 320, conf);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect(0, 0, 320, 320);
        Paint paint = new Paint();
        // Filtering smooths the downscale instead of using nearest-neighbour sampling.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bgImg, null, dst, paint);
        return bitmap;
    }

    public static String getAppVersion(Context context) {
        try {
            // Strips every letter and hyphen, so a version name such as "1.2.3-beta" becomes
            // "1.2.3"; returns null when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    public static Bitmap getBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Drawable getDrawable(Context context, byte[] data) {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        return new BitmapDrawable(context.getResources(), bmp);
    }

    /**
     * Mutates the given array in place and returns that same array, not a copy.
     */
    public static float[] getRGBAWithAlpha(float[] rgba, float alpha) {
        rgba[3] = alpha;
        return rgba;
    }

    public static byte[] getImageBytes(Bitmap bitmapImage) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // A null bitmap yields an empty byte array rather than an exception.
        if (bitmapImage != null) {
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        }
        return outStream.toByteArray();
    }

    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        // ARGB_8888 is needed so the area outside the circle can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // Circle centred on the bitmap with radius half the width, so a non-square input gets a
        // circle sized by its width.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the circle acts purely as
        // a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static  <T> T getSingleObject(List<T> objectList) {
        // Returns the first element, or null for an empty list; a null list throws.
        if (objectList.size() > 0) {
            return objectList.get(0);
        }
        return null;
    }

    public static Calendar getTodayCalendar() {
        // Midnight at the start of the current day in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal;
    }

    public static String getVersionStr(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Example: versionName "2.1" with versionCode 15 gives "2.1.15", or "2.1.15.S" for a
            // system app.
            String version = info.versionName + "." + info.versionCode;
            if (isSystemApp(context)) {
                version = version + ".S";
            }
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A missing active network and one present but not connected both count as unavailable.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean isPackagePresent(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // True when the app is installed on the system image.
            return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap loadBitmap(Context context, String assetPath) {
        try (InputStream inputStream = context.getResources().getAssets().open(assetPath)) {
            // decodeStream may return null for data it cannot decode; only an IOException maps to
            // the default bitmap.
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return DEFAULT_BITMAP;
        }
    }

    public static Bitmap loadPhotoFromStorage(Context context, String fileName) {
        Bitmap bitmap = null;
        File file = new File(new ContextWrapper(context.getApplicationContext()).getDir("photoDir", Context.MODE_PRIVATE), fileName + ".png");
        new StringBuilder("Load photo from: ").append(file.getAbsolutePath());
        // A missing file is caught here and the method returns null.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int pxToDp(Context context, int px) {
        // Integer division after float conversion truncates; 261 px at density 2 gives 130.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Packs normalised components, each taken as 0 to 1, into an ARGB int with rounding; rgba {1,
     * 0.5, 0, 1} gives A=255, R=255, G=128, B=0, that is 0xFFFF8000.
     */
    public static int rgbaToColorInt(float[] rgba) {
        return (((((int) ((rgba[3] * 255.0f) + 0.5f)) << 24) | (((int) ((rgba[0] * 255.0f) + 0.5f)) << 16)) | (((int) ((rgba[1] * 255.0f) + 0.5f)) << 8)) | ((int) ((rgba[2] * 255.0f) + 0.5f));
    }

    public static String savePhotoToInternalStorage(Context context, String fileName, Bitmap bitmap) {
        File directory = new ContextWrapper(context.getApplicationContext()).getDir("photoDir", Context.MODE_PRIVATE);
        File file = new File(directory, fileName + ".png");
        new StringBuilder("Photo saved to: ").append(file.getAbsolutePath());
        FileOutputStream fileOutputStream = null;
        try {
            // Makes sure the app directory exists before the stream is opened.
            file.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            Log.e(TAG, "Unable to save photo", e);
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "Error closing stream", e);
            }
        }
        // Returns the directory path, not the file path; callers rebuild the file from the same
        // name.
        return directory.getAbsolutePath();
    }

    public static void switchWatchFace(Context context, String packageName, String className) {
        // Does nothing unless the app is a system app.
        if (isSystemApp(context)) {
            Log.i(TAG, "Open watchface: " + className);
            Intent intent;
            // When the helper service package is installed, the request goes to it as a service
            // intent carrying package and class names.
            if (isPackagePresent("com.solrerio.wearables.savedfaceservice", context)) {
                intent = new Intent("com.solrerio.wearables.savedfaceservice.SET_WATCH_FACE");
                intent.putExtra("extra_package_name", packageName);
                intent.putExtra("extra_class_name", className);
                intent.setPackage("com.solrerio.wearables.savedfaceservice");
                // From Android O on, background apps may not start ordinary services, hence the
                // foreground variant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                    return;
                } else {
                    context.startService(intent);
                    return;
                }
            }
            // Without the helper service, falls back to the privileged set-watch-face broadcast
            // carrying the target ComponentName.
            intent = new Intent();
            intent.setAction("com.google.android.wearable.watchface.action.SET_WATCH_FACE_PRIVILEGED");
            intent.putExtra("watch_face_component", new ComponentName(packageName, className));
            context.sendBroadcast(intent);
        }
    }
}
