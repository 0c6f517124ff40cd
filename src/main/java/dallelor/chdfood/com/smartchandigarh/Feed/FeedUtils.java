package dallelor.chdfood.com.smartchandigarh.Feed;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the camera writes a new photo.
 */
public class FeedUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A file:// Uri for a new, time-stamped image file in the public pictures folder.
     */
    public static Uri getOutputMediaFileUri(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CityServices");
        // mkdirs returns false when the folder already exists, which is the usual case after the
        // first photo.
        dir.mkdirs();
        // Locale.US keeps the stamp in ASCII digits. Names are unique only to the second.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, "IMG_" + stamp + ".jpg"));
    }
}
