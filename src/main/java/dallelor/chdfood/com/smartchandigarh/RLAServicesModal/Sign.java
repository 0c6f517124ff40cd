/*
 * Holds a sign's description and image file name, both starting empty.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

public class Sign {

    public String dis;
    public String fileName;

    public Sign() {
        fileName = "";
        dis = "";
    }
}
