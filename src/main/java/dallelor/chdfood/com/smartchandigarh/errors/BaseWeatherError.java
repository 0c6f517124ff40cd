/*
 * Failure kinds for weather lookups: offline, unknown city, non-JSON reply, or other.
 */
package dallelor.chdfood.com.smartchandigarh.errors;

public enum BaseWeatherError {
    no_internet_connection,
    city_not_found,
    response_not_json,
    unknown_error
}
