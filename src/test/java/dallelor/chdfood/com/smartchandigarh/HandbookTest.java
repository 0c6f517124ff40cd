/*
 * Drives HandbookActivity's handbook screens through the HandbookScreens helpers. Each test opens
 * the activity from the home screen's handbook card, clicks a numbered card to reach its index,
 * then opens tiles, downloads or contacts. It asserts on the resulting fragments, the intents the
 * activity started and the DownloadManager requests it queued. Several tests recreate the activity
 * to check that the open screen, contact or detail page outlives a configuration change. The
 * download tests seed the Parse Downloads class first, so that the queued URL can be compared with
 * the one Parse returned.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentDoYouKnow;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consumer Handbook: the six cards of HandbookActivity's root, from the home screen's handbook card. */
@RunWith(RobolectricTestRunner.class)
public class HandbookTest extends HandbookScreens {

    /**
     * The form has to be seeded before the download button is clicked, because the queued
     * request's URL is compared with the URL that seeding returned.
     */
    @Test
    public void complaintTilesOpenTheirPagesAndTheFormIsDownloaded() throws Exception {
        open(R.id.open_handbook);
        click(R.id.card_1);
        detail(R.id.complaint_index_option_a, R.string.complaint_title_a, "A written statement");
        // The name is read from the app's own string resource, so the seeded row and the expected
        // destination segment both use the name the screen works with.
        String name = activity.getString(R.string.modal_file_name);
        String url = seedDownload(name);
        detail(R.id.complaint_index_option_d, R.string.complaint_title_d, "Give your name");
        // performClick is called directly instead of click, because click idles the looper for a
        // second afterwards; here the loading message must be read while it is still showing.
        find(R.id.download).performClick();
        assertEquals(activity.getString(R.string.fetching_file), text(R.id.text));
        // awaitDownload also asserts that exactly one request was queued, so a repeated tap or a
        // retry would fail here.
        ShadowDownloadManager.ShadowRequest request = awaitDownload();
        assertEquals(url, request.getUri().toString());
        assertEquals(name, request.getDestination().getLastPathSegment());
        // Idling after the request lets the loading dialog be dismissed; LOADING_FRAGMENT must
        // then be gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LOADING_FRAGMENT"));
    }

    /** A form Parse does not hold is reported and the message goes away. */
    @Test
    public void missingFormIsReported() throws Exception {
        open(R.id.open_handbook);
        // Option e's form is never seeded, so the lookup finds no file behind the download button.
        click(R.id.card_1, R.id.complaint_index_option_e, R.id.download);
        // The toast appears only after the lookup completes, so the test waits for it instead of
        // reading it straight after the click.
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LOADING_FRAGMENT"));
    }

