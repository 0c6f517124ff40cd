/*
 * Loads bus routes and a stop reference list, then searches for direct and one-change trips
 * between two stops off the main thread. findRouteInBackground submits a runnable to a
 * single-thread executor, so searches run one at a time in the order submitted. The runnable calls
 * findRoute, which reads the shared data list and builds the candidates, and sortRouteResults
 * orders them. Results are posted back through a main-looper handler, so the callback runs on the
 * main thread.
 */
package dallelor.chdfood.com.smartchandigarh.ctunew.ctu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;

public class RouteUtility {

    public ArrayList<Route> data = new ArrayList<Route>();
    public ArrayList<Stop> reference = new ArrayList<Stop>();

    /**
     * Bound to the main looper, so callbacks are delivered on the UI thread whatever thread built
     * this object.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    ExecutorService service;

    public RouteUtility(Context context) {
        // All loading happens on the calling thread. The third call receives the route list after
        // it is filled, and the search later reads each route's stops list.
        data.addAll(CSVUtils.fetchCtuRoutesNew(context));
        reference.addAll(CSVUtils.getStopsReference(context));
        CSVUtils.loadStopsOnRoutes(data, context);

        service = Executors.newSingleThreadExecutor();
    }

    public void findRouteInBackground(Stop from, Stop to, FindRouteCallback callback) {
        FindRouteRunnable runnable = new FindRouteRunnable(from, to, callback);
        service.submit(runnable);
    }

    public boolean isStopIdValid(String id) {
        // The literal id "invalid", in any letter case, is rejected before the reference list is
        // searched.
        if (!id.toLowerCase().equals("invalid")) {
            for (int i = 0; i < reference.size(); i++) {
                if (reference.get(i).id.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear search by id over reference; returns null when no stop matches.
     */
    public Stop getStopForId(String id) {
        for (int i = 0; i < reference.size(); i++) {
            if (reference.get(i).id.equals(id)) {
                return reference.get(i);
            }
        }
        return null;
    }

    private List<RouteResult> findRoute(Stop from, Stop to) {
        List<RouteResult> result = new ArrayList<RouteResult>();

        if (from != null && to != null && (from == null || from.id != null) && (to == null || to.id != null)) {

            for (int i = 0; i < data.size(); i++) {
                Route route_i = data.get(i);
                // Direct pass: each route that holds both stops yields one single-route result.
                if (route_i.hasStop(from) && route_i.hasStop(to)) {
                    result.add(createStraightResult(route_i, from, to));
                }
            }

            // Routes that reach the destination but not the origin, linked through a shared stop
            for (int i = 0; i < data.size(); i++) {
                Route route_i = data.get(i);
                if (route_i.hasStop(to) && !route_i.hasStop(from)) {
                    // Each stop of this route except the destination is tried as a change point.
                    for (int j = 0; j < route_i.stops.size(); j++) {
                        Stop stop_j = route_i.stops.get(j);
                        if (!stop_j.id.equals(to.id)) {
                            for (int k = 0; k < data.size(); k++) {
                                Route route_k = data.get(k);
                                // route_k must differ by id and hold both the origin and the
                                // change stop; the trip is route_k first, then route_i.
                                if (route_k.id != route_i.id && route_k.hasStop(from) && route_k.hasStop(stop_j)) {
                                    RouteResult linkedResult = createLinkedResultRoute(route_i, route_k, from, to, stop_j);

                                    // While the list is still empty, the first linked result is
                                    // kept whatever its directions. After that, both legs must run
                                    // the same way, so a reverse first leg followed by a forward
                                    // second leg is dropped.
                                    if (result.size() == 0) {//First Entry
                                        result.add(linkedResult);
                                    } else if (linkedResult.routeAIsInOriginalDirection && linkedResult.routeBIsInOriginalDirection
                                            || !linkedResult.routeAIsInOriginalDirection && !linkedResult.routeBIsInOriginalDirection) {//Add Only if both are in Direct Routes and if both are in reverse direction
                                        result.add(linkedResult);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            sortRouteResults(result);
        }
        return result;
    }

    private void sortRouteResults(List<RouteResult> routeResults) {
        // single-route results first, then two-route results, each sorted by stop count
        ArrayList<RouteResult> directResults = new ArrayList<RouteResult>();
        ArrayList<RouteResult> linkedResults = new ArrayList<RouteResult>();

        for (int i = 0; i < routeResults.size(); i++) {
            RouteResult routeResult = routeResults.get(i);
            // Results with a count other than 1 or 2, such as empty ones, are left out when the
            // list is rebuilt.
            if (routeResult.numberOfRoutesInResult == 1) {
                directResults.add(routeResult);
            }
            if (routeResult.numberOfRoutesInResult == 2) {
                linkedResults.add(routeResult);
            }
        }

        routeResults.clear();
        Collections.sort(directResults);
        Collections.sort(linkedResults);

        routeResults.addAll(directResults);
        routeResults.addAll(linkedResults);
    }

    private RouteResult createLinkedResultRoute(Route routeWhichHasToAndLink, Route routeWhichHasFromAndLink, Stop from, Stop to, Stop linkStop) {
        // The second leg runs from the change stop to the destination on the route that holds the
        // destination.
        RouteResult rB = routeWhichHasToAndLink.createStraightResult(linkStop, to);
        RouteResult rA = routeWhichHasFromAndLink.createStraightResult(from, linkStop);

        RouteResult linkedResult = new RouteResult();
        linkedResult.routeA = rA.routeA;
        linkedResult.routeAIsInOriginalDirection = rA.routeAIsInOriginalDirection;
        linkedResult.fromStopIndexRouteA = rA.fromStopIndexRouteA;
        linkedResult.toStopIndexRouteA = rA.toStopIndexRouteA;
        linkedResult.routeB = rB.routeA;
        linkedResult.routeBIsInOriginalDirection = rB.routeAIsInOriginalDirection;
        linkedResult.fromStopIndexRouteB = rB.fromStopIndexRouteA;
        linkedResult.toStopIndexRouteB = rB.toStopIndexRouteA;
        linkedResult.numberOfRoutesInResult = 2;
        return linkedResult;
    }

    RouteResult createStraightResult(Route route, Stop from, Stop to) {
        return route.createStraightResult(from, to);
    }

    private class FindRouteRunnable implements Runnable {
        private FindRouteCallback callback;
        Stop from;
        Stop to;
        List<RouteResult> result;

        public FindRouteRunnable(Stop from, Stop to, FindRouteCallback callback) {
            this.from = from;
            this.to = to;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Copied into a fresh list held by this runnable, so the posted callback reads the
            // finished result.
            result = new ArrayList<>();
            result.addAll(findRoute(from, to));

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null callback is allowed: the search still runs and its result is thrown
                    // away.
                    if (callback != null) {
                        callback.onFindRoute(result);
                    }
                }
            });
        }
    }
}
