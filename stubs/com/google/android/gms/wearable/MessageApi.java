// Stand-in for Play services' MessageApi (play-services-wearable): sends a message to a node. The
// phone is a device this tree does not rebuild, so a message sent to it is kept in
// PairedDevices.SENT for the start or a test to read.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {
    /** Play services' status code for a message to a node that is not connected. */
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    public interface SendMessageResult extends Result {
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        final int requestId = PairedDevices.send(nodeId, path, data);
        final Status status = requestId < 0 ? new Status(TARGET_NODE_NOT_CONNECTED) : Status.RESULT_SUCCESS;
        return PendingResults.immediatePendingResult((SendMessageResult) new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
