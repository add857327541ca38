/*
 * Opens the report-abuse page for a comment in a Custom Tab.
 */
package com.lanrezo.online.domain.comments.interactors

import android.content.Context
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.web.CustomTabActivityHelper
import com.lanrezo.online.repository.api.dto.pojo.Comment

object ReportAbuseAction {
    operator fun invoke(comment: Comment) {
        // open link according to the format
        val application = DependencyResolverImpl.getInstance().application as Context
        // The asset id and comment id are passed in this order and must match the placeholders in
        // link_comment_report_abuse.
        val url = application.resources.getString(
            R.string.link_comment_report_abuse,
            comment.assetId,
            comment.id
        )
        CustomTabActivityHelper.launchCustomTabWithUrl(application, url)
    }
}
