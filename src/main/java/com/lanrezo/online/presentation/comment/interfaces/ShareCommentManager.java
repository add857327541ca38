/*
 * Declares one sharing hook that takes an article URL and a voter id.
 */
package com.lanrezo.online.presentation.comment.interfaces;

public interface ShareCommentManager {

    void defaultSharing(String articleUrl, long voterId);
}
