/*
 * Activity hosting a CommentsRichView for one article's comments. The createIntent overloads all
 * lead to createProperties, which writes the article and channel data into a Bundle under "arg_"
 * keys. onCreate reads channel, subchannel and article id back from those extras and hands the
 * whole extras bundle to the rich view. The rich view's retained object is carried across
 * configuration changes through onRetainCustomNonConfigurationInstance and restored in onCreate.
 * Back presses and the close control both go through showCommentDiscardWarning.
 */
package com.lanrezo.online.presentation.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.comment.constants.CommentConstants;
import com.lanrezo.online.presentation.comment.richviews.CommentsRichView;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;

import java.util.HashMap;
import java.util.Map;

public final class CommentsActivity extends BaseActivity implements CloseControlCallback {

    /**
     * Bundle key under which mSavedCurrentOrder survives activity recreation.
     */
    private static final String KEY_STATE_SORT_ORDER = "key_state_sort_order";
    private CommentsRichView mCommentsRichView;
    private String mChannelCode;
    private String mSubchannel;
    private long mArticleId;

    /**
     * Starts at -1 and is carried through the saved-instance bundle. After a restore it holds the
     * saved value, or 0 if the key was absent.
     */
    private int mSavedCurrentOrder = -1;

    /**
     * Creates the intent used to start CommentsActivity
     *
     * @param context               Context
     * @param channelCode           String
     * @param subchannelCode        String
     * @param articleChannelCode    String
     * @param articleId             long
     * @param articleCommonUrl      String
     * @param commentStatusContent  CommentStatusContent
     * @return Intent
     */
    public static Intent createIntent(final Context context, final String channelCode, String subchannelCode,
                                      final String articleChannelCode, final long articleId, final String articleCommonUrl,
                                      CommentStatusContent commentStatusContent) {
        // Both paywall flags default to false, and no DFP data is attached.
        return createIntent(context, channelCode, subchannelCode, articleChannelCode, articleId,
                articleCommonUrl, commentStatusContent, false, false);
    }

    public static Intent createIntent(final Context context, final String channelCode, String subchannelCode,
                                      final String articleChannelCode, final long articleId, final String articleCommonUrl,
                                      CommentStatusContent commentStatusContent,
                                      boolean articleIsPaywalled, boolean articleWasPaywalled) {
        return createIntent(context, channelCode, subchannelCode, articleChannelCode, articleId,
                articleCommonUrl, commentStatusContent, articleIsPaywalled, articleWasPaywalled, null);
    }

    /**
     * Creates the intent used to start CommentsActivity
     *
     * @param context               Context
     * @param channelCode           String
     * @param subchannelCode        String
     * @param articleChannelCode    String
     * @param articleId             long
     * @param articleCommonUrl      String
     * @param commentStatusContent  CommentStatusContent
     * @param dfpData               DFP data
     * @return Intent
     */
    public static Intent createIntent(final Context context, final String channelCode, String subchannelCode,
                                      final String articleChannelCode, final long articleId, final String articleCommonUrl,
                                      CommentStatusContent commentStatusContent, Map<String, String> dfpData) {
        return createIntent(context, channelCode, subchannelCode, articleChannelCode, articleId,
                articleCommonUrl, commentStatusContent, false, false, dfpData);
    }

    public static Intent createIntent(final Context context, final String channelCode, String subchannelCode,
                                      final String articleChannelCode, final long articleId, final String articleCommonUrl,
                                      CommentStatusContent commentStatusContent,
                                      boolean articleIsPaywalled, boolean articleWasPaywalled,
                                      Map<String, String> dfpData) {
        // Intents built here always start at comment offset 0. Callers that need another offset
        // have to use createProperties directly.
        final Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtras(createProperties(channelCode, subchannelCode, articleChannelCode, articleId,
                articleCommonUrl, commentStatusContent, 0, articleIsPaywalled, articleWasPaywalled, dfpData));
        return intent;
    }

