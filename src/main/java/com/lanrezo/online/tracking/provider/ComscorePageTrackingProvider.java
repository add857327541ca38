/*
 * Keeps a running page path and referrer in the shared TrackingContext and copies them into
 * tracking data. setPath runs first on each event. If the previous event had type page, the
 * previous path becomes the referrer. setPath then records this event's name and type and builds a
 * new path from its page name, filling {{channel}}, {{article}} and {{image}} placeholders.
 * createNew then writes the path as page.name and the referrer as last.page when each is present.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ComscorePageTrackingProvider extends ParamTrackingProvider {
    public static final String PAGE_NAME = "page.name";

    private static final String ARTICLE = "article";
    private static final String IMAGE = "image";

    private static final String CHANNEL = "channel";
    private static final String CHANNEL_CODE = "channel.code";
    private static final String GALLERY_INDEX = "gallery_index";

    private static final String PAGE = "page";
    public static final String LAST_PAGE = "last.page";


    /**
     * Context keys starting with x- carry state from one event to the next: the current path, the
     * last event's name and type, and the referrer.
     */
    private static final String PATH = "x-path";
    private static final String EVENT = "x-last-event";
    private static final String EVENT_TYPE = "x-last-type";
    private static final String REFERRER = "x-referrer";

    private static final String TAG_LOG = "---len-9--";

    /**
     * This matches {{name}} and captures name. The capture stops at the first }, so placeholders
     * cannot nest.
     */
    private final Pattern SUBSTITUTION_PATTERN = Pattern.compile("\\{\\{([^}]+)\\}\\}");

    @Override
    public void createNew(Context ctx, ProviderData data, TrackEvent event) {
        // setPath must run before the reads below, because it stores the path they copy.
        setPath(ctx, event);

        TrackingContext trackingContext = TrackingContext.get(ctx);
        String currentPage = trackingContext.get(PATH, null);
        if (currentPage != null) {
            data.with(PAGE_NAME, currentPage);
        }

        String lastPage = trackingContext.get(REFERRER, null);
        if (lastPage != null) {
            data.with(LAST_PAGE, lastPage);
        }
    }

    public void setPath(Context ctx, TrackEvent event) {
        TrackingContext context = TrackingContext.get(ctx);

        String lastEvent = context.get(EVENT, null);
        String lastEventType = context.get(EVENT_TYPE, null);

        // Only page-type events become referrers, so actions between two pages don't shift
        // last.page. Example: after page A, then action B, event C still has referrer A.
        if (lastEvent != null && PAGE.equals(lastEventType)) {
            context.put(REFERRER, context.get(PATH, null));
        }

        String currentEvent = event.getName();

        // The name and type are stored after the referrer check, so the check sees the previous
        // event and the next event sees this one.
        context.put(EVENT, currentEvent);
        context.put(EVENT_TYPE, event.getType());

        // fetch the page name from the Event and substitute any comscore parameters in it
        String pageName = event.getPageName();
        String path ;

        // getPageName must not be null, because Pattern.matcher throws on null.
        Matcher matcher = SUBSTITUTION_PATTERN.matcher(pageName);
        StringBuffer sb = new StringBuffer();

        // create new path string with substituted parts!
        while (matcher.find()) {
            // Example: home/{{channel}}/{{article}} with channel code news and article id 123
            // becomes home/news/123. Placeholder names not handled below become an empty string.
            String replaceStr = getSubstVarValue(event, context, matcher.group(1));

            // $ and \ are special in an appendReplacement replacement, so values are quoted
            // before appending. A missing value becomes "".
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replaceStr == null ? "" : replaceStr));
        }

        matcher.appendTail(sb);

        path = sb.toString();

        // The path is stored even when empty, so an event with an empty page name later yields an
        // empty page.name.
        context.put(PATH, path);

        if (TextUtils.isEmpty(path)) {
            Timber.w("Empty page name for event:  %s", currentEvent);
        }
    }


    /**
     * A channel.code in the context takes precedence over the event's own. The article value falls
     * back to the context and defaults to "". The image value reads gallery_index from the event
     * only.
     */
    private String getSubstVarValue(TrackEvent event, TrackingContext context, String key) {
        if (CHANNEL.equals(key)) {
            String chCode = (String) context.getObject(CHANNEL_CODE);

            if (chCode == null) {
                chCode = event.getStringLocal(CHANNEL_CODE);
            }
            return chCode;
        }

        if (ARTICLE.equals(key)) {
            String articleId = event.getStringLocal(ArticleTrackingProvider.ARTICLE_ID);

            if (TextUtils.isEmpty(articleId)) {
                articleId = context.get(ArticleTrackingProvider.ARTICLE_ID, "");
            }
            return articleId;
        }

        if (IMAGE.equals(key)) {
            return event.getStringLocal(GALLERY_INDEX);
        }

        return "";
    }

}
