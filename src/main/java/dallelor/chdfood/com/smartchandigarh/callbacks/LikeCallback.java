/*
 * Contract for handling a like on a Click and returning all liked clicks.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.Feed.Click;

public interface LikeCallback {
    public  void onLikeClicked(Click click);
    public  ArrayList<Click> getClicksLiked();
}
