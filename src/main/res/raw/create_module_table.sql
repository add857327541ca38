CREATE TABLE IF NOT EXISTS Module (
    moduleId INTEGER UNIQUE,
    moduleData TEXT
)
