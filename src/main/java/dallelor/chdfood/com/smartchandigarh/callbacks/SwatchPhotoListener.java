/*
 * Photo callbacks in which upload review and forSwatch both carry a swatch flag.
 */
package dallelor.chdfood.com.smartchandigarh.callbacks;

import android.net.Uri;

public interface SwatchPhotoListener {
    public void lastOutputUri(Uri outputUri);
    public void reviewPhotoForUpload(Uri uri, boolean isSwatch);
    public void forSwatch(boolean isSwatch);
}
