package dallelor.chdfood.com.smartchandigarh.FB.utils;

/**
 * Class for getting info regarding a Pic of a Facebook User
 */
public class PicInfo {
    /**
     * Size of the Profile Pic in pixels
     */
    public int size;
    /**
     * Facebook ID of the user
     */
    public String fbId;
}
