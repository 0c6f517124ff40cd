/*
 * Shows a list of image views one at a time in a loop. Each is put back at its recorded x, made
 * opaque and slid 50 px right, and when its animation ends the listener hides it and starts the
 * next, wrapping to the first. setImageViews must run before startAnimation, because it fills both
 * the list and the recorded x positions. cancel() stops the chain at the next animation end, and
 * startAnimation clears the flag and restarts from the first image.
 */
package dallelor.chdfood.com.smartchandigarh.widgets;

import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideShowHelper {
	private List<ImageView> imageViews;
	/**
	 * Index of the image now animating; -1 before the first one.
	 */
	private int pointer;
	private boolean cancel;
	/**
	 * x of each image when set, used to undo the 50 px drift of earlier cycles.
	 */
	private float[] originalImagesX;
	
	public SlideShowHelper(){
		cancel =false;
	}
	
	private AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

		@Override
		public void onAnimationEnd(Animator animation){
			// When cancelled, the current image stays visible and no further image starts.
			if(!cancel){
				super.onAnimationEnd(animation);
				ViewHelper.setAlpha(imageViews.get(pointer), 0F);
				animateNextView();
			}
		}

	};
	
	public void cancel(){
		cancel = true;
	}

	public void setImageViews(ImageView... imageViews) {
		if(this.imageViews==null)
			this.imageViews = new ArrayList<ImageView>();
		// Each call replaces the earlier images and their recorded positions.
		this.imageViews.clear();
		this.imageViews.addAll(Arrays.asList(imageViews));
		originalImagesX = new float[this.imageViews.size()];
		for(int i=0;i<this.imageViews.size();i++){
			originalImagesX[i] = ViewHelper.getX(this.imageViews.get(i));
		}
	}

	public void startAnimation(){
		// Set to -1 so that the first increment gives index 0.
		pointer = -1;
		cancel = false;
		animateNextView();
	}

	private void animateNextView() {
		pointer++;
		// With 3 images, the pointer goes 0, 1, 2 and then wraps back to 0.
		if(pointer>=imageViews.size()) pointer = 0;
		// translationXBy adds to any earlier shift, so restoring x stops each image from moving
		// another 50 px further every cycle.
		ViewHelper.setX(imageViews.get(pointer), originalImagesX[pointer]);
		ViewHelper.setAlpha(imageViews.get(pointer), 1F);
		// Each image is shown for 3 seconds.
		ViewPropertyAnimator.animate(imageViews.get(pointer)).translationXBy(50)
		.setInterpolator(new LinearInterpolator()).setDuration(3000).setListener(listener).start();
	}

}
