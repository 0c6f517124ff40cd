/*
 * Describes a bus route and its ordered stops, and answers whether two stops lie on it. Stops are
 * matched by their id string, not by object identity. Position in the stops list gives direction:
 * createStraightResult calls getStopIndex on both stops and marks the trip as original direction
 * when the origin comes no later than the destination.
 */
package dallelor.chdfood.com.smartchandigarh.ctunew.ctu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Route implements Serializable {
    public int id;
    public String busNumber;
    public String title;
    public String frequency;
    public String distance;
    public String timeTotal;
    public String type;
    public String numberOfBuses;
    public ArrayList<Stop> stops;
    public Object extra;
    public int sectionId;

    public Route(int id, String busNumber, String title, String distance, String timeTotal,
                 String frequency, String type, String numberOfBuses, int sectionId) {
        super();
        this.id = id;
        this.busNumber = busNumber;
        this.title = title;
        this.distance = distance;
        this.timeTotal = timeTotal;
        this.frequency = frequency;
        this.type = type;
        this.numberOfBuses = numberOfBuses;
        this.sectionId = sectionId;
        // Starts empty; setStops replaces the contents of this list rather than the list itself.
        this.stops = new ArrayList<Stop>();
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setStops(Stop... stops) {
        this.stops.clear();
        this.stops.addAll(Arrays.asList(stops));
    }

    public void setStops(List<Stop> stops) {
        this.stops.clear();
        this.stops.addAll(stops);
    }

    public boolean hasStop(Stop stop) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).id.equals(stop.id)) {
                return true;
            }
        }
        return false;

    }

    public RouteResult createStraightResult(Stop from, Stop to) {
        // If either stop is missing, the result is an empty RouteResult with
        // numberOfRoutesInResult 0, which sortRouteResults later drops.
        if (hasStop(from) && hasStop(to)) {
            RouteResult result = new RouteResult();
            result.routeA = this;
            int fromIndex = getStopIndex(from);
            int toIndex = getStopIndex(to);
            result.fromStopIndexRouteA = fromIndex;
            result.toStopIndexRouteA = toIndex;
            result.numberOfRoutesInResult = 1;
            // Going from index 6 to index 2 gives false, meaning travel against the listed stop
            // order; equal indices count as original.
            if (fromIndex <= toIndex) {
                result.routeAIsInOriginalDirection = true;
            } else {
                result.routeAIsInOriginalDirection = false;
            }
            return result;
        }
        return new RouteResult();
    }

    public int getStopIndex(Stop stop) {
        for (int i = 0; i < stops.size(); i++) {
            if (stop.id.equals(stops.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs at least one stop, since the first title seeds the string; each later title follows
     * after " , ".
     */
    public String getStopsString(){
        String st = ""+stops.get(0).title;
        for(int i = 1; i< stops.size(); i++){
            st += " , "+stops.get(i).title;
        }
        return st;
    }
}
