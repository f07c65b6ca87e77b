/*
 * Tests the social-photo complication against a local PhotoServer that serves the images in the
 * /social test resources, two per page. The steps covered are signing in, listing photos across
 * pages, downloading and saving a chosen photo, and the provider service publishing it. setUp
 * starts the server and marks the onboarding as shown; tearDown stops the server and clears the
 * oauth.phone property. Network replies arrive on other threads, so waitFor steps the main looper
 * against real time until the expected state appears.
 */
package com.solrerio.wearables.common.complication.provider.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;

import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.CommonConfirmationDialogFragment;
import com.solrerio.wearables.common.Constants;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.dagger.DatastoreApplication;
import com.solrerio.wearables.common.helper.PhotoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.social.PhotoServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The social-photo complication against the photo services' replacement, serving three images two to a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatastoreApplication.class)
public class SocialPhotoTest {
    private PhotoServer server;

    @Before
    public void setUp() throws Exception {
        // Three images at two per page means the list needs two requests to show them all.
        server = PhotoServer.start(new File(getClass().getResource("/social").toURI()), 2);
        // Marks the provider onboarding as already shown; commit writes it synchronously, before
        // any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_showed_social_image_provider_onboarding), true)
                .commit();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so the connected-phone setting from the sign-in test cannot reach later tests.
        System.clearProperty("oauth.phone");
    }

    @Test
    public void signingInStoresTokenAndOpensTheList() {
        // The sign-in path reads the oauth.phone system property; with it set to connected, the
        // test expects a token to be stored.
        System.setProperty("oauth.phone", "connected");
        // Complication id 7 has to reach the results list unchanged, as checked below.
        Intent intent = new Intent().putExtra("android.support.wearable.complications.EXTRA_CONFIG_COMPLICATION_ID", 7);
        SocialPhotoProviderConfigActivity activity =
                Robolectric.buildActivity(SocialPhotoProviderConfigActivity.class, intent).setup().get();

        activity.findViewById(R.id.instagramLayout).performClick();
        String key = activity.getString(R.string.pref_instagram_token);
        // The token is written after a network reply on another thread, so the test waits for the
        // preference key to exist.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(activity).contains(key));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialPhotoResultsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("complication_id", 0));
    }

    @Test
    public void resultsListShowsThePhotosPageByPage() throws Exception {
        // Gets a token from the server at the instagram.url system property through the same
        // InstagramApi interface, so the list's requests carry a token the server accepts.
        String token = new Retrofit.Builder().baseUrl(System.getProperty("instagram.url"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(InstagramApi.class)
                .getToken("id", "secret", "uri", "code", "authorization_code").execute().body().getAccessToken();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.pref_instagram_token), token).commit();

        Activity activity = Robolectric.buildActivity(SocialPhotoResultsListActivity.class,
                new Intent().putExtra("social_media_type", 0).putExtra("complication_id", 7)).setup().get();
        RecyclerView list = activity.findViewById(R.id.photos_recycler_view);
        PhotoAdapter adapter = (PhotoAdapter) list.getAdapter();
        // Three adapter items and three bound child views mean both pages were loaded and shown.
        waitFor(() -> adapter.getItemCount() == 3 && list.getChildCount() == 3);

        // The third photo, c.png, comes from the second page, and a null next max id means no page
        // remains.
        assertEquals(server.address() + "/photos/c.png", adapter.getPhotoUrlsList().get(2).getStandardURL());
        assertNull(adapter.getNextMaxId());
    }

    @Test
    public void choosingAPhotoSavesItCropped() {
        String url = server.address() + "/photos/a.png";
        // The same URL fills both PhotoUrls fields, so whichever one the download uses points at
        // a.png.
        Intent intent = new Intent().putExtra("extra_data", new PhotoUrls(url, url)).putExtra("complication_id", 7);
        SocialPhotoDownloadActivity activity =
                Robolectric.buildActivity(SocialPhotoDownloadActivity.class, intent).setup().get();
        // The confirmation dialog is shown after the photo arrives, so the test waits for its tag.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("SET_PHOTO_AS_BACKGROUND") != null);

        ((CommonConfirmationDialogFragment) activity.getFragmentManager().findFragmentByTag("SET_PHOTO_AS_BACKGROUND"))
                .getView().findViewById(R.id.confirm_button).performClick();

        // The confirmed photo is saved under photoDir as social/photo plus the complication id,
        // and is expected square at the screen width.
        File photo = new File(activity.getDir("photoDir", 0), "social/photo7.png");
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(Constants.SCREEN_WIDTH, saved.getWidth());
        assertEquals(Constants.SCREEN_WIDTH, saved.getHeight());
    }

    @Test
    public void complicationPublishesTheSavedPhotoOrNothing() {
        SocialPhotoProviderService service = Robolectric.buildService(SocialPhotoProviderService.class).create().get();
        // A 40 px photo is saved only for id 7, so id 8 has no photo.
        Utils.savePhotoToInternalStorage(service, "social/photo7", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        ComplicationManager manager = new ComplicationManager();

        // Updating id 7 publishes the saved image at its 40 px width; for id 8 nothing is
        // published.
        service.onComplicationUpdate(7, ComplicationData.TYPE_LARGE_IMAGE, manager);
        service.onComplicationUpdate(8, ComplicationData.TYPE_LARGE_IMAGE, manager);

        BitmapDrawable image = (BitmapDrawable) manager.getPublished(7).getLargeImage().loadDrawable(service);
        assertEquals(40, image.getBitmap().getWidth());
        assertNull(manager.getPublished(8));
    }

    /** Runs the main looper, its clock following real time, until the condition holds (network replies come on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up with "timed out" after 10 seconds of real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper clock 20 ms and sleeps 20 ms of real time, so posted
            // delays and background threads move on together; 10 s allows about 500 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
