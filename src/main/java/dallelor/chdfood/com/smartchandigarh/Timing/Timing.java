/*
 * Plain record for one timing row: name, destination, time, code, type.
 */
package dallelor.chdfood.com.smartchandigarh.Timing;

public class Timing {

    public String name;
    public String destination;
    public String time;
    public String code;
    public String type;

}
