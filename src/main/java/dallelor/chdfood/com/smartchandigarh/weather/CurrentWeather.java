/*
 * Parses one JSON weather response into temperatures, humidity, wind, a weather id, a description
 * and two derived enums. It exposes them through getters, Celsius conversions and a drawable
 * lookup. parseWeatherData is the only method that fills fields: it checks the message key for
 * errors, then reads the main, weather and wind sections through parseMain, parseWeather and
 * parseWind. Setting weatherId triggers updateWeatherType and setting windDeg triggers
 * updateWindDirection, so both enums follow the last parse. Fields start at -1, empty or unknown
 * and keep those values for any key the response lacks.
 */
package dallelor.chdfood.com.smartchandigarh.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.errors.BaseWeatherError;

/**
 * This class represents the model class for weather data of current day, it provides parsing the weather data locally.
 */
public class CurrentWeather {

    private static final String JSON_KEY_MAIN="main";
    private static final String JSON_KEY_TEMP="temp";
    private static final String JSON_KEY_MIN_TEMP="temp_min";
    private static final String JSON_KEY_MAX_TEMP="temp_max";
    private static final String JSON_KEY_HUMIDITY="humidity";

    private static final String JSON_KEY_WEATHER="weather";
    private static final String JSON_KEY_WEATHER_ID="id";
    private static final String JSON_KEY_WEATHER_DES="description";

    private static final String JSON_KEY_WIND="wind";
    private static final String JSON_KEY_WIND_SPEED="speed";
    private static final String JSON_KEY_WIND_DEG="deg";

    private static final String JSON_KEY_MESSAGE="message";
    private static final String JSON_VALUE_CITY_NOT_FOUND="Error: Not found city";

    /**
     * -1 marks a value no parse has set; temperatures are stored as received, and the Celsius
     * getters treat them as Kelvin.
     */
    private float currentTemp=-1;
    private float minTemp=-1;
    private float maxTemp=-1;
    private float humidity=-1;

    private float windSpeed=-1;
    private float windDeg=-1;

    /**
     * Derived from windDeg and weatherId by the update methods; never read directly from JSON.
     */
    private WindDirection windDirection=WindDirection.unknown;
    private int weatherId=-1;
    private WeatherType weatherType=WeatherType.unknown;
    private String weatherDes ="";

