package dallelor.chdfood.com.smartchandigarh.medmodal;

/**
 * One first-aid topic: its title, colours and the csv file of its steps.
 */
public class MedPacket {

    public String title;
    public int color;
    public int colorDarker;
    public String csvPath;
}
