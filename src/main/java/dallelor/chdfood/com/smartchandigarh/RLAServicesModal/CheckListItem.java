/*
 * Holds one checklist row: its description text and optional download link.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

public class CheckListItem {
    public String dis;
    public String downloadLink;

    public CheckListItem() {
        dis = "";
        downloadLink = "";
    }
}
