// Stand-in for Firebase's FirebaseMessaging (firebase-messaging): subscriptions to message topics,
// which Firebase keeps on its servers. Here they are kept in this process and logged.
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /**
     * Topics only pile up here: there is no unsubscribeFromTopic, unlike the library, so a
     * subscribed topic stays until the process ends.
     */
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        if (topic != null && topic.startsWith("/topics/")) {
            Log.w(TAG, "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in subscribeToTopic.");
            topic = topic.substring(8);
        }
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
        }
        if (topics.add(topic)) {
            Log.i(TAG, "Subscribed to topic " + topic);
        }
    }
}
