/*
 * Robolectric tests that drive the citizen-corner part of the handbook screen through helpers
 * inherited from HandbookScreens. They check what each card shows: list counts, row and header
 * texts, detail fields, started intents and fragment tags. Several tests read sticky lists through
 * their adapter, click rows on the wrapped ListView, and idle the main looper for a second before
 * looking up the next fragment by tag. Two tests call recreate between steps. One writes a centres
 * file under the app's files directory before the screen opens.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Citizen Corner: the cards of HandbookActivity's other root, from the home screen's citizen-corner card. */
@RunWith(RobolectricTestRunner.class)
public class CitizenCornerTest extends HandbookScreens {

    @Test
    public void certificatesListAndFormDownload() throws Exception {
        open(R.id.open_citizen_corner);
        click(R.id.card_1);
        detail(R.id.cert_index_option_a, R.string.cert_index_title_a, "Income certificate");
        // The seeded URL is what the download button must request; it is compared with the URI of
        // the download awaited below.
        String url = seedDownload(activity.getString(R.string.document_cert_name));
        detail(R.id.cert_index_option_c, R.string.cert_index_title_c, "Forms for certificates");
        click(R.id.download);
        assertEquals(url, awaitDownload().getUri().toString());
    }

    @Test
    public void aadhaarLinksAndEnrolmentCentres() {
        open(R.id.open_citizen_corner);
        // Option d opens a web page directly, so the check is an ACTION_VIEW intent for the
        // adhar_link_a string.
        click(R.id.card_2, R.id.adhar_index_option_d);
        assertStarted(Intent.ACTION_VIEW, activity.getString(R.string.adhar_link_a));
        detail(R.id.adhar_index_option_a, R.string.adhar_a, "Enrolment is free");
        click(R.id.link);
        assertStarted(Intent.ACTION_VIEW, activity.getString(R.string.uid_link));
        click(R.id.adhar_index_option_c);
        // The centres list lives in the fragment tagged SAMPARK_NUMBERS_FRAGMENT. The bundled data
        // gives two rows, and the second is the Manimajra centre.
        StickyListHeadersListView list = (StickyListHeadersListView) shown("SAMPARK_NUMBERS_FRAGMENT").getView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Aadhaar Centre Manimajra", row(list, 1, R.id.text1));
    }

