/*
 * Lets the user pick Facebook or Instagram as the photo source for a complication. Each click
 * handler first checks for a stored access token. If the token is usable, the handler opens
 * SocialPhotoResultsListActivity for a result. If not, it sends an OAuth request through the
 * wearable OAuthClient, which the user completes on the phone. The returned code is exchanged for
 * a token through the injected Retrofit API, the token is saved in default SharedPreferences, and
 * the same handler is called again with a null view to continue. Failures open a prompt, and
 * confirming it retries that network's flow. A finished photo pick, arriving either as an activity
 * result or as a new intent, ends this activity with RESULT_OK.
 */
package com.solrerio.wearables.common.complication.provider.social;

import dagger.android.AndroidInjection;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.authentication.OAuthClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solrerio.common.util.Analytics;
import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;
import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.common.api.model.AccessToken;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.URI;
import java.net.URISyntaxException;

public class SocialPhotoProviderConfigActivity extends WearableActivity {

	private static final String TAG = "SocialImageConfig";

	/**
	 * Shown while an authorization request is waiting on the phone. Each callback path hides it
	 * again.
	 */
	private View checkPhone;
	private TextView checkPhoneText;
	private SharedPreferences sharedPrefs;
	/**
	 * Created in onCreate and destroyed in onDestroy, so the OAuth requests below only work
	 * between those two calls.
	 */
	private OAuthClient client;

	/**
	 * These codes tell onActivityResult which flow a result belongs to: retry Instagram, retry
	 * Facebook, or a finished photo pick.
	 */
	private static final int REQUEST_INSTAGRAM = 1;
    private static final int REQUEST_FACEBOOK = 2;
    private static final int REQUEST_PHOTO = 3;

	/**
	 * Package-private so that SocialPhotoProviderConfigActivity_MembersInjector can assign them.
	 */
	InstagramApi instagramApi;
	FacebookApi facebookApi;
	/**
	 * The same value is sent in the authorization request and in the token exchange. OAuth
	 * requires the two redirect URIs to match.
	 */
	private String redirectUri;

