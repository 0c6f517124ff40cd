/*
 * Holds a title and a subtitle string as public fields.
 */
package dallelor.chdfood.com.smartchandigarh.commonmodal;

public class MCCInfoItem {
    public String title;
    public String subTitle;
}
