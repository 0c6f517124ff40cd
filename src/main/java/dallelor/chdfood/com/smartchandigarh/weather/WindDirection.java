/*
 * Nine wind direction constants, the last being unknown.
 */
package dallelor.chdfood.com.smartchandigarh.weather;

public enum WindDirection {
	n, ne, e, se, s, sw, w, nw, unknown
}
