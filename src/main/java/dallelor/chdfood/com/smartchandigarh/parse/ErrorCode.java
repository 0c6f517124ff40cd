/*
 * Two error kinds: no internet connection, or any other failure.
 */
package dallelor.chdfood.com.smartchandigarh.parse;

public enum ErrorCode {
    no_internet, other
}
