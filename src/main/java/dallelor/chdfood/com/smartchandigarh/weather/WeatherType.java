/*
 * Weather condition categories, including a final unknown value.
 */
package dallelor.chdfood.com.smartchandigarh.weather;

public enum WeatherType {
	thunderstorm, drizzle, light_rain, normal_rain, heavy_rain, snow, fog, clear_sky, few_clouds, scattered_clouds, broken_clouds, unknown
}
