// Stand-in for Play Services Nearby: a message's bytes, as published to nearby devices.
package com.google.android.gms.nearby.messages;

public class Message {
    private final byte[] content;

    public Message(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
