/*
 * Pairs a stop with its parent route's id, title and highlight flag.
 */
package dallelor.chdfood.com.smartchandigarh.commonmodal;

import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Stop;

public class ResultDetailWrapper {
    public boolean green;
    public int parentRouteId;
    public String parentRouteTitle;
    public Stop stop;
}
