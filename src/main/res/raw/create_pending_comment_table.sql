CREATE TABLE IF NOT EXISTS PendingComment (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user TEXT,
    articleId INTEGER,
    parentId INTEGER NOT NULL DEFAULT -1,
    message TEXT
)
