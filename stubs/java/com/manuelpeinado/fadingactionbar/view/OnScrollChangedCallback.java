// Stand-in for the FadingActionBar library's OnScrollChangedCallback (not on Maven Central).
package com.manuelpeinado.fadingactionbar.view;

public interface OnScrollChangedCallback {
    void onScroll(int l, int t);
}
