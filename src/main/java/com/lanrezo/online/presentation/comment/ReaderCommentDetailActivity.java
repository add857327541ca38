/*
 * Shows the replies screen for one comment. Launching code packs article, channel, tab and comment
 * state into a Bundle through getIntent and createProperties; onCreate reads a few of these values
 * back and hands the whole extras bundle to the CommentsRichView in the layout. Back presses and
 * the panel's close action both go through CommentsActivity's discard warning. On creation it may
 * record a comments-viewed tracking event, and it implements sharing by sending a plain-text
 * chooser intent.
 */
package com.lanrezo.online.presentation.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.rules.RuleManager;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.comment.interfaces.ShareCommentManager;
import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.presentation.comment.richviews.CommentsRichView;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;

public class ReaderCommentDetailActivity extends BaseActivity implements ShareCommentManager {

    private long mArticleId;
    private String mChannelCode;
    private CommentsRichView mRichView;
    private int mSort;
    private boolean mTrackFired = false;

    private static final String MOL_COMMENT_SORT_EXTRA = "sort";

    /**
     * Builds the explicit launch intent. Every argument travels as an extra from createProperties,
     * so onCreate and the rich view read them back by the same keys.
     */
    public static Intent getIntent(final Context context, final String channelCode, final String subchannelCode, final long articleId, final String url,
                                   Comment firstPageComment, final int tabIndex, final CommentStatusContent status, int maxNewComments, boolean oneTabLayout) {

        Intent intent = new Intent(context, ReaderCommentDetailActivity.class);
        intent.putExtras(createProperties(channelCode, subchannelCode, articleId, url, firstPageComment, tabIndex, status, maxNewComments, oneTabLayout));
        return intent;
    }

    /**
     * The key strings must match the ones read in onCreate and by the rich views that receive this
     * bundle. tabIndex is stored under the sort key, so the tab index is what tracking later
     * reports as comment_tab.
     */
    public static Bundle createProperties(final String channelCode, final String subchannelCode, final long articleId, final String url,
                                          Comment firstPageComment, final int tabIndex, final CommentStatusContent status, int maxNewComments, boolean oneTabLayout) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_channel_code", channelCode);
        bundle.putString("arg_subchannel", subchannelCode);
        bundle.putLong("arg_article_id", articleId);
        bundle.putString("arg_article_url", url);
        bundle.putSerializable("arg_comments_content", status);
        bundle.putSerializable("arg_parent_comment", firstPageComment);
        bundle.putInt("arg_comment_offset", maxNewComments);
        bundle.putInt(MOL_COMMENT_SORT_EXTRA, tabIndex);
        bundle.putBoolean("arg_one_tab_layout", oneTabLayout);
        return bundle;
    }

    /**
     * Back goes through the discard warning instead of finishing directly, so a comment being
     * typed in mRichView is not dropped without a prompt.
     */
    @Override
    public void onBackPressed() {
        CommentsActivity.showCommentDiscardWarning(this, mRichView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);

        mArticleId = getIntent().getLongExtra("arg_article_id", 0);
        mChannelCode = getIntent().getStringExtra("arg_channel_code");
        // -1 marks a launch with no sort extra, and it is passed unchanged into the tracking
        // event.
        mSort = getIntent().getIntExtra(MOL_COMMENT_SORT_EXTRA, -1);
        bindViews();
        // mRichView must be bound first. The full extras bundle, not just the fields read above,
        // is what configures the view.
        if (getIntent().getExtras() != null) {
            mRichView.setProperties(getIntent().getExtras());
        }
        mRichView.setClosePanelAction(v -> CommentsActivity.showCommentDiscardWarning(this, mRichView));
        // The flag is set after the first pass, so the tracking block runs once for this activity
        // instance.
        if (!mTrackFired) {
            // The view event fires only while the comment exit flag is set. trackCommentView
            // clears that flag, so later opens are not reported until something sets it again.
            if (TrackingUtil.isExit(this, "comment")) {
                trackCommentView();
            }
            TrackingUtil.setCurrentPage(this, mChannelCode, "comments");
            mTrackFired = true;
        }
    }

    private void bindViews() {
        mRichView = findViewById(R.id.comments_container);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void defaultSharing(String authorAlias, long id) {
        // With a null alias nothing is shared. The text joins the author line, the comment URL
        // built from id, and " @" plus the channel's sharing name, separated by the literal spaces
        // shown.
        if (authorAlias != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    getString(R.string.comment_share_author, authorAlias) + " "
                            + getString(R.string.site_comment_url, id) + " @"
                            + RuleManager.getSharingViaByChannelSn(mChannelCode));// short name
            // for channel
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_comment_with_chooser_title)));
        }
    }

    private void trackCommentView() {
        TrackingUtil.unsetExit(this, "comment");
        TrackEvent.create("onCommentsViewed")
                .local("channel.code", mChannelCode)
                .local("article_id", Long.toString(mArticleId))
                .local("comment_tab", Integer.toString(mSort))
                .build().fire(this);
    }

    @Override
    public int getThemeStyle() {
        return 0;
    }
}
