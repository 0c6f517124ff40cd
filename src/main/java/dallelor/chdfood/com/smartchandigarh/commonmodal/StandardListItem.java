/*
 * Holds a title string and an integer colour for list rows.
 */
package dallelor.chdfood.com.smartchandigarh.commonmodal;

public class StandardListItem {
    public String title;
    public int color;
}
