package com.lanrezo.online.tracking.lotame;

public final class LotameConstants {
    public static final String FILE_PATH = "tracking/lotame.xml";

    public static final String PAGE_NAME = "name";

    public static final String ON_ARTICLE_VIEWED = "onArticleViewed";
    /**
     * Package-private prefix prepended to each LotameConstants$Articles key.
     */
    static final String FILTER = "MOL Android App:";
}
