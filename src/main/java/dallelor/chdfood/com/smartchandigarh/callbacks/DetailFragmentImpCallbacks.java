/*
 * Single hook that receives a View together with a LayoutInflater.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

import android.view.LayoutInflater;
import android.view.View;

public interface DetailFragmentImpCallbacks {
    public void onCreateView(View view, LayoutInflater inflater);
}
