/*
 * Opens the report-abuse page for one comment in a custom tab.
 */
package com.lanrezo.online.presentation.comment.interactors;

import android.content.Context;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.comment.pojo.Comment;
import com.lanrezo.online.presentation.web.CustomTabActivityHelper;

public class ReportAbuseAction {

    private ReportAbuseAction() {}

    public static void invoke(Comment comment) {
        Context context = DependencyResolverImpl.getInstance().getApplication();
        // The link resource is formatted with the comment's asset id and then its id, and opened
        // from the application context.
        CustomTabActivityHelper.launchCustomTabWithUrl(context, context.getResources().getString(R.string.link_comment_report_abuse, comment.getAssetId(), comment.getId()));
    }
}
