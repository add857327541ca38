CREATE TABLE IF NOT EXISTS ViewedArticle (
    articleID INTEGER PRIMARY KEY,
    timestamp INTEGER
)
