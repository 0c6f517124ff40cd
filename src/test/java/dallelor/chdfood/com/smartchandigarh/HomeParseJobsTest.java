/*
 * Runs the home screen's Parse-backed jobs against a Parse server that each test seeds through
 * TestSupport. The jobs covered are news slides and the full news list, the rate card and full
 * rate list, the rate card's scroll loop across pause and resume, version-driven CSV and
 * admin-contact downloads, a contacts write failure, and the offline error layouts. Results arrive
 * asynchronously, so most checks wait with until for the expected text. The scroll loop is reached
 * through reflection. Tests that change Parse config record the keys in configKeys, and the @After
 * hook deletes those keys again.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import dallelor.chdfood.com.smartchandigarh.Contact.AdminContactsDownloadHelper;
import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentNewsDetail;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentRatesDetail;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.Fragments.HomeFragment;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's Parse jobs against the live local Parse Server; each test seeds its own rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeParseJobsTest extends TestSupport {

    /**
     * JSON body of the config PUT made by the current test, or null if the test changed no config.
     */
    private String configKeys;

    @After
    public void resetConfig() throws Exception {
        if (configKeys != null) {
            // Each numeric value becomes a Delete operation: {"params":{"CSVVersion":3,...}}
            // becomes {"params":{"CSVVersion":{"__op":"Delete"},...}}, while ":{" after params is
            // untouched because no digit follows the colon.
            parse("PUT", "config", configKeys.replaceAll(":\\d+", ":{\"__op\":\"Delete\"}"));
        }
    }

    private static View fragmentView(HomeActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null while the fragment is absent, so wait conditions can call this before the
        // screen exists.
        return fragment == null ? null : fragment.getView();
    }

    @Test
    public void newsSlideShowAndFullList() throws Exception {
        // An 8x8 PNG is encoded in memory and uploaded, so the news row carries a real image file.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        seed("News", "{\"title\":\"Rose festival\",\"type\":\"Events\",\"des\":\"The rose festival opens on Friday.\","
                + "\"singleLineDes\":\"Rose festival on Friday\",\"image\":" + upload("news.png", png.toByteArray(), "image/png") + "}");
        final HomeActivity activity = launch().get();
        final TextView slide = (TextView) activity.findViewById(R.id.news_short_dis);
        // The slide shows the item's singleLineDes, not its title or des.
        until(() -> slide.getText().toString().equals("Rose festival on Friday"));

        activity.findViewById(R.id.news_card).performClick();
        until(() -> {
            View list = fragmentView(activity, FragmentNewsDetail.TAG);
            // The full list shows the type as a section header, followed by the title and des.
            return list != null && texts(list).contains("Events\n")
                    && texts(list).contains("Rose festival\nThe rose festival opens on Friday.\n");
        });
        assertEquals(activity.getString(R.string.city_news), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void rateCardAndFullRateList() throws Exception {
        // Potato has a numeric price of 23.7 and subType none, while the others use price_string;
        // the assertions below show 23.7 displayed as Rs 23 and none shown without brackets.
        seed("FoodItem", "{\"name\":\"Apple\",\"type\":\"Fruits\",\"subType\":\"Kashmiri\",\"price_string\":\"137\",\"perQuantity\":\"kg\"}");
        seed("FoodItem", "{\"name\":\"Potato\",\"type\":\"Vegetables\",\"subType\":\"none\",\"price\":23.7,\"perQuantity\":\"kg\"}");
        seed("FoodItem", "{\"name\":\"Mango\",\"type\":\"Fruits\",\"subType\":\"Dasheri\",\"price_string\":\"80\",\"perQuantity\":\"kg\"}");
        seed("FoodItem", "{\"name\":\"Rose\",\"type\":\"Flowers\",\"price_string\":\"40\",\"perQuantity\":\"dozen\"}");
        final HomeActivity activity = launch().get();
        final View card = activity.findViewById(R.id.card_fourth_house);
        until(() -> texts(card).contains("Apple (Kashmiri)\nRs 137/kg\nPotato\nRs 23/kg\n"));
        // The card shows Apple and Potato but not Mango, while the full list below must show all
        // four items under their types.
        assertFalse(texts(card).contains("Mango"));

        card.performClick();
        until(() -> {
            View list = fragmentView(activity, FragmentRatesDetail.TAG);
            String shown = list == null ? "" : texts(list);
            return shown.contains("Fruits\n") && shown.contains("Apple (Kashmiri)\nRs 137/kg\n") && shown.contains("Vegetables\n")
                    && shown.contains("Flowers\n") && shown.contains("Rose\nRs 40/dozen\n")
                    && shown.contains("Mango (Dasheri)\nRs 80/kg\n") && shown.contains("Potato\nRs 23/kg\n");
        });
        // The full list's title carries the current formatted date in brackets.
        assertEquals(activity.getString(R.string.mandi_rates) + " (" + GeneralUtils.getCurrentDateFormatted() + ")",
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** The rate card's running scroll loop (its helper is private to the home screen). */
    private static AnimatorSet rateScroll(HomeActivity home) throws Exception {
        // scrollHelper is read from the HomeFragment instance by reflection; it is null until the
        // loop has been set up, which the tests wait for.
        Field field = HomeFragment.class.getDeclaredField("scrollHelper");
        field.setAccessible(true);
        Object helper = field.get(home.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG));
        if (helper == null) {
            return null;
        }
        // getField finds only public fields, so animator must be public on the helper's class or a
        // superclass.
        Field animator = helper.getClass().getField("animator");
        animator.setAccessible(true);
        return (AnimatorSet) animator.get(helper);
    }

    /** How far the rate rows slide up in one cycle: the loop's slide played to its end. */
    private static float slideDistance(HomeActivity home, View rates) throws Exception {
        for (Animator part : rateScroll(home).getChildAnimations()) {
            // Only translationY animators are moved to their end; other child animations are left
            // as they are.
            if (((ObjectAnimator) part).getPropertyName().equals("translationY")) {
                ((ObjectAnimator) part).setCurrentPlayTime(part.getDuration());
            }
        }
        return -rates.getTranslationY();
    }

    @Test
    public void rateRowsStopWhileAwayAndScrollAsFarOnReturn() throws Exception {
        seed("FoodItem", "{\"name\":\"Apple\",\"type\":\"Fruits\",\"subType\":\"Kashmiri\",\"price_string\":\"137\",\"perQuantity\":\"kg\"}");
        seed("FoodItem", "{\"name\":\"Potato\",\"type\":\"Vegetables\",\"subType\":\"none\",\"price\":23.7,\"perQuantity\":\"kg\"}");
        ActivityController<HomeActivity> controller = launch();
        final HomeActivity home = controller.get();
        final ViewGroup rates = (ViewGroup) home.findViewById(R.id.current_product_rates_house);
        // The loop is created only after the rates have loaded, so the test waits for it before
        // measuring.
        until(() -> rateScroll(home) != null);
        float distance = slideDistance(home, rates);
        AnimatorSet loop = rateScroll(home);

        controller.pause();
        // Pausing must stop the running loop.
        assertFalse(loop.isRunning());
        final View firstRow = rates.getChildAt(0);
        controller.resume();
        // Resuming must replace the first row and build a new loop, and its slide must cover the
        // same distance within half a pixel.
        until(() -> rates.getChildAt(0) != firstRow && rateScroll(home) != null);
        assertEquals(distance, slideDistance(home, rates), 0.5f);
    }

    @Test
    public void newerCsvAndAdminVersionsDownloadOnce() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        // The zip holds one ack CSV entry with a header and one contact.
        out.putNextEntry(new ZipEntry("csv/contacts/ack.csv"));
        out.write("name,designation,number,more,address,category,section,letter\nRation Office,Clerk,2740001,none,Sector 17,Food,1,R\n".getBytes());
        out.close();
        seedDownload("csvupdate.zip", zip.toByteArray(), "application/zip");
        // The admin row must yield two numbers, as the getNumbers assertion below checks.
        seedDownload("admin_numbers.csv", ("name,designation,number,more,address,category,section,letter\n"
                + "Deputy Commissioner,DC,2700001,2700002I98140MOB,Sector 17,Administration,1,D\n").getBytes(), "text/csv");
        // On launch these config versions lead to the ack and admin downloads and to removal of
        // the empty jobs_a.csv created below.
        configKeys = "{\"params\":{\"CSVVersion\":3,\"AdminContactsVersion\":4,\"JobsVersionA\":2}}";
        parse("PUT", "config", configKeys);
        final File jobs = new File(Environment.getExternalStorageDirectory(), "jobs_a.csv");
        jobs.getParentFile().mkdirs();
        assertTrue(jobs.createNewFile());

        ActivityController<HomeActivity> controller = launch();
        final Context context = controller.get();
        // The empty jobs file must disappear, the ack list must hold one contact, and the admin
        // contact must carry two numbers.
        until(() -> !jobs.exists());
        until(() -> CSVUtils.fetchAckContacts(context).size() == 1);
        assertEquals("Ration Office", CSVUtils.fetchAckContacts(context).get(0).getName());
        until(() -> CSVUtils.fetchAdminContacts(context).size() == 1);
        assertEquals(2, CSVUtils.fetchAdminContacts(context).get(0).getNumbers().size());

        // Same versions on the next resume: nothing is downloaded again.
        File ack = new File(context.getFilesDir(), "update/" + context.getString(R.string.ack_csv_path));
        // Both stored files are deleted, so any second download would write them again.
        File admin = new File(context.getFilesDir(), "update/separate" + context.getString(R.string.contacts_csv_path));
        assertEquals(true, ack.delete() && admin.delete());
        controller.pause().resume();
        // An absence cannot be waited for, so the looper is run for about three seconds of wall
        // time; neither file may reappear.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertFalse(ack.exists() || admin.exists());
    }

    /** A contacts file that cannot be written is reported as an error, not as an update. */
    @Test
    public void adminContactsWriteFailureIsAnError() throws Exception {
        seedDownload("admin_numbers.csv", "h\n".getBytes(), "text/csv");
        Context context = RuntimeEnvironment.getApplication();
        // A plain file is created where the update/separatecsv folder would be, so writing the
        // contacts beneath it fails.
        File folder = new File(context.getFilesDir(), "update/separatecsv");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        final List<Object> results = new ArrayList<>();
        // The helper is driven directly with version 4; the first result recorded must be
        // BaseParseError.unknown_error, not "success".
        new AdminContactsDownloadHelper(context, new ParseTaskCallback(null) {
            public void onSuccess(Object m) { results.add("success"); }
            public void onError(Object m) { results.add(m); }
        }, 4).fetch();
        until(() -> !results.isEmpty());
        assertEquals(BaseParseError.unknown_error, results.get(0));
    }

    @Test
    public void withoutNetworkNewsAndRatesShowErrors() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection for both the card and full-list
        // loads.
        shadowOf(manager).setActiveNetworkInfo(null);
        final HomeActivity activity = launch().get();
        final String noConn = activity.getString(R.string.no_conn);
        until(() -> errorShown(activity.findViewById(R.id.news_error_layout), noConn));

        activity.findViewById(R.id.news_card).performClick();
        until(() -> errorShown(fragmentView(activity, FragmentNewsDetail.TAG), noConn));
        // Popping the news list returns to the home screen so that the rate card can be clicked.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.card_fourth_house).performClick();
        until(() -> errorShown(fragmentView(activity, FragmentRatesDetail.TAG), noConn));
    }

    private static boolean errorShown(View view, String text) {
        if (view == null) {
            return false;
        }
        // Looks for either error layout, which must be fully opaque and show the message as its
        // only text.
        View layout = view.findViewById(R.id.news_error_layout) != null ? view.findViewById(R.id.news_error_layout)
                : view.findViewById(R.id.rates_error_layout);
        return layout.getAlpha() == 1f && texts(layout).equals(text + "\n");
    }
}
