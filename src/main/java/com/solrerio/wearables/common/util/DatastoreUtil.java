/*
 * Static helpers for the watch face apps: calendar-based date differences and formatting,
 * minutes-to-clock strings, shrinking text to fit a TextView, bitmap encoding, and launching,
 * confirming and applying saved faces. A save runs through saveWatchFaceToSavedFaces, which builds
 * a MyLookData and stores it through ProviderImpl, then logs an analytics event and calls
 * confirmOpenApp. confirmOpenApp starts the prompt with OPEN_SAVED_FACES_REQUEST, and the caller's
 * activity result should then be passed to openMyLook, which acts only on that request code with
 * RESULT_OK. The class holds no mutable state; its fields are constants.
 */
package com.solrerio.wearables.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.common.util.StyleConfigsFactory;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class DatastoreUtil {
    private static final String TAG = "DatastoreUtil";

    /**
     * Request code that ties the prompt started by confirmOpenApp to the check in openMyLook; both
     * sides must see the same value or the result is ignored.
     */
    public static final int OPEN_SAVED_FACES_REQUEST = 257;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which is computed in int arithmetic, fits in an int, and
     * is then widened to long.
     */
    public static final long millisecondsInDays = 1000 * 60 * 60 * 24;

    /**
     * Starts the given prompt class for a result with the saved-face title and body strings, then
     * replaces the default transition with a fade-in while the current activity holds in place.
     */
    public static void confirmOpenApp(Activity activity, Class confirmationPromptClass) {
        Intent intent = new Intent(activity, confirmationPromptClass);
        intent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_TITLE, activity.getString(R.string.saved_title));
        intent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_BODY, activity.getString(R.string.saved_body));

        activity.startActivityForResult(intent, OPEN_SAVED_FACES_REQUEST);
        activity.overridePendingTransition(R.anim.confirmation_fade_in, R.anim.hold);
    }

    /**
     * The resource must be a bitmap drawable, since the cast to BitmapDrawable throws
     * ClassCastException for any other kind. PNG is lossless, so the quality value of 100 has no
     * effect on the output bytes.
     */
    public static byte[] getBitMapData(Context context, int resourceId) {
        Drawable drawable = context.getResources().getDrawable(resourceId);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        return stream.toByteArray();
    }

    /* Return the difference between two specified times as an int array [days, months, years] */
    public static int [] getDateDifference (long date1, long date2) {
        Calendar calDate1 = Calendar.getInstance();
        calDate1.setTimeInMillis(date1);
        Calendar calDate2 = Calendar.getInstance();
        calDate2.setTimeInMillis(date2);

        // Each field is read from a Calendar in the default time zone, so the result counts
        // calendar positions, not elapsed time.
        int days = calDate2.get(Calendar.DAY_OF_MONTH) - calDate1.get(Calendar.DAY_OF_MONTH);
        int months = calDate2.get(Calendar.MONTH) - calDate1.get(Calendar.MONTH);
        int years = calDate2.get(Calendar.YEAR) - calDate1.get(Calendar.YEAR);
        if (days < 0) {
            // A negative day count borrows the length of the month before date2's month, and a
            // date1 day past that month's end counts from its last day, e.g. Jan 28 to Mar 3 gives
            // 3 - 28 + 28 = 3 days and Jan 31 to Mar 1 gives 1 day, with months dropping by one.
            calDate2.add(Calendar.MONTH, -1);
            int borrowed = calDate2.getActualMaximum(Calendar.DAY_OF_MONTH);
            days = days + borrowed + Math.max(0, calDate1.get(Calendar.DAY_OF_MONTH) - borrowed);
            months--;
        }

        // A negative month count borrows a year, e.g. Nov 10 to Feb 15 of the next year gives days
        // 5, months 2 - 11 = -9 raised to 3, and years 1 lowered to 0, so [5, 3, 0].
        if (months < 0) {
            months = months + 12;
            years--;
        }
        return new int [] {days, months, years};
    }

    /* Return epoch millis as date string. */
    public static String getDateString(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);

        return getDateString(then);
    }

    public static String getDateString(Calendar calendar) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The pattern gives an unpadded month and day and a two-digit year in the default
        // time zone.
        SimpleDateFormat df2 = new SimpleDateFormat("M/d/yy");
        String dateText = df2.format(calendar.getTime());

        return dateText;
    }

    /**
     * Builds the text from getDateDifference in year, month, day order: each part is the count, a
     * space and a resource word, zero parts are skipped, and parts are joined by ", ". For [5, 3,
     * 0] the result is "3 " plus the months word, then ", 5 " plus the days word. If all three
     * counts are zero or below, it returns an empty string.
     */
    public static String getDateStringDifference(Context context, long date1, long date2) {
        int difference[] = getDateDifference(date1, date2);
        String differenceString = "";

        if (difference[2] > 0) {
            differenceString = differenceString + difference[2] + " ";
            int temp = R.string.year;
            // The plural resource is chosen only for counts above one, so a count of exactly 1
            // keeps the singular word.
            if (difference[2] > 1) {
                temp = R.string.years;
            }
            differenceString = differenceString + context.getString(temp);
        }
        if (difference[1] > 0) {
            if (differenceString.length() > 0) {
                differenceString = differenceString + ", ";
            }
            differenceString = differenceString + difference[1] + " ";
            int temp = R.string.month;
            if (difference[1] > 1) {
                temp = R.string.months;
            }
            differenceString = differenceString + context.getString(temp);
        }
        if (difference[0] > 0) {
            if (differenceString.length() > 0) {
                differenceString = differenceString + ", ";
            }
            differenceString = differenceString + difference[0] + " ";
            int temp = R.string.day;
            if (difference[0] > 1) {
                temp = R.string.days;
            }
            differenceString = differenceString + context.getString(temp);
        }

        return differenceString;
    }

    /* Return number of days between two dates. */
    public static int getDaysDifference(long date1, long date2) {
        // Date 1 with time set to 0:00:00.000 that morning.
        Calendar calDate1 = Calendar.getInstance();
        calDate1.setTimeInMillis(date1);
        // Zeroing the time fields makes the time of day irrelevant, so 23:59 on one day and 00:01
        // on the next are one day apart.
        calDate1.set(Calendar.MILLISECOND, 0);
        calDate1.set(Calendar.SECOND, 0);
        calDate1.set(Calendar.MINUTE, 0);
        calDate1.set(Calendar.HOUR_OF_DAY, 0);
        long date1Morning = calDate1.getTimeInMillis();

        // Date 2, likewise set to the start of its day.
        Calendar calDate2 = Calendar.getInstance();
        calDate2.setTimeInMillis(date2);
        calDate2.set(Calendar.MILLISECOND, 0);
        calDate2.set(Calendar.SECOND, 0);
        calDate2.set(Calendar.MINUTE, 0);
        calDate2.set(Calendar.HOUR_OF_DAY, 0);
        // The midnights are subtracted and divided by millisecondsInDays, then rounded, so a day
        // that a daylight saving change makes 23 hours long gives 23 / 24 = 0.958, which rounds to
        // 1.
        long date2Morning = calDate2.getTimeInMillis();

        // Round in case daylight savings time or something else goofs us up.
        return Math.round((float) (date2Morning - date1Morning) / millisecondsInDays);

    }

    /* Return epoch millis as full date and time string. */
    public static String getFullDateString(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);

        return getFullDateString(then);
    }

    public static String getFullDateString(Calendar calendar) {
        // Same as getDateString but with a 12-hour clock, seconds and an AM/PM marker.
        SimpleDateFormat df2 = new SimpleDateFormat("M/d/yy h:mm:ss a");
        String dateText = df2.format(calendar.getTime());

        return dateText;
    }

    /**
     * Set the textSize of the TextView so that its text takes the entire width and height of the
     * TextView, minimum 20px.
     * NOTE: Can only be used after view is inflated. (Won't work in onCreate().)
     *
     * @param view
     *            the textView
     */
    public static void resizeText(TextView view) {
        // The usable box is the view size less its padding; before layout both are zero, so the
        // method returns early without changing anything.
        int textHeight = view.getHeight() - view.getPaddingBottom() - view.getPaddingTop();
        int textWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        CharSequence text = view.getText();

        // Do not resize if the view does not have dimensions or there is no text.
        if (text == null
                || (text.length() == 0)
                || (textHeight <= 0)
                || (textWidth <= 0)) {
            return;
        }

        // Apply the view's transformation method, if any.
        if (view.getTransformationMethod() != null) {
            // Measuring the transformed text, such as upper-cased or masked text, keeps the fit
            // test in line with what the view actually draws.
            text = view.getTransformationMethod().getTransformation(text, view);
        }

        // Get the text view's paint object
        TextPaint textPaint = view.getPaint();

        // Store the current text size.
        float originalTextSize = view.getTextSize();

        // The size starts at the view's current size and only ever shrinks. If it starts at 20px
        // or less, the loop is skipped and the same size is set again.
        float textSize = originalTextSize;

        // Steps down one pixel at a time: a 30px start that first fits at 26px stops after four
        // steps. At 20px the loop ends even if the text still overflows.
        while (textSize > 20) {
            // Get the desired height of the text.
            int requiredTextHeight = getTextHeight(text, textPaint, textWidth, textSize);

            // Is the height ok?
            if (requiredTextHeight <= textHeight) {
                break;
            } else {
                textSize = Math.max(textSize - 1, 20);
            }
        }

        // Minimum size 20
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Measures on a copy of the paint so the view's own paint keeps its size. StaticLayout wraps
     * the text at the given width with spacing multiplier 1, extra spacing 0 and font padding
     * included, and its height covers all wrapped lines.
     */
    private static int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        // Get the desired height of the text with the requested font size
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(source, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        return staticLayout.getHeight();
    }

    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK lets the home screen start from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Converts minutes since midnight into a 12-hour string: 0 gives "12am", 720 gives "12pm", 750
     * gives "12:30pm" and 845 gives "2:05pm".
     */
    public static String minutesToTime(long minutes) {
        String timeString = null;
        long hours = minutes/60;
        long remainder = minutes%60;
        // Hours 0 and 12 both map to 12, since hours % 12 is zero for both.
        long displayHours = (hours % 12 == 0) ? 12 : hours % 12;

        // Hours are written without leading zeros; minutes are padded to two digits.
        if (hours >= 12 && remainder > 0) {
            timeString = displayHours + ":" + (remainder < 10 ? "0" : "") + remainder + "pm";
        } else if (hours >= 12 && remainder == 0) {
            timeString = displayHours + "pm";
        } else if (hours < 12 && remainder > 0) {
            timeString = displayHours + ":" + (remainder < 10 ? "0" : "") + remainder + "am";
        } else {
            timeString = displayHours + "am";
        }
        return timeString;
    }

    /**
     * Same conversion as the other overload, but the am and pm suffixes come from string resources
     * instead of fixed text.
     */
    public static String minutesToTime(Context context, long minutes) {
        String timeString = null;
        long hours = minutes/60;
        long remainder = minutes%60;
        long displayHours = (hours % 12 == 0) ? 12 : hours % 12;

        // Hours are written without leading zeros; minutes are padded to two digits.
        if (hours >= 12 && remainder > 0) {
            timeString = displayHours + ":" + (remainder < 10 ? "0" : "") + remainder + context.getResources().getString(R.string.pm);
        } else if (hours >= 12 && remainder == 0) {
            timeString = displayHours + context.getResources().getString(R.string.pm);
        } else if (hours < 12 && remainder > 0) {
            timeString = displayHours + ":" + (remainder < 10 ? "0" : "") + remainder + context.getResources().getString(R.string.am);
        } else {
            timeString = displayHours + context.getResources().getString(R.string.am);
        }
        return timeString;
    }

    public static boolean openMyLook(Activity activity, Class mainActivityClass, int requestCode, int resultCode) {

        // Returns true only after starting the main activity and finishing this one. Any other
        // request code or result leaves the activity as is and returns false for the caller to
        // handle.
        if (requestCode == OPEN_SAVED_FACES_REQUEST && resultCode == activity.RESULT_OK) {
            activity.startActivity(new Intent(activity, mainActivityClass));
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Returns false without doing anything unless both names are non-empty and Utils.isSystemApp
     * passes. A true result means the change request was sent, not that the face actually changed.
     */
    public static boolean openSavedFace(final Context context, MyLookData savedFace) {
        if (savedFace.packageName == null || savedFace.packageName.length() == 0
                || savedFace.className == null || savedFace.className.length() == 0) {
            return false;
        }

        if (!Utils.isSystemApp(context)) {
            return false;
        }

        // Set watch face.
        Log.i("CommonUtils", "Open watchface: " + savedFace.className);
        // When the saved-face service package is installed, the request goes to it as an explicit
        // intent. From Android O on, such a start must use startForegroundService.
        if (Utils.isPackagePresent("com.solrerio.wearables.savedfaceservice", context)) {
            Intent intent = new Intent("com.solrerio.wearables.savedfaceservice.SET_WATCH_FACE");
            intent.putExtra("extra_package_name", savedFace.packageName);
            intent.putExtra("extra_class_name", savedFace.className);

            //Important! setPackage() will resolve ambiguity about what to do with this intent
            intent.setPackage("com.solrerio.wearables.savedfaceservice");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            // Otherwise, a SET_WATCH_FACE_PRIVILEGED broadcast is sent with the target face as a
            // ComponentName extra.
            Intent anIntent = new Intent();
            anIntent.setAction("com.google.android.wearable.watchface.action.SET_WATCH_FACE_PRIVILEGED");
            anIntent.putExtra("watch_face_component", new ComponentName(savedFace.packageName, savedFace.className));
            context.sendBroadcast(anIntent);
        }

        return true;
    }

    /**
     * A null configId is ignored. Otherwise the JSON is written through the in-memory StyleConfigs
     * when one exists, so the cached copy and storage agree, or else straight into the preferences
     * file named by configId.
     */
    public static void saveJsonToSavedPref(Context context, final String configId, String json) {
        if (configId == null) {
            return;
        }

        // We may have current StyleConfigs in memory. Save to that so it stays in sync.
        StyleConfigs configs = StyleConfigsFactory.getInstance().getConfig(configId);

        // If in memory copy not found then just store the json and restore later.
        if (configs == null) {
            SharedPreferences.Editor config = context.getApplicationContext().getSharedPreferences(configId, Context.MODE_PRIVATE).edit();
            config.putString("json", json);
            // commit writes synchronously, so the JSON is stored before this method returns.
            config.commit();
        } else {
            configs.saveJsonToSharedPrefs(json);
        }
    }

    /**
     * The config ID is passed as both the first and third MyLookData arguments, and the color
     * category comes from CategoryKeys for the dial color key. The result is true when the save
     * succeeded or has been deferred, and false only when an immediate createMyLookData fails.
     */
    public static boolean saveWatchFaceToSavedFaces(
            Activity activity,
            final Context context,
            final Class confirmationPromptClass,
            final String watchFaceConfigID,
            final String dialColorKey,
            byte[] preview2Bytes,
            byte[] preview4Bytes,
            String className) {

        final String colorCategoryKey = CategoryKeys.getInstance(context).getColorCategoryKey(dialColorKey);
        final MyLookData myLookData = new MyLookData(
                watchFaceConfigID,
                colorCategoryKey,
                watchFaceConfigID,
                preview2Bytes,
                preview4Bytes);
        myLookData.packageName = context.getPackageName();
        myLookData.className = className;

        // While the provider is still initializing, defer saving until it is done.
        if (ProviderImpl.getInstance(context).isInitRunning()) {
            // While the provider is initializing, the save, the analytics event and the prompt run
            // in onDone once init finishes. The method returns true right away, before the outcome
            // is known.
            ProviderImpl.getInstance(context).initCallback = new ProviderImpl.InitCallback() {
                @Override
                public void onDone() {
                    if (ProviderImpl.getInstance(context).createMyLookData(myLookData)) {
                        Analytics.logEvent(context, Analytics.EventName.Settings, watchFaceConfigID, "Save Face");
                        if (activity != null && confirmationPromptClass != null) {
                            confirmOpenApp(activity, confirmationPromptClass);
                        }
                    }
                }
            };
            return true;
        }


        // Immediate path: the event is logged and the prompt shown only when createMyLookData
        // succeeds, and the prompt also needs a non-null activity and prompt class.
        if (ProviderImpl.getInstance(context).createMyLookData(myLookData)) {
            Analytics.logEvent(context, Analytics.EventName.Settings, watchFaceConfigID, "Save Face");
            if (activity != null && confirmationPromptClass != null) {
                confirmOpenApp(activity, confirmationPromptClass);
            }
            return true;
        } else {
            return false;
        }
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Margins change only when the view's layout params support them; otherwise the call does
        // nothing. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Applies one factor to both axes, so the view keeps its aspect ratio around its pivot.
     */
    public static void setScale(View v, float scale) {
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    /**
     * Writes to a Pictures folder under external storage. If the folder cannot be created, the
     * failure is only logged and the open that follows throws. On IOException the stream is closed
     * if it was opened and false is returned. On success the stream is closed and true is
     * returned.
     */
    public boolean saveBitmapToFile(String name, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        File dir = new File(Environment.getExternalStorageDirectory()+"/Pictures");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("app", "Couldn't create target directory.");
            }
        }

        File file = new File(dir, name);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(compressFormat, quality, fOut);
            fOut.close();
            return true;
        } catch (IOException e) {
            Log.e("app",e.getMessage());
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }
}
