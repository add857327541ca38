ALTER TABLE Article ADD COLUMN channelMainImage TEXT;
ALTER TABLE Article ADD COLUMN thumbMainImage TEXT
