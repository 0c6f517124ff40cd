/*
 * Holds one cached profile-picture link for a Facebook ID, valid for fifteen minutes after
 * creation.
 */
package dallelor.chdfood.com.smartchandigarh.FB.utils;

public class PicInfoIItem {
    private String fbId;
    private String link;
    private long expiryTime;

    public PicInfoIItem(String fbId, String link) {
        this.fbId = fbId;
        this.link = link;
        // 15*60*1000 = 900000 ms.
        this.expiryTime = System.currentTimeMillis() + 15*60*1000;
    }

    public boolean isValid() {
        // Inclusive, so the entry is still valid at its exact expiry millisecond.
        return System.currentTimeMillis() <= expiryTime;
    }

    public String getFbId() {
        return fbId;
    }

    public String getLink() {
        return link;
    }
}