    public float getCurrentTemp() {
        return currentTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    /**
     * Subtracts 273.15 to convert Kelvin to Celsius, e.g. 300 becomes 26.85; an unset -1 yields
     * -274.15.
     */
    public float getCurrentTempInCelsius() {
        return currentTemp-273.15f;
    }

    public float getMinTempInCelsius() {
        return minTemp-273.15f;
    }

    public float getMaxTempInCelsius() {
        return maxTemp-273.15f;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public WeatherType getWeatherType() {
        return weatherType;
    }

    public String getWeatherDes() {
        return weatherDes;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public float getWindDeg() {
        return windDeg;
    }

    public WindDirection getWindDirection(){
        return windDirection;
    }

    /**
     * Parse the weather data locally.
     * @param response the weather data send by the server.
     * @return Null if no error encountered during the parsing, otherwise proper error code.
     */
    public Object parseWeatherData(String response) {

        Object errorReason = null;

        try {
            JSONObject jsonObject = new JSONObject(response);

            // extract error code
            if(jsonObject.has(JSON_KEY_MESSAGE)){
                String message = jsonObject.getString(JSON_KEY_MESSAGE);
                // Only this exact text counts as not found; any other message containing "error"
                // in any letter case becomes unknown_error, and other messages are ignored.
                if(message.equals(JSON_VALUE_CITY_NOT_FOUND)){
                    return BaseWeatherError.city_not_found;
                }else if(message.toLowerCase().contains("error")){
                    return BaseWeatherError.unknown_error;
                }
            }

            // extract various weather data
            if(jsonObject.has(JSON_KEY_MAIN)){
                JSONObject main = jsonObject.getJSONObject(JSON_KEY_MAIN);
                parseMain(main);
            }

            if(jsonObject.has(JSON_KEY_WEATHER)){
                // Passes the whole response rather than the weather value, because parseWeather
                // must try reading it both as an array and as an object.
                parseWeather(jsonObject);
            }

            if(jsonObject.has(JSON_KEY_WIND)){

                JSONObject wind = jsonObject.getJSONObject(JSON_KEY_WIND);
                parseWind(wind);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            errorReason = BaseWeatherError.response_not_json;
        }

        return errorReason ;
    }

    /**
     * Each key is optional. A value that cannot be read as a number throws JSONException, which
     * parseWeatherData turns into response_not_json.
     */
    private void parseMain(JSONObject main) throws JSONException {
        if(main.has(JSON_KEY_TEMP)){
            currentTemp = (float)main.getDouble(JSON_KEY_TEMP);
        }
        if(main.has(JSON_KEY_MIN_TEMP)){
            minTemp = (float)main.getDouble(JSON_KEY_MIN_TEMP);
        }
        if(main.has(JSON_KEY_MAX_TEMP)){
            maxTemp = (float)main.getDouble(JSON_KEY_MAX_TEMP);
        }
        if(main.has(JSON_KEY_HUMIDITY)){
            humidity = (float)main.getDouble(JSON_KEY_HUMIDITY);
        }
    }

    /**
     * Reads the weather value first as an array, using only element 0, and on failure as a single
     * object. An empty array returns early and leaves id, type and description untouched. If the
     * object read also fails, the JSONException propagates to parseWeatherData.
     */
    private void parseWeather(JSONObject weather) throws JSONException {

        // try to get weather data from json array, if not, try from normal json object
        JSONObject weatherObject = null;
        try {
            JSONArray array = weather.getJSONArray(JSON_KEY_WEATHER);
            if(array.length()<=0){
                return;
            }
            weatherObject = array.getJSONObject(0);
        } catch (JSONException e) {
            // The stack trace is printed on this fallback path too, so it appears whenever weather
            // is an object rather than an array.
            e.printStackTrace();
            weatherObject = weather.getJSONObject(JSON_KEY_WEATHER);
        }

        if(weatherObject.has(JSON_KEY_WEATHER_ID)){
            weatherId = weatherObject.getInt(JSON_KEY_WEATHER_ID);
            // Called right after weatherId changes, so weatherType stays in step with it.
            updateWeatherType();
        }
        if(weatherObject.has(JSON_KEY_WEATHER_DES)){
            weatherDes = weatherObject.getString(JSON_KEY_WEATHER_DES);
        }
    }

    private void parseWind(JSONObject jsonObject) throws JSONException {
        if(jsonObject.has(JSON_KEY_WIND_SPEED)){
            windSpeed = (float)jsonObject.getDouble(JSON_KEY_WIND_SPEED);
        }
        if(jsonObject.has(JSON_KEY_WIND_DEG)){
            windDeg = (float)jsonObject.getDouble(JSON_KEY_WIND_DEG);
            updateWindDirection();
        }
    }

    private void updateWeatherType() {
        // Ids outside every case leave weatherType as it was, which is unknown unless an earlier
        // parse set it.
        switch (weatherId) {

            case 200:   //thunderstorm with light rain
            case 201:   //thunderstorm with normal rain
            case 202:   //thunderstorm with heavy rain
            case 210:   //thunderstorm
            case 211:   //thunderstorm
            case 212:   //thunderstorm
            case 221:   //thunderstorm
            case 230:   //thunderstorm with Drizzle
            case 231:   //             with Drizzle
            case 232:   //             with Drizzle
                weatherType = WeatherType.thunderstorm;
                break;

            case 300:   //Drizzle light intensity
            case 301:   //        normal intensity
            case 302:   //        heavy intensity
            case 310:   //        light intensity rain
            case 311:   //        normal intensity rain
            case 312:   //        heavy intensity rain
            case 313:   //        shower rain and drizzle
            case 314:   //        heavy shower rain and drizzle
            case 321:   //        shawer drizzle
                weatherType = WeatherType.drizzle;
                break;

            case 500:   //rain      light rain
            case 520:   //            light intensity shower rain
            case 521:   //            normal intensity shower rain
                weatherType = WeatherType.light_rain;
                break;

            case 501:   //rain      normal rain
            case 502:   //            heavy intensity rain
            case 522:   //            heavy intensity shower rain
            case 531:   //            ragged shower rain
                weatherType = WeatherType.normal_rain;
                break;

            case 503:   //rain      very heavy rain
            case 504:   //            extreme rain
            case 511:   //            freezing rain
                weatherType = WeatherType.heavy_rain;
                break;

            case 600:   //Snow
            case 601:
            case 602:
            case 611:
            case 612:
            case 615:
            case 616:
            case 620:
            case 621:
            case 622:
                weatherType = WeatherType.snow;
                break;

            case 701:   //Mist
            case 711:   //Smoke
            case 721:   //Haze
            case 731:   //sand, dust
            case 741:   //fog
            case 751:   //sand
            case 761:   //dust
            case 762:   //volcanic ash
            case 771:   //squalls
            case 781:   //tornado
                weatherType = WeatherType.fog;
                break;

            case 800:   //clear sky
                weatherType = WeatherType.clear_sky;
                break;

            case 801:   //few clouds
                weatherType = WeatherType.few_clouds;
                break;

            case 802:   //scattered clouds
                weatherType = WeatherType.scattered_clouds;
                break;

            case 803:   //broken clouds
            case 804:   //overcast clouds
                weatherType = WeatherType.broken_clouds;
                break;
        }

    }

    /**
     * Shifts the degree by 23 and divides by 45, so each 45-degree sector around a multiple of 45
     * maps to one enum ordinal. For example, 90 gives 113/45 = 2.51, which is truncated to ordinal
     * 2. The result therefore depends on the declaration order of the WindDirection constants.
     */
    private void updateWindDirection() {

        float index = (windDeg+23)/45f;

        // An index at or past the number of constants, as from degrees near 360, wraps to ordinal
        // 0.
        if(index>=WindDirection.values().length){
            index = 0;
        }

        windDirection = WindDirection.values()[(int)index];

    }

    /**
     * Starts from the sunny drawable, so unknown and any unmatched type show it; drizzle and
     * light_rain share one drawable.
     */
    public int getIconResourceId(){

        int id = R.drawable.weather_sunny;

        switch (weatherType){
            case thunderstorm:
                id = R.drawable.weather_thunder;
                break;
            case drizzle:
                id = R.drawable.weather_drizzle;
                break;
            case light_rain:
                id = R.drawable.weather_drizzle;
                break;
            case normal_rain:
                id = R.drawable.weather_rain_normal;
                break;
            case heavy_rain:
                id = R.drawable.weather_thunder_heavy_rain;
                break;
            case snow:
                id = R.drawable.weather_snow;
                break;
            case fog:
                id = R.drawable.weather_foggy;
                break;
            case clear_sky:
                id = R.drawable.weather_sunny;
                break;
            case few_clouds:
                id = R.drawable.weather_few_clouds;
                break;
            case scattered_clouds:
                id = R.drawable.weather_scattered_clouds;
                break;
            case broken_clouds:
                id = R.drawable.weather_vroken_clouds;
                break;
            case unknown:
                id = R.drawable.weather_sunny;
                break;
        }

        return id;
    }


    @Override
    public String toString() {
        // Temperatures are printed in Celsius, and each line ends with the two characters \n\r in
        // that order.
        return "Weather Data \n\r" +
                "Current Temp : "+getCurrentTempInCelsius()+"\n\r"+
                "Min Temp : "+getMinTempInCelsius()+"\n\r"+
                "Max Temp : "+getMaxTempInCelsius()+"\n\r"+
                "Humidity : "+getHumidity()+"\n\r"+
                "Wind Speed : "+getWindSpeed()+"\n\r"+
                "Wind Deg : "+getWindDeg()+"\n\r"+
                "Weather Id : "+getWeatherId()+"\n\r"+
                "Weather Des : "+getWeatherDes()+"\n\r";
    }
}
