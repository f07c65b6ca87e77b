/*
 * Shows a series of onboarding pages on a wearable, built from header and text resources or
 * strings passed as intent extras. The screen can also show a full-screen image that fades out and
 * then ends the flow by itself. The static generateIntent overloads pack the extras, and
 * initialize reads them into fields that the inner pager adapter reads, then refreshes the pager
 * and indicator and schedules the image timeline. Taps pass through dispatchTouchEvent to a
 * gesture detector, which moves forward one page or, on the last page, calls onboardingComplete to
 * set a preference flag, fire an optional pending intent and finish. onCreate must build the
 * views, adapter and detector before it calls initialize, because initialize uses all of them.
 */
package com.solrerio.wearables.common.onboarding;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrerio.wearables.R;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingActivity extends WearableActivity {
    private static final String TAG = OnboardingActivity.class.getSimpleName();
    /**
     * Delay in milliseconds: the image starts fading after 3000 ms and the flow completes at 6000
     * ms.
     */
    private static final int DELAY = 3000;
    protected static final String EXTRA_IMAGE = "image";
    protected static final String EXTRA_HEADERS = "headerResIds";
    protected static final String EXTRA_TEXT_RES_IDS = "textResIds";
    protected static final String EXTRA_TEXT = "text";
    protected static final String EXTRA_PENDING = "pending";
    protected static final String EXTRA_FLAG = "flag";
    protected static final String EXTRA_IS_CAPS = "isCaps";

    /**
     * Builds a flow from text resources only, with no image, so it ends only when the user taps
     * past the last page.
     */
    public static Intent generateIntent(Context context, int... textResIds) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_TEXT_RES_IDS, textResIds);

        return intent;
    }

    /**
     * Builds a flow from strings; the adapter uses the strings instead of text resource ids
     * whenever they are present.
     */
    public static Intent generateIntent(Context context, String ... text) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_TEXT, text);

        return intent;
    }

    public static Intent generateIntent(Context context, int[] headers, int[] strings, int imageRes, PendingIntent pendingIntent, String application) {
        return generateIntent(context, headers, strings, imageRes, pendingIntent, application, false);
    }

    /**
     * application becomes the preference key that is set to true on completion; an imageRes of 0
     * means no timed image.
     */
    public static Intent generateIntent(Context context, int[] headers, int[] strings, int imageRes, PendingIntent pendingIntent, String application, boolean isCaps) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_HEADERS, headers);
        intent.putExtra(EXTRA_TEXT_RES_IDS, strings);
        intent.putExtra(EXTRA_IMAGE, imageRes);
        intent.putExtra(EXTRA_PENDING, pendingIntent);
        intent.putExtra(EXTRA_FLAG, application);
        intent.putExtra(EXTRA_IS_CAPS, isCaps);
        return intent;
    }

    private boolean isCaps;
    /**
     * Runs from onCreate and onNewIntent and re-reads every extra, so a missing extra resets its
     * field to null, 0 or false instead of keeping the earlier value.
     */
    private void initialize(Intent intent) {
        headers = intent.getIntArrayExtra(EXTRA_HEADERS);
        textResIds = intent.getIntArrayExtra(EXTRA_TEXT_RES_IDS);
        text = intent.getStringArrayExtra(EXTRA_TEXT);
        pendingIntent = intent.getParcelableExtra(EXTRA_PENDING);
        prefFlag = intent.getStringExtra(EXTRA_FLAG);
        imageResId = intent.getIntExtra(EXTRA_IMAGE, 0);
        isCaps = intent.getBooleanExtra(EXTRA_IS_CAPS, false);

        // The arrays were just replaced, so the pager must query getCount again.
        adapter.notifyDataSetChanged();
        // The dots are hidden when there are zero pages or one page.
        indicator.setVisibility(adapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
        indicator.setViewPager(pager);
        image.setImageResource(imageResId);

        //With an image, block touches, fade it out, then finish
        if (imageResId != 0) {
            // With the window not touchable, taps never reach dispatchTouchEvent, so they cannot
            // skip the image timeline; the flag is not cleared here.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Handler handler = new Handler();
            // Both runnables share one main-thread Handler: the fade starts at 3000 ms and
            // completion runs at 6000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    image.animate().alpha(0);
                }
            }, DELAY);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onboardingComplete();
                }
            }, DELAY * 2);
        }
    }

    private void onboardingComplete() {
        // prefFlag is null when no EXTRA_FLAG was given, and then no preference is written.
        if (prefFlag != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(prefFlag, true);
            // commit writes synchronously, so the flag is stored before the activity finishes.
            editor.commit();
        }
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "Pending Intent Cancelled", e);
            }
            finish();
            // When a pending intent is sent, the next screen fades in over this one; otherwise
            // this screen fades out.
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        } else {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event first and its result is ignored, so the pager still
        // receives swipes.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private PagerAdapter adapter;
    protected int[] textResIds;
    protected String[] text;
    protected int[] headers;
    private ViewPager pager;
    private CircleIndicator indicator;
    private int imageResId;
    private ImageView image;
    private PendingIntent pendingIntent;
    private SharedPreferences sharedPref;
    private String prefFlag;
    private GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        setAmbientEnabled();

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        image = (ImageView) findViewById(R.id.image);

        //
        // Setup Adapter
        //
        adapter = new OnboardingPagerAdapter(getFragmentManager());
        pager.setAdapter(adapter);

        //
        // Setup Preferences
        //
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Example: with 3 pages on item 2, 2 + 1 < 3 is false, so the tap completes the flow
        // instead of advancing.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (pager.getCurrentItem() + 1 < adapter.getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    onboardingComplete();
                }
                return true;
            }
        });

        initialize(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initialize(intent);
    }

    /**
     * Replaces the adapter and the tap detector; the pager must already exist, so this may only be
     * called after onCreate.
     */
    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(this.adapter);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (pager.getCurrentItem() + 1 < OnboardingActivity.this.adapter.getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    onboardingComplete();
                }
                return true;
            }
        });
    }

    class OnboardingPagerAdapter extends FragmentPagerAdapter {
        public OnboardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the length of the longest array; for example, 2 headers and 3 text
            // ids give 3 pages, and the third page gets header 0.
            return Math.max(Math.max(headers == null ? 0 : headers.length, textResIds == null ? 0 : textResIds.length), text == null ? 0 : text.length);
        }

        @Override
        public Fragment getItem(int position) {
            // Strings take precedence over text resource ids; positions beyond an array's length
            // get 0 or an empty string.
            if (text == null) {
                OnboardingFragment fragment = OnboardingFragment.newInstance(headers != null && headers.length > position ? headers[position] : 0,
                        textResIds != null && textResIds.length > position ? textResIds[position] : 0, isCaps);
                return fragment;
            } else {
                return OnboardingFragment.newInstance(headers != null && headers.length > position ? headers[position] : 0, text.length > position ? text[position] : "", isCaps);
            }
        }
    }

}
