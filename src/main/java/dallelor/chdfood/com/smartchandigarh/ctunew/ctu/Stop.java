package dallelor.chdfood.com.smartchandigarh.ctunew.ctu;

import java.io.Serializable;

/**
 * A bus stop: its title and its id (cell 0 and cell 1 of the stop files).
 */
public class Stop implements Serializable {

    public String title;
    public String id;

    public Stop(String title, String id) {
        this.title = title;
        this.id = id;
    }

    /**
     * Lists and spinners that render items by toString show the stop's title.
     */
    @Override
    public String toString() {
        return title;
    }
}
