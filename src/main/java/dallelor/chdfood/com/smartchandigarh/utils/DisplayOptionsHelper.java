/*
 * Builds the Universal Image Loader display options for news card images: no load delay, the view
 * keeps its old image while loading, images are cached on disk only, EXIF data is ignored, and
 * decoding subsamples by powers of two into ARGB_8888.
 */
package dallelor.chdfood.com.smartchandigarh.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayOptionsHelper {

    public static DisplayImageOptions getNewsCardImageDisplayOptions(Context context) {

        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
}
