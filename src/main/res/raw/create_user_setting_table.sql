CREATE TABLE IF NOT EXISTS userdatasetting (
    usersettingkey TEXT PRIMARY KEY,
    usersettingvalue TEXT
)
