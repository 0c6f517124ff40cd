/*
 * Holds one answer to a route search: one or two routes, the boarding and alighting stop index on
 * each, and whether each leg runs with the stop order. Results are ordered by how many stops they
 * span.
 */
package dallelor.chdfood.com.smartchandigarh.ctunew.ctu;

import java.io.Serializable;

public class RouteResult implements Comparable<RouteResult>, Serializable {
    public Route routeA;
    public Route routeB;
    public boolean routeAIsInOriginalDirection = true;
    public boolean routeBIsInOriginalDirection = true;
    public int fromStopIndexRouteA;
    public int toStopIndexRouteA;
    public int fromStopIndexRouteB;
    public int toStopIndexRouteB;
    /**
     * 0 marks an empty result, 1 a direct trip on routeA, and 2 a change from routeA to routeB.
     */
    public int numberOfRoutesInResult = 0;

    @Override
    public int compareTo(RouteResult another) {
        return this.getTotalStopsCount() - another.getTotalStopsCount();
    }

    /**
     * Adds up the absolute index distance of each leg: A from 3 to 1 plus B from 4 to 9 gives 2 +
     * 5 = 7.
     */
    public int getTotalStopsCount() {
        int sum = 0;
        if (numberOfRoutesInResult == 0) {
            return 0;
        }
        if (numberOfRoutesInResult == 1) {
            if (fromStopIndexRouteA > toStopIndexRouteA) {
                sum += fromStopIndexRouteA - toStopIndexRouteA;
            } else {
                sum += toStopIndexRouteA - fromStopIndexRouteA;
            }
        }
        if (numberOfRoutesInResult == 2) {
            if (fromStopIndexRouteA > toStopIndexRouteA) {
                sum += fromStopIndexRouteA - toStopIndexRouteA;
            } else {
                sum += toStopIndexRouteA - fromStopIndexRouteA;
            }
            if (fromStopIndexRouteB > toStopIndexRouteB) {
                sum += fromStopIndexRouteB - toStopIndexRouteB;
            } else {
                sum += toStopIndexRouteB - fromStopIndexRouteB;
            }
        }
        return sum;
    }
}
