/*
 * Groups a list of ServiceDetail entries with two int ids; the list starts empty.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

import java.util.ArrayList;
import java.util.List;

public class ServicesRoot {

    public int titleId;
    public int titleArrayId;
    public List<ServiceDetail> detailList;

    public ServicesRoot() {
        detailList = new ArrayList<>();
    }

}
