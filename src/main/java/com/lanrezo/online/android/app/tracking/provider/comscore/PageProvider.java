/*
 * Builds a dot-separated page name from positional arguments: a ChannelConf at index 0, then
 * optional content objects or markers at indexes 1 and 2 that refine the path. getValue walks the
 * arguments in order and keeps a Leaf state recording what the last step added. Each later index
 * is honoured only when that state matches what it expects. Every built path starts with
 * "NewsAndroid" and the channel's page code and ends with "page", with "home" inserted when only
 * the channel level was reached.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.android.app.header.ChannelCodeHelper;
import com.lanrezo.online.android.app.model.Article;
import com.lanrezo.online.android.app.settings.ChannelConf;
import com.lanrezo.online.android.app.tracking.CommentMarker;
import com.lanrezo.online.android.app.tracking.CommentsActivityMarker;
import com.lanrezo.online.android.app.tracking.LoginMarker;
import com.lanrezo.online.android.app.tracking.MolArticleWrapper;
import com.lanrezo.online.android.app.tracking.MolImageWrapper;
import com.lanrezo.online.android.app.tracking.ReplyMarker;
import com.lanrezo.online.android.app.tracking.ThumbMarker;
import com.lanrezo.online.tracking.ValueProvider;

public class PageProvider implements ValueProvider {

    private static final String SEPARATOR = ".";

    /**
     * Records how far the path has been built and so gates which argument types the next index
     * accepts; only CHANNEL and ARTICLE are tested later, and the other values mark points past
     * which nothing more is added.
     */
    enum Leaf {
        NONE, CHANNEL, ARTICLE, IMAGE, COMMENT, COMMENT_ADDED, RELATED, LOGIN, GALLERY
    }

    @Override
    public String getName() {
        return "PageProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        // A null argument array yields null, and an empty one does too, because the loop never
        // runs and so never creates the path.
        if (args == null) {
            return null;
        }

        StringBuilder path = null;

        Leaf pageLeaf = Leaf.NONE;

        for (int i = 0; i < args.length; i++) {
            // Switching on the index makes each argument's meaning depend on its position;
            // arguments past index 2 are ignored.
            switch (i) {
                case 0:
                    // Index 0 must be a non-null ChannelConf: any other type throws
                    // ClassCastException, a null throws when code is read, and nothing here
                    // catches either.
                    ChannelConf channel = (ChannelConf) args[0];
                    path = new StringBuilder();
                    path.append("NewsAndroid")
                            .append(SEPARATOR)
                            .append(ChannelCodeHelper.getPageCode(channel.code))
                            .append(SEPARATOR);
                    pageLeaf = Leaf.CHANNEL;
                    break;
                case 1:
                    // Index 1 only extends a channel path; an argument of any other type, null
                    // included, leaves the leaf at CHANNEL, which also stops index 2 from adding
                    // anything.
                    if (pageLeaf == Leaf.CHANNEL) {
                        Object arg = args[i];
                        if (arg instanceof Article) {
                            Article article = (Article) arg;
                            path.append("article")
                                    .append(SEPARATOR)
                                    .append(article.getArticleId())
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.ARTICLE;
                        } else if (arg instanceof MolArticleWrapper) {
                            // A wrapper adds two article segments, parent id first, and jumps
                            // straight to RELATED, so index 2 is then skipped.
                            MolArticleWrapper wrapper = (MolArticleWrapper) arg;
                            path.append("article")
                                    .append(SEPARATOR)
                                    .append(wrapper.getParentId());
                            path.append(SEPARATOR)
                                    .append("article")
                                    .append(SEPARATOR)
                                    .append(wrapper.getArticleId())
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.RELATED;
                        } else if (arg instanceof LoginMarker) {
                            path.append("login")
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.LOGIN;
                        }
                    }
                    break;
                case 2:
                    // Index 2 refines only an article page: with page code P, article 42 and a
                    // second Article with id 7, the result is
                    // "NewsAndroid.P.article.42.article.7.page".
                    if (pageLeaf == Leaf.ARTICLE) {
                        Object arg = args[i];
                        if (arg instanceof Article) {
                            Article article = (Article) arg;
                            path.append("article")
                                    .append(SEPARATOR)
                                    .append(article.getArticleId())
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.RELATED;
                        } else if (arg instanceof MolImageWrapper) {
                            MolImageWrapper wrapper = (MolImageWrapper) arg;
                            path.append("image")
                                    .append(SEPARATOR)
                                    .append(wrapper.getViewCount())
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.IMAGE;
                        } else if (arg instanceof CommentsActivityMarker) {
                            CommentsActivityMarker marker = (CommentsActivityMarker) arg;
                            // comment sort order codes
                            switch (marker.getOrder()) {
                                // Any order outside 78 to 80 falls back to newest, and the label
                                // is joined directly to "Comment", so order 79 gives the segment
                                // "bestComment.".
                                case 78:
                                    path.append("oldest");
                                    break;
                                case 79:
                                    path.append("best");
                                    break;
                                case 80:
                                    path.append("worst");
                                    break;
                                default:
                                    path.append("newest");
                                    break;
                            }
                            path.append("Comment")
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.COMMENT;
                        } else if (arg instanceof CommentMarker || arg instanceof ReplyMarker) {
                            // Comment and reply markers share the single "addComment" segment.
                            path.append("addComment")
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.COMMENT_ADDED;
                        } else if (arg instanceof LoginMarker) {
                            path.append("login")
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.LOGIN;
                        } else if (arg instanceof ThumbMarker) {
                            path.append("gallery")
                                    .append(SEPARATOR);
                            pageLeaf = Leaf.GALLERY;
                        }
                    }
                    break;
            }
        }

        if (path != null) {
            // Only a path that stopped at the channel level gets "home": a lone ChannelConf with
            // page code P gives "NewsAndroid.P.home.page", while every other leaf goes straight to
            // "page".
            if (pageLeaf == Leaf.CHANNEL) {
                path.append("home")
                        .append(SEPARATOR);
            }
            path.append("page");
            return path.toString();
        }

        return null;
    }
}
