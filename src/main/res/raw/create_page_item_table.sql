CREATE TABLE IF NOT EXISTS PageItem (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    itemId INTEGER,
    type TEXT,
    channel TEXT,
    sortType TEXT,
    ordering INTEGER,
    layout TEXT,
    channelHeadline TEXT,
    animatedPreview TEXT,
    includesModules INTEGER NOT NULL DEFAULT 0,
    sponsorLabel TEXT,
    channelImage TEXT,
    UNIQUE (channel, type, itemId)
)