    /**
     * Builds the argument bundle that onCreate and CommentsRichView.setProperties read. Unlike
     * createIntent, it lets the caller set commentOffset.
     */
    public static Bundle createProperties(String channelCode, String subchannelCode, String articleChannelCode,
                                          long articleId, String articleCommonUrl, CommentStatusContent commentStatusContent,
                                          int commentOffset, boolean articleIsPaywalled, boolean articleWasPaywalled,
                                          Map<String, String> dfpData) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_channel_code", channelCode);
        bundle.putString("arg_subchannel", subchannelCode);
        bundle.putString("arg_article_channel_code", articleChannelCode);
        bundle.putLong("arg_article_id", articleId);
        bundle.putString("arg_article_url", articleCommonUrl);
        bundle.putSerializable("arg_comments_content", commentStatusContent);
        bundle.putInt("arg_comment_offset", commentOffset);
        bundle.putBoolean("arg_article_is_paywalled", articleIsPaywalled);
        bundle.putBoolean("arg_article_was_paywalled", articleWasPaywalled);
        // The raw HashMap cast means dfpData must be a HashMap or null. Any other Map
        // implementation throws ClassCastException here.
        bundle.putSerializable("arg_article_dfp", (HashMap) dfpData);

        return bundle;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_tab_layout);
        mChannelCode = getIntent().getStringExtra("arg_channel_code");
        mSubchannel = getIntent().getStringExtra("arg_subchannel");

        mCommentsRichView = findViewById(R.id.comments_rich_view);
        // getLastCustomNonConfigurationInstance returns the object from
        // onRetainCustomNonConfigurationInstance before the last configuration change, or null on
        // a fresh start. The rich view receives it before its properties.
        mCommentsRichView.onRestoreCustomNonConfigurationInstance(getLastCustomNonConfigurationInstance());
        mCommentsRichView.setProperties(getIntent().getExtras());

        // Defaults to 0 when the intent carries no article id.
        mArticleId = getIntent().getLongExtra("arg_article_id", 0);

        // Tracking runs only on first creation, so recreation after rotation or process death does
        // not fire a second view event. The first tracked tab is always SORT_NEWEST.
        if (savedInstanceState == null) {
            trackCommentView(CommentConstants.SORT_NEWEST);
            TrackingUtil.setCurrentPage(this, mChannelCode, "comments");
        }
    }

    /*
     * Saving instance, storing current mSavedCurrentOrder
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putInt(KEY_STATE_SORT_ORDER, mSavedCurrentOrder);
        super.onSaveInstanceState(outState);
    }

    /*
     * Restoring instance, reading mSavedCurrentOrder
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // getInt returns 0 if the key is missing, not the field's initial -1.
        mSavedCurrentOrder = savedInstanceState.getInt(KEY_STATE_SORT_ORDER);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        CommentsActivity.showCommentDiscardWarning(this, mCommentsRichView);
    }


    /**
     * Static so any activity holding a CommentsRichView can reuse the same check. A comment length
     * of 0 or 1 finishes at once. A length of 2 or more shows a dialog, where the positive button
     * finishes and the negative button, having no listener, only dismisses.
     */
    public static void showCommentDiscardWarning(Activity activity, CommentsRichView commentsRichView) {
        // if comment needs discard warning
        if (commentsRichView.getCommentLength() >= 2) {
            new AlertDialog.Builder(activity)
                .setTitle(R.string.title_comment_discard)
                .setPositiveButton(R.string.comment_discard_positive, (d, c) -> activity.finish())
                .setNegativeButton(R.string.comment_discard_negative, null)
                .show();
            return;
        }

        // close activity
        activity.finish();

    }


    /**
     * Method ties in to the basic lifecycle event handling
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the rich view's state to the framework so onCreate can restore it after a
        // configuration change.
        return mCommentsRichView.onRetainCustomNonConfigurationInstance();
    }


    /**
     * Fires "onCommentsViewed" with the sort order as a decimal string, for example "2" for sort
     * code 2. It then resets the last content recorded by ActivityTracker.
     */
    public void trackCommentView(int currentSortOrder) {
        final TrackEvent event = TrackEvent.create("onCommentsViewed")
                .local("channel.code", mChannelCode)
                .local("subchannel", mSubchannel)
                .local("article_id", Long.toString(mArticleId))
                .local("comment_tab", Integer.toString(currentSortOrder))
                .build();
        event.fire(this);

        ActivityTracker.getInstance().resetLastContent();

    }

    @Override
    public int getThemeStyle() {
        return 0;
    }

    @Override
    public View.OnClickListener getCloseControlAction() {
        // The close control shares the back-press path, so both enforce the same discard
        // confirmation.
        return v -> showCommentDiscardWarning(this, mCommentsRichView);
    }

}
