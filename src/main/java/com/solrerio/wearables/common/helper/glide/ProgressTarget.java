package com.solrerio.wearables.common.helper.glide;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Glide target that passes every call on to the target it wraps and, from the start of its load
 * to its end, hears how far the download of its model (the address loaded) has come.
 * ProgressGlideModule's network interceptor reports the bytes read per address; the updates
 * arrive on the main thread.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {

    /**
     * One target per address: a later target loading the same address replaces the earlier one.
     */
    private static final Map<String, ProgressTarget<?, ?>> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Target<Z> target;
    private T model;

    public ProgressTarget(Target<Z> target) {
        this.target = target;
    }

    /** The model loaded into this target; its progress events are the ones this target hears. */
    public void setModel(T model) {
        // The key comes from the model, so the old registration is removed before the model
        // changes.
        stopListening();
        this.model = model;
    }

    /**
     * Called on the main thread; totalBytes is -1 when the length is unknown.
     */
    public abstract void onProgressUpdate(long bytesRead, long totalBytes);

    /** Called by the interceptor on a network thread; totalBytes is -1 when the length is unknown. */
    static void update(String url, final long bytesRead, final long totalBytes) {
        final ProgressTarget<?, ?> listener = LISTENERS.get(url);
        if (listener != null) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, because the target may have finished or
                    // changed model after the post. Stale events are dropped.
                    if (LISTENERS.get(String.valueOf(listener.model)) == listener) {
                        listener.onProgressUpdate(bytesRead, totalBytes);
                    }
                }
            });
        }
    }

    private void stopListening() {
        if (model != null) {
            // The two-argument remove deletes the entry only while it still maps to this target,
            // so a newer target for the same address stays registered.
            LISTENERS.remove(String.valueOf(model), this);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (model != null) {
            // Progress is heard only from load start to its end; with no model, no progress is
            // heard.
            LISTENERS.put(String.valueOf(model), this);
        }
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Every way a load can end stops listening before passing the call on.
        stopListening();
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        stopListening();
        target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        stopListening();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
