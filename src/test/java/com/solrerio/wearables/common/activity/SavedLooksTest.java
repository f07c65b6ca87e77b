/*
 * Runs the saved-looks activities under Robolectric against the real Room store. Every background
 * task finishes before the call that started it returns, and idle() then drains the main looper.
 * Each step's database work and UI update are therefore done when the next assertion runs.
 * Categories and faces are seeded straight through the activity's injected DAOs, and lists are
 * read through their laid-out rows.
 */
package com.solrerio.wearables.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.ax.microapps.ConfirmationPromptActivity;
import com.solrerio.wearables.ax.microapps.MainActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXSavedFacesActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.dialog.AXCategoryEntryDialogActivity;
import com.solrerio.wearables.databinding.CategoryItemBinding;
import com.solrerio.wearables.databinding.FaceItemBinding;
import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.Face;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The saved looks, from the launcher through AXApplication's injection and the Room store. */
@RunWith(RobolectricTestRunner.class)
public class SavedLooksTest {
    /**
     * The Robolectric application, used for intents, string resources and shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Background work (AsyncTask, Room's IO) runs to its end on a thread of its own before the call returns. */
    private static void offMain(Runnable work) {
        Thread thread = new Thread(work);
        thread.start();
        try {
            // Joining makes the work synchronous for the caller while keeping it off the main
            // thread, where Room refuses queries by default.
            thread.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting fails the test instead of letting it go on with half-done
            // work.
            throw new AssertionError(e);
        }
    }

