/*
 * Plain record of one holiday, with every field kept as a display string.
 */
package dallelor.chdfood.com.smartchandigarh.holiday;

public class Holiday {

    public String name;
    public String date;
    public String day;
    public String month;
    public String type;

}
