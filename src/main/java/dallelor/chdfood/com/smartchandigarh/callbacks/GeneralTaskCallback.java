/*
 * Abstract callback with success and error hooks, each taking an untyped object.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

public abstract class GeneralTaskCallback {
    private Object data;

    public GeneralTaskCallback(Object data) {
        this.data = data;
    }
    public abstract void onSuccess(Object object);

    public abstract void onError(Object object);
}
