/*
 * Builds a single process-wide registry of tracking providers, renderers and dispatchers from an
 * XML resource and hands them out by id. The first get(Context, int) parses the resource under the
 * class lock and only then stores the instance; get() returns that instance and throws until it
 * exists. parse walks each start tag, picks the map by tag name, checks both attributes and the
 * id's uniqueness in that map, then creates the named class by reflection. Any failure while
 * reading ends as an InitializationException, so a partly filled registry is never stored.
 */
package co.uk.almelia.android.framework.tracking.metadata;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.Renderer;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.exception.DuplicateItemException;
import co.uk.almelia.android.framework.tracking.exception.InitializationException;
import co.uk.almelia.android.framework.tracking.exception.MissingAttributeException;
import co.uk.almelia.android.framework.tracking.provider.TrackingProvider;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The registry of the providers, renderers and dispatchers that the strategy resources name by id.
 * It is read once from an XML resource whose elements are
 * {@code <provider id="…" class="…"/>}, {@code <renderer id="…" class="…"/>} and
 * {@code <dispatcher id="…" class="…"/>}; each class is created with its no-argument constructor.
 */
public final class TrackingMetaData {

    private static final String ID = "id";
    private static final String CLASS = "class";

    /**
     * Set only after a complete parse, so a failed read leaves it null and the next get(Context,
     * int) reads the resource again.
     */
    private static TrackingMetaData sInstance;

    /**
     * Ids are unique per map only, so the same id may name both a provider and a renderer.
     */
    private final Map<String, TrackingProvider> mProviders = new HashMap<>();
    private final Map<String, Renderer> mRenderers = new HashMap<>();
    private final Map<String, TrackingDispatcher> mDispatchers = new HashMap<>();

    private TrackingMetaData() {
    }

    /**
     * Reads the configuration the first time; later calls return the instance already read.
     */
    public static synchronized TrackingMetaData get(Context context, int xmlResourceId) {
        if (sInstance == null) {
            TrackingMetaData metaData = new TrackingMetaData();
            metaData.parse(context, xmlResourceId);
            sInstance = metaData;
        }
        return sInstance;
    }

    /**
     * For callers with no Context at hand; get(Context, int) must have succeeded first, otherwise
     * this throws.
     */
    public static synchronized TrackingMetaData get() throws IllegalStateException {
        if (sInstance == null) {
            throw new IllegalStateException("TrackingMetaData must be read first with get(Context, int)");
        }
        return sInstance;
    }

    /**
     * Returns null for an id the resource did not declare.
     */
    public TrackingProvider getProvider(String id) {
        return mProviders.get(id);
    }

    public Renderer getRender(String id) {
        return mRenderers.get(id);
    }

    public TrackingDispatcher getDispatcher(String id) {
        return mDispatchers.get(id);
    }

    private void parse(Context context, int xmlResourceId) {
        // try-with-resources closes the parser on every exit, including the exceptions thrown
        // inside the loop.
        try (XmlResourceParser parser = context.getResources().getXml(xmlResourceId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // Any other tag, such as the root element, yields null and is skipped; the raw map
                // type lets one put call serve all three registries.
                Map registry = "provider".equals(tag) ? mProviders
                        : "renderer".equals(tag) ? mRenderers
                        : "dispatcher".equals(tag) ? mDispatchers : null;
                if (registry == null) {
                    continue;
                }
                String id = parser.getAttributeValue(null, ID);
                String className = parser.getAttributeValue(null, CLASS);
                // TextUtils.isEmpty treats both an absent attribute (null) and id="" as missing.
                if (TextUtils.isEmpty(id)) {
                    throw new MissingAttributeException(tag, ID);
                }
                if (TextUtils.isEmpty(className)) {
                    throw new MissingAttributeException(tag, CLASS);
                }
                // A second element with the same tag and id fails the whole read rather than
                // replacing the first.
                if (registry.containsKey(id)) {
                    throw new DuplicateItemException(id);
                }
                // Class.forName fails for an unknown class, getDeclaredConstructor for a class
                // with no no-argument constructor, and newInstance for one that is not accessible;
                // each lands in the generic catch below.
                registry.put(id, Class.forName(className).getDeclaredConstructor().newInstance());
            }
        } catch (InitializationException e) {
            // Exceptions already of this type pass through unchanged rather than being wrapped a
            // second time.
            throw e;
        } catch (Exception e) {
            // Everything else, such as XML parse errors, IOException or reflection errors, is
            // wrapped, so callers see a single exception type.
            throw new InitializationException(e);
        }
    }
}
