/*
 * Serializable record of one bus route with public text fields, plus a sectionId that CtuAdapter
 * uses to group rows under headers.
 */
package dallelor.chdfood.com.smartchandigarh.CtuRoute;

import java.io.Serializable;

public class CtuRoute implements Serializable {

    public String routeNumber;

    public String service;

    public String fromWhereToWhere;

    public String Length;

    public String impStops;

    public String numberOfBuses;

    public String frequency;

    public String timings;

    public String routeDes;

    public int sectionId;
}
