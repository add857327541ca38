/*
 * Wraps raw response text. toString returns that text unchanged, so it returns null when the
 * object was built with null.
 */
package com.lanrezo.online.repository.api.pojo;

public class StringResponse {

    private String mContent;

    public StringResponse(String json) {
        mContent = json;
    }
    
    public String getContent() {
        return mContent;
    }

    @Override
    public String toString() {
        return mContent;
    }
}
