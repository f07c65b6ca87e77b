/*
 * Shows a photo the user picked and sets it as a complication's background once the user confirms.
 * onCreate reads the PhotoUrls extra and loads a circular thumbnail. Whether that load succeeds or
 * fails, downloadPhoto then fetches the full-size image as a bitmap and shows byte progress in the
 * CircledImageView. ready scales and square-crops the bitmap into resizedBitmap and opens a
 * confirmation dialog. onConfirm saves resizedBitmap under a key built from the complication id
 * and returns to the config activity. A failed download opens an onboarding screen with an error
 * message picked from the exception text.
 */
package com.solrerio.wearables.common.complication.provider.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.CircledImageView;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.solrerio.common.Utils;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.CommonConfirmationDialogFragment;
import com.solrerio.wearables.common.Constants;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.helper.glide.CircleTransform;
import com.solrerio.wearables.common.helper.glide.ProgressTarget;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;

public class SocialPhotoDownloadActivity extends WearableActivity implements CommonConfirmationDialogFragment.OnConfirmDialogResult {

	private static final String TAG = SocialPhotoDownloadActivity.class.getSimpleName();

	/**
	 * Read from EXTRA_DATA in onCreate; if it is null, onCreate throws, so later code can rely on
	 * it being set.
	 */
	private PhotoUrls data;
	private CircledImageView progress;
	/**
	 * Written by ready and read and recycled by onConfirm, so it is usable only between those two
	 * calls.
	 */
	private Bitmap resizedBitmap;
	/**
	 * In onConfirm, the int under this key is appended to the storage key, and a missing value
	 * reads as 0.
	 */
	public static final String EXTRA_COMPLICATION_ID = "complication_id";
	public static final String EXTRA_DATA = "extra_data";
	
