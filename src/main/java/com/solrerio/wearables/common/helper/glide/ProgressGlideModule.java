/*
 * Replaces Glide's loader for GlideUrl with one backed by an OkHttp client whose network
 * interceptor wraps each response body. The wrapper passes type and length through to the real
 * body. It counts bytes as Glide reads the stream and calls ProgressTarget.update with the request
 * address, the running total and the content length. A target hears these updates only when
 * String.valueOf of its model equals that address.
 */
package com.solrerio.wearables.common.helper.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Loads Glide's addresses through OkHttp, counting the bytes of each response as they are read and
 * reporting them to the ProgressTarget listening for that address. Named in the manifest's
 * meta-data, which is how Glide finds its modules.
 */
public class ProgressGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(chain.request().url().toString(), response.body()))
                                .build();
                    }
                })
                .build();
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    /**
     * Holds one response's address, which is the key ProgressTarget looks up, and the body it
     * wraps.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is built once and reused, so bytesRead keeps growing across calls. A new
            // wrapper on each call would restart the count at 0.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long bytesRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // A return of -1 marks the end of the stream and is not added to the
                        // total. When the length is unknown, contentLength is -1, and that value
                        // is passed on as totalBytes.
                        if (read != -1) {
                            bytesRead += read;
                            ProgressTarget.update(url, bytesRead, contentLength());
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
