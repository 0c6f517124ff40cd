// Stand-in for the FadingActionBar library's ObservableScrollable (not on Maven Central).
package com.manuelpeinado.fadingactionbar.view;

public interface ObservableScrollable {
    void setOnScrollChangedCallback(OnScrollChangedCallback callback);
}
