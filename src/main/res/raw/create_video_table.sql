CREATE TABLE IF NOT EXISTS Video (
    videoId INTEGER PRIMARY KEY,
    headline TEXT,
    duration INTEGER,
    externalVideoId TEXT,
    adsEnabled INTEGER,
    isCommercial INTEGER,
    externalFilename TEXT,
    createdDate INTEGER,
    stillImage TEXT,
    videoGeoblock TEXT,
    articleInstance TEXT,
    dmtvEpisode TEXT
)
