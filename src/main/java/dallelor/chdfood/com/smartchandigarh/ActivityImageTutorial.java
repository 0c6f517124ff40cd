/*
 * Hosts a paged tutorial whose pages come from ImageTutorialAdapter, with five child views on each
 * page moving at their own parallax speeds as the pager scrolls. On creation a backdrop view and a
 * foreground view fade in from transparent. Only after the foreground fade ends does page
 * selection start showing or hiding the backdrop. A "next" button moves one page forward with a
 * smooth scroll, and selecting page index 3 closes the activity.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import dallelor.chdfood.com.smartchandigarh.Fragments.ImageTutorialAdapter;
import dallelor.chdfood.com.smartchandigarh.widgets.ParallaxHolder;
import dallelor.chdfood.com.smartchandigarh.widgets.ParallaxPagerTransformer;

/**
 * Activity for Image tutorial
 *
 */
public class ActivityImageTutorial extends FragmentActivity implements ViewPager.OnPageChangeListener {

    public View foreground;
    public ViewPager pager;
    public View viewForAnim;
    /**
     * Becomes true only when the foreground fade ends; until then onPageSelected leaves the
     * backdrop alpha alone, so a quick swipe cannot fight the running fade.
     */
    private boolean hasAnimated = false;
    private ImageTutorialAdapter adapter;
    private ObjectAnimator bgAnimator;
    private ObjectAnimator foreAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_tut);

        // initialize views
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ImageTutorialAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // initialize view pager
        pager.setPageTransformer(
                false,
                new ParallaxPagerTransformer(
                        new ParallaxHolder(R.id.left, 0.4f),
                        new ParallaxHolder(R.id.center, 0.2f),
                        new ParallaxHolder(R.id.right, 0.4f),
                        new ParallaxHolder(R.id.circle, 1.1f),
                        new ParallaxHolder(R.id.text, 1.0f)
                )
        );
        // Only onPageSelected does any work; the other two listener methods are empty.
        pager.setOnPageChangeListener(this);

        foreground = findViewById(R.id.foreground);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next index; reaching index 3 this way fires onPageSelected, which
                // finishes the activity.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        viewForAnim = findViewById(R.id.view_for_anim);
        // Has to run after both views are looked up, because it sets their alpha straight away.
        startInitialAnimation();
    }

    private void startInitialAnimation() {
        // reset views
        ViewHelper.setAlpha(foreground, 0);
        ViewHelper.setAlpha(viewForAnim, 0);
        viewForAnim.setBackgroundColor(0xFFFFCA00);

        // The backdrop fades from 0 to 1 over 300 ms after a 200 ms delay, so it is fully shown at
        // 500 ms. The foreground fades over 1500 ms after a 20 ms delay and ends at 1520 ms.
        bgAnimator = ObjectAnimator.ofFloat(viewForAnim, "alpha", 1);
        bgAnimator.setDuration(300).setStartDelay(200);
        bgAnimator.start();

        foreAnimator = ObjectAnimator.ofFloat(foreground, "alpha", 1);
        foreAnimator.setDuration(1500).setStartDelay(20);
        foreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hasAnimated = true;
            }
        });
        foreAnimator.start();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Finishing does not return here, so the alpha branch below still runs for this page.
        if (position == 3) {
            finish();
        }
        if (hasAnimated) {
            // Pages 0 and 1 show the backdrop and pages 2 and on hide it; for example, swiping
            // back from page 2 to page 1 sets its alpha to 1 again.
            if (position >= 2) {
                ViewHelper.setAlpha(viewForAnim, 0);
            } else {
                ViewHelper.setAlpha(viewForAnim, 1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
