/*
 * Wear activity opened from the notification's View action. It reads a video URL from its intent,
 * shows a spinning loader and plays the URL as an animated GIF through Glide. Analytics events
 * mark the open, the first ready frame and the destroy.
 */
package com.solrerio.common.notification.handlers;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solrerio.common.R;
import com.solrerio.common.util.Analytics;

public class VideoNotificationActivity extends WearableActivity {
    private static final String TAG = VideoNotificationActivity.class.getSimpleName();

    /**
     * Intent extra key under which MessagingService writes the video URL.
     */
    public static final String VIDEO_EXTRA = "video";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_notification);

        Analytics.logEvent(this, Analytics.EventName.Notification,
                "Video", "Open");
        ImageView imageView = (ImageView) findViewById(R.id.video_view);

        ImageView progressLoaderView = (ImageView) findViewById(R.id.progress_ring);
        // The rotate animation keeps the loader spinning until the GIF is ready.
        Animation myAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate);
        progressLoaderView.startAnimation(myAnimation);

        // load video
        String videoUrl = getIntent().getStringExtra(VIDEO_EXTRA);
        // SOURCE disk caching keeps the original downloaded bytes, so a later open need not fetch
        // the file again.
        Glide.with(this).load(videoUrl).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                        new StringBuilder("onException: ").append(e.toString());
                        // Returning false leaves failure handling to Glide's default behaviour on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                                   String model,
                                                   Target<GifDrawable> target,
                                                   boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        // Hides the loader container once the GIF is ready; the Start event is
                        // logged here, not when the activity opens.
                        findViewById(R.id.progress_loader).setVisibility(View.GONE);
                        Analytics.logEvent(VideoNotificationActivity.this, Analytics.EventName.Notification,
                                "Video", "Start");
                        // Returning false lets Glide still place the GIF into the image view.
                        return false;
                    }
                })
                .into(imageView);

        // Lets the activity stay on screen in the watch's ambient mode.
        setAmbientEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logged on every destroy, including after a failed load.
        Analytics.logEvent(this, Analytics.EventName.Notification,
                "Video", "End");
    }

}
