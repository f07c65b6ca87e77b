/*
 * Shows a growing list of photo thumbnails in a RecyclerView, one data-bound photo_item row per
 * PhotoUrls entry. Pages are appended through loadPage, which also stores the cursor to use for
 * the next page. Each bind shows either a local drawable or a circle-cropped image loaded by Glide
 * from the photo's thumbnail URL. Subclasses supply the placeholder and error drawables.
 */
package com.solrerio.wearables.common.helper;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.helper.glide.CircleTransform;
import com.solrerio.wearables.databinding.PhotoItemBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private final List<PhotoUrls> photoUrlsList = new ArrayList<>();
    /**
     * Cursor from the most recent page, or null before any page is loaded. Callers read it through
     * getNextMaxId to ask for the following page.
     */
    private String nextMaxId;

    public PhotoAdapter() {
        nextMaxId = null;
    }

    /**
     * The live backing list is returned, so changes made through it skip notifyDataSetChanged.
     */
    public List<PhotoUrls> getPhotoUrlsList() {
        return photoUrlsList;
    }

    public String getNextMaxId() {
        return nextMaxId;
    }

    /**
     * Pages are appended, never replaced, so loading the same page twice shows its photos twice.
     * The whole list is then redrawn.
     */
    public void loadPage(List<PhotoUrls> allMostRecentPhotoUrls, String nextMaxId) {
        new StringBuilder("Current photos length: ").append(photoUrlsList.size())
                .append(", adding photos length: ").append(allMostRecentPhotoUrls.size());
        this.nextMaxId = nextMaxId;
        photoUrlsList.addAll(allMostRecentPhotoUrls);
        notifyDataSetChanged();
        new StringBuilder("Photos Length: ").append(allMostRecentPhotoUrls.size());
        new StringBuilder("Adapter length: ").append(getItemCount());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final PhotoItemBinding binding;

        public ViewHolder(PhotoItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public PhotoItemBinding getBinding() {
            return binding;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((PhotoItemBinding) DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoAdapter.ViewHolder holder, int position) {
        PhotoItemBinding binding = holder.getBinding();
        final PhotoUrls data = photoUrlsList.get(position);
        binding.setData(data);
        // Applies the new data to the views at once rather than on the next frame, so the recycled
        // row does not show the previous item's values.
        binding.executePendingBindings();

        // A nonzero resource id means a local drawable is used. Glide.clear cancels any request
        // still pending for this recycled view, so a late download cannot overwrite the drawable.
        if (data.getThumbnailResId() != 0) {
            Glide.clear(binding.thumbnail);
            binding.thumbnail.setImageResource(data.getThumbnailResId());
        } else {
            Glide
                    .with(binding.thumbnail.getContext())
                    .load(data.getThumbnailURL())
                    .transform(new BitmapTransformation[]{new CircleTransform(binding.thumbnail.getContext())})
                    .placeholder(getPlaceholderImage())
                    .error(getErrorImage())
                    .into(binding.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return photoUrlsList.size();
    }

    protected abstract int getErrorImage();

    protected abstract int getPlaceholderImage();

}
