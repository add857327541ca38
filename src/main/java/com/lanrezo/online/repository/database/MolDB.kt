/*
 * Holds the compile-time names and numbers for the main SQLite database: its file name, its
 * current schema version, the schema version at which each feature was added, and table and column
 * names. Because they are `const`, they can be used in annotations and SQL strings. The version
 * constants are not declared in numeric order.
 */
package com.lanrezo.online.repository.database

object MolDB {
    const val DB_NAME = "AlmeLia_v4.db"
    /**
     * This matches DB_VERSION_ARTICLE_TYPE, which is the highest of the feature versions below.
     */
    const val DB_VERSION = 20

    /*************************  Version  *****************************/
    const val DB_VERSION_SETTINGS_MIGRATION_NEED = 4

    /**
     * The feature versions run 8, 9, 19, 12, 6 and so on, so compare their values rather than
     * their order here.
     */
    const val DB_VERSION_ARTICLE_4 = 8

    const val DB_VERSION_ARTICLE_5 = 9

    const val DB_VERSION_KEY_UPDATES = 19

    const val DB_VERSION_ARTICLE_TAGS = 12

    const val DB_VERSION_READLATER_ADDED = 6

    const val DB_VERSION_HIDDEN_CHAN_ADDED = 7

    const val DB_VERSION_ARTICLE_TYPE = 20

    const val DB_VERSION_PAYWALL = 16

    const val DB_VERSION_BANNER = 17

    const val DB_VERSION_IMAGES = 18

    const val DB_VERSION_AFFILIATE = 14

    const val DB_VERSION_LIMITED_ACCESS = 11

    const val DB_VERSION_GROUP = 15

    /**
     * The read-later table is named "Article", and there are two older variants.
     */
    const val TABLE_NAME_READ_LATER = "Article"
    const val TABLE_NAME_READ_LATER_OLD = "Article_old"
    const val TABLE_NAME_READ_LATER_OLD4 = "Article_old4"
    const val TABLE_NAME_FAVOURITE = "favouritechannelsetting"

    /*************************  User Setting  *****************************/
    const val TABLE_NAME_USER_SETTING = "userdatasetting"
    const val SETTING_KEY = "usersettingkey"
    const val SETTING_VALUE = "usersettingvalue"

    /**
     * Nests the table and column names for a single table under one object.
     */
    object ViewedArticle {
        const val TABLE_NAME = "ViewedArticle"
        const val COLUMN_ARTICLE_ID = "articleID"
        const val COLUMN_TIMESTAMP = "timestamp"
    }
}