    @Test
    public void samparkCentreDialsAndDocumentsRequired() {
        open(R.id.open_citizen_corner);
        click(R.id.card_4, R.id.sampark_index_option_d);
        StickyListHeadersListView list = (StickyListHeadersListView) find(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // The header for position 2 is built through the adapter with no recycled view and read as
        // a TextView.
        assertEquals("South", ((TextView) list.getAdapter().getHeaderView(2, null, list)).getText().toString());
        // performItemClick calls the list's click listener directly. The one-second idle lets the
        // fragment change run before the detail fragment is looked up.
        list.getWrappedList().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View detail = shown("SAMPARK_CONTACT_DETAIL_FRAGMENT").getView();
        assertEquals("Sector 10, Chandigarh", ((TextView) detail.findViewById(R.id.contact_detail_designation)).getText().toString());
        ViewGroup numbers = (ViewGroup) detail.findViewById(R.id.contact_detail_actions_house);
        assertEquals("+911722740571", ((TextView) numbers.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        assertEquals("Helpdesk", ((TextView) numbers.getChildAt(1).findViewById(R.id.text2)).getText().toString());
        // The second number row carries the Helpdesk label; clicking it must start ACTION_DIAL for
        // that number.
        numbers.getChildAt(1).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:9876500101");
        up();
        click(R.id.sampark_index_option_e);
        list = (StickyListHeadersListView) find(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 opens the second document, whose detail lists two requirement rows.
        list.getWrappedList().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup docs = (ViewGroup) shown("DOCUMENT_DETAIL_FRAGMENT").getView().findViewById(R.id.doc_home);
        assertEquals(2, docs.getChildCount());
        assertEquals("Salary slip or affidavit", ((TextView) docs.getChildAt(1).findViewById(R.id.text)).getText().toString());
    }

    /** A centres file in files/update replaces the bundled one. */
    @Test
    public void updatedCentresFileReplacesTheAsset() throws Exception {
        // The file is written before the screen opens. It has two lines but gives one row, so the
        // first line is not shown as an entry.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/csv/sampark/sampark.csv");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("h\nSampark Centre Sector 22,Sector 22,Desk,2700022,Central\n".getBytes("UTF-8"));
        out.close();
        open(R.id.open_citizen_corner);
        click(R.id.card_4, R.id.sampark_index_option_d);
        StickyListHeadersListView list = (StickyListHeadersListView) find(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sampark Centre Sector 22", row(list, 0, R.id.text1));
    }

    @Test
    public void panjabUniversityLinks() {
        open(R.id.open_citizen_corner);
        click(R.id.card_3);
        detail(R.id.pu_index_option_a, R.string.pu_a, "Sector 14");
        click(R.id.link);
        assertStarted(Intent.ACTION_VIEW, activity.getString(R.string.pu_link));
        click(R.id.pu_index_option_b);
        // Option b opens the results site directly, with no detail page first.
        assertStarted(Intent.ACTION_VIEW, "http://results.puchd.ac.in/");
    }

    /** Closing a disaster page shows its tile again (FragmentDetail resets the index by its tag). */
    @Test
    public void phoneDisasterAndJurisdictionPages() {
        open(R.id.open_citizen_corner);
        click(R.id.card_7);
        detail(R.id.phone_option_a, R.string.phone_title_a, "Ambulance: 108");
        up();
        click(R.id.card_8);
        detail(R.id.disaster_index_option_a, R.string.disaster_index_title_a, "Drop, cover and hold on.");
        // While a detail page is open its tile has alpha 0. Clicking the icon brings the alpha
        // back to 1 and removes the DETAIL_FRAGMENT.
        assertEquals(0f, find(R.id.disaster_index_option_a).getAlpha(), 0);
        click(R.id.icon);
        assertEquals(1f, find(R.id.disaster_index_option_a).getAlpha(), 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DETAIL_FRAGMENT"));
        up();
        click(R.id.card_9);
        detail(R.id.jurisdiction_option_b, R.string.jurisdiction_title_b, "Manimajra");
    }

    @Test
    public void emailElectionPropertyAndGrievancePages() {
        open(R.id.open_citizen_corner);
        click(R.id.card_10);
        detail(R.id.email_option_b, R.string.email_title_b, "ssp-chd@nic.in");
        up();
        click(R.id.card_11);
        detail(R.id.election_option_b, R.string.election_title_b, "Form 6");
        click(R.id.icon);
        assertEquals(1f, find(R.id.election_option_b).getAlpha(), 0);
        up();
        click(R.id.card_12);
        // The property card shows its title in fake_title instead of in a detail page.
        assertEquals(activity.getString(R.string.property_title), ((TextView) activity.findViewById(R.id.fake_title)).getText().toString());
        assertEquals(true, texts(shown("PROPERTY_FRAGMENT").getView()).contains("Estate Office"));
        up();
        click(R.id.card_13);
        assertEquals(true, texts(shown("GRIEVANCE_FRAGMENT").getView()).contains("grievance cell"));
    }

    /** A rotation keeps the Aadhaar centres list (not the e-Sampark one) and the centre that was open. */
    @Test
    public void aadhaarCentresKeepTheirListAndCentreWhenRecreated() {
        open(R.id.open_citizen_corner);
        click(R.id.card_2, R.id.adhar_index_option_c);
        // After recreate the list still has two rows, the Aadhaar count, and not three from the
        // e-Sampark set.
        recreate();
        StickyListHeadersListView list = (StickyListHeadersListView) find(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Aadhaar Centre Manimajra", row(list, 1, R.id.text1));
        list.getWrappedList().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        recreate();
        assertEquals("Aadhaar Centre Manimajra", text(shown("SAMPARK_CONTACT_DETAIL_FRAGMENT").getView(), R.id.contact_detail_name));
    }

    /** A rotation keeps the e-Sampark document set (not the SDM one) and the document that was open. */
    @Test
    public void documentsKeepTheirSetAndDocumentWhenRecreated() {
        open(R.id.open_citizen_corner);
        click(R.id.card_4, R.id.sampark_index_option_b);
        // Two rows after recreate show that the e-Sampark document set was kept.
        recreate();
        StickyListHeadersListView list = (StickyListHeadersListView) find(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        list.getWrappedList().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        recreate();
        assertEquals("Birth certificate", text(shown("DOCUMENT_DETAIL_FRAGMENT").getView(), R.id.doc_detail_name));
    }

    /**
     * Builds a fresh row view through the adapter, with no recycled view, and reads one TextView
     * from it, so the result does not depend on which rows the list has laid out.
     */
    private static String row(StickyListHeadersListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list.getWrappedList()).findViewById(id)).getText().toString();
    }
}
