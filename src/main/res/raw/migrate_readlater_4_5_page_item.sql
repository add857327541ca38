INSERT OR REPLACE INTO PageItem (itemId, type, channel, sortType, ordering)
    SELECT articleId, 'article', 'readlater', 'read_later', rowid FROM Article_old4
