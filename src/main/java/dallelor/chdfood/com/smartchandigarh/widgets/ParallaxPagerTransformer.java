/*
 * A ViewPager transformer that, on each partly visible page, shifts every registered child against
 * the swipe by its holder's speed. It shrinks the page by the border while the page is off-centre
 * and sets the alpha of a fade_me_out child from the position.
 */
package dallelor.chdfood.com.smartchandigarh.widgets;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import dallelor.chdfood.com.smartchandigarh.R;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
	private ParallaxHolder[] holders;
	/**
	 * Pixels taken off the page width to get the scale factor; 0 leaves pages at full size.
	 */
	private int border = 0;

	public ParallaxPagerTransformer(ParallaxHolder... holders) {
		this.holders = holders;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void transformPage(View view, float position) {
		for (int i = 0; i < holders.length; i++) {
			View target = view.findViewById(holders[i].id);
			if (target != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				// Only pages overlapping the screen, strictly between -1 and 1, are changed.
				if (position > -1 && position < 1) {
					float width = target.getWidth();
					// For position 0.5, width 200 and speed 0.3, the child moves -30 px.
					ViewHelper.setTranslationX(target, -(position * width * holders[i].speed));
					float sx, sy;
					// For a page 400 wide and a border of 40, both factors are 0.9, since both
					// come from the width.
					sx = ((float)view.getWidth() - border) / (float)view.getWidth();
					sy = ((float)view.getWidth() - border) / (float)view.getWidth();
					if(position == 0F){
						view.setScaleX(1F);
						view.setScaleY(1F);
					} else {
						view.setScaleX(sx);
						view.setScaleY(sy);
					}
				}
			}
		}
		View fadeView = view.findViewById(R.id.fade_me_out);
		// Alpha equals the position: 0 when the page is centred and 0.5 halfway to the right.
		// Negative positions leave the alpha as it is.
		if(fadeView!=null)
			if (position >= 0) 
				ViewHelper.setAlpha(fadeView, position);
	}

	public void setBorder(int px) {
		border = px;
	}
}
