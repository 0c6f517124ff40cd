/*
 * Holds one already-built CurrentWeather together with a list of ForecastWeather entries filled by
 * parseForecast. parseForecast reads a JSON string and returns a BaseWeatherError when the
 * server's message reports a failure. Otherwise it hands each element of the list array to
 * ForecastWeather.parseWeatherData and keeps only those that report no error. The forecast list is
 * never cleared, so a second parseForecast call appends a second set of entries.
 */
package dallelor.chdfood.com.smartchandigarh.weather;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallelor.chdfood.com.smartchandigarh.errors.BaseWeatherError;

public class ClubbedWeather {

    private static final String JSON_KEY_LIST="list";
    private static final String JSON_KEY_MESSAGE="message";
    private static final String JSON_VALUE_CITY_NOT_FOUND="Error: Not found city";

    private CurrentWeather currentWeather;
    private List<ForecastWeather> forecast;

    /**
     * The current weather object is stored as given and is never parsed here; the forecast list
     * starts empty.
     */
    public ClubbedWeather(CurrentWeather currentWeather){
        this.currentWeather = currentWeather;
        forecast = new ArrayList<ForecastWeather>();
    }

    /**
     * Returns a BaseWeatherError when a message check matches and leaves the forecast untouched;
     * otherwise returns null. A JSONException is only printed and also ends in null, with any
     * items added before it kept in the list.
     */
    public Object parseForecast(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The cod check is reached only when a message key exists and is not the exact
            // not-found text. A message without "error" in any letter case falls through to the
            // list parsing.
            if(jsonObject.has(JSON_KEY_MESSAGE)){
                String message = jsonObject.getString(JSON_KEY_MESSAGE);
                if(message.equals(JSON_VALUE_CITY_NOT_FOUND)){
                    return BaseWeatherError.city_not_found;
                }else if(jsonObject.optString("cod").equals("404")){
                    return BaseWeatherError.city_not_found;
                }else if(message.toLowerCase().contains("error")){
                    return BaseWeatherError.unknown_error;
                }
            }

            if(jsonObject.has(JSON_KEY_LIST)){
                JSONArray list = jsonObject.getJSONArray(JSON_KEY_LIST);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);

                    // items that fail to parse are skipped
                    ForecastWeather forecastWeather = new ForecastWeather();
                    Object parseResult = forecastWeather.parseWeatherData(item);
                    if(parseResult == null){
                        forecast.add(forecastWeather);
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    /**
     * Returns the live list, so later parseForecast calls and changes made by a caller both show
     * through it.
     */
    public List<ForecastWeather> getForecast() {
        return forecast;
    }
}
