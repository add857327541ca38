/*
 * Feeds a RecyclerView with a list that mixes Comment objects and inline ad markers, wrapped by
 * one leading row and one trailing footer row. Adapter position p maps to mItems index p - 1. Row
 * 0 is the moderation status for a top-level list, or the main comment header when mMainComment is
 * set, and the last row is the footer. setDataProvider replaces the list and starts ad loading
 * through the delegate, whose ads are added and dropped with insertItem and removeItem. Clicks are
 * dispatched to a CommentClickListener using the Comment stored in the clicked view's tag.
 */
package com.lanrezo.online.presentation.comment.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.comment.ads.CommentInlineAd;
import com.lanrezo.online.presentation.comment.ads.CommentsAdsDelegate;
import com.lanrezo.online.repository.api.dto.pojo.Comment;
import com.lanrezo.online.repository.api.dto.pojo.CommentsModel;
import com.lanrezo.online.presentation.home.views.FooterView;
import com.lanrezo.online.presentation.userprofile.views.CommentViewHolder;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CommentListAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    /**
     * Holds Comment and CommentInlineAd entries side by side. getData returns this list as-is, so
     * any outside change must be followed by a notify call.
     */
    private final List<Object> mItems;

    private boolean mShowProgress = false;

    private Comment mMainComment;

    private CommentClickListener mCommentClickListener;

    private FooterView mFooterView;

    private CommentStatusContent mCommentStatusContent;
    private CommentsAdsDelegate mCommentsAdsDelegate;
    /**
     * The value is passed into each new view holder, so only holders created after a change see
     * it.
     */
    private int mMaxVisibleReplies;
    private boolean mOneTabLayout;
    //By default always true
    private boolean mCommentsEnabled = true;
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; a change to one code must be matched in all three places.
     */
    private static final int NO_REPLIES = 0;
    private static final int MODERATION_STATUS = 1;
    private static final int DETAIL_HEADER = 2;
    private static final int DETAIL_REPLY = 3;
    private static final int FOOTER = 5;
    private static final int COMMENT_MPU = 6;

    private final Context mContext;
    private int mType;

    /**
     * Each handled view must carry its Comment in its view tag, which the holder sets up. After
     * any click, when a listener is present, the whole list is redrawn so that vote or state
     * changes show.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCommentClickListener == null) {
                return;
            }
            final int id = view.getId();
            if (id == R.id.author_textview) {
                mCommentClickListener.showProfile(((Comment) view.getTag()).createUserProfile());
            } else if (id == R.id.vote_up_button) {
                mCommentClickListener.voteUp((Comment) view.getTag());
            } else if (id == R.id.vote_down_button) {
                mCommentClickListener.voteDown((Comment) view.getTag());
            } else if (id == R.id.share_comment_button) {
                mCommentClickListener.share((Comment) view.getTag());
            } else if (id == R.id.new_comment_button) {
                mCommentClickListener.newComment((Comment) view.getTag());
            } else if (id == R.id.reply_comment_button) {
                mCommentClickListener.replyComment((Comment) view.getTag());
            } else if (id == R.id.report_abuse_textview) {
                mCommentClickListener.reportAbuse((Comment) view.getTag());
            } else if (id == R.id.replies_textview) {
                // mType and mCommentStatusContent come from the last setDataProvider call.
                mCommentClickListener.replies((Comment) view.getTag(), mType, mCommentStatusContent);
            }
            notifyDataSetChanged();
        }
    };

    public CommentListAdapter() {
        mItems = new ArrayList<>();
        mContext = getContext();
    }

    /**
     * mCommentsAdsDelegate must be set before this is called. A null comment list leaves the
     * adapter empty, so getItemCount returns 0 and the header and footer rows disappear as well.
     */
    public void setDataProvider(CommentsModel commentsList) {
        mItems.clear();
        if (commentsList.getCommentsWithVotes() != null) {
            mItems.addAll(commentsList.getCommentsWithVotes());
        }
        mCommentsAdsDelegate.checkAndLoadAds();
        mCommentStatusContent = commentsList.getCommentStatusContent();
        mType = commentsList.getType();
        setShowProgress(false);
        notifyDataSetChanged();
    }

    public void setMainComment(Comment comment) {
        mMainComment = comment;
    }

    public void setCommentClickListener(CommentClickListener listener) {
        mCommentClickListener = listener;
    }

    public void setCommentsAdsDelegate(CommentsAdsDelegate delegate) {
        this.mCommentsAdsDelegate = delegate;
    }

    public void setMaxVisibleReplies(int max) {
        this.mMaxVisibleReplies = max;
    }

    public void setCommentsEnabled(boolean enabled) {
        this.mCommentsEnabled = enabled;
    }

    /**
     * Checks run in order: footer, moderation row, ad row, then header or reply. Example with no
     * main comment and mItems of [comment, ad, comment]: the count is 5, position 0 is
     * MODERATION_STATUS, 1 NO_REPLIES, 2 COMMENT_MPU, 3 NO_REPLIES and 4 FOOTER.
     */
    @Override
    public int getItemViewType(int position) {
        //If position is last current entry, it is a footer
        if (position == getItemCount() - 1) {
            return FOOTER;
        } else if (mMainComment == null && position == 0) {
            return MODERATION_STATUS;
        } else if (position > 0 && position <= mItems.size() && mItems.get(position - 1) instanceof CommentInlineAd) {
            return COMMENT_MPU;
        } else if (mMainComment != null) {
            if (position == 0) {
                return DETAIL_HEADER;
            } else {
                return DETAIL_REPLY;
            }
        } else {
            return NO_REPLIES;
        }
    }

    @Override
    public int getItemCount() {
        //Add two for the first row and the footer
        int size = mItems.size();
        // An empty list yields no rows at all, so the header and footer appear only once there is
        // data; for example, 3 items give 5 rows.
        return size == 0 ? 0 : size + 2;
    }

    /**
     * Counts only top-level comments and skips replies and ad entries, so [comment, reply, ad,
     * comment] gives 2.
     */
    public int getCommentItemCount() {
        int itemCount = 0;
        for (Object item : mItems) {
            if (item instanceof Comment) {
                itemCount += ((Comment) item).isReply() ? 0 : 1;
            }
        }
        return itemCount;
    }

    /**
     * The flag is kept for the next footer bind and is also applied at once if a footer view
     * already exists.
     */
    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
        if (mFooterView != null) {
            mFooterView.showProgress(showProgress);
        }
    }

    /**
     * Theme color, padding and the reply limit are read for each new holder. The footer is built
     * in code rather than inflated, and the latest one is remembered so setShowProgress can update
     * it directly.
     */
    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        int replyResponseColor = ColorUtil.getAttrColor(context.getTheme(), R.attr.commentsReplyResponse);
        int childLateralPadding = context.getResources().getDimensionPixelSize(R.dimen.spacing_large);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        switch (viewType) {
            case DETAIL_HEADER:
                view = inflater.inflate(R.layout.item_comment_detail_no_replies, parent, false);
                break;
            case DETAIL_REPLY:
                view = inflater.inflate(R.layout.item_reply_detail, parent, false);
                break;
            case MODERATION_STATUS:
                view = inflater.inflate(R.layout.item_comment_moderation_status, parent, false);
                break;
            case COMMENT_MPU:
                view = inflater.inflate(R.layout.layout_comment_mpu_adview, parent, false);
                break;
            case FOOTER:
                FooterView footerView = new FooterView(context, R.string.load_more_label_comment);
                mFooterView = footerView;
                view = footerView;
                break;
            case NO_REPLIES:
            default:
                view = inflater.inflate(R.layout.item_comment_detail_with_replies, parent, false);
                break;
        }

        return new CommentViewHolder(view, replyResponseColor, childLateralPadding, mMaxVisibleReplies);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        Comment comment;
        boolean isLast = false;

        // INVISIBLE rather than GONE keeps the reply button's space. The button shows only when
        // the status content allows posting and comments are enabled.
        int showReply = CommentStatusContent.canPostComments(mCommentStatusContent) &&
                mCommentsEnabled ? View.VISIBLE : View.INVISIBLE;
        int viewType = getItemViewType(position);

        switch (viewType) {
            case COMMENT_MPU:
                // Ad rows index into mItems with the same one-row offset as comments. The
                // container is cleared first because a recycled holder may still hold an earlier
                // ad.
                Object loadedItem = mItems.get(position - 1);

                if (loadedItem instanceof CommentInlineAd) {
                    FrameLayout adContainer = holder.itemView.findViewById(R.id.ad_container);
                    adContainer.removeAllViews();
                    mCommentsAdsDelegate.bind(adContainer, ((CommentInlineAd) loadedItem).adPosition);
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                return;
            case MODERATION_STATUS:
                if (mOneTabLayout) {
                    holder.clearModerationSpacing();
                }
                boolean isModerated = CommentStatusContent.isModerated(mCommentStatusContent);
                holder.setModerationText(isModerated ? R.string.comment_moderation_moderated : R.string.comment_moderation_not_moderated);
                return;
            case FOOTER:
                bindFooterView(holder, mShowProgress);
                return;
            case DETAIL_HEADER:
                // The header row always shows the main comment and is always marked last.
                comment = mMainComment;
                isLast = true;
                break;
            case DETAIL_REPLY:
                // The reply button stays hidden on reply details
                showReply = View.INVISIBLE;
            case NO_REPLIES:
            default:
                // isLast is true when a reply is followed by a top-level comment, or when this is
                // the final item. Example with items [A, A-reply, B]: position 2 binds A-reply,
                // and the next item B is not a reply, so isLast is true; position 1 binds A, which
                // is not a reply, so it is false.
                Object item = mItems.get(position - 1);
                if (item instanceof Comment) {
                    comment = (Comment) item;
                    if (mItems.size() > position) {
                        Object nextItem = mItems.get(position);
                        isLast = comment.isReply() && nextItem instanceof Comment && !((Comment) nextItem).isReply();
                    } else {
                        isLast = true;
                    }
                } else {
                    // A non-Comment entry is logged and bound as null instead of throwing.
                    comment = null;
                    isLast = true;
                    Timber.e("Class cast exception suppressed: %s", item);
                }
                break;
        }
        // The last argument marks the row as a reply, either from the comment itself or because
        // the holder is a detail-reply row.
        holder.bind(comment, showReply, isLast, (comment != null && comment.isReply()) || holder.getItemViewType() == DETAIL_REPLY);
        holder.setupClickListeners(mClickListener);
    }

    /**
     * Footer margins come from dimension resources, and the top dimension is applied to the bottom
     * edge as well. A full-width, wrap-content params object is created when the view has none
     * yet.
     */
    private void bindFooterView(RecyclerView.ViewHolder holder, boolean showProgress) {
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        FooterView fv = (FooterView) holder.itemView;
        fv.showProgress(showProgress);
        Resources res = fv.getContext().getResources();
        if (margin == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margin = new ViewGroup.MarginLayoutParams(layoutParams);
        }

        margin.setMargins(
                res.getDimensionPixelSize(R.dimen.item_channel_margins_left),
                res.getDimensionPixelSize(R.dimen.item_channel_margins_top),
                res.getDimensionPixelSize(R.dimen.item_channel_margins_right),
                res.getDimensionPixelSize(R.dimen.item_channel_margins_top));
        fv.setLayoutParams(margin);
    }

    public Context getContext() {
        return mContext;
    }

    public interface CommentClickListener {
        void showProfile(UserProfile userProfile);

        void newComment(Comment comment);

        void voteUp(Comment comment);

        void voteDown(Comment comment);

        void share(Comment comment);

        void reportAbuse(Comment comment);

        void replyComment(Comment comment);

        void replies(Comment comment, int type, CommentStatusContent commentStatusContent);
    }

    public void setOneTabLayout(boolean oneTabLayout) {
        mOneTabLayout = oneTabLayout;
    }

    public List<Object> getData() {
        return mItems;
    }

    /**
     * position is an index into mItems, so the adapter is told about position + 1 to allow for row
     * 0; for example, inserting at index 2 announces row 3. A duplicate ad or a position past the
     * end is ignored, while a position equal to the size appends.
     */
    synchronized public void insertItem(final int position, final CommentInlineAd article) {

        List<Object> list = mItems;
        if (list == null || list.contains(article) || list.size() < position) {
            return;
        }

        list.add(position, article);
        notifyItemInserted(position + 1);
    }


    /**
     * The ad is looked up before removal so that its row, index + 1, can be announced. An ad not
     * in the list is ignored.
     */
    synchronized public void removeItem(CommentInlineAd ad) {
        if (mItems == null) {
            return;
        }

        int position = mItems.indexOf(ad);

        if (position < 0) {
            return;
        }

        mItems.remove(ad);
        notifyItemRemoved(position + 1);
    }
}
