/*
 * Lists the saved faces of one category and lets a long press delete a face. The press sets a
 * slide-up exit transition on the pressed image and opens ConfirmationPromptActivity with the
 * face, its position and the prompt texts, using scene-transition options. A RESULT_OK under
 * DELETE_FACE_REQUEST reads the face and position back from the result and runs
 * DeleteFaceAsyncTask. That task deletes the face from the database in the background, then
 * removes it from the base class's faces list and adapter, and closes the screen once the list is
 * empty.
 */
package com.solrerio.wearables.ax.microapps.savelook.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateInterpolator;

import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.microapps.ConfirmationPromptActivity;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;
import com.solrerio.wearables.common.CommonListActivity;
import com.solrerio.wearables.common.activity.SavedFacesActivity;
import com.solrerio.wearables.databinding.FaceItemBinding;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Face;

import dagger.android.AndroidInjection;

public class AXSavedFacesActivity extends SavedFacesActivity {

    /**
     * Package-private so that the injector in this package can assign it. DeleteFaceAsyncTask uses
     * it to delete from the database.
     */
    FaceDao faceDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CommonListActivity.DELETE_FACE_REQUEST) {
                Face deleteFace = data.getParcelableExtra(CommonListActivity.DELETE_FACE_ID);
                // Defaults to -1 when the result carries no position.
                int position = data.getIntExtra(CommonListActivity.DELETE_FACE_POS, -1);
                new DeleteFaceAsyncTask(deleteFace, position).execute();
            }
        }
    }

    @Override
    public boolean onItemLongClicked(FaceItemBinding binding, int position) {
        super.onItemLongClicked(binding, position);
        // The exit transition must be set before the prompt starts with scene-transition options;
        // otherwise the pressed image would not slide out as the window exits.
        setUpDeleteTransition(binding.image);
        Intent deleteIntent = new Intent(this, ConfirmationPromptActivity.class);
        deleteIntent.putExtra(CommonListActivity.DELETE_FACE_ID, binding.getFace());
        deleteIntent.putExtra(CommonListActivity.DELETE_FACE_POS, position);
        deleteIntent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_TITLE, getString(R.string.delete_confirmation_title));
        deleteIntent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_BODY, getString(R.string.delete_confirmation_body));
        startActivityForResult(deleteIntent, CommonListActivity.DELETE_FACE_REQUEST, getActivityOptions().toBundle());
        // Returning true marks the long press as consumed.
        return true;
    }

    private ActivityOptions getActivityOptions() {
        return ActivityOptions.makeSceneTransitionAnimation(this);
    }

    private void setUpDeleteTransition(View view) {
        Slide slideTransition = new Slide(Gravity.TOP);
        // A tension of 1.2 makes the image pull back a little before it slides upward.
        slideTransition.setInterpolator(new AnticipateInterpolator(1.2f));
        TransitionSet set = new TransitionSet().addTarget(view).addTransition(slideTransition);
        // Wraps the targeted slide in an outer set, and uses that outer set as the window's exit
        // transition.
        TransitionSet delaySet = new TransitionSet().addTransition(set);
        final Window window = getWindow();
        window.setExitTransition(delaySet);
    }

    /**
     * An inner, non-static class, so it can reach faceDao, faces and adapter on the enclosing
     * activity.
     */
    class DeleteFaceAsyncTask extends AsyncTask<Void, Void, Void> {

        private Face face;
        private int position;

        public DeleteFaceAsyncTask(Face face, int position) {
            this.face = face;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, which keeps the database delete from blocking the UI.
            faceDao.deleteFace(face);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the delete. The position must still index the same
            // face in faces, so the list and adapter stay in step.
            faces.remove(position);
            adapter.notifyItemRemoved(position);
            // Leaves the screen when the last face of the category has been deleted.
            if (adapter.getItemCount() == 0) {
                finish();
            }
        }
    }
}
