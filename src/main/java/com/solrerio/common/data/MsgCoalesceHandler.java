/*
 * Queues delayed Android messages by their what code and passes each one, when it fires, to a
 * weakly held Callback. If the parent has already been collected, the message is dropped. A
 * message is only queued when no message with the same code is pending.
 */
package com.solrerio.common.data;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MsgCoalesceHandler<T extends MsgCoalesceHandler.Callback> extends Handler {
    public static final int MSG_GENERIC = 0x64;

    public static final int MSG_INVISIBLE = 0x66;
    public static final int MSG_VISIBLE = 0x65;
    WeakReference<T> parent;

    public MsgCoalesceHandler(T parent) {
        this.parent = new WeakReference<>(parent);
    }

    public void handleMessage(Message msg) {
        Callback callback = this.parent.get();
        if (callback != null) {
            callback.onReceive(msg.what);
        }
    }

    public void send() {
        send(MSG_GENERIC, 1000);
    }

    /**
     * Pending messages of removeIfBefore are removed before queuing, so sendVisible cancels any
     * pending opposite state.
     */
    public void send(int messageType, int removeIfBefore, long delay) {
        if (hasMessages(removeIfBefore)) {
            removeMessages(removeIfBefore);
        }
        send(messageType, delay);
    }

    public void send(int msgType, long delay) {
        if (!hasMessages(msgType)) {
            sendEmptyMessageDelayed(msgType, delay);
        }
    }

    public void sendVisible(boolean visible) {
        send(visible ? MSG_VISIBLE : MSG_INVISIBLE, visible ? MSG_INVISIBLE : MSG_VISIBLE, 210L);
    }

    public interface Callback {
        void onReceive(int msgType);
    }
}
