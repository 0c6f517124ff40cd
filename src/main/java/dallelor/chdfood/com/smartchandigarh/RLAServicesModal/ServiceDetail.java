/*
 * Carries the data for one service: a title with two colour ints, plus the paths or link to its
 * procedure, checklist, fee, file and three location-timing sources.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

import java.io.Serializable;

public class ServiceDetail implements Serializable {

    public String procedureCsvPath;
    public String checkListCsvPath;
    public String feeCsvPath;
    public String fileLink;
    public String locationAndTimingFileCsvPath;
    public String locationAndTimingTestCsvPath;
    public String locationAndTimingPassingCsvPath;
    public String title;
    public int titleColor;
    public int titleColorDarker;

    /**
     * Every string field starts empty rather than null; both colour ints stay 0 until assigned.
     */
    public ServiceDetail() {
        procedureCsvPath = "";
        checkListCsvPath = "";
        feeCsvPath = "";
        fileLink = "";
        locationAndTimingFileCsvPath = "";
        locationAndTimingTestCsvPath = "";
        locationAndTimingPassingCsvPath = "";
        title = "";
    }
}
