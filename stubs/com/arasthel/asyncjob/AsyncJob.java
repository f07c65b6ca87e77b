/*
 * Stand-in for AsyncJob (AsyncJobLibrary, package com.arasthel.asyncjob; obfuscated com.a.a in the
 * recovered code): a job built with an action for a background thread and one for its result, which
 * runs on the main looper.
 */
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob<JobResult> {
    private AsyncAction<JobResult> actionInBackground;
    private AsyncResultAction<JobResult> actionOnMainThread;
    private Thread asyncThread;

    public void start() {
        if (actionInBackground == null) {
            return;
        }
        asyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final JobResult result = actionInBackground.doAsync();
                if (actionOnMainThread != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            actionOnMainThread.onResult(result);
                        }
                    });
                }
            }
        });
        asyncThread.start();
    }

    /** Interrupts the background action; its result, if it still returns one, is delivered. */
    public void cancel() {
        if (asyncThread != null) {
            asyncThread.interrupt();
        }
    }

    public interface AsyncAction<ActionResult> {
        ActionResult doAsync();
    }

    public interface AsyncResultAction<ActionResult> {
        void onResult(ActionResult result);
    }

    public static class AsyncJobBuilder<JobResult> {
        private AsyncAction<JobResult> asyncAction;
        private AsyncResultAction<JobResult> asyncResultAction;

        public AsyncJobBuilder<JobResult> doInBackground(AsyncAction<JobResult> action) {
            asyncAction = action;
            return this;
        }

        public AsyncJobBuilder<JobResult> doWhenFinished(AsyncResultAction<JobResult> action) {
            asyncResultAction = action;
            return this;
        }

        public AsyncJob<JobResult> create() {
            AsyncJob<JobResult> job = new AsyncJob<>();
            job.actionInBackground = asyncAction;
            job.actionOnMainThread = asyncResultAction;
            return job;
        }
    }
}
