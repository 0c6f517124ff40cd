/*
 * Drives the city-bus screens reached from the citizen corner's bus card, and checks
 * RouteUtility's route search directly. The screen tests share one static activity and controller,
 * which only citizenCorner sets, so it must run first in each of them. After that, click, pick and
 * recreate act on whichever activity is current, and idle the main looper after each step so that
 * fragment transactions and posted work settle. Screens are found by fragment tag, so each tag
 * string here must match the one the screen uses. Search results arrive later through a callback
 * or a toast, so the tests wait for them with until.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentCtuRoutes;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentRouteDetail;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Route;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteResult;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteUtility;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Stop;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** City buses (CTU) from the citizen corner's bus card, and RouteUtility's route search. */
@RunWith(RobolectricTestRunner.class)
public class CtuTest extends TestSupport {
    /**
     * Static so the static helpers can reach it. It is replaced on every recreate, so callers must
     * read it again after a rotation instead of keeping an old reference.
     */
    static HandbookActivity activity;
    /**
     * Kept so that recreate can rebuild the same activity. Only citizenCorner sets it.
     */
    static ActivityController<HandbookActivity> controller;

    /**
     * Launches the home screen, opens the citizen corner as a new HandbookActivity through
     * openController, and taps the given card. Every test that touches the screen starts here,
     * because this is the only place the static activity and controller are set.
     */
    static void citizenCorner(int card) {
        controller = openController(launch().get(), R.id.open_citizen_corner, HandbookActivity.class);
        activity = controller.get();
        click(card);
    }

