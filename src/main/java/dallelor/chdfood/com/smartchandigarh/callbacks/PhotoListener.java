/*
 * Photo callbacks: record the last output Uri, review a Uri for upload, and show a Click full
 * screen.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

import android.net.Uri;

import dallelor.chdfood.com.smartchandigarh.Feed.Click;

public interface PhotoListener {
    public void lastOutputUri(Uri outputUri);
    public void reviewPhotoForUpload(Uri uri);
    public void openFullScreen(Click click);
}
