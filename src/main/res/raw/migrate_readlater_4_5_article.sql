INSERT OR REPLACE INTO Article (articleId, channel, headline, previewText, articleText, rawArticle, articleURL, authors, created, firstPubDate, modifiedDate)
    SELECT articleId, channel, headline, previewText, articleText, rawArticle, articleURL, authors, created, firstPubDate, modifiedDate FROM Article_old4
