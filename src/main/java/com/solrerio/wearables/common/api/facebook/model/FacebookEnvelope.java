package com.solrerio.wearables.common.api.facebook.model;

import com.solrerio.wearables.common.api.model.PhotoUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of Graph photos: each with its thumbnail (picture) and its sizes (images, largest
 * first), and the paging cursors.
 */
public class FacebookEnvelope {

    /**
     * Gson fills these by name, so field names must match the JSON keys.
     */
    private List<Photo> data;
    private Paging paging;

    public Paging getPaging() {
        return paging;
    }

    public List<PhotoUrls> toPhotoUrlsList() {
        List<PhotoUrls> photoUrlsList = new ArrayList<>();
        // A page with no data gives an empty list.
        if (data != null) {
            for (Photo photo : data) {
                // Each photo needs at least one image: get(0), the largest, throws on an empty
                // list.
                photoUrlsList.add(new PhotoUrls(photo.picture, photo.images.get(0).source));
            }
        }
        return photoUrlsList;
    }

    static class Photo {
        String id;
        String picture;
        List<Image> images;
    }

    static class Image {
        String source;
        int width;
        int height;
    }

    public static class Paging {
        private Cursors cursors;
        /** The address of the next page; the last page has none. */
        private String next;

        /** The cursor of the next page, or null on the last page. */
        public String getAfter() {
            // Without next, the last page reports no cursor even if cursors still has one, which
            // ends the paging.
            return next == null || cursors == null ? null : cursors.after;
        }
    }

    static class Cursors {
        String before;
        String after;
    }
}
