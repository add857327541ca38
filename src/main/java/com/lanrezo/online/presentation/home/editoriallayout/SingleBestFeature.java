/*
 * Chooses which single statistic an article preview shows and formats it as text. resolve tries
 * rules in priority order: three showbiz channel codes pick images, then come more than two
 * videos, at least 100 comments, at least 100 shares, more than ten photos, and finally an update
 * within the last hour. A last step turns a photo-less Images result into LastUpdated. getText
 * calls resolve and fills the string resource matching its answer.
 */
package com.lanrezo.online.presentation.home.editoriallayout;

import android.content.Context;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.rules.DateManager;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.utils.ArticleUtility;

import java.util.Date;

public class SingleBestFeature {

    public static ArticleFeature resolve(ChannelItemData articleData) {
        // Images is the fallback when no rule matches.
        ArticleFeature result = ArticleFeature.Images;
        // Without created content or an updated date the epoch is used, so the elapsed time is huge
        // and never counts as a recent update.
        Date defaultDate = new Date(0);
        Date articleDate = articleData.getCreatedContent() != null && articleData.getCreatedContent().getUpdated() != null ? articleData.getCreatedContent().getUpdated() : defaultDate;
        // Whole minutes since the update, e.g. 150000 ms elapsed gives 2.
        long timeDiffMins = (System.currentTimeMillis() - articleDate.getTime()) / 60000;

        // For these channel codes the count rules below are skipped.
        if("tvshowbiz".equals(articleData.getChannelCode())||"usshowbiz".equals(articleData.getChannelCode())
                ||"aushowbiz".equals(articleData.getChannelCode())){
            result = ArticleFeature.Images;
        }
        else if (articleData.getVideoCount() > 2) {
            result = ArticleFeature.Videos;
        } else if (articleData.getCommentStatus().getCount() >= 100) {
            result = ArticleFeature.Comments;
        } else if (articleData.getSocialContent() != null && articleData.getSocialContent().getShareCount() >= 100) {
            result = ArticleFeature.Shares;
        } else if (articleData.getPhotoCount() > 10) {
            result = ArticleFeature.Images;
        } else if (timeDiffMins < 60){
            result = ArticleFeature.LastUpdated;
        }

        // An Images result with zero photos becomes LastUpdated, but only when an updated date
        // exists. For example, a showbiz article with 0 photos that was updated yesterday shows
        // its update time.
        if(result == ArticleFeature.Images && articleData.getPhotoCount() == 0 && articleData.getCreatedContent() != null && articleData.getCreatedContent().getUpdated() != null){
            result = ArticleFeature.LastUpdated;
        }

        return result;
    }

    public static String getText(Context context, ChannelItemData article) {
        String featureStr = null;
        // resolve returns LastUpdated only when the updated date is non-null or the epoch fallback
        // falls within the last hour, so the LastUpdated case normally has a date to read.
        // Likewise, Shares is returned only when social content is non-null.
        switch (SingleBestFeature.resolve(article)) {
            case Images:
                featureStr = context.getString(R.string.feature_photo_count, article.getPhotoCount());
                break;
            case Videos:
                featureStr = context.getString(R.string.feature_video_count, article.getVideoCount());
                break;
            case Comments:
                featureStr = context.getString(R.string.feature_comments_count, ArticleUtility.formatSharebarCount(article.getCommentStatus().getCount()));
                break;
            case Shares:
                featureStr = context.getString(R.string.feature_share_count, ArticleUtility.formatSharebarCount(article.getSocialContent().getShareCount()));
                break;
            case LastUpdated:
                long timeDiff = System.currentTimeMillis() - article.getCreatedContent().getUpdated().getTime();
                String time = DateManager.formatElapsedTimeSingleLine(timeDiff);
                featureStr = context.getString(R.string.feature_last_updated, time);
        }

        return featureStr;
    }

    /**
     * resolve never returns None, so getText has no case for it and would leave featureStr null.
     */
    private enum ArticleFeature {
        None, Images, Videos, Comments, Shares, LastUpdated
    }
}
