/*
 * Tests the looks carousel against a dial database seeded with one red look: the category list,
 * moving between categories with the arrows, and applying a saved look. The @Before step waits for
 * the provider's init task and stores the look before any activity is built. The @After step
 * clears the provider singleton so nothing carries into the next test. Applying a look is tried
 * twice: first as an ordinary app, where a toast refuses it, then after the package is reinstalled
 * with the system flag.
 */
package com.solrerio.wearables.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The looks carousel over dial.db. */
@RunWith(RobolectricTestRunner.class)
public class CommonListActivityTest {
    /**
     * Robolectric application context, shared by the setup and every test for the provider,
     * preferences and package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The carousel of one colour's saved looks, as a product's list shows it. */
    public static class RedLooks extends CommonListActivity {
        { listType = ListType.SavedFaces; }
    }

    @Before
    public void seededDialDb() throws Exception {
        ProviderImpl provider = ProviderImpl.getInstance(app);
        // Blocks until the provider's initialisation task is done, then idles the main looper so
        // any work it posted back has run before the look is inserted.
        ProviderImpl.initAsyncTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The look's config is a DataMap whose STYLE entry holds JSON; the last test expects
        // exactly this JSON string in the AX_DIGITAL_1 preferences once the look is applied.
        DataMap config = new DataMap();
        config.putString("STYLE", "{\"dial\":2}");
        MyLookData look = new MyLookData("Mine", CategoryKeys.RED_CATEGORY_KEY, "AX_DIGITAL_1", config.toByteArray(),
                Utils.getImageBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Package and service class name identify the watch face the look belongs to, here the
        // digital face in this app's own package.
        look.packageName = app.getPackageName();
        look.className = "com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFaceService";
        provider.createMyLookData(look);
    }

    @After
    public void closeDialDb() {
        // Clears the singleton that seededDialDb set up through getInstance, so state does not
        // carry over into the next test.
        ProviderImpl.setInstance(null);
    }

    /**
     * Lays the carousel out at a 454 px square before the lookup, since RecyclerView has holders
     * only for laid-out positions; the cast assumes the adapter's rows use ItemViewHolder.
     */
    private static CommonListActivity.Adapter.ItemViewHolder row(CommonListActivity list, int position) {
        list.itemListView.layout(0, 0, 454, 454);
        return (CommonListActivity.Adapter.ItemViewHolder) list.itemListView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsCategoriesFirstWithLooksThenBack() {
        CommonListActivity list = Robolectric.buildActivity(CommonListActivity.class).setup().get();
        // Expects one row per colour category plus one back row at the end, with the red category
        // at position 0.
        assertEquals(CategoryKeys.COLOR_CATEGORIES.length + 1, list.mAdapter.getItemCount());
        assertEquals(app.getString(R.string.red_name), list.getItemTitle(0));
        assertEquals(app.getString(R.string.back_category_name), list.getItemTitle(list.mAdapter.getItemCount() - 1));
    }

    @Test
    public void anArrowTapMovesOneCategory() {
        CommonListActivity list = Robolectric.buildActivity(CommonListActivity.class).setup().get();
        // The right arrow is tapped first, then the left, so the top title moves to item 1 and
        // then back to item 0. Each tap gets a second of looper time so the scroll and title
        // update can finish.
        for (View arrow : new View[]{list.rightTapArea, list.leftTapArea}) {
            arrow.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(list.getItemTitle(arrow == list.rightTapArea ? 1 : 0), list.topTitle.getText().toString());
        }
    }

    @Test
    public void opensALookOnlyAsASystemApp() throws Exception {
        // RedLooks opens in saved-looks mode, and the category extra selects the red key the
        // seeded look was stored under.
        Intent reds = new Intent(app, RedLooks.class).putExtra(CommonListActivity.CATEGORY_KEY, CategoryKeys.RED_CATEGORY_KEY);
        CommonListActivity list = Robolectric.buildActivity(RedLooks.class, reds).setup().get();
        // Two rows are expected for the red saved-looks list, with the seeded look at position 0.
        assertEquals(2, list.mAdapter.getItemCount());
        View look = row(list, 0).itemView; // tapped at its middle, on the screen
        int[] at = new int[2];
        look.getLocationInWindow(at);
        // A down/up pair is dispatched through the root view at the row's centre in window
        // coordinates. The tap therefore goes through the window's touch dispatch as a finger
        // would, rather than calling the row's click listener directly.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            look.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + look.getWidth() / 2f, at[1] + look.getHeight() / 2f, 0));
        }
        // 200 ms of looper time lets the posted work run before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("NOT A SYSTEM APP", ShadowToast.getTextOfLatestToast());

        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Reinstalls the app's own package info with FLAG_SYSTEM set; after this the same tap is
        // expected to apply the look instead of showing the refusal toast.
        installed.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Marks pref_showed_apply_this_look as true before the second tap; the assertions below
        // expect that tap to apply the look directly.
        AssetProvider.getInstance(app).set(app.getString(R.string.pref_showed_apply_this_look), true);
        row(list, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Applying writes the look's STYLE JSON to the face's own preferences, sends the
        // privileged set-watch-face broadcast and finishes the list, checked in that order.
        assertEquals("{\"dial\":2}", app.getSharedPreferences("AX_DIGITAL_1", Context.MODE_PRIVATE).getString("json", null));
        Intent applied = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.google.android.wearable.watchface.action.SET_WATCH_FACE_PRIVILEGED", applied.getAction());
        assertTrue(list.isFinishing());
    }
}