	/**
	 * Waits 300 ms on a Handler bound to the calling thread's looper before it starts the
	 * full-size load, so it runs after the thumbnail callback that calls it has returned.
	 */
	private void downloadPhoto() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// ProgressTarget wraps the SimpleTarget that gets the result; the anonymous
				// subclass below adds byte-level progress.
				ProgressTarget<String, Bitmap> target =
						new ProgressTarget<String, Bitmap>(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
								progress.showIndeterminateProgress(false);
								progress.setProgress(1.0f);

								// hand over a copy instead of the bitmap owned by Glide
								ready(resource.copy(resource.getConfig(), true));
							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								super.onLoadFailed(e, errorDrawable);
								progress.showIndeterminateProgress(false);
								progress.setProgress(1.0f);
								// the exception or its message may be missing
								String message = e != null && e.getMessage() != null ? e.getMessage() : "";
                                Log.d(TAG, "onLoadFailed: " + message);
								// The message prefix picks the error text: "Failed to connect…"
								// and "Unable to resolve host…" give error_unable_to_connect,
								// "timeout…" gives error_timeout, and anything else, including the
								// empty string from a null exception, gives error_unknown.
								if (message.startsWith("Failed to connect") || message.startsWith("Unable to resolve host")) {
								    startErrorOnboarding(R.string.error_unable_to_connect);
                                } else if (message.startsWith("timeout")) {
                                    startErrorOnboarding(R.string.error_timeout);
                                } else {
                                    startErrorOnboarding(R.string.error_unknown);
                                }
							}
						}) {
							@Override
							public void onProgressUpdate(long bytesRead, long totalBytes) {
								progress.showIndeterminateProgress(false);
								// The fraction of bytes read sets the ring, e.g. 512 of 2048 bytes
								// gives 0.25.
								progress.setProgress(bytesRead / (float) totalBytes);
							}
						};
				target.setModel(data.getStandardURL());
				Glide.with(SocialPhotoDownloadActivity.this)
						.load(data.getStandardURL())
						.asBitmap()
						.into(target);
			}
		}, 300);
	}

	private void ready(Bitmap sourceBitmap) {
        // Each step below derives a new bitmap from the one before. bitmap and temp are recycled
        // once the next step has read them, and only resizedBitmap is kept for onConfirm.
        Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);

        Log.d(TAG, "Returned bitmap size: " + bitmap.getWidth() + ", " + bitmap.getHeight() + " = " + bitmap.getAllocationByteCount() + " bytes");
        // The image is scaled against Constants.SCREEN_WIDTH and then cropped square, so the saved
        // photo matches the screen size.
        Bitmap temp = ComplicationUtil.scaleBitmapMinSizeTo(bitmap, Constants.SCREEN_WIDTH);
        bitmap.recycle();
        resizedBitmap = ComplicationUtil.cropSquareBitmap(temp);
        temp.recycle();

		try {
			// The dialog class is named in a string resource and created by reflection. It must be
			// a CommonConfirmationDialogFragment with a no-arg constructor. If not, the exception
			// is only logged, no dialog appears, and the activity stays open.
			CommonConfirmationDialogFragment silentConfirmationDialogFragment =
					(CommonConfirmationDialogFragment) Class.forName(getString(R.string.confirmation_dialog_classname)).newInstance();
			silentConfirmationDialogFragment.initiate(getString(R.string.social_image_provider_set_photo_confirm), "");
			// Because this activity implements OnConfirmDialogResult, the dialog's answer comes
			// back through onConfirm or onCancel.
			silentConfirmationDialogFragment.show(getFragmentManager(), "SET_PHOTO_AS_BACKGROUND");
		} catch (Exception e) {
			Log.d(TAG, "Wrong classname: \n" + e.toString());
		}
	}

	private void setUpTransitions() {
		TransitionInflater transitionInflater = TransitionInflater.from(this);
		Transition enterTransition = transitionInflater.inflateTransition(R.transition.delayed_enter);
		getWindow().setEnterTransition(enterTransition);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_photo_download);
		setAmbientEnabled();

		data = getIntent().getParcelableExtra(EXTRA_DATA);
		if (data == null) {
			throw new RuntimeException("No data passed");
		}
		ImageView photo = (ImageView) findViewById(R.id.photo);
		progress = (CircledImageView) findViewById(R.id.progress);

		setUpTransitions();

		// The enter transition is held back until the progress view is about to draw for the first
		// time. The listener removes itself so it starts the transition only once.
		postponeEnterTransition();
		progress.showIndeterminateProgress(true);
		progress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				progress.getViewTreeObserver().removeOnPreDrawListener(this);
				startPostponedEnterTransition();
				return true;
			}
		});

		// Both listener methods start downloadPhoto, so the full download begins whether or not
		// the thumbnail loads. Returning false lets Glide show the resource or the error drawable
		// as usual.
		Glide.with(this)
				.load(data.getThumbnailURL())
				.transform(new CircleTransform(this))
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
						downloadPhoto();
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
						downloadPhoto();
						return false;
					}
				})
				.placeholder(R.drawable.social_image_provider_logo)
				.error(R.drawable.social_image_provider_logo)
				.into(photo);
	}

	@Override
	public void onConfirm() {
		Analytics.logEvent(this, Analytics.EventName.MicroApp, "true", "set_photo");

		// The key is "social/photo" followed by the complication id, e.g. id 7 gives
		// "social/photo7".
		Utils.savePhotoToInternalStorage(this, "social/photo" + getIntent().getExtras().getInt(EXTRA_COMPLICATION_ID), resizedBitmap);
		resizedBitmap.recycle();
		// SocialPhotoProviderConfigActivity reads SET_IMAGE_RESULT in onNewIntent and finishes
		// with RESULT_OK. finishAffinity then closes this activity together with the others in its
		// affinity.
		Intent intent = new Intent(this, SocialPhotoProviderConfigActivity.class);
		intent.putExtra("SET_IMAGE_RESULT", true);

		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finishAffinity();
	}

	@Override
	public void onCancel() {
		Analytics.logEvent(this, Analytics.EventName.MicroApp, "false", "set_photo");
		finish();
	}

	/**
	 * Shows one error message on the onboarding screen and closes this activity behind it with a
	 * fade.
	 */
	private void startErrorOnboarding(int stringId) {
		startActivity(OnboardingActivity.generateIntent(this, new int[]{stringId}));
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.hold);
	}
}