    /** Offline nothing is fetched, and the loading message shown on the tap goes away. */
    @Test
    public void offlineDownloadHidesTheLoadingMessage() {
        open(R.id.open_handbook);
        // Clearing the active network info makes the connectivity manager report no connection
        // before the download is tapped.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.card_1, R.id.complaint_index_option_d);
        find(R.id.download).performClick();
        assertEquals(activity.getString(R.string.fetching_file), text(R.id.text));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LOADING_FRAGMENT"));
        // Without a network, no request may reach the DownloadManager, even though the loading
        // message was shown.
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void consumerProtectionListsTheRights() {
        open(R.id.open_handbook);
        click(R.id.card_2);
        detail(R.id.con_prot_index_option_a, R.string.con_prot_title_a, "unfair trade practices");
        // The Right to choose page holds one row in house for each entry of the rights_detail
        // array; row 3 is compared with details[3] to check that rows follow the array's order.
        ViewGroup rights = (ViewGroup) detail(R.id.con_prot_index_option_e, R.string.con_prot_title_e, "Right to choose")
                .findViewById(R.id.house);
        String[] details = activity.getResources().getStringArray(R.array.rights_detail);
        assertEquals(details.length, rights.getChildCount());
        assertEquals(details[3], ((TextView) rights.getChildAt(3).findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void buyingGuideTileOpensItsPage() {
        open(R.id.open_handbook);
        click(R.id.card_3);
        detail(R.id.guide_index_option_j, R.string.guide_title_j, "licensed chemists");
    }

    @Test
    public void responsibilityTileOpensItsPage() {
        open(R.id.open_handbook);
        click(R.id.card_4);
        detail(R.id.responsibility_index_option_d, R.string.responsibility_title_d, "World Consumer Rights Day");
    }

    @Test
    public void departmentsReadMoreExpands() {
        open(R.id.open_handbook);
        click(R.id.card_5);
        // The heading is looked up through the activity's whole view tree, not through find, which
        // only searches fragment views.
        assertEquals(activity.getString(R.string.dep_concerned), ((TextView) activity.findViewById(R.id.fake_title)).getText().toString());
        click(R.id.food_dep_read_more);
        assertEquals(activity.getString(R.string.read_less), text(R.id.food_dep_read_more_text));
        // After Read more, the detail text's line limit is lifted to Integer.MAX_VALUE, so the
        // text is no longer cut short.
        assertEquals(Integer.MAX_VALUE, ((TextView) find(R.id.food_dep_detail_text)).getMaxLines());
    }

    @Test
    public void complaintContactDials() {
        open(R.id.open_handbook);
        click(R.id.card_6);
        StickyListHeadersListView list = (StickyListHeadersListView) find(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 on the wrapped ListView is the third of the three contacts; clicking it opens
        // that contact's detail dialog.
        list.getWrappedList().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // In the detail dialog, the first row shows the address and the second row holds the phone
        // number, whose click starts a dial intent.
        ViewGroup rows = (ViewGroup) shown("CONTACT_DETAIL_FRAGMENT").getView().findViewById(R.id.contact_detail_actions_house);
        assertEquals("MCC Building, Sector 17", ((TextView) rows.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        rows.getChildAt(1).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:+911722787200");
    }

    /** Back closes a detail page and shows its tile again; Up and Back pop one screen, then leave. */
    @Test
    public void backAndUpPopOneScreenAtATime() {
        open(R.id.open_handbook);
        click(R.id.card_4, R.id.responsibility_index_option_a);
        View tile = find(R.id.responsibility_index_option_a);
        // While the detail page is open, its tile is faded to alpha 0; it must return to 1 once
        // Back closes the page.
        assertEquals(0f, tile.getAlpha(), 0);
        ((DialogFragment) shown("DETAIL_FRAGMENT")).getDialog()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DETAIL_FRAGMENT"));
        assertEquals(1f, tile.getAlpha(), 0);
        // Up from a card's screen returns to the index without finishing; Back from card 2's
        // screen does the same; a second Up from the index then finishes the activity.
        up();
        shown("HANDBOOK_INDEX_FRAGMENT");
        assertFalse(activity.isFinishing());
        click(R.id.card_2);
        activity.onBackPressed();
        shown("HANDBOOK_INDEX_FRAGMENT");
        assertFalse(activity.isFinishing());
        up();
        assertTrue(activity.isFinishing());
    }

    /** Rotations keep the open screen on top of the root and the contact that was open. */
    @Test
    public void recreationKeepsTheOpenScreenAndContact() {
        open(R.id.open_handbook);
        click(R.id.card_6);
        ((StickyListHeadersListView) find(R.id.list)).getWrappedList().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Recreating twice checks that the state restored by one recreation is saved correctly
        // again by the next.
        recreate();
        recreate();
        // frame_container must still hold the contact list screen rather than the root index after
        // both recreations.
        assertEquals("COMP_CONTACT_FRAGMENT", activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getTag());
        ViewGroup rows = (ViewGroup) shown("CONTACT_DETAIL_FRAGMENT").getView().findViewById(R.id.contact_detail_actions_house);
        assertEquals("MCC Building, Sector 17", ((TextView) rows.getChildAt(0).findViewById(R.id.text1)).getText().toString());
    }

    /** A detail page keeps its page through a rotation, and leaving the app while it closes does no harm. */
    @Test
    public void detailPageSurvivesRecreationAndLeavingWhileItCloses() {
        open(R.id.open_handbook);
        click(R.id.card_4);
        detail(R.id.responsibility_index_option_d, R.string.responsibility_title_d, "World Consumer Rights Day");
        recreate();
        View page = shown("DETAIL_FRAGMENT").getView();
        assertEquals(activity.getString(R.string.responsibility_title_d), text(page, R.id.title));
        assertTrue(texts(page).contains("World Consumer Rights Day"));
        // Tapping icon starts closing the page; the activity is paused and stopped before the
        // looper runs, and the detail fragment must still end up removed.
        find(R.id.icon).performClick();
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DETAIL_FRAGMENT"));
    }

    @Test
    public void doYouKnowKeepsItsFactsWhenRecreated() {
        ActivityController<HomeActivity> home = launch();
        // The facts dialog is shown directly on HomeActivity with two strings; after recreation
        // the restored fragment's view must still show the second string.
        FragmentDoYouKnow.newInstance(new String[]{"Did you know?", "The city has a rock garden"})
                .show(home.get().getSupportFragmentManager(), FragmentDoYouKnow.TAG);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String shown = texts(home.get().getSupportFragmentManager().findFragmentByTag(FragmentDoYouKnow.TAG).getView());
        assertTrue(shown, shown.contains("The city has a rock garden"));
    }
}
