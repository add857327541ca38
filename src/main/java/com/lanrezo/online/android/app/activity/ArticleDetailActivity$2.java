/*
 * Facebook session callback that resumes a deferred share. It acts only when the activity flagged
 * a pending publish reauthorization and the session reports an updated token. It clears the flag
 * first, so a later token update won't share again, then reruns shareOnFacebook with the stored
 * article and fragment.
 */
package com.lanrezo.online.android.app.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class ArticleDetailActivity$2 implements Session.StatusCallback
{
    final ArticleDetailActivity activity;

    ArticleDetailActivity$2(final ArticleDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void call(final Session session, final SessionState sessionState, final Exception ex) {
        if (activity.pendingPublishReauthorization && sessionState.equals(SessionState.OPENED_TOKEN_UPDATED)) {
            activity.pendingPublishReauthorization = false;
            activity.shareOnFacebook(activity.currentArticle, activity.pendingFragment);
        }
    }
}