    @Before
    public void backgroundInStep() {
        // AsyncTask background work and Room's disk IO both go through offMain. Main-thread posts
        // go to the main looper, so they run only when idle() drains it.
        ShadowPausedAsyncTask.overrideExecutor(SavedLooksTest::offMain);
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { offMain(runnable); }
            @Override public void postToMainThread(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
            // The check compares against the main looper, so a call from an offMain thread is
            // never seen as main.
            @Override public boolean isMainThread() { return Looper.getMainLooper().isCurrentThread(); }
        });
    }

    @After
    public void reset() {
        // ArchTaskExecutor is a process-wide singleton, so the delegate is cleared to keep it from
        // reaching later tests. A null delegate restores the default executor.
        ArchTaskExecutor.getInstance().setDelegate(null);
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        // Runs every task posted to the main looper, including LiveData updates and AsyncTask
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idle() then delivers any posted results.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private AXCategoryActivity categories(Face face) {
        // A null face opens the plain list. A face opens the list as a chooser for where to save
        // that look.
        return start(AXCategoryActivity.class, new Intent(app, AXCategoryActivity.class).putExtra("face", face));
    }

    /** The holder of a list's row as the list lays it out. */
    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView builds no holders until it is laid out, so each call lays it out at
        // 454x454. Positions that are not laid out give null.
        list.layout(0, 0, 454, 454);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static CategorySizeTuple category(Activity activity, int position) {
        // Each row's itemView tag holds its CategoryItemBinding, whose bound tuple carries the
        // category name and face count.
        return ((CategoryItemBinding) row(activity, position).itemView.getTag()).getCategory();
    }

    private static long addCategory(CategoryActivity activity, String name) {
        Category category = new Category();
        category.setName(name);
        // A one-element array lets the lambda hand back the new row id.
        long[] id = new long[1];
        offMain(() -> id[0] = activity.categoryDao.insertCategory(category));
        return id[0];
    }

    private static Face addFace(CategoryActivity activity, long categoryId) {
        // A Digital 1 face with a small config JSON and an 8x8 image, stored under the given
        // category.
        Face face = new Face("AX_DIGITAL_1", "{\"dialColorRGBA\":[1,0,0,1]}", "com.solrerio.wearables.ax",
                "com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFaceService",
                Utils.getImageBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        face.setCategoryId(categoryId);
        // The id returned by insertFace is stored on the object so tests can match it later, as
        // the delete test does.
        offMain(() -> face.setId(activity.faceDao.insertFace(face)));
        return face;
    }

    @Test
    public void launcherOpensInjectedCategoryList() {
        Activity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AXCategoryActivity.class.getName(), next.getComponent().getClassName());
        AXCategoryActivity list = start(AXCategoryActivity.class, next);
        assertNotNull(((CategoryActivity) list).categoryDao);
        assertNotNull(((CategoryActivity) list).faceDao);
        // With nothing stored, the list holds a single row at position 0: the new-category entry.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.new_category), category(list, 0).getName());
    }

    @Test
    public void aRecreatedListKeepsItsCategories() {
        ActivityController<AXCategoryActivity> controller =
                Robolectric.buildActivity(AXCategoryActivity.class, new Intent(app, AXCategoryActivity.class)).setup();
        idle();
        addCategory(controller.get(), "Reds");
        idle();

        // After recreation, the stored category plus the new-category row make 2.
        controller.recreate();
        idle();

        assertEquals(2, ((RecyclerView) controller.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void addedCategoryIsListedWithItsCount() {
        AXCategoryActivity list = categories(null);
        // On an empty store, row 0 is the new-category entry, and clicking it starts the entry
        // dialog. Any other starts queued before it are skipped.
        row(list, 0).itemView.performClick();
        Intent entry = shadowOf(list).getNextStartedActivity();
        while (!AXCategoryEntryDialogActivity.class.getName().equals(entry.getComponent().getClassName())) {
            entry = shadowOf(list).getNextStartedActivity();
        }
        AXCategoryEntryDialogActivity dialog = start(AXCategoryEntryDialogActivity.class, entry);
        View confirm = dialog.findViewById(R.id.confirm);
        // Confirm stays hidden until the name field has text.
        assertFalse(confirm.getVisibility() == View.VISIBLE);
        dialog.editText.setText("Reds");
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        Intent prompt = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ConfirmationPromptActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt's own intent is fed back as its OK result.
        shadowOf(dialog).receiveResult(prompt, Activity.RESULT_OK, prompt);
        idle();
        assertTrue(dialog.isFinishing());
        assertEquals("Reds", shadowOf(dialog).getResultIntent().getStringExtra("name"));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // A stored category is listed before the new-category row, so Reds is now at position 0
        // with no faces.
        assertEquals("Reds", category(list, 0).getName());
        assertEquals(0, category(list, 0).getSize());
    }

    @Test
    public void aNameTakenAlreadyIsRefused() {
        addCategory(categories(null), "Reds");
        AXCategoryEntryDialogActivity dialog = start(AXCategoryEntryDialogActivity.class,
                new Intent(app, AXCategoryEntryDialogActivity.class));
        // Runs the dialog's create task directly with a name that is already stored, skipping the
        // UI path.
        dialog.new CreateCategoryAsyncTask("Reds").execute();
        idle();
        // A duplicate leaves the dialog open and starts an error screen whose first text resource
        // is the "category exists" message.
        assertFalse(dialog.isFinishing());
        Intent error = shadowOf(dialog).getNextStartedActivity();
        assertEquals(app.getString(R.string.error_category_exists),
                app.getString(error.getIntArrayExtra("textResIds")[0]));
    }

    @Test
    public void savedLookGoesToTheChosenCategory() {
        addCategory(categories(null), "Blues");
        Face look = new Face("AX_LOGO_1", "{}", "com.solrerio.wearables.ax", "Logo1", null);
        // Passing a look turns the list into a chooser, which shows in its header.
        AXCategoryActivity chooser = categories(look);
        assertEquals(app.getString(R.string.choose_category),
                ((TextView) chooser.findViewById(R.id.header)).getText().toString());
        row(chooser, 0).itemView.performClick();
        idle();
        Intent done = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(app.getString(R.string.saved_to_category, "Blues"), done.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
        // A fresh plain list reads the stored count back from Room: Blues now has one face.
        assertEquals(1, category(categories(null), 0).getSize());
    }

    @Test
    public void appliedLookStoresItsSettingsForItsFace() {
        AXCategoryActivity list = categories(null);
        Face face = addFace(list, addCategory(list, "Greens"));
        AXSavedFacesActivity saved = start(AXSavedFacesActivity.class, new Intent(app, AXSavedFacesActivity.class)
                .putExtra("category_id", face.getCategoryId()).putExtra("category_name", "Greens"));
        ((FaceItemBinding) row(saved, 0).itemView.getTag()).image.performClick();
        // Applying a look writes its config as the json entry of the shared preferences named
        // after its face, then finishes the activity.
        assertEquals(face.getConfig(),
                app.getSharedPreferences("AX_DIGITAL_1", Context.MODE_PRIVATE).getString("json", null));
        assertTrue(saved.isFinishing());
    }

    @Test
    public void deletedLookAndCategoryAreGone() {
        AXCategoryActivity list = categories(null);
        Face face = addFace(list, addCategory(list, "Golds"));
        AXSavedFacesActivity saved = start(AXSavedFacesActivity.class, new Intent(app, AXSavedFacesActivity.class)
                .putExtra("category_id", face.getCategoryId()));
        ((FaceItemBinding) row(saved, 0).itemView.getTag()).image.performLongClick();
        Intent prompt = shadowOf(saved).getNextStartedActivity();
        // A long press asks for deletion by passing the face itself under "Delete ID".
        assertEquals(face.getId(), ((Face) prompt.getParcelableExtra("Delete ID")).getId());
        ConfirmationPromptActivity confirmation = start(ConfirmationPromptActivity.class, prompt);
        ((DialogFragment) confirmation.getFragmentManager().findFragmentByTag("CommonConfirmationDialogFragment"))
                .getDialog().findViewById(R.id.confirm_button).performClick();
        // The prompt's result code and data are passed back to the saved-faces activity as its
        // result.
        shadowOf(saved).receiveResult(prompt, shadowOf(confirmation).getResultCode(), shadowOf(confirmation).getResultIntent());
        idle();
        assertTrue(saved.isFinishing());
        // With its only face gone Golds counts 0, and deleting it leaves just the new-category
        // row.
        assertEquals(0, category(list, 0).getSize());
        list.deleteCategory(category(list, 0));
        idle();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void looksSurviveARestart() {
        AXCategoryActivity first = categories(null);
        addFace(first, addCategory(first, "Silvers"));
        // Runs the application's startup again. The category and its face count must still read
        // back from storage afterwards.
        RuntimeEnvironment.getApplication().onCreate();
        AXCategoryActivity second = categories(null);
        assertEquals("Silvers", category(second, 0).getName());
        assertEquals(1, category(second, 0).getSize());
    }
}
