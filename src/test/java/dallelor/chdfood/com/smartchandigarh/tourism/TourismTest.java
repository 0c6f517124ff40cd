package dallelor.chdfood.com.smartchandigarh.tourism;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import dallelor.chdfood.com.smartchandigarh.ActivityPhoto;
import dallelor.chdfood.com.smartchandigarh.HomeActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tourism guide, from the home screen's My Chandigarh card (on as a guest) and its tourism card.
 */
@RunWith(RobolectricTestRunner.class)
public class TourismTest extends TestSupport {
    private HomeActivity activity;

    static HomeActivity openGuide() {
        HomeActivity home = launch().get();
        for (int id : new int[]{R.id.open_my_chandigarh, R.id.bt_guest, R.id.open_tourism_guide}) {
            home.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        return home;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertShows(String tag, String title, String text) {
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertEquals(title, ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(text, findText(activity.findViewById(R.id.frame_container), text));
    }

    private void back() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
    }

    private Intent nextStarted() throws Exception {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tourismCardsOpenHotelsHeritagePhotosAndPermissions() throws Exception {
        seedDownload("bollywoodpermission.pdf", "%PDF-1.4\n%%EOF\n".getBytes(), "application/pdf");
        activity = openGuide();
        assertShows("TOURISM_FRAGMENT", "Tourism", "Film shooting permission");

        click(R.id.card_competition);
        assertEquals(ActivityPhoto.class.getName(), nextStarted().getComponent().getClassName());

        click(R.id.bollywood_shooting);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("http://127.0.0.1:1337/parse/files/"));
        assertTrue(view.getDataString().endsWith("bollywoodpermission.pdf"));

        click(R.id.card_citco_hotels);
        assertShows("CITCO_HOTELS_FRAGMENT", "CITCO Hotels", "Hotel Mountview");
        click(R.id.book_online);
        assertEquals("http://www.citcobooking.com/", nextStarted().getDataString());
        back();

        click(R.id.card_heritage);
        assertShows("Heritage_FRAGMENT", "World Heritage - Capitol Complex", "Capitol Complex");
        click(R.id.book_online);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:suggestions@mail.example", mail.getDataString());
        assertEquals("World Heritage Capitol Complex Suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void guideDetailCardsOpenTheirScreens() throws Exception {
        activity = openGuide();
        click(R.id.card_chd_tourism);
        assertShows("TOURISM_DETAIL_FRAGMENT", "Chandigarh Tourism", "Tourist Guides");

        click(R.id.card_about_chd);
        assertShows("About_CHD_FRAGMENT", "About Chandigarh", "114 sq km");
        LinearLayout facts = (LinearLayout) activity.findViewById(R.id.about_chd_imp_facts_house);
        assertEquals(5, facts.getChildCount());
        click(R.id.about_chd_read_more_facts);
        assertEquals(6, facts.getChildCount());
        back();

        click(R.id.card_gardens_of_interest);
        assertShows("GARDENS_TO_VISIT_FRAGMENT", "Gardens", "Valley of Animals");
        back();
        click(R.id.card_places_of_interest);
        assertShows("PLACES_TO_VISIT_FRAGMENT", "Places to Visit", "Capitol Complex");
        back();
        click(R.id.card_tourism_info_centre);
        assertShows("LAYOUT_FRAGMENT", "Tourist Information Centre", activity.getString(R.string.tourism_centre_text));
        back();
        click(R.id.card_how_to_reach);
        assertShows("HOW_TO_REACH_FRAGMENT", "How to Reach", "Kalka Shatabdi");
        assertNotNull(findText(activity.findViewById(R.id.frame_container), "Airplane Arrival"));
        back();

        click(R.id.card_tourist_guides);
        View numbers = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("HELPLINE_CONTACT_DETAIL_FRAGMENT")).getView();
        assertNotNull(findText(numbers, "Tourist Guides"));
        ((View) findText(numbers, "9876500002").getParent().getParent()).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500002", dial.getDataString());
    }
}
