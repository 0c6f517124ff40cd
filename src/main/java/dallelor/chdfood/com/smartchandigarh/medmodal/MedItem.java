package dallelor.chdfood.com.smartchandigarh.medmodal;

/**
 * One first-aid step read from a csv/med file.
 */
public class MedItem {

    public String dis;
}
