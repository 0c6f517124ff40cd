package dallelor.chdfood.com.smartchandigarh.FB;

/**
 * Callback to be used for FbUtils tasks
 */
public interface FBTaskCallback {
    /**
     * data is the pic link for profile pics, null for login and logout.
     */
    void onSuccess(Object data);

    void onError(ErrorCode errorCode, String message);
}
