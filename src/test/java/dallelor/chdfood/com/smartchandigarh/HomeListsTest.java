/*
 * Exercises the home screen's lists and the screens they open. These are the helpline list, the
 * admin directory, holidays and about pages reached from the drawer, and the jobs detail list
 * loaded from Parse. Each test starts HomeActivity, opens a list by card or drawer position, and
 * asserts on adapter counts, row views and the next intent the activity started. The private shown
 * helper idles the looper before each lookup, so pending fragment transactions have run first. The
 * last test recreates the activity while detail screens are open.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest extends TestSupport {
    /**
     * Set by start or by the recreation test; every private helper reads it, so a test must set it
     * before calling them.
     */
    private HomeActivity activity;

    @Test
    public void helplineNumberDials() {
        start();
        activity.findViewById(R.id.one_touch_helpline).performClick();
        ListView list = (ListView) shown("HELPLINE_FRAGMENT").getView();
        // The helpline list holds four entries; clicking the fourth opens its contact dialog,
        // whose second row dials.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        ViewGroup rows = detailRows("HELPLINE_CONTACT_DETAIL_FRAGMENT");
        assertEquals("Electricity Office, Sector 18", text(rows.getChildAt(0), R.id.text1));
        rows.getChildAt(1).performClick();
        assertDial("tel:+911722740200");
    }

    @Test
    public void adminDirectoryReadsTheUpdatedFileAndDials() throws Exception {
        start();
        // Writing admin_numbers.csv under update/separatecsv/contacts before opening the drawer
        // makes the directory read this file; its first line is a header, so the list holds a
        // single contact.
        File update = new File(activity.getFilesDir(), "update/separatecsv/contacts/admin_numbers.csv");
        update.getParentFile().mkdirs();
        write(update, "h\nSDM East,SDM,2700700,100,Sector 42,SDMs,1,S\n");
        drawerItem(0);
        StickyListHeadersListView list = (StickyListHeadersListView) shown("COMP_CONTACT_FRAGMENT").getView();
        assertEquals(1, list.getAdapter().getCount());
        list.getWrappedList().performItemClick(null, 0, 0);
        ViewGroup rows = detailRows("CONTACT_DETAIL_FRAGMENT");
        // The one row gives three detail rows: the address, then the number 2700700 shown as
        // +911722700700 (prefixed with +91172), then a row that dials the value 100.
        assertEquals(3, rows.getChildCount());
        assertEquals("Sector 42", text(rows.getChildAt(0), R.id.text1));
        assertEquals("+911722700700", text(rows.getChildAt(1), R.id.text1));
        rows.getChildAt(2).performClick();
        assertDial("tel:100");
    }

    @Test
    public void jobsLoadFromParseThenFromTheCache() throws Exception {
        // The seeded CSV has a header and two rows: the first has a link and two extra fields, and
        // the second has the link none. The objectId is kept so the Parse row can be deleted later
        // in the test.
        String rowId = seedDownload("jobs_d.csv", ("title,link,n\nHousing scheme,http://127.0.0.1/scheme,2,Apply by May,Sector 38\n"
                + "Pension,none,0\n").getBytes("UTF-8"), "text/csv").getString("objectId");
        start();
        activity.findViewById(R.id.open_jobs).performClick();
        shown("JOBS_CARDS_FRAGMENT").getView().findViewById(R.id.jobs_card_d).performClick();
        ListView list = jobsList();
        // Loading the list must also leave jobs_d.csv in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "jobs_d.csv").exists());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Housing scheme", text(row, R.id.title));
        // The first row's two extra fields appear as two info rows, and its detail button opens
        // the link; the second row, with link none, hides its detail button.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.info_house)).getChildCount());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.detail).getVisibility());
        row.findViewById(R.id.detail).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/scheme", link.getDataString());
        // Once the Parse row is deleted, reopening the card can only show the job from the stored
        // file.
        delete("classes/Downloads/" + rowId);
        activity.onBackPressed();
        idle();
        shown("JOBS_CARDS_FRAGMENT").getView().findViewById(R.id.jobs_card_d).performClick();
        assertEquals("Housing scheme", text(jobsList().getAdapter().getView(0, null, null), R.id.title));
    }

    @Test
    public void holidaysFromTheDrawer() {
        start();
        drawerItem(1);
        StickyListHeadersListView list = (StickyListHeadersListView) shown("HOLIDAYS_FRAGMENT").getView();
        // The first holiday shows its name, type and day number, and the fourth hides text2. Rows
        // 2 and 3 share a header id, so both sit under the April header.
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list.getWrappedList());
        assertEquals("Republic Day", text(first, R.id.text1));
        assertEquals("Gazetted", text(first, R.id.text2));
        assertEquals("26", text(first, R.id.text_icon));
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list.getWrappedList()).findViewById(R.id.text2).getVisibility());
        assertEquals(list.getAdapter().getHeaderId(2), list.getAdapter().getHeaderId(3));
        assertEquals("April", text(list.getAdapter().getHeaderView(3, null, list.getWrappedList()), R.id.text1));
    }

    @Test
    public void aboutCallsMailsAndOpensTermsAndAcknowledgements() {
        start();
        // Each tap below starts an intent that is read with getNextStartedActivity; that call
        // removes the intent from the queue, so each one is read before the next tap.
        drawerItem(2);
        View about = shown("ABOUT_FRAGMENT").getView();
        about.findViewById(R.id.kruziik_call).performClick();
        assertDial("tel:9876500010");
        about.findViewById(R.id.glennio_mail).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail action is wrapped in a chooser, so the address is read from the inner
        // EXTRA_INTENT's data.
        assertEquals("glennio@mail.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        about.findViewById(R.id.recommend).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        about.findViewById(R.id.food_call).performClick();
        // The food call opens the departments fragment, and its text0 entry dials.
        shown("DEP_FRAGMENT").getView().findViewById(R.id.text0).performClick();
        assertDial("tel:01722700001");

        about.findViewById(R.id.terms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        // TermsActivity is built from the exact intent the about page started; the first child of
        // its content's first child must show terms_text.
        View termsView = Robolectric.buildActivity(TermsActivity.class, terms).setup().get().findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.terms_text), ((TextView) ((ViewGroup) ((ViewGroup) termsView).getChildAt(0)).getChildAt(0)).getText().toString());
        about.findViewById(R.id.ack).performClick();
        Intent ack = shadowOf(activity).getNextStartedActivity();
        assertEquals(AckActivity.class.getName(), ack.getComponent().getClassName());
        ViewGroup ackContent = (ViewGroup) Robolectric.buildActivity(AckActivity.class, ack).setup().get().findViewById(android.R.id.content);
        StickyListHeadersListView ackList = (StickyListHeadersListView) ackContent.getChildAt(0);
        // The acknowledgements list has three entries, and the third names Parse.
        assertEquals(3, ackList.getAdapter().getCount());
        assertEquals("Parse", text(ackList.getAdapter().getView(2, null, ackList.getWrappedList()), R.id.text1));
    }

    @Test
    public void detailScreensSurviveRecreationAndTheHelplineDetailClosesAfterLeaving() {
        // The controller is kept, instead of calling start, so the activity can be recreated.
        ActivityController<HomeActivity> controller = launch();
        activity = controller.get();
        activity.findViewById(R.id.open_jobs).performClick();
        shown("JOBS_CARDS_FRAGMENT").getView().findViewById(R.id.jobs_card_d).performClick();
        shown("JOBS_DETAIL_FRAGMENT");
        activity = controller.recreate().get();
        idle();
        // After recreation the toolbar must still show the jobs detail title.
        assertEquals("Government Schemes", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Two Back presses leave the jobs detail and then the jobs cards, returning to the home
        // screen.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();

        activity.findViewById(R.id.one_touch_helpline).performClick();
        ((ListView) shown("HELPLINE_FRAGMENT").getView()).performItemClick(null, 3, 3);
        shown("HELPLINE_CONTACT_DETAIL_FRAGMENT");
        activity = controller.recreate().get();
        assertEquals("Electricity Office, Sector 18", text(detailRows("HELPLINE_CONTACT_DETAIL_FRAGMENT").getChildAt(0), R.id.text1));
        ((DialogFragment) shown("HELPLINE_CONTACT_DETAIL_FRAGMENT")).getDialog()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back reaches the dialog, and the activity is paused and stopped before the looper runs;
        // the helpline dialog must still be removed.
        controller.pause().stop();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HELPLINE_CONTACT_DETAIL_FRAGMENT"));
    }

    private void start() {
        activity = launch().get();
    }

    private void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void drawerItem(int position) {
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, position, position);
    }

    private Fragment shown(String tag) {
        // Idling first lets queued fragment transactions run, so a fragment added by the last
        // click is found.
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }

    private ViewGroup detailRows(String tag) {
        return (ViewGroup) ((DialogFragment) shown(tag)).getView().findViewById(R.id.contact_detail_actions_house);
    }

    private ListView jobsList() throws Exception {
        ListView list = (ListView) shown("JOBS_DETAIL_FRAGMENT").getView().findViewById(R.id.list);
        // The adapter fills only after loading completes, so the test waits until it is non-empty,
        // then requires exactly the two seeded rows.
        until(() -> list.getAdapter().getCount() != 0);
        assertEquals(2, list.getAdapter().getCount());
        return list;
    }

    private void assertDial(String uri) {
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(uri, dial.getDataString());
    }

    private static void write(File file, String text) throws Exception {
        OutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
