/*
 * Abstract success and error callback whose public data field stays readable to its subclasses.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

public abstract class ParseTaskCallback {
    public Object data;

    public ParseTaskCallback(Object data) {
        this.data = data;
    }

    public abstract void onSuccess(Object m);
    public abstract void onError(Object m);

}
