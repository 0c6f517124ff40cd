/*
 * Receives the list of route results once a search finishes.
 */
package dallelor.chdfood.com.smartchandigarh.ctunew.ctu;

import java.util.List;

public interface FindRouteCallback {
    void onFindRoute(List<RouteResult> result);
}
