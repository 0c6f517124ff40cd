/*
 * Checks that the package's launch intent resolves to HomeActivity. Once started, the activity
 * must show the splash fragment and remove it after the main looper has advanced six seconds. It
 * must then leave all twelve listed home cards visible, with the app name in the toolbar.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {

    @Test
    public void launcherShowsTheHomeCards() {
        // The intent is taken from the package manager, so the test fails if the launcher entry
        // names any class other than HomeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // The splash is present right after setup and must be gone once six seconds of looper time
        // have passed.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SPLASH_FRAGMENT"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SPLASH_FRAGMENT"));
        int[] cards = {R.id.open_handbook, R.id.open_departments_card, R.id.news_card, R.id.weather,
                R.id.card_fourth_house, R.id.open_my_chandigarh, R.id.open_citizen_corner, R.id.one_touch_helpline,
                R.id.open_jobs, R.id.open_swatch, R.id.open_pollution_check, R.id.open_traffic_status};
        // Each card must be VISIBLE, not merely present in the layout.
        for (int card : cards) {
            assertEquals(View.VISIBLE, activity.findViewById(card).getVisibility());
        }
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
