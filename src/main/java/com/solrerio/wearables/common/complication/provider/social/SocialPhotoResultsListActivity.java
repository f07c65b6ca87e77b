/*
 * Wear activity that lists a user's Instagram or Facebook photos in a two-column grid with
 * infinite scroll, and sends the chosen photo and complication id to SocialPhotoDownloadActivity.
 * onCreate picks the service from the intent, wires the adapter and scroll listener, connects a
 * GoogleApiClient and starts the first load. Each load goes through
 * checkConnectionAndGetUserMedia, which needs the watch's own network or a nearby paired node,
 * then getUserMedia requests the page after the adapter's next-max id. Errors go through
 * startErrorOnboarding, which opens an onboarding screen and may close this one; a photo set in
 * the download screen also closes it, with RESULT_OK.
 */
package com.solrerio.wearables.common.complication.provider.social;

import dagger.android.AndroidInjection;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.facebook.model.FacebookEnvelope;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.common.api.instagram.model.InstagramEnvelope;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.helper.InfiniteScrollListener;
import com.solrerio.wearables.common.helper.OnItemSelectedListener;
import com.solrerio.wearables.common.helper.PhotoAdapter;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.databinding.PhotoItemBinding;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.util.List;

public class SocialPhotoResultsListActivity extends WearableActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "PhotoResultsList";

    /**
     * Intent extra holding the ordinal of SocialMediaType; when it is missing the default 0
     * selects Instagram.
     */
    public static final String EXTRA_SOCIAL_MEDIA_TYPE = "social_media_type";
    /**
     * Intent extra with the complication id, read from this activity's intent and passed on
     * unchanged to the download screen.
     */
    public static final String EXTRA_COMPLICATION_ID = "complication_id";

    /**
     * Request code for the download screen; onActivityResult reacts only to RESULT_OK for this
     * code.
     */
    private static final int REQUEST_SET_PHOTO = 3;

    private InfiniteScrollListener infiniteScrollListener;
    private PhotoAdapter photoAdapter;

    private SocialMediaType type;

    private SharedPreferences sharedPrefs;
    private View progress;
    /**
     * Assigned by the members injector during AndroidInjection.inject in onCreate; they are
     * package-private so that injector can set them.
     */
    InstagramApi instagramApi;
    FacebookApi facebookApi;

    private GoogleApiClient googleApiClient;

    /**
     * Errors reported through startErrorOnboarding since the last reset; the third one adds
     * re-login help and sets it back to 0.
     */
    private int errorCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to run before any load, since getUserMedia calls instagramApi and
        // facebookApi.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_photo_results_list);

        // Enables Always-on
        setAmbientEnabled();

        // Uses the extra as an index into values(): 0 is Instagram and 1 is Facebook. Any other
        // value throws ArrayIndexOutOfBoundsException.
        type = SocialMediaType.values()[getIntent().getIntExtra(EXTRA_SOCIAL_MEDIA_TYPE, 0)];

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.photos_recycler_view);
        progress = findViewById(R.id.progress);

        ImageView progressRing = (ImageView) findViewById(R.id.progress_ring);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        progressRing.startAnimation(rotate);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        googleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Retries the first load only when the grid is still empty and the watch
                        // has no network of its own. That is the case where the call from onCreate
                        // did nothing because the client was not yet connected.
                        if (photoAdapter.getItemCount() == 0 && !Utils.isNetworkAvailable(SocialPhotoResultsListActivity.this)) {
                            checkConnectionAndGetUserMedia();
                        }
                    }
                })
                .addApi(Wearable.API).build();

        // Connection completes asynchronously, so the first load at the end of onCreate may still
        // find the client unconnected.
        googleApiClient.connect();

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // A scroll near the end asks for another page through the same connection check. Failure
        // paths below call onLoadFailed on this listener.
        infiniteScrollListener = new InfiniteScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore() {
                checkConnectionAndGetUserMedia();
            }
        };
        // Both the placeholder and the error image are the provider logo.
        photoAdapter = new PhotoAdapter() {
            @Override
            public int getErrorImage() {
                return R.drawable.social_image_provider_logo;
            }

            @Override
            public int getPlaceholderImage() {
                return R.drawable.social_image_provider_logo;
            }

        };
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(infiniteScrollListener);

        recyclerView.addOnItemTouchListener(new OnItemSelectedListener(this) {
            @Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder, int position) {
                // The photo is picked by the holder's current adapter position; the position
                // argument is used only for the analytics event.
                PhotoUrls extraData = photoAdapter.getPhotoUrlsList().get(viewHolder.getAdapterPosition());
                PhotoItemBinding binding = ((PhotoAdapter.ViewHolder) viewHolder).getBinding();

                Intent intent = new Intent(SocialPhotoResultsListActivity.this, SocialPhotoDownloadActivity.class);
                intent.putExtra(EXTRA_COMPLICATION_ID, getIntent().getExtras().getInt(EXTRA_COMPLICATION_ID));
                intent.putExtra("extra_data", extraData);

                // A RESULT_OK coming back for this request closes this screen; see
                // onActivityResult.
                startActivityForResult(intent, REQUEST_SET_PHOTO, getActivityOptions(binding).toBundle());

                Analytics.logEvent(SocialPhotoResultsListActivity.this, Analytics.EventName.MicroApp, Integer.toString(position), "select_photo");
            }

        });


        // First page load. With no network and an unconnected client it does nothing, and
        // onConnected retries it.
        checkConnectionAndGetUserMedia();

    }

    /**
     * Shares the tapped thumbnail with the download screen under the transition_photo name, for a
     * shared-element animation.
     */
    private ActivityOptions getActivityOptions(PhotoItemBinding binding) {
        return ActivityOptions.makeSceneTransitionAnimation(this,
                Pair.<View, String>create(binding.thumbnail, getString(R.string.transition_photo)));
    }

    /**
     * With its own network the watch fetches at once. Otherwise it fetches only if a paired node
     * is nearby. If the API client is not connected yet, nothing happens here and no error is
     * shown; the first load is tried again once the client connects.
     */
    private void checkConnectionAndGetUserMedia() {
        if (Utils.isNetworkAvailable(this)) {
            getUserMedia();
        } else if (googleApiClient.isConnected()) {
            final Task<List<Node>> nodeListTask = Wearable.getNodeClient(this).getConnectedNodes();
            nodeListTask.addOnSuccessListener(new OnSuccessListener<List<Node>>() {
                @Override
                public void onSuccess(List<Node> nodes) {
                    boolean connected = false;
                    // One nearby node is enough; an empty list counts as no connection.
                    for (Node node : nodes) {
                        if (node.isNearby()) {
                            connected = true;
                            break;
                        }
                    }

                    if (!connected) {
                        // Closes the screen only when nothing has loaded yet, so a failed later
                        // page leaves the grid visible.
                        startErrorOnboarding(R.string.error_no_connection_to_phone, photoAdapter.getItemCount() == 0);
                        infiniteScrollListener.onLoadFailed();
                    } else {
                        getUserMedia();
                    }
                }
            });
            nodeListTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    new StringBuilder("checkConnectionAndGetUserMedia could not get node list cause by ").append(e);
                }
            });
        }
    }


    private void getUserMedia() {
        new StringBuilder("getUserMedia: ").append(photoAdapter.getNextMaxId());

        // After at least one page, a null next id means there are no more pages, so no request is
        // made. With an empty grid, the null id asks for the first page.
        if (photoAdapter.getItemCount() != 0 && photoAdapter.getNextMaxId() == null) {
            return;
        }

        // The spinner shows only for the first page, and each onResponse hides it.
        if (photoAdapter.getItemCount() == 0) {
            progress.setVisibility(View.VISIBLE);
        }

        Call apiCall = null;
        switch (type) {

            case Instagram:
                // Sends the saved token, or null if none was stored, together with the adapter's
                // cursor.
                apiCall = instagramApi.getRecentImages(sharedPrefs.getString(getString(R.string.pref_instagram_token), null), photoAdapter.getNextMaxId());

                apiCall.enqueue(new Callback<InstagramEnvelope>() {
                    @Override
                    public void onResponse(Call<InstagramEnvelope> call, Response<InstagramEnvelope> response) {
                        progress.setVisibility(View.GONE);

                        InstagramEnvelope instagramEnvelope = response.body();
                        switch (response.raw().code()) {
                            case HttpURLConnection.HTTP_OK:

                                // An empty first page means the account has no photos, so that
                                // error is shown and the screen closes. An empty later page still
                                // goes to loadPage.
                                if (instagramEnvelope.toPhotoUrls().size() == 0 && photoAdapter.getItemCount() == 0) {
                                    startErrorOnboarding(R.string.error_no_photos, true);
                                    return;
                                }

                                // Passes the photos and the pagination's next-max id to the
                                // adapter; the next getUserMedia reads the cursor back through
                                // getNextMaxId.
                                photoAdapter.loadPage(instagramEnvelope.toPhotoUrls(), instagramEnvelope.getPagination().getNextMaxId());

                                break;
                            // A 404 closes the screen only when the grid is empty, while a 503
                            // below always closes it.
                            case HttpURLConnection.HTTP_NOT_FOUND:

                                startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                infiniteScrollListener.onLoadFailed();

                                break;

                            case HttpURLConnection.HTTP_UNAVAILABLE:
                                startErrorOnboarding(R.string.error_unable_to_connect, true);
                                infiniteScrollListener.onLoadFailed();

                                break;

                            // Any other status, for example 401, removes the stored Instagram
                            // token and closes the screen with the authentication error.
                            default:
                                new StringBuilder("getUserMedia code: ").append(response.raw().code());

                                sharedPrefs.edit().remove(getString(R.string.pref_instagram_token)).apply();
                                startErrorOnboarding(R.string.error_authentication, true);
                                infiniteScrollListener.onLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<InstagramEnvelope> call, Throwable t) {
                        new StringBuilder("getUserMedia onFailure: ").append(t.getMessage());

                        // With photos already shown, a host lookup failure only calls
                        // onLoadFailed. With an empty grid it closes the screen.
                        if (t.getMessage().startsWith("Unable to resolve host")) {
                            if (photoAdapter.getItemCount() == 0) {
                                startErrorOnboarding(R.string.error_unable_to_connect, true);
                            }

                        } else {
                            // Matches the whole message. Exactly "timeout" gets the connection
                            // error and any other message gets the unknown error; both close the
                            // screen only when the grid is empty.
                            switch (t.getMessage()) {

                                case "timeout":
                                    startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                    break;

                                default:
                                    startErrorOnboarding(R.string.error_unknown, photoAdapter.getItemCount() == 0);
                                    break;
                            }
                        }
                        infiniteScrollListener.onLoadFailed();

                    }
                });
                break;

            case Facebook:
                // Same flow as Instagram, but it uses the Facebook token and takes the paging
                // "after" cursor as the next id.
                apiCall = facebookApi.getPhotos(sharedPrefs.getString(getString(R.string.pref_facebook_token), null), photoAdapter.getNextMaxId());

                apiCall.enqueue(new Callback<FacebookEnvelope>() {
                    @Override
                    public void onResponse(Call<FacebookEnvelope> call, Response<FacebookEnvelope> response) {
                        progress.setVisibility(View.GONE);

                        FacebookEnvelope facebookEnvelope = response.body();
                        switch (response.raw().code()) {
                            case HttpURLConnection.HTTP_OK:

                                if (facebookEnvelope.toPhotoUrlsList().size() == 0 && photoAdapter.getItemCount() == 0) {
                                    startErrorOnboarding(R.string.error_no_photos, true);
                                    return;
                                }

                                photoAdapter.loadPage(facebookEnvelope.toPhotoUrlsList(), facebookEnvelope.getPaging().getAfter());

                                break;
                            case HttpURLConnection.HTTP_NOT_FOUND:

                                startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                infiniteScrollListener.onLoadFailed();

                                break;

                            case HttpURLConnection.HTTP_UNAVAILABLE:
                                startErrorOnboarding(R.string.error_unable_to_connect, true);
                                infiniteScrollListener.onLoadFailed();

                                break;

                            default:
                                // As above, any status other than 200, 404 or 503 removes the
                                // stored Facebook token.
                                new StringBuilder("getUserMedia code: ").append(response.raw().code());

                                sharedPrefs.edit().remove(getString(R.string.pref_facebook_token)).apply();
                                startErrorOnboarding(R.string.error_authentication, true);
                                infiniteScrollListener.onLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<FacebookEnvelope> call, Throwable t) {
                        new StringBuilder("getUserMedia onFailure: ").append(t.getMessage());

                        if (t.getMessage().startsWith("Unable to resolve host")) {
                            if (photoAdapter.getItemCount() == 0) {
                                startErrorOnboarding(R.string.error_unable_to_connect, true);
                            }

                        } else {
                            switch (t.getMessage()) {

                                case "timeout":
                                    startErrorOnboarding(R.string.error_unable_to_connect, photoAdapter.getItemCount() == 0);
                                    break;

                                default:
                                    startErrorOnboarding(R.string.error_unknown, photoAdapter.getItemCount() == 0);
                                    break;
                            }
                        }
                        infiniteScrollListener.onLoadFailed();

                    }
                });

                break;
            default:
                // Both enum values have a case, so this branch runs only if a new value is added
                // without one.
                throw new RuntimeException("Unsupported Social Media Type");
        }
    }

    /**
     * Each call counts toward errorCount, so errors from separate loads add up over the activity's
     * life.
     */
    private void startErrorOnboarding(int id, boolean finish) {
        errorCount++;
        new StringBuilder("Error Count: ").append(errorCount);
        // Worked example: with errorCount at 2, the next call makes it 3, shows the message with
        // re-login help appended and resets the count to 0; the first and second calls show only
        // the plain message.
        final boolean showHelpDialog = errorCount >= 3;
        if (showHelpDialog) {
            errorCount = 0;
        }

        Intent intent;

        if (showHelpDialog) {
            intent = OnboardingActivity.generateIntent(this, new String[]{getString(id) + " " + getString(R.string.re_login_help)});
        } else {
            intent = OnboardingActivity.generateIntent(this, new int[]{id});
        }

        // The onboarding screen opens first, then this activity finishes if asked. The fade
        // transition applies in both cases.
        startActivity(intent);
        if (finish) {
            finish();
        }
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other results, such as a cancelled download, leave the list open for another pick.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SET_PHOTO) {
            setResult(RESULT_OK);
            // finish closes this activity and delivers the result, so the user returns straight
            // to the caller once the photo is set.
            finish();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed Wearable API connection always closes this screen with the unknown error, and
        // it counts toward errorCount.
        startErrorOnboarding(R.string.error_unknown, true);
    }

    /**
     * Order matters: EXTRA_SOCIAL_MEDIA_TYPE is read as an index into values(), so reordering
     * these changes which service callers get.
     */
    public enum SocialMediaType {
        Instagram,
        Facebook;
    }
}
