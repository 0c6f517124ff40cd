package dallelor.chdfood.com.smartchandigarh;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import dallelor.chdfood.com.smartchandigarh.Fragments.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Both HandbookActivity roots open from the home cards, and every root card opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HandbookSmokeTest {
    private static final int[] CARDS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
            R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, R.id.card_12, R.id.card_13};

    @After
    public void tearDown() {
        ParseTestAccess.destroy();
    }

    private void openAllCards(int homeCard, Class<?> root, Class<?>... screens) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        home.findViewById(homeCard).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(home.getPackageManager().resolveActivity(started, 0));
        HandbookActivity activity = Robolectric.buildActivity(HandbookActivity.class, started).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(root, fm.findFragmentById(R.id.frame_container).getClass());
        for (int i = 0; i < screens.length; i++) {
            fm.findFragmentById(R.id.frame_container).getView()
                    .findViewById(CARDS[i]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment shown = fm.findFragmentById(R.id.frame_container);
            assertEquals(screens[i], shown.getClass());
            assertNotNull(shown.getView());
            fm.popBackStackImmediate();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void handbookCardsOpenTheirScreens() {
        openAllCards(R.id.open_handbook, HandbookIndexFragment.class, FragmentComplaintIndex.class,
                FragmentConProtIndex.class, FragmentGuideIndex.class, FragmentResponsibilityIndex.class,
                DepartmentsFragment.class, FragmentCompContact.class);
    }

    @Test
    public void citizenCornerCardsOpenTheirScreens() {
        openAllCards(R.id.open_citizen_corner, FragmentCitizenCornerIndex.class, FragmentCertIndex.class,
                FragmentAdharIndex.class, FragmentPuIndex.class, FragmentESamparkIndex.class, FragmentCtuIndex.class,
                FragmentMedCards.class, FragmentPhoneIndex.class, FragmentDisasterIndex.class,
                FragmentJurisdictionIndex.class, FragmentEmailIndex.class, FragmentElectionIndex.class,
                FragmentProperty.class, FragmentGrievance.class);
    }
}
