/*
 * Drives the My Chandigarh part of HomeActivity: the cards that open a web page, a download or the
 * online services list, the login fragment with its field checks, guest and register buttons, and
 * the pollution and traffic screens that fill from network replies. Each test starts from a fresh
 * activity launched in start, and sign-in state is read from the "my_chd_login" flag in the
 * "DalleLorPrefs" preferences. After most clicks the main looper is idled so posted fragment
 * changes run before asserting, while network-backed steps poll with until, which fails after 20
 * seconds. The last two tests check that nothing is requested without a network and that replies
 * arriving after the user leaves are ignored.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyChandigarhTest extends TestSupport {
    /**
     * Replaced before every test, so no screen state carries over between tests.
     */
    private HomeActivity activity;

    @Before
    public void start() {
        activity = launch().get();
    }

    /**
     * The one-second idle lets fragment transactions and other work posted by the click finish
     * before the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * True only while a fragment with this tag is known to the support fragment manager.
     */
    private boolean shown(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Reads the URL Robolectric recorded as last loaded into web_view, so a web page screen must
     * be showing.
     */
    private String webUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Goes through click, so the login button is followed by the one-second idle; network replies
     * still need until.
     */
    private void signIn(String user, String password) {
        ((EditText) activity.findViewById(R.id.et_uname)).setText(user);
        ((EditText) activity.findViewById(R.id.et_pass)).setText(password);
        click(R.id.bt_login);
    }

    private boolean signedIn() {
        // An absent key reads as false, so a fresh install counts as not signed in.
        return activity.getSharedPreferences("DalleLorPrefs", Context.MODE_PRIVATE).getBoolean("my_chd_login", false);
    }

    @Test
    public void cardsOpenWebPagesDownloadsAndOnlineServices() {
        // Presetting the flag makes My Chandigarh skip the login fragment; commit writes it before
        // the click below.
        activity.getSharedPreferences("DalleLorPrefs", Context.MODE_PRIVATE).edit().putBoolean("my_chd_login", true).commit();
        click(R.id.open_my_chandigarh);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MY_CHD_LOGIN"));
        assertEquals(View.VISIBLE, activity.includedView.getVisibility());

        click(R.id.open_mcc);
        assertEquals("http://admser.chd.nic.in/mccservices/", webUrl());
        assertEquals(activity.getString(R.string.mcc), title());
        // Back, then idle, returns to the cards before the next one is clicked.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        click(R.id.open_smart_city);
        // The shadow keeps download requests in order: index 0 is the Smart City PDF here and
        // index 1 the directory file below.
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://admser.chd.nic.in/dallelor/DownloadFiles/Smart%20City%20Proposal%20Highlights.pdf",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        click(R.id.open_online_services);
        ListView list = (ListView) activity.findViewById(R.id.lv_services);
        // Lays out the list rows so that getChildAt returns views that can be clicked.
        shadowOf(list).populateItems();
        ViewGroup directories = (ViewGroup) list.getChildAt(0).findViewById(R.id.ll_online_services);
        assertEquals("Directories", ((TextView) directories.getChildAt(0)).getText().toString());
        // The fourth child of the directories row is expected to queue the contact-details PDF as
        // the second download.
        directories.getChildAt(3).performClick();
        assertTrue(shadowOf(shadowOf(dm).getRequest(1)).getUri().toString().endsWith("contact-details.pdf"));
        ViewGroup municipal = (ViewGroup) list.getChildAt(1).findViewById(R.id.ll_online_services);
        assertEquals("MCC services", ((TextView) municipal.getChildAt(1)).getText().toString());
        // An online-services entry opens the same MCC page as the card, under the online services
        // title.
        municipal.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("http://admser.chd.nic.in/mccservices/", webUrl());
        assertEquals(activity.getString(R.string.online_services), title());
    }

    @Test
    public void signInChecksFieldsAndTheServiceBeforeTheCards() throws Exception {
        click(R.id.open_my_chandigarh);
        assertTrue(shown("MY_CHD_LOGIN"));
        // Empty fields give the username toast first; a password of one space then gives the
        // password toast, so a blank password counts as empty.
        signIn("", "");
        assertEquals("Enter your username.", ShadowToast.getTextOfLatestToast());
        signIn("citizen@chd.example", " ");
        assertEquals("Enter your password.", ShadowToast.getTextOfLatestToast());

        signIn("citizen@chd.example", "wrong");
        // A wrong password is rejected once the reply is handled, which hiding progress_bell
        // marks; login stays and the flag stays false.
        until(() -> activity.findViewById(R.id.progress_bell).getVisibility() == View.GONE);
        assertTrue(shown("MY_CHD_LOGIN"));
        assertFalse(signedIn());

        // The username is given with surrounding spaces and sign-in is still expected to succeed
        // and set the flag.
        signIn(" citizen@chd.example ", "chd@123");
        until(() -> !shown("MY_CHD_LOGIN"));
        assertTrue(signedIn());
        assertNotNull(activity.findViewById(R.id.open_online_services));
    }

    @Test
    public void guestGoesOnAndRegisterOpensTheRegistrationPage() {
        click(R.id.open_my_chandigarh);
        click(R.id.bt_register);
        assertEquals("http://admser.chd.nic.in/dallelor/validate_user.aspx", webUrl());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Guest access leaves the login fragment without setting the flag, and reopening the card
        // later must still skip the login.
        click(R.id.bt_guest);
        assertFalse(shown("MY_CHD_LOGIN"));
        assertTrue(shown("MY_CHANDIGARH_FRAGMENT"));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(R.id.open_my_chandigarh);
        assertFalse(shown("MY_CHD_LOGIN"));
        assertFalse(signedIn());
    }

    @Test
    public void pollutionCheckShowsTheStationsReadings() throws Exception {
        click(R.id.open_pollution_check);
        ((Spinner) activity.findViewById(R.id.sp_select_region)).setSelection(2);
        ListView levels = (ListView) activity.findViewById(R.id.lv_poll_levels);
        ListView air = (ListView) activity.findViewById(R.id.lv_air_quality);
        until(() -> levels.getAdapter() != null);
        assertEquals(5, levels.getAdapter().getCount());
        assertEquals(3, air.getAdapter().getCount());
        shadowOf(levels).populateItems();
        // The sampling date must show as two digits, two digits and four digits split by slashes.
        assertTrue(((TextView) levels.getChildAt(0).findViewById(R.id.tv_sampling_date)).getText().toString()
                .matches("\\d\\d/\\d\\d/\\d{4}"));
        // The string form of the first item carries the quoted key "RSPM".
        assertTrue(levels.getAdapter().getItem(0).toString().contains("\"RSPM\""));
    }

    @Test
    public void trafficStatusListsTheJunctions() throws Exception {
        click(R.id.open_traffic_status);
        ListView list = (ListView) activity.findViewById(R.id.lv);
        until(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()
                .startsWith("Tribune Chowk: "));
    }

    @Test
    public void withoutNetworkNothingIsAsked() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.open_traffic_status);
        // The real sleep gives any background request time to answer, so a null adapter afterwards
        // means no request was made.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(((ListView) activity.findViewById(R.id.lv)).getAdapter());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        click(R.id.open_pollution_check);
        ((Spinner) activity.findViewById(R.id.sp_select_region)).setSelection(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(((ListView) activity.findViewById(R.id.lv_poll_levels)).getAdapter());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        click(R.id.open_my_chandigarh);
        signIn("", "");
        // Even empty fields give no toast, so the network check comes before the field checks.
        assertNull(ShadowToast.getLatestToast());
        click(R.id.bt_register);
        assertTrue(shown("MY_CHD_LOGIN"));
    }

    /** Runs the main looper for two seconds, long enough for a reply of the SOAP stand-in. */
    private static void waitOut() throws Exception {
        // Alternating real sleeps with idling lets replies from other threads be posted and then
        // run on the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void repliesArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
        click(R.id.open_pollution_check);
        ((Spinner) activity.findViewById(R.id.sp_select_region)).setSelection(2);
        View bell = activity.findViewById(R.id.progress_bell);
        // Runs main-looper tasks one by one, at most 100, until progress_bell shows, so the
        // request is under way but its reply is not yet handled when back is pressed.
        for (int i = 0; i < 100 && bell.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, bell.getVisibility());
        activity.onBackPressed();
        waitOut();

        // Clicked without idling and left at once, so the traffic request is still open when the
        // screen goes away.
        activity.findViewById(R.id.open_traffic_status).performClick();
        activity.onBackPressed();
        waitOut();

        click(R.id.open_my_chandigarh);
        ((EditText) activity.findViewById(R.id.et_uname)).setText("citizen@chd.example");
        ((EditText) activity.findViewById(R.id.et_pass)).setText("chd@123");
        activity.findViewById(R.id.bt_login).performClick();
        activity.onBackPressed();
        waitOut();
        // The credentials are the correct ones, so a false flag shows the late login reply was not
        // applied.
        assertFalse(signedIn());
    }
}
