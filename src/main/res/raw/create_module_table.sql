CREATE TABLE IF NOT EXISTS Module (
    moduleId INTEGER PRIMARY KEY,
    moduleData TEXT
)
