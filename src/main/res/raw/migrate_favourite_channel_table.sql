CREATE TABLE favouritechannelsetting_new (
    channelname TEXT,
    channeltitle TEXT,
    countrycode TEXT,
    state INTEGER NOT NULL DEFAULT 0,
    position TEXT,
    UNIQUE (channelname, countrycode)
);
INSERT OR REPLACE INTO favouritechannelsetting_new (channelname, channeltitle, countrycode, position)
    SELECT channelname, channeltitle, countrycode, position FROM favouritechannelsetting;
DROP TABLE favouritechannelsetting;
ALTER TABLE favouritechannelsetting_new RENAME TO favouritechannelsetting
