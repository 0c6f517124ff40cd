package dallelor.chdfood.com.smartchandigarh;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteResult;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteUtility;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** City buses (CTU) from the citizen corner's bus card, and RouteUtility's route search. */
@RunWith(RobolectricTestRunner.class)
public class CtuTest extends TestSupport {
    static HandbookActivity activity;

    static void citizenCorner(int card) {
        activity = openActivity(launch().get(), R.id.open_citizen_corner, HandbookActivity.class);
        click(card);
    }

    static void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static View shown(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    @Test
    public void faresOpenFromTheBusIndex() {
        citizenCorner(R.id.card_5);
        click(R.id.ctu_option_a);
        assertTrue(shown("CTU_FARE_FRAGMENT").isShown());
    }

    @Test
    public void routeListOpensTheRouteDetail() {
        citizenCorner(R.id.card_5);
        click(R.id.ctu_option_b);
        StickyListHeadersListView list = (StickyListHeadersListView) shown("CTU_ROUTES_NEW_FRAGMENT").findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        tap(list.getWrappedList(), 1);
        View detail = shown("ROUTE_DETAIL_FRAGMENT");
        assertEquals("22", text(detail, R.id.contact_detail_name));
        assertEquals("Sector 17 ISBT - Manimajra - Railway Station", text(detail, R.id.route_detail));
        assertEquals("8 Km", text(detail, R.id.route_length));
    }

    static void pick(int field, int position) {
        click(field);
        DialogFragment spinner = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SPINNER_FRAGMENT");
        tap((ListView) spinner.getDialog().findViewById(R.id.list), position);
    }

    @Test
    public void findRouteShowsAChangeOfBusAndItsStops() throws Exception {
        citizenCorner(R.id.card_5);
        click(R.id.ctu_option_c);
        click(R.id.find);
        assertEquals(activity.getString(R.string.invalid_enteries), ShadowToast.getTextOfLatestToast());
        pick(R.id.from, 5);
        pick(R.id.to, 4);
        assertEquals("Airport", text(shown("CTU_FIND_FRAGMENT"), R.id.from));
        click(R.id.find);
        until(() -> "Could not find any route".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Could not find any route", ShadowToast.getTextOfLatestToast());
        pick(R.id.from, 0);
        click(R.id.find);
        until(() -> shown("CTU_RESULT_FRAGMENT") != null);
        ListView results = (ListView) shown("CTU_RESULT_FRAGMENT").findViewById(R.id.list);
        assertEquals("1 ROUTE FOUND", text(shown("CTU_RESULT_FRAGMENT"), R.id.result_size));
        View row = results.getAdapter().getView(0, null, results);
        assertEquals(activity.getString(R.string.indirect_route), text(row, R.id.title));
        assertEquals("Catch PGI - Sector 43 ISBT bus from PGI and get down at Sector 17 ISBT\nFrom there catch "
                + "Sector 17 ISBT - Railway Station and get down at Railway Station\nYour destination will be there", text(row, R.id.des));
        tap(results, 0);
        StickyListHeadersListView stops = (StickyListHeadersListView) shown("CTU_RESULT_DETAIL_FRAGMENT").findViewById(R.id.list);
        assertEquals("INDIRECT ROUTE", text(shown("CTU_RESULT_DETAIL_FRAGMENT"), R.id.subTitle));
        assertEquals(6, stops.getAdapter().getCount());
        assertEquals("Manimajra", text(stops.getAdapter().getView(4, null, stops), R.id.text));
    }

    static List<RouteResult> find(RouteUtility utility, String from, String to) throws Exception {
        List<List<RouteResult>> found = new ArrayList<>();
        utility.findRouteInBackground(utility.getStopForId(from), utility.getStopForId(to), found::add);
        until(() -> !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void routeUtilityFindsDirectAndOneChangeRoutesOrNone() throws Exception {
        RouteUtility utility = new RouteUtility(RuntimeEnvironment.getApplication());
        List<RouteResult> direct = find(utility, "1", "3");
        assertEquals(1, direct.size());
        assertEquals(1, direct.get(0).numberOfRoutesInResult);
        assertEquals(2, direct.get(0).getTotalStopsCount());
        List<RouteResult> change = find(utility, "5", "1");
        assertEquals(1, change.size());
        RouteResult r = change.get(0);
        assertEquals(2, r.numberOfRoutesInResult);
        assertEquals("Sector 17 ISBT - Railway Station", r.routeA.title);
        assertEquals("PGI - Sector 43 ISBT", r.routeB.title);
        assertTrue(!r.routeAIsInOriginalDirection && !r.routeBIsInOriginalDirection);
        assertEquals(3, r.getTotalStopsCount());
        assertTrue(find(utility, "6", "1").isEmpty());
    }

    /** A routes file in files/update with every cell quoted, the last one too, loads. */
    @Test
    public void quotedRoutesFileLoads() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/csv/ctu/routes.csv");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("id,title,type,stops,distance,time,frequency,buses,bus,section\n'1','PGI - Sector 43 ISBT','Ordinary','1a.csv','9','35 min','15 min','6','1A','3'\n".getBytes("UTF-8"));
        out.close();
        RouteUtility utility = new RouteUtility(RuntimeEnvironment.getApplication());
        assertEquals(1, utility.data.size());
        assertEquals(3, utility.data.get(0).sectionId);
    }
}
