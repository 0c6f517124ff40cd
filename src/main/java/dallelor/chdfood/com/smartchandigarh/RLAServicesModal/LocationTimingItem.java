/*
 * Holds the category, location and timing text shown in one list row.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

public class LocationTimingItem {

    public String category;
    public String location;
    public String timing;

    public LocationTimingItem() {
    }
}
