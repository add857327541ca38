package co.uk.almelia.android.framework.tracking.utils;

/**
 * Holds only static string constants for tracking; it is never instantiated here.
 */
public class TrackingConstants {
    //READER COMMENT ENGAGEMENT TRACKING TAGS
    public static final String READER_COMMENTS_TRACKING_TAG = "comment";
}
