/*
 * Tests the transport department (RLA) guides: the driving licence services and their sections
 * (procedure, checklist, form, fees, timings), the quick traffic guide, traffic sign groups,
 * recreation of a service's sections and a checklist file placed under files/update. The tests
 * reuse the static activity and helpers of DepartmentsTest, and start reaches the guide through
 * DepartmentsTest.start and open_rla_guide. Because those helpers act on that shared static
 * activity, a test that recreates the activity must store the new one there.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static dallelor.chdfood.com.smartchandigarh.DepartmentsTest.activity;
import static dallelor.chdfood.com.smartchandigarh.DepartmentsTest.click;
import static dallelor.chdfood.com.smartchandigarh.DepartmentsTest.list;
import static dallelor.chdfood.com.smartchandigarh.DepartmentsTest.row;
import static dallelor.chdfood.com.smartchandigarh.DepartmentsTest.shown;
import static dallelor.chdfood.com.smartchandigarh.DepartmentsTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Transport department (RLA) screens, from the home screen's departments card.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest extends TestSupport {

    /**
     * Returns the controller so that a test can recreate the activity later.
     */
    static ActivityController<HomeActivity> start() {
        ActivityController<HomeActivity> controller = DepartmentsTest.start();
        click(R.id.open_rla_guide);
        return controller;
    }

    /**
     * Takes the list from the root view of the fragment tagged RLA_COMMON_LIST_FRAGMENT, which
     * holds a service's sections.
     */
    static ListView sections() {
        return (ListView) shown("RLA_COMMON_LIST_FRAGMENT").getView().findViewById(R.id.list);
    }

    /**
     * The 500 ms idle lets the fragment pop finish before the next tap.
     */
    static void back() {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void servicesListOpensTheSectionsOfAService() {
        start();
        click(R.id.open_dl);
        assertEquals(activity.getString(R.string.dl_guide), title());
        // Seven driving licence services; position 1 is "Regular Driving Licence", which has six
        // sections with the test timings last.
        assertEquals(7, list().getAdapter().getCount());
        tap(list(), 1);
        assertEquals("Regular Driving Licence", text(activity.findViewById(android.R.id.content), R.id.title));
        assertEquals(6, sections().getAdapter().getCount());
        assertEquals(activity.getString(R.string.timings_location_test), row(sections(), 5, R.id.text));
    }

    @Test
    public void sectionsOfAServiceSurviveRecreation() {
        ActivityController<HomeActivity> controller = start();
        click(R.id.open_dl);
        tap(list(), 1);
        // Assigned to the shared static field so that list, row and title read the new activity.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Regular Driving Licence", text(activity.findViewById(android.R.id.content), R.id.title));
        assertEquals(6, sections().getAdapter().getCount());
        tap(sections(), 0);
        // Section 0 is the procedure, whose first row is numbered "STEP 1".
        assertEquals("STEP 1", row(list(), 0, R.id.serial));
    }

    @Test
    public void sectionsShowProcedureChecklistFormFeeAndTimings() {
        start();
        click(R.id.open_dl);
        tap(list(), 0);
        tap(sections(), 0);
        assertEquals("STEP 2", row(list(), 1, R.id.serial));
        assertEquals("Submit it with the documents at the counter", row(list(), 1, R.id.text));
        back();
        // Section 1 is the checklist; its row at position 2 opens the bundled lower-case link.
        tap(sections(), 1);
        tap(list(), 2);
        assertEquals("http://chdtransport.gov.in/forms/filesdl/learnerslicense.pdf",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        back();
        // Section 2 starts a viewer for the form straight away and no list is shown, so section 3
        // is tapped next without going back.
        tap(sections(), 2);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("http://chdtransport.gov.in/Forms/FilesDL/LearnersLicense.pdf", form.getData().toString());
        tap(sections(), 3);
        assertEquals("Learner's Licence: Rs. 50", row(list(), 0, R.id.text));
        back();
        // Section 4 shows timings and locations, whose second row gives the licensing counter.
        tap(sections(), 4);
        assertEquals(activity.getString(R.string.timings_location), title());
        assertEquals("Licensing counter Sector 17", row(list(), 1, R.id.location));
    }

    @Test
    public void quickGuideListsTheTips() {
        start();
        click(R.id.open_traffic_guide);
        assertEquals(4, list().getAdapter().getCount());
        assertEquals("Wear your seat belt", row(list(), 1, R.id.text));
    }

    @Test
    public void trafficSignsListOpensItsSigns() {
        start();
        click(R.id.open_traffic_signs);
        ListView groups = (ListView) shown("RLA_SIGNS_LIST_FRAGMENT").getView().findViewById(R.id.list);
        tap(groups, 1);
        assertEquals("Cautionary Signs", title());
        assertEquals("Sharp curve", row(list(), 1, R.id.text));
    }

    /** A checklist file in files/update keeps the case of its links. */
    @Test
    public void updatedChecklistLinkKeepsItsCase() throws Exception {
        // Written before start so the app reads it when the checklist opens; each line holds a
        // name and a link split by a comma.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/csv/checklist/dl/a.csv");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("Medical certificate,http://chdtransport.gov.in/Forms/FilesDL/Medical.pdf\n".getBytes("UTF-8"));
        out.close();
        start();
        click(R.id.open_dl);
        tap(list(), 0);
        tap(sections(), 1);
        tap(list(), 0);
        // The mixed-case link must come through unchanged, unlike the bundled lower-case link
        // checked in the sections test.
        assertEquals("http://chdtransport.gov.in/Forms/FilesDL/Medical.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