	/**
	 * Opens the prompt activity named in a string resource, passing the caller's request code
	 * through. If the user confirms, onActivityResult gets RESULT_OK with that code and reruns the
	 * matching flow.
	 */
	private void showError(int requestCode) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, getString(R.string.confirmation_prompt_classname)));
		intent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_TITLE, getString(R.string.error_cant_connect_title));
		intent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_BODY, getString(R.string.error_cant_connect));
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.confirmation_fade_in, R.anim.hold);

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* Resend actions that should run again (since user has confirmed to do them again) */
        if (resultCode == RESULT_OK) {
            // A null view makes the retried click handlers skip the analytics event, so only real
            // taps are counted.
            switch (requestCode) {
                case REQUEST_PHOTO:
                    setResult(RESULT_OK);

                    finish();
                    break;

                case REQUEST_FACEBOOK:
                    onFacebookClicked(null);

                    break;

                case REQUEST_INSTAGRAM:
                    onInstagramClicked(null);
                    break;

                default:
                    break;
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection runs before super.onCreate, so instagramApi and facebookApi are set before any
		// click handler can use them.
		AndroidInjection.inject(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_photo_provider_config);
		setAmbientEnabled();

		Analytics.logEvent(this, Analytics.EventName.MicroApp, SocialPhotoProviderConfigActivity.class.getSimpleName(), "launched");

		checkPhone = findViewById(R.id.check_phone);
		checkPhoneText = (TextView) findViewById(R.id.check_phone_text);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		client = OAuthClient.create(this);
		Typeface iconsFont = FontLoader.load(this, getString(R.string.microapp_menu_font));
		TextView textView = (TextView) findViewById(R.id.instagram);
		TextView facebook = (TextView) findViewById(R.id.facebook);
		textView.setTypeface(iconsFont);
		facebook.setTypeface(iconsFont);
		// A long press removes the stored token, so the next tap starts a new authorization.
		findViewById(R.id.instagramLayout).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				sharedPrefs.edit().remove(getString(R.string.pref_instagram_token)).apply();
				return true;
			}
		});
		findViewById(R.id.facebookLayout).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Only the token is removed. An empty token is enough to force authorization, even
				// if the expiry preference is left behind.
				sharedPrefs.edit().remove(getString(R.string.pref_facebook_token)).apply();
				return true;
			}
		});

		// Built from the package name, so each app build using this code gets its own redirect
		// URI.
		redirectUri = "https://www.android.com/wear/3p_auth/" + getApplicationContext().getPackageName();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		client.destroy();
	}

	public void onFacebookClicked(View view) {
		if (view != null) {
			Analytics.logEvent(this, Analytics.EventName.MicroApp, SocialPhotoProviderConfigActivity.class.getSimpleName(), "facebook_clicked");
		}
		// pref_facebook_token_age holds an absolute expiry time in milliseconds, not an age. The
		// token counts only if it is non-empty and that time is still in the future. A missing
		// value reads as 0, which counts as expired.
		String token = sharedPrefs.getString(getString(R.string.pref_facebook_token), null);
		long tokenAge = sharedPrefs.getLong(getString(R.string.pref_facebook_token_age), 0L);
		if (!TextUtils.isEmpty(token) && tokenAge > System.currentTimeMillis()) {
			Intent intent = new Intent(this, SocialPhotoResultsListActivity.class);
			// The complication id from the config intent is forwarded and later becomes part of
			// the photo's storage key.
			intent.putExtra("complication_id", getIntent().getExtras().getInt("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID"));
			// The network is passed as an enum ordinal, so reordering SocialMediaType would change
			// what the list activity receives.
			intent.putExtra("social_media_type", SocialPhotoResultsListActivity.SocialMediaType.Facebook.ordinal());
			startActivityForResult(intent, REQUEST_PHOTO);
			overridePendingTransition(R.anim.fade_in, R.anim.hold);
		} else {
			String redirectOauthUri = "https://www.facebook.com/v2.12/dialog/oauth?client_id="
					+ getString(R.string.facebook_client_id)
					+ "&response_type=code&scope=user_photos&redirect_uri="
					+ redirectUri;

			checkPhone.setVisibility(View.VISIBLE);
			// The prompt text names the network the user must approve on the phone.
			checkPhoneText.setText(getString(R.string.check_your_phone, getString(R.string.facebook)));

			client.sendAuthorizationRequest(Uri.parse(redirectOauthUri),
											new OAuthClient.Callback() {
												@Override
												public void onAuthorizationError(int errorCode) {
													checkPhone.setVisibility(View.INVISIBLE);
													Log.i(TAG, "onAuthorizationError: " + errorCode);

													// error code 1: the phone could not be reached
													if (errorCode != 1) {
														showError(REQUEST_FACEBOOK);
                                                    } else {
														Intent onboarding = OnboardingActivity.generateIntent(
																SocialPhotoProviderConfigActivity.this,
																new int[]{R.string.error_no_connection_to_phone});
														startActivity(onboarding);
													}
												}

												@Override
												public void onAuthorizationResponse(Uri requestUri,
																					Uri responseUri) {
													try {
														Log.i(TAG, "onAuthorizationResponse: req, " + requestUri.toString());
														URI uri = new URI(responseUri.toString());
														String query = uri.getQuery();
														// An empty query only hides the prompt. No error is
														// shown, and the user can tap again.
														if (TextUtils.isEmpty(query)) {
															checkPhone.setVisibility(View.INVISIBLE);
														} else {
															// The code is the query with its first five
															// characters removed, e.g. "code=abc123" gives
															// "abc123", so the query is expected to begin with
															// "code=".
															String code = query.substring("code=".length());
															facebookApi.getToken(getString(R.string.facebook_client_id),
																				 getString(R.string.facebook_client_secret),
																				 redirectUri,
																				 code)
																	   .enqueue(new Callback<AccessToken>() {
																		   @Override
																		   public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
																			   checkPhone.setVisibility(View.INVISIBLE);
																			   // Any HTTP status other than 200 counts as failure
																			   // and offers a retry.
																			   if (response.raw().code() != 200) {
																				   Log.e(TAG, response.raw().code() + ": " + response.raw().message());
																				   showError(REQUEST_FACEBOOK);
																			   } else {
																				   AccessToken body = response.body();
																				   SharedPreferences.Editor editor = sharedPrefs.edit();
																				   editor.putString(getString(R.string.pref_facebook_token), body.getAccessToken());
																				   // Expiry is now plus the lifetime in milliseconds,
																				   // e.g. 3600 s gives now + 3,600,000 ms. The 1000L
																				   // makes the product long arithmetic.
																				   editor.putLong(getString(R.string.pref_facebook_token_age), System.currentTimeMillis() + body.getSecondsTilExpiration() * 1000L);
																				   editor.commit();

																				   // The second call now finds a valid token and opens
																				   // the photo list.
																				   onFacebookClicked(null);
																			   }
																		   }

																		   @Override
																		   public void onFailure(Call<AccessToken> call, Throwable t) {
																			   checkPhone.setVisibility(View.INVISIBLE);
																			   Log.e(TAG, "getToken", t);
																			   showError(REQUEST_FACEBOOK);
																		   }
																	   });
														}
													} catch (URISyntaxException e) {
														checkPhone.setVisibility(View.INVISIBLE);
														Log.d(TAG, "onAuthorizationResponse: URI ERROR: " + e.getMessage());
														showError(REQUEST_FACEBOOK);
													}
												}
											});
		}
	}

	public void onInstagramClicked(View view) {
		if (view != null) {
			Analytics.logEvent(this, Analytics.EventName.MicroApp, SocialPhotoProviderConfigActivity.class.getSimpleName(), "instagram_clicked");
		}
		String token = sharedPrefs.getString(getString(R.string.pref_instagram_token), null);
		// Instagram tokens have no stored expiry, so any non-empty token is accepted.
		if (!TextUtils.isEmpty(token)) {
			Intent intent = new Intent(this, SocialPhotoResultsListActivity.class);
			intent.putExtra("complication_id", getIntent().getExtras().getInt("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID"));
			intent.putExtra("social_media_type", SocialPhotoResultsListActivity.SocialMediaType.Instagram.ordinal());
			startActivityForResult(intent, REQUEST_PHOTO);
			overridePendingTransition(R.anim.fade_in, R.anim.hold);
		} else {
			String redirectOauthUri = "https://api.instagram.com/oauth/authorize/?client_id="
					+ getString(R.string.instagram_client_id)
					+ "&redirect_uri=" + redirectUri
					+ "&response_type=code&scope=basic";

			checkPhone.setVisibility(View.VISIBLE);
			checkPhoneText.setText(getString(R.string.check_your_phone, getString(R.string.instagram)));
			client.sendAuthorizationRequest(Uri.parse(redirectOauthUri), new OAuthClient.Callback() {
				@Override
				public void onAuthorizationError(int errorCode) {
					checkPhone.setVisibility(View.INVISIBLE);
					Log.i(TAG, "onAuthorizationError: " + errorCode);

					// error code 1: the phone could not be reached
					if (errorCode != 1) {
						showError(REQUEST_INSTAGRAM);
					} else {
						Intent onboarding = OnboardingActivity.generateIntent(
								SocialPhotoProviderConfigActivity.this,
								new int[]{R.string.error_no_connection_to_phone});
						startActivity(onboarding);
					}
				}

				@Override
				public void onAuthorizationResponse(Uri requestUri, Uri responseUri) {
					try {
						Log.i(TAG, "onAuthorizationResponse: req, " + requestUri.toString());
						URI uri = new URI(responseUri.toString());

						String query = uri.getQuery();

						if (TextUtils.isEmpty(query)) {
							checkPhone.setVisibility(View.INVISIBLE);
						} else {
							// The code is taken the same way as in the Facebook flow, by removing
							// a leading "code=" from the query.
							String code = query.substring("code=".length());
							instagramApi.getToken(getString(R.string.instagram_client_id),
												  getString(R.string.instagram_client_secret),
												  redirectUri,
												  code,
												  "authorization_code")
										.enqueue(new Callback<AccessToken>() {
											@Override
											public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
												checkPhone.setVisibility(View.INVISIBLE);
												if (response.raw().code() != 200) {
													Log.e(TAG, response.raw().code() + ": " + response.raw().message());
													showError(REQUEST_INSTAGRAM);
												} else {
													AccessToken body = response.body();
													SharedPreferences.Editor editor = sharedPrefs.edit();
													editor.putString(getString(R.string.pref_instagram_token), body.getAccessToken());
													editor.commit();

													onInstagramClicked(null);
												}
											}

											@Override
											public void onFailure(Call<AccessToken> call, Throwable t) {
												checkPhone.setVisibility(View.INVISIBLE);
												Log.e(TAG, "getToken", t);

												showError(REQUEST_INSTAGRAM);
											}
										});
						}
					} catch (URISyntaxException e) {
						checkPhone.setVisibility(View.INVISIBLE);
						Log.d(TAG, "onAuthorizationResponse: URI ERROR: " + e.getMessage());
						showError(REQUEST_INSTAGRAM);
					}
				}
			});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// SocialPhotoDownloadActivity.onConfirm sets SET_IMAGE_RESULT to true. Without that extra,
		// the value is false and the activity stays open.
		boolean result = intent.getBooleanExtra("SET_IMAGE_RESULT", false);
		Log.i(TAG, "onNewIntent: result= " + result);
		// Download ended
		if (result) {
			setResult(RESULT_OK);
			// If the list activity started with REQUEST_PHOTO is still open, it is closed before
			// this activity finishes with RESULT_OK.
			finishActivity(REQUEST_PHOTO);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The onboarding is started on every resume until this preference is true. Its key is
		// passed to OnboardingActivity together with the message.
		if (!sharedPrefs.getBoolean(getString(R.string.pref_showed_social_image_provider_onboarding), false)) {
			startActivity(OnboardingActivity.generateIntent(
					this,
					null,
					new int[]{R.string.social_image_provider_onboarding},
					0,
					null,
					getString(R.string.pref_showed_social_image_provider_onboarding)));
			overridePendingTransition(R.anim.fade_in, R.anim.hold);
		}
	}
}
