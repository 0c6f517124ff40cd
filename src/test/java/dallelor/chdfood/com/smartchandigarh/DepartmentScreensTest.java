/*
 * Walks the department screens under the home screen: the housing board pages, the legal metrology
 * and Swachh Bharat photo complaints, and the smart city tabs. Each test runs on a fresh
 * HomeActivity launched before it. click and back idle the main looper for a second, so
 * transactions and posted work finish before the checks. Outgoing mail, dial, link and camera
 * requests are read from the Robolectric shadow's queue of started intents, and takePhoto answers
 * the camera and crop steps as the system would. Complaint forms are checked end to end by opening
 * the zip attached to the outgoing mail.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soundcloud.android.crop.Crop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepartmentScreensTest extends TestSupport {
    /**
     * Replaced whenever a test recreates the controller, so the helpers act on the current
     * instance.
     */
    private HomeActivity activity;
    private ActivityController<HomeActivity> controller;

    @Before
    public void start() {
        // @Before runs before every test, so each test starts from its own newly launched
        // activity.
        controller = launch();
        activity = controller.get();
    }

    private void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens a card of the departments guide, from the home screen's departments card. */
    private void department(int card) {
        click(R.id.open_departments_card);
        click(card);
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private boolean shown(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Returns the HTML last given to loadDataWithBaseURL on that WebView. Pages loaded by URL do
     * not show up here.
     */
    private String page(int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /** The mail app the chooser offers, as started by the screen. */
    private Intent mail() {
        // Takes the next started intent off the queue, so each call consumes one. That intent must
        // be a chooser, and the intent wrapped in its EXTRA_INTENT is the mail itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Answers the camera (behind ActivityIntermidiate) and the crop app as the host would. */
    private void takePhoto() throws Exception {
        // The first request for a result must be the camera, started through ActivityIntermidiate
        // with request code 1198.
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1198, camera.requestCode);
        assertEquals(ActivityIntermidiate.class.getName(), camera.intent.getComponent().getClassName());
        // This is the path the screen asked the camera to write to. A few bytes are written there
        // so that a file exists before the camera's result comes back.
        Uri output = camera.intent.getParcelableExtra("output");
        FileOutputStream photo = new FileOutputStream(output.getPath());
        photo.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        photo.close();
        // The reply is RESULT_OK with no data, since the photo already sits at the output path.
        // The screen must answer it by starting the crop request.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop reply carries an empty Intent rather than null. Clearing the started activities
        // afterwards means later lookups see only intents started after the photo step.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(activity).clearNextStartedActivities();
        idle();
    }

    /** Sends the form and returns the names in the zip attached to the mail. */
    private List<String> send(String to, String subject) throws Exception {
        // ok starts the send, and the mail intent appears later, so the test polls for it before
        // reading.
        click(R.id.ok);
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mail = mail();
        // For a mailto Uri, the scheme-specific part is the address.
        assertEquals(to, mail.getData().getSchemeSpecificPart());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The attachment is a zip on disk. Its entry names are collected and the file is closed
        // before returning.
        ZipFile zip = new ZipFile(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        List<String> names = new ArrayList<>();
        Collections.list(zip.entries()).forEach(e -> names.add(e.getName()));
        zip.close();
        return names;
    }

    @Test
    public void housingBoardShowsItsPages() {
        department(R.id.open_housing_board);
        click(R.id.open_about_chb);
        click(R.id.tv_commercial_units);
        // The commercial-units page shows webView2 and hides the summary text in the same screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_summary).getVisibility());
        assertTrue(page(R.id.webView2).contains("Commercial units"));
        back();

        click(R.id.open_know_your_official);
        click(R.id.tv_accounts_officers);
        click(R.id.rl_ao3);
        assertTrue(page(R.id.webView_ao).contains("Accounts Officer-III"));
        // The first back only hides the officer's web view and stays on the officials screen. A
        // second back is needed to leave that screen.
        back();
        assertEquals(View.GONE, activity.findViewById(R.id.webView_ao).getVisibility());
        assertTrue(shown("KNOW_YOUR_OFFICIAL"));
        back();

        click(R.id.open_enforcement);
        assertTrue(page(R.id.webView1).contains("Enforcement"));
        back();
        click(R.id.open_download_forms);
        click(R.id.tvTransfer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTransfer).getVisibility());
        back();

        click(R.id.open_complaints_grievances);
        assertEquals("grievances@board.example", mail().getData().getSchemeSpecificPart());

        // Each pair is a button and the toolbar title string its page must show.
        int[][] pages = {{R.id.open_citizen_charter, R.string.hsb_citizen_charter}, {R.id.open_notices_tenders, R.string.hsb_notices_tenders},
                {R.id.open_results_draws, R.string.hsb_results_draws}, {R.id.open_gpa_transfer_details, R.string.hsb_gpa_transfer},
                {R.id.open_office_orders, R.string.hsb_office_orders}, {R.id.open_projects, R.string.hsb_projects},
                {R.id.open_contact_us, R.string.hsb_contact_us}, {R.id.open_visiting_hours, R.string.hsb_visiting_hours}};
        for (int[] p : pages) {
            click(p[0]);
            assertEquals(activity.getString(p[1]), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
            // These pages load a data: URL. The text after its first comma is decoded from Base64,
            // and the resulting HTML must contain an h3 heading.
            String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(new String(Base64.decode(url.substring(url.indexOf(",") + 1), Base64.DEFAULT)).contains("<h3>"));
            back();
        }
    }

    @Test
    public void legalMetrologyComplaintWithPhotoIsMailedAsZip() throws Exception {
        department(R.id.open_legal_metrology);
        click(R.id.contact_us);
        assertTrue(shown("COMP_CONTACT_FRAGMENT"));
        back();

        click(R.id.click);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        takePhoto();
        assertTrue(shown("fragmentLegalMetrologyUpload"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_house).getVisibility());
        fill(R.id.location, "Sector 22 market");
        fill(R.id.name, "Asha");
        fill(R.id.phone_number, "9876543210");
        fill(R.id.des, "Short weight");
        List<String> zipped = send("complaints@mail.example", "Legal Metrology Complaint");
        // With a photo the zip holds two entries, one of them complaint.txt. Without a photo only
        // complaint.txt is sent, as the next test checks.
        assertEquals(2, zipped.size());
        assertTrue(zipped.contains("complaint.txt"));
    }

    @Test
    public void legalMetrologyWithoutPhotoNeedsEveryField() throws Exception {
        department(R.id.open_legal_metrology);
        click(R.id.click);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.image_house).getVisibility());
        fill(R.id.location, "Sector 22 market");
        fill(R.id.name, "Asha");
        fill(R.id.phone_number, "9876543210");
        // A description of only spaces counts as empty. The form refuses it, shows the toast and
        // starts nothing.
        fill(R.id.des, "  ");
        click(R.id.ok);
        assertEquals(activity.getString(R.string.enter_all_required_fields_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        fill(R.id.des, "Short weight");
        assertEquals(Collections.singletonList("complaint.txt"), send("complaints@mail.example", "Legal Metrology Complaint"));
    }

    @Test
    public void swachhBharatPhotoComplaintIsMailed() throws Exception {
        click(R.id.open_swatch);
        takePhoto();
        assertTrue(shown("fragmentSwatchUpload"));
        fill(R.id.location, "Sector 15");
        fill(R.id.landmark, "Near the park");
        fill(R.id.name, "Asha");
        fill(R.id.phone_number, "9876543210");
        assertEquals(2, send("complaints@city.example", "Swachh Bharat Complaint").size());
    }

    @Test
    public void photoComplaintFormsKeepThePhotoWhenRecreated() throws Exception {
        click(R.id.open_swatch);
        // the activity is recreated while the camera is open, and the camera's answer reaches the new one
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra("output");
        activity = controller.recreate().get();
        // Delivers the camera's answer straight to the new instance, even though the old instance
        // started the camera.
        shadowOf(activity).callOnActivityResult(1198, Activity.RESULT_OK, null);
        assertEquals(output, Crop.getOutput(shadowOf(activity).getNextStartedActivityForResult().intent));
        shadowOf(activity).callOnActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(shown("fragmentSwatchUpload"));
        // A second recreation while the upload form is open must keep the form shown.
        activity = controller.recreate().get();
        assertTrue(shown("fragmentSwatchUpload"));
        back();

        department(R.id.open_legal_metrology);
        click(R.id.click);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        takePhoto();
        // After a photo on the legal metrology form, recreation must keep the image view visible.
        activity = controller.recreate().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_house).getVisibility());
    }

    @Test
    public void smartCityTabsLinksAndFeedback() {
        department(R.id.open_smart_city);
        click(R.id.tvMyGov);
        // Each tab sets its own toolbar color. The status bar takes that same color passed through
        // GeneralUtils.darkenColor with a factor of 0.8.
        assertEquals(-13083212, activity.getViewColor(activity.toolbar));
        assertEquals(GeneralUtils.darkenColor(-13083212, 0.8f), activity.getWindow().getStatusBarColor());
        click(R.id.tv3);
        // tv3 opens an external page by starting an intent whose data is that Uri.
        assertEquals("https://mygov.in/home/45861/poll/", shadowOf(activity).getNextStartedActivity().getData().toString());
        click(R.id.tvSmartCity);
        assertEquals(-13391456, activity.getViewColor(activity.toolbar));
        click(R.id.click);
        // On the smart city tab, click opens a mail chooser for feedback.
        assertEquals("feedback@smartcity.example", mail().getData().getSchemeSpecificPart());
    }
}
