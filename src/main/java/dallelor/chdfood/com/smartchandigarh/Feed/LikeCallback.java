/*
 * Receives the Click whose like control the user tapped in a finished feed row.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

public interface LikeCallback {

	void onLikeClick(Click click);

}
