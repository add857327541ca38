CREATE TABLE IF NOT EXISTS ArticleComment (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    commentId INTEGER,
    articleId INTEGER,
    parentId INTEGER,
    commentType TEXT,
    userIdentifier TEXT,
    userAlias TEXT,
    userLocation TEXT,
    message TEXT,
    creationDate INTEGER,
    formattedTime TEXT,
    repliesCount INTEGER,
    voteCount INTEGER,
    voteRating INTEGER
)
