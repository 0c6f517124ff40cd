/*
 * Notifies a host when a login or a logout happens.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

public interface LoginFragmentCallback {
    public void onLogin();
    public void onLogout();
}
