/*
 * Holds comScore label keys that describe an error: its name, type, description and whether it is
 * fatal.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Errors {
    String KEY_NAME = "mo_error_name";
    String KEY_TYPE = "mo_error_type";
    String KEY_DESCRIPTION = "mo_error_descr";
    String KEY_IS_FATAL = "mo_error_fatal";
}