    /** Recreates the activity, as a rotation does, and goes on with the new one. */
    static void recreate() {
        // recreate hands back the same controller holding a new activity instance. Calling get()
        // again is what lets later lookups see the restored fragments and not the destroyed ones.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static void click(int id) {
        // performClick runs the listener at once. Fragment commits and posted runnables only run
        // when the looper idles, which is why the wait follows. Without it, the next tag lookup
        // would miss the new screen.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Gives null both when no fragment has the tag and when the fragment has no view yet. The
     * finder test waits for this null to become non-null.
     */
    static View shown(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    @Test
    public void faresOpenFromTheBusIndex() {
        citizenCorner(R.id.card_5);
        click(R.id.ctu_option_a);
        // isShown is true only when the view and all of its ancestors are visible and attached. So
        // this checks that the fare screen actually appears, not merely that its fragment exists.
        assertTrue(shown("CTU_FARE_FRAGMENT").isShown());
    }

    @Test
    public void routeListOpensTheRouteDetail() {
        citizenCorner(R.id.card_5);
        click(R.id.ctu_option_b);
        StickyListHeadersListView list = (StickyListHeadersListView) shown("CTU_ROUTES_NEW_FRAGMENT").findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // tap takes a plain ListView, so the sticky list's wrapped list is used. Position 1 is the
        // second route, number 22, as the detail checks below confirm.
        tap(list.getWrappedList(), 1);
        View detail = shown("ROUTE_DETAIL_FRAGMENT");
        assertEquals("22", text(detail, R.id.contact_detail_name));
        assertEquals("Sector 17 ISBT - Manimajra - Railway Station", text(detail, R.id.route_detail));
        assertEquals("8 Km", text(detail, R.id.route_length));
    }

    /**
     * Opens the picker behind a field and chooses a row by position. The picker is a dialog
     * fragment tagged SPINNER_FRAGMENT, and its list lives in that dialog rather than in the
     * activity's layout, so it has to be searched there.
     */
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
        // Find with neither stop chosen must only give the invalid-entries toast.
        assertEquals(activity.getString(R.string.invalid_enteries), ShadowToast.getTextOfLatestToast());
        // Positions index the stop list the picker offers: 5 is Airport and 4 is Railway Station.
        // There is no route between those two, as the next toast shows.
        pick(R.id.from, 5);
        pick(R.id.to, 4);
        assertEquals("Airport", text(shown("CTU_FIND_FRAGMENT"), R.id.from));
        click(R.id.find);
        // The search finishes later, so the test polls for the toast before asserting on it.
        until(() -> "Could not find any route".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Could not find any route", ShadowToast.getTextOfLatestToast());
        // Only the origin changes, to position 0 (PGI). The destination stays at Railway Station,
        // which gives one route with a change of bus at Sector 17 ISBT.
        pick(R.id.from, 0);
        click(R.id.find);
        until(() -> shown("CTU_RESULT_FRAGMENT") != null);
        ListView results = (ListView) shown("CTU_RESULT_FRAGMENT").findViewById(R.id.list);
        assertEquals("1 ROUTE FOUND", text(shown("CTU_RESULT_FRAGMENT"), R.id.result_size));
        // Binds row 0 straight through the adapter. A null convertView makes it inflate a fresh
        // row, without depending on list layout.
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

    /** A rotation keeps the open routes, the stops offered, the routes found and the one opened. */
    @Test
    public void busScreensKeepTheirDataWhenRecreated() throws Exception {
        citizenCorner(R.id.card_5);
        // A hand-made route with only two stops. After rotation the detail text must read "Sector
        // 17 ISBT , Manimajra", built from these stops, which shows that this exact route object
        // survived.
        Route route = new Route(1, "22", "Sector 17 ISBT - Manimajra", "8 Km", "60 min", "20 min", "Ordinary", "4", 0);
        route.setStops(new Stop("Sector 17 ISBT", "1"), new Stop("Manimajra", "5"));
        // Shown as a dialog before the route list opens route 22's own detail. After the rotation,
        // both lookups below must find restored screens.
        FragmentRouteDetail.newInstance(route).show(activity.getSupportFragmentManager(), FragmentRouteDetail.TAG);
        click(R.id.ctu_option_b);
        tap(((StickyListHeadersListView) shown("CTU_ROUTES_NEW_FRAGMENT").findViewById(R.id.list)).getWrappedList(), 1);
        recreate();
        assertEquals("Sector 17 ISBT , Manimajra", text(shown(FragmentRouteDetail.TAG), R.id.route_detail));
        assertEquals("22", text(shown("ROUTE_DETAIL_FRAGMENT"), R.id.contact_detail_name));
        // Back leaves the route screens so that the finder can be opened from the bus index.
        activity.onBackPressed();
        click(R.id.ctu_option_c);
        pick(R.id.from, 0);
        // Opens the destination picker and rotates while it is open. The restored picker must
        // still be found by its tag and must still accept a choice.
        click(R.id.to);
        recreate();
        DialogFragment spinner = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SPINNER_FRAGMENT");
        tap((ListView) spinner.getDialog().findViewById(R.id.list), 4);
        pick(R.id.from, 0);
        click(R.id.find);
        until(() -> shown("CTU_RESULT_FRAGMENT") != null);
        // The result count is asserted straight after rotation with no waiting, so the found
        // routes must come back with the restored screen.
        recreate();
        assertEquals("1 ROUTE FOUND", text(shown("CTU_RESULT_FRAGMENT"), R.id.result_size));
        tap((ListView) shown("CTU_RESULT_FRAGMENT").findViewById(R.id.list), 0);
        recreate();
        assertEquals("INDIRECT ROUTE", text(shown("CTU_RESULT_DETAIL_FRAGMENT"), R.id.subTitle));
        assertEquals(6, ((StickyListHeadersListView) shown("CTU_RESULT_DETAIL_FRAGMENT").findViewById(R.id.list)).getAdapter().getCount());
    }

    /** Leaving a route list before it is laid out, or the finder before its search ends, does no harm. */
    @Test
    public void leavingBeforeDelayedWorkEndsIsHarmless() throws Exception {
        citizenCorner(R.id.card_5);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Clicked without idling and committed at once with executePendingTransactions, then left
        // with back. Any work the route list posted therefore runs only after the list is gone.
        activity.findViewById(R.id.ctu_option_b).performClick();
        fm.executePendingTransactions();
        activity.onBackPressed();
        // A second route list is added and removed before the looper idles. Its delayed work again
        // finds it detached when idleMainLooper runs.
        FragmentCtuRoutes routes = FragmentCtuRoutes.newInstance();
        fm.beginTransaction().add(R.id.frame_container, routes).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().remove(routes).commit();
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        click(R.id.ctu_option_c);
        pick(R.id.from, 0);
        pick(R.id.to, 4);
        // The search is started and the finder left at once. The sleep gives the search time to
        // finish, and the idle then delivers its result, which must not open the result screen.
        activity.findViewById(R.id.find).performClick();
        activity.onBackPressed();
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(fm.findFragmentByTag("CTU_RESULT_FRAGMENT"));
    }

    /**
     * Runs a search between two stop ids and waits until the callback delivers its list. The
     * result is kept in an outer final list because the method reference can only append to a
     * variable that is effectively final; the first delivery is returned.
     */
    static List<RouteResult> find(RouteUtility utility, String from, String to) throws Exception {
        List<List<RouteResult>> found = new ArrayList<>();
        utility.findRouteInBackground(utility.getStopForId(from), utility.getStopForId(to), found::add);
        until(() -> !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void routeUtilityFindsDirectAndOneChangeRoutesOrNone() throws Exception {
        // Built on the application context alone, with no activity.
        RouteUtility utility = new RouteUtility(RuntimeEnvironment.getApplication());
        // Stops 1 and 3 share a route, so there is one result using one route and counting two
        // stops.
        List<RouteResult> direct = find(utility, "1", "3");
        assertEquals(1, direct.size());
        assertEquals(1, direct.get(0).numberOfRoutesInResult);
        assertEquals(2, direct.get(0).getTotalStopsCount());
        // From stop 5 to stop 1 there is one result joining two routes, both ridden against their
        // listed direction, for three stops in all.
        List<RouteResult> change = find(utility, "5", "1");
        assertEquals(1, change.size());
        RouteResult r = change.get(0);
        assertEquals(2, r.numberOfRoutesInResult);
        assertEquals("Sector 17 ISBT - Railway Station", r.routeA.title);
        assertEquals("PGI - Sector 43 ISBT", r.routeB.title);
        assertTrue(!r.routeAIsInOriginalDirection && !r.routeBIsInOriginalDirection);
        assertEquals(3, r.getTotalStopsCount());
        // With no direct or one-change route from stop 6 to stop 1, the result is an empty list.
        assertTrue(find(utility, "6", "1").isEmpty());
    }

    /** A routes file in files/update with every cell quoted, the last one too, loads. */
    @Test
    public void quotedRoutesFileLoads() throws Exception {
        // A file at update/csv/ctu/routes.csv under the app's files dir is read in place of other
        // route data, as the count of one below shows.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update/csv/ctu/routes.csv");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Every cell, the last included, is wrapped in single quotes. The section cell '3' must
        // therefore come out as the int 3 once its quotes are stripped.
        out.write("id,title,type,stops,distance,time,frequency,buses,bus,section\n'1','PGI - Sector 43 ISBT','Ordinary','1a.csv','9','35 min','15 min','6','1A','3'\n".getBytes("UTF-8"));
        out.close();
        RouteUtility utility = new RouteUtility(RuntimeEnvironment.getApplication());
        // Exactly one route means the header line was skipped and only this file's row was loaded.
        assertEquals(1, utility.data.size());
        assertEquals(3, utility.data.get(0).sectionId);
    }
}
