/*
 * Callback pair that reports an asynchronous result object, or an error code with a title.
 */
package dallelor.chdfood.com.smartchandigarh.parse;

public interface ParseTaskCallback {
    void onSuccess(Object result);
    void onError(ErrorCode errorCode, String errorTitle);
}
