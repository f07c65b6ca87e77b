/*
 * Debounces calls per key: calls for one key collapse into a single callback, run on one scheduler
 * thread once the key has gone a full interval with no call. Each pending key has one TimerTask in
 * delayedMap; calls push its due time forward, and the task reschedules itself until that time
 * passes, then fires and removes itself.
 */
package com.solrerio.common;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Debouncer<T> {
    private final Callback<T> callback;
    private final ConcurrentHashMap<T, TimerTask> delayedMap = new ConcurrentHashMap<>();
    private final int interval;
    private boolean isActive = true;
    private final ScheduledExecutorService sched = Executors.newScheduledThreadPool(1);

    public interface Callback<T> {
        void call(T t);
    }

    class TimerTask implements Runnable {
        private long dueTime;
        private final Object lock = new Object();
        private final T key;

        public TimerTask(T key) {
            this.key = key;
            extend();
        }

        public boolean extend() {
            synchronized (this.lock) {
                if (this.dueTime < 0) {
                    return false;
                }
                this.dueTime = Debouncer.this.interval + System.currentTimeMillis();
                return true;
            }
        }

        @Override
        public void run() {
            synchronized (this.lock) {
                long timeLeft = this.dueTime - System.currentTimeMillis();
                // Example: interval 300, calls at 0 and 200 ms; the task wakes at 300, finds 200
                // ms left, and fires once at 500.
                if (timeLeft > 0) {
                    Debouncer.this.sched.schedule(this, timeLeft, TimeUnit.MILLISECONDS);
                } else {
                    // Marking -1 under the lock makes later extend calls fail, so a call arriving
                    // during or after firing starts a fresh task.
                    this.dueTime = -1;
                    try {
                        // While paused, due callbacks are dropped, not deferred.
                        if (Debouncer.this.isActive) {
                            Debouncer.this.callback.call(this.key);
                        }
                    } finally {
                        Debouncer.this.delayedMap.remove(this.key);
                    }
                }
            }
        }
    }

    public Debouncer(Callback<T> action, int interval) {
        this.callback = action;
        this.interval = interval;
    }

    public void call(T t) {
        TimerTask timerTask = new TimerTask(t);
        TimerTask existing;
        do {
            existing = this.delayedMap.putIfAbsent(t, timerTask);
            if (existing == null) {
                this.sched.schedule(timerTask, (long) this.interval, TimeUnit.MILLISECONDS);
                return;
            }
        } while (!existing.extend());
    }

    public void pause() {
        this.isActive = false;
    }

    public void resume() {
        this.isActive = true;
    }

    public void terminate() {
        // Cancels pending tasks; the scheduler rejects work afterwards, so call must not follow
        // this.
        this.sched.shutdownNow();
    }
}
