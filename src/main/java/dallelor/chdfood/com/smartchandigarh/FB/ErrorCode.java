/*
 * Kinds of failure that FbUtils reports through FBTaskCallback.onError.
 */
package dallelor.chdfood.com.smartchandigarh.FB;

public enum ErrorCode {
    no_internet, session_expired, other
}
