/*
 * Job listing with a title, ordered info lines and a link; infos starts empty.
 */
package dallelor.chdfood.com.smartchandigarh.jobs;

import java.util.ArrayList;

public class Job {

    public String title;
    public ArrayList<String> infos;
    public String link;

    public Job() {
        infos = new ArrayList<>();
    }


}
