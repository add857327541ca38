// Stand-in for Play Services Nearby: told of the messages that nearby devices publish.
package com.google.android.gms.nearby.messages;

public abstract class MessageListener {
    public void onFound(Message message) {
    }
}
