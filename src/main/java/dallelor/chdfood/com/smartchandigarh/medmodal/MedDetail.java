package dallelor.chdfood.com.smartchandigarh.medmodal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A first-aid card: its title, colours, picture, and the titles of its topics with one csv file
 * each.
 */
public class MedDetail implements Serializable {

    public String title;
    /**
     * titles and csvPaths are parallel lists: the topic at index i reads its steps from csvPaths
     * at the same index, so add and remove entries in pairs.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> csvPaths = new ArrayList<>();
    public int color;
    public int colorDarker;
    public int imageId;
}
