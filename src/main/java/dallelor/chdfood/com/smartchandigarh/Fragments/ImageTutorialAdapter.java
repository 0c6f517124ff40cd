/*
 * Supplies a ViewPager with a fixed four pages, each a FragmentImageTutorial built from its
 * position (0 to 3); off-screen page fragments may be destroyed, and only their saved state is
 * kept.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ImageTutorialAdapter extends FragmentStatePagerAdapter {
    private int count = 4;

    public ImageTutorialAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }


    @Override
    public Fragment getItem(int position) {
        return FragmentImageTutorial.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }


}
