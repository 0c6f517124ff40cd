/*
 * Receives the Click of an uploading feed row whose cancel control the user tapped.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

public interface CancelCallback {

	void onCancel(Click click);

}
