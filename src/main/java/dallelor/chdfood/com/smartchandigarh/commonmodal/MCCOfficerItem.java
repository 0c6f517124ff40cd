/*
 * Holds an officer's title, area and phone as public strings.
 */
package dallelor.chdfood.com.smartchandigarh.commonmodal;

public class MCCOfficerItem {
    public String title;
    public String area;
    public String phone;
}
