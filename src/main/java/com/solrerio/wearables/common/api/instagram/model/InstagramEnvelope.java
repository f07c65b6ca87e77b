package com.solrerio.wearables.common.api.instagram.model;

import com.google.gson.annotations.SerializedName;
import com.solrerio.wearables.common.api.model.PhotoUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of recent media: each with its images by resolution, and the pagination.
 */
public class InstagramEnvelope {

    /**
     * Field names double as JSON keys for Gson.
     */
    private List<Media> data;
    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }

    public List<PhotoUrls> toPhotoUrls() {
        List<PhotoUrls> photoUrlsList = new ArrayList<>();
        // A page with no data gives an empty list.
        if (data != null) {
            for (Media media : data) {
                // Every media item must carry both a thumbnail and a standard-resolution image.
                photoUrlsList.add(new PhotoUrls(media.images.thumbnail.url, media.images.standardResolution.url));
            }
        }
        return photoUrlsList;
    }

    static class Media {
        String id;
        Images images;
    }

    static class Images {
        Image thumbnail;
        /**
         * The JSON key differs from the field name.
         */
        @SerializedName("standard_resolution")
        Image standardResolution;
    }

    static class Image {
        String url;
        int width;
        int height;
    }

    public static class Pagination {
        /** The id to ask for the next page with; the last page has none. */
        @SerializedName("next_max_id")
        private String nextMaxId;

        public String getNextMaxId() {
            return nextMaxId;
        }
    }
}
