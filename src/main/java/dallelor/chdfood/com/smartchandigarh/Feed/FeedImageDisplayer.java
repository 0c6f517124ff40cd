/*
 * Shows a loaded bitmap at once, and fades the view in from fully transparent over the given
 * duration in milliseconds unless the bitmap came from the memory cache.
 */
package dallelor.chdfood.com.smartchandigarh.Feed;

import android.graphics.Bitmap;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FeedImageDisplayer implements BitmapDisplayer {
	int duration;

    public FeedImageDisplayer(int duration) {
		this.duration = duration;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
		// A memory-cache hit leaves alpha untouched, so the view keeps whatever alpha it already
		// had.
		if (!loadedFrom.equals(LoadedFrom.MEMORY_CACHE)) {
            ViewHelper.setAlpha(imageAware.getWrappedView(),0f);
            ViewPropertyAnimator.animate(imageAware.getWrappedView()).alpha(1f).setDuration(duration).setInterpolator(new DecelerateInterpolator(1.2f)).start();
		}
	}
}
