CREATE TABLE IF NOT EXISTS favouritechannelsetting (
    channelname TEXT,
    channeltitle TEXT,
    countrycode TEXT,
    state INTEGER NOT NULL DEFAULT 0,
    position TEXT,
    UNIQUE (channelname, countrycode)
)
