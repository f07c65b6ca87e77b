// Stand-in for Play services' PendingResult (play-services-base): the result of a Play services API
// call. The stand-ins answer at once, so the result is always ready.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
    public abstract R await();

    public abstract R await(long time, TimeUnit units);

    /** The callback gets the result on the main thread, as Play services delivers it. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
