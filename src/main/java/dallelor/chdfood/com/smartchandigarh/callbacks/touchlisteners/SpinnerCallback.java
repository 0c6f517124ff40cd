/*
 * Contract for showing a list of values under a key and reporting the selected key and value back.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners;

import java.util.ArrayList;

public interface SpinnerCallback {
    public void onSpinnerItemSelected(String key, Object value);

    public void showSpinner(ArrayList<Object> data, String key);

}
