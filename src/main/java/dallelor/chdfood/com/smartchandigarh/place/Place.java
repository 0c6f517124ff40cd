/*
 * Plain data holder with three public string fields: name, placeImageLink and placeDes.
 */
package dallelor.chdfood.com.smartchandigarh.place;

public class Place {
    public String name;
    public String placeImageLink;
    public String placeDes;
}
