/*
 * Failure kinds reported by the Parse-backed helpers, mapped from Parse error codes.
 */
package dallelor.chdfood.com.smartchandigarh.errors;

public enum BaseParseError {
    no_internet_connection,
    root_object_not_found,
    column_not_found,
    class_not_found,
    server_error,
    unknown_error
}
