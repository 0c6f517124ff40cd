/*
 * Checks the departments guide and the Municipal Corporation screens reached from it: card
 * navigation, the officers and information lists, and the complaint form with its pickers and
 * validation. start launches the home screen and opens the departments card, and it sets the
 * shared static activity that every helper reads, so each test calls it first. Lists are read by
 * binding adapter rows directly. The complaint test submits a complaint and fetches the stored
 * record back over http, using the number that the confirmation dialog shows.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dallelor.chdfood.com.smartchandigarh.widgets.InstantAutoComplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Departments guide and the Municipal Corporation screens, from the home screen's departments card.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentsTest extends TestSupport {

    /**
     * Static so the static helpers can use it. Each start sets it anew.
     */
    static HomeActivity activity;

    /**
     * Returns the controller so that a test can pause and resume the activity.
     */
    static ActivityController<HomeActivity> start() {
        ActivityController<HomeActivity> controller = launch();
        activity = controller.get();
        click(R.id.open_departments_card);
        return controller;
    }

    static void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static Fragment shown(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Fetched anew after each tap, because a tapped row opens a new list screen under the same
     * tag.
     */
    static ListView list() {
        return (ListView) shown("STANDARD_LIST_FRAGMENT").getView().findViewById(R.id.list);
    }

    /**
     * Binds the row at the given position with a null convertView, so a fresh row view is inflated
     * without depending on layout.
     */
    static String row(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    static String title() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void departmentCardsOpenTheirDepartments() {
        start();
        assertNotNull(shown("DEPARTMENTS_CARDS_FRAGMENT"));
        click(R.id.open_mcc_guide);
        assertNotNull(shown("MCC_CARDS_FRAGMENT"));
        // Back is not followed by click's idle here, so the looper is idled by hand before the
        // next card is opened.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        click(R.id.open_rla_guide);
        assertNotNull(shown("RLA_CARDS_FRAGMENT"));
    }

    @Test
    public void officersListDialsTheOfficer() {
        start();
        click(R.id.open_mcc_guide);
        click(R.id.open_officer);
        ListView list = list();
        assertEquals(activity.getString(R.string.mcc_title_a_b), title());
        // There are three departments, and row 1 is Health. Tapping it opens Health's officers,
        // and tapping officer row 1 dials that officer.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Health", row(list, 1, R.id.text));
        tap(list, 1);
        list = list();
        assertEquals("Health", title());
        assertEquals("Chief Sanitary Inspector", row(list, 1, R.id.title));
        tap(list, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills the number into the dialer, so no call permission is involved.
        assertEquals("tel:0172-2700202", dial.getData().toString());
    }

    @Test
    public void informationAndDocumentsListTheirRows() {
        start();
        click(R.id.open_mcc_guide);
        click(R.id.open_tap);
        tap(list(), 2);
        assertEquals("Sanitation", title());
        assertEquals("Garbage collection", row(list(), 0, R.id.title));
        assertEquals("Door to door every morning", row(list(), 0, R.id.area));
        // Two backs leave the sanitation list and then the information list, returning to the
        // corporation cards where open_doc is found.
        activity.onBackPressed();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        click(R.id.open_doc);
        // There are eleven documents, and the last one, at position 10, is Dog Registration.
        assertEquals(11, list().getAdapter().getCount());
        tap(list(), 10);
        assertEquals("Dog Registration", title());
        assertEquals("Filled form for dog registration", row(list(), 0, R.id.area));
    }

    static void pick(int field, int position) {
        click(field);
        DialogFragment spinner = (DialogFragment) shown("SPINNER_FRAGMENT");
        tap((ListView) spinner.getDialog().findViewById(R.id.list), position);
        // Choosing a row must also dismiss the picker, so its tag is gone afterwards.
        assertNull(shown("SPINNER_FRAGMENT"));
    }

    static void type(int field, String text) {
        ((InstantAutoComplete) activity.findViewById(field)).setText(text);
    }

    @Test
    public void complaintIsStoredAndItsNumberShown() throws Exception {
        ActivityController<HomeActivity> controller = start();
        click(R.id.open_mcc_guide);
        click(R.id.open_toilet);
        assertNotNull(shown("MCC_COMPLAINT_FRAGMENT"));
        // Department 5 is HEALTH & SANITATION and category 4 is STRAY DOGS. Sub-category 1 is
        // stored as DOG MENCE with id 40, and locality 9 is SECTOR-10, as the checks below show.
        pick(R.id.comp_dep, 5);
        pick(R.id.comp_cat, 4);
        pick(R.id.comp_sub_cat, 1);
        pick(R.id.comp_locality, 9);
        assertEquals("HEALTH & SANITATION", ((TextView) activity.findViewById(R.id.comp_dep)).getText().toString());
        assertEquals("STRAY DOGS", ((TextView) activity.findViewById(R.id.comp_cat)).getText().toString());
        String locality = ((TextView) activity.findViewById(R.id.comp_locality)).getText().toString();
        assertEquals("SECTOR-10", locality);
        type(R.id.comp_name, "Dogs in the park");
        type(R.id.comp_mob_number, "98765 43210");
        type(R.id.comp_location, "House 1, Sector 9");
        // Left briefly while the complaint is sent: its number is still shown on return.
        activity.findViewById(R.id.comp_submit).performClick();
        controller.pause().resume();
        // Reads the message text of the latest dialog. It gives an empty string when there is no
        // dialog or no message view yet, so the polling below never throws.
        Callable<String> shown = () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            TextView content = dialog == null ? null : (TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.content);
            return content == null ? "" : content.getText().toString();
        };
        until(() -> shown.call().contains("complaint number is"));
        // The complaint number is the run of word characters between "complaint number is " and
        // the period that follows it.
        Matcher m = Pattern.compile("complaint number is (\\w+)\\.").matcher(shown.call());
        assertTrue(m.find());
        deleteAfter("classes/MCCComplaint/" + m.group(1));
        // The stored record is fetched by that number and checked field by field. The mobile
        // number keeps its space, and the sub-category is stored both as a name and as id 40.
        String row = http("GET", PARSE + "classes/MCCComplaint/" + m.group(1), null, null);
        assertTrue(row, row.contains("\"complaint\":\"Dogs in the park\"") && row.contains("\"mobileNumber\":\"98765 43210\"")
                && row.contains("\"subCategory\":\"DOG MENCE\"") && row.contains("\"subCategoryId\":40")
                && row.contains("\"locality\":\"" + locality + "\""));
    }

    @Test
    public void complaintFormRefusesMissingFieldsAndShortMobile() {
        start();
        click(R.id.open_mcc_guide);
        click(R.id.open_toilet);
        type(R.id.comp_name, "Street light off");
        // Nine digits and a space is one digit short of ten, so the mobile error appears. Location
        // is left empty and no department is picked, so those fields are flagged too.
        type(R.id.comp_mob_number, "98765 4321");
        click(R.id.comp_submit);
        assertEquals("Enter your 10 digit mobile number", ((InstantAutoComplete) activity.findViewById(R.id.comp_mob_number)).getError().toString());
        assertEquals("Required", ((InstantAutoComplete) activity.findViewById(R.id.comp_location)).getError().toString());
        // The unpicked department field is flagged through its text color, not through an error
        // message.
        assertEquals(0xFFBA1919, ((TextView) activity.findViewById(R.id.comp_dep)).getCurrentTextColor());
        assertEquals("Fill all required fields first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
