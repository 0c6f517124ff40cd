/*
 * Parses one forecast entry, given as an already-built JSONObject, into date, per-period
 * temperatures, humidity, wind and weather fields, with getters, a drawable lookup and a formatted
 * date. parseWeatherData checks for server error messages, then reads dt, temp, humidity, weather,
 * speed and deg in that order. The wind keys sit directly on the entry rather than in a nested
 * object. The weather id drives updateWeatherType, which maps snow ids to few_clouds, and any
 * description containing snow is replaced by "Overcast". Values missing from the entry keep their
 * defaults: -1, empty, unknown, or the creation time for the date.
 */
package dallelor.chdfood.com.smartchandigarh.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.errors.BaseWeatherError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

/**
 * This class represent the forecast weather data in organised way and provides the local parsing
 * of weather data received from the server.
 */
public class ForecastWeather {

    private static final String JSON_KEY_TEMPERATURE="temp";
    private static final String JSON_KEY_TEMPERATURE_DAY="day";
    private static final String JSON_KEY_TEMPERATURE_NIGHT="night";
    private static final String JSON_KEY_TEMPERATURE_MINIMUM="min";
    private static final String JSON_KEY_TEMPERATURE_MAXIMUM="max";
    private static final String JSON_KEY_TEMPERATURE_EVENING="eve";
    private static final String JSON_KEY_TEMPERATURE_MORNING="morn";
    private static final String JSON_KEY_HUMIDITY="humidity";

    private static final String JSON_KEY_WEATHER="weather";
    private static final String JSON_KEY_WEATHER_ID="id";
    private static final String JSON_KEY_WEATHER_MAIN="main";

    private static final String JSON_KEY_WIND_SPEED="speed";
    private static final String JSON_KEY_WIND_DEGREE="deg";

    private static final String JSON_KEY_DATE_TIMESTAMP="dt";

    private static final String JSON_KEY_MESSAGE="message";
    private static final String JSON_VALUE_CITY_NOT_FOUND="Error: Not found city";

    /**
     * Defaults to the moment the object is built, so an entry without dt reports that time.
     */
    private long dateMillis = System.currentTimeMillis();

    /**
     * weatherType and windDirection are derived by the update methods and never read from JSON.
     */
    private WeatherType weatherType = WeatherType.unknown;
    private String weatherDes = "";
    private int weatherId = -1;
    private float windDeg = -1;
    private WindDirection windDirection = WindDirection.unknown;
    private float windSpeed = -1;
    /**
     * Temperatures are kept as received; only getTemperatureDayInCelsius treats one as Kelvin.
     */
    private float temperatureDay = -1;
    private float temperatureNight = -1;
    private float temperatureMin = -1;
    private float temperatureMax = -1;
    private float temperatureEve = -1;
    private float temperatureMorn = -1;
    private float humidity = -1;

    /**
     * Parse the weather data locally.
     * @param weatherObject the weather data send by the server.
     * @return Null if no error encountered during the parsing, otherwise proper error code.
     */
    public Object parseWeatherData(JSONObject weatherObject) {

        Object reason = null;

        try {

            if(weatherObject.has(JSON_KEY_MESSAGE)){
                String message = weatherObject.getString(JSON_KEY_MESSAGE);
                if(message.equals(JSON_VALUE_CITY_NOT_FOUND)){
                    return BaseWeatherError.city_not_found;
                }else if(weatherObject.optString("cod").equals("404")){
                    return BaseWeatherError.city_not_found;
                }else if(message.toLowerCase().contains("error")){
                    return BaseWeatherError.unknown_error;
                }
            }

            // parse date
            if(weatherObject.has(JSON_KEY_DATE_TIMESTAMP)){
                // dt is in seconds and is scaled to milliseconds, e.g. 86400 becomes 86400000.
                // getLong makes this a long multiplication, so the product is not limited to int
                // range.
                dateMillis = weatherObject.getLong(JSON_KEY_DATE_TIMESTAMP)*1000;
            }

            // parse temperature
            if(weatherObject.has(JSON_KEY_TEMPERATURE)){
                JSONObject tempObj = weatherObject.getJSONObject(JSON_KEY_TEMPERATURE);
                parseTemperature(tempObj);
            }

            // parse humidity
            if(weatherObject.has(JSON_KEY_HUMIDITY)){
                // Humidity is read from the entry's top level, not from inside the temp object.
                humidity = (float)weatherObject.getDouble(JSON_KEY_HUMIDITY);
            }

            // parse weather
            if(weatherObject.has(JSON_KEY_WEATHER)){
                // Passes the whole entry so parseWeather can read the weather value either as an
                // array or as an object.
                parseWeather(weatherObject);
            }

            // parse wind speed
            if(weatherObject.has(JSON_KEY_WIND_SPEED)){
                windSpeed = (float)weatherObject.getDouble(JSON_KEY_WIND_SPEED);
            }

            // parse wind degree
            if(weatherObject.has(JSON_KEY_WIND_DEGREE)){
                windDeg = (float)weatherObject.getDouble(JSON_KEY_WIND_DEGREE);
                // Direction is recomputed only when deg is present, so an entry without it keeps
                // unknown.
                updateWindDirection();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            reason = BaseWeatherError.response_not_json;
        }

        return reason;
    }

    /**
     * Reads each of the six period temperatures only when its key is present. A value that cannot
     * be read as a number throws to parseWeatherData.
     */
    private void parseTemperature(JSONObject temperature) throws JSONException {
        if(temperature.has(JSON_KEY_TEMPERATURE_DAY)){
            temperatureDay = (float)temperature.getDouble(JSON_KEY_TEMPERATURE_DAY);
        }
        if(temperature.has(JSON_KEY_TEMPERATURE_MINIMUM)){
            temperatureMin = (float)temperature.getDouble(JSON_KEY_TEMPERATURE_MINIMUM);
        }
        if(temperature.has(JSON_KEY_TEMPERATURE_MAXIMUM)){
            temperatureMax = (float)temperature.getDouble(JSON_KEY_TEMPERATURE_MAXIMUM);
        }
        if(temperature.has(JSON_KEY_TEMPERATURE_NIGHT)){
            temperatureNight = (float)temperature.getDouble(JSON_KEY_TEMPERATURE_NIGHT);
        }
        if(temperature.has(JSON_KEY_TEMPERATURE_EVENING)){
            temperatureEve = (float)temperature.getDouble(JSON_KEY_TEMPERATURE_EVENING);
        }
        if(temperature.has(JSON_KEY_TEMPERATURE_MORNING)){
            temperatureMorn = (float)temperature.getDouble(JSON_KEY_TEMPERATURE_MORNING);
        }
    }

    /**
     * Only element 0 of a weather array is used; an empty array returns before the id, the
     * description or the snow replacement are touched. A non-array value is read as an object, and
     * if that also fails the JSONException reaches parseWeatherData.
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
            e.printStackTrace();
            weatherObject = weather.getJSONObject(JSON_KEY_WEATHER);
        }

        // parse weather id
        if(weatherObject.has(JSON_KEY_WEATHER_ID)){
            weatherId = weatherObject.getInt(JSON_KEY_WEATHER_ID);
            updateWeatherType();
        }

        // parse weather description
        if(weatherObject.has(JSON_KEY_WEATHER_MAIN)){
            // The description comes from the main key, not from a description key.
            weatherDes = weatherObject.getString(JSON_KEY_WEATHER_MAIN);
        }
        // Any description containing snow in any letter case is replaced, in step with the
        // snow-to-few_clouds remap in updateWeatherType.
        if(weatherDes.toLowerCase().contains("snow")){
            weatherDes = "Overcast";
        }

        // Runs even when no id was read. With weatherId still at -1 no case matches, so the type
        // keeps its value.
        updateWeatherType();
    }

    private void updateWeatherType() {
        // Ids not listed leave weatherType unchanged, which is unknown for a new object.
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

        // snow is shown as few clouds in the forecast
        if(weatherType.equals(WeatherType.snow)){
            weatherType = WeatherType.few_clouds;
        }

    }

    /**
     * Adds 23 and divides by 45 to pick one enum ordinal per 45-degree sector. For example, 200
     * gives 223/45 = 4.96, which is truncated to 4, so the mapping follows the declaration order
     * of WindDirection.
     */
    private void updateWindDirection() {

        float index = (windDeg+23)/45f;

        // Degrees whose index reaches the number of constants, such as those near 360, wrap to
        // ordinal 0.
        if(index>=WindDirection.values().length){
            index = 0;
        }

        windDirection = WindDirection.values()[(int)index];

    }

    /**
     * Falls back to the sunny drawable for unknown and unmatched types; drizzle and light_rain
     * share one icon.
     */
    public int getIconResourceId(){

        int id = R.drawable.ic_sunny;

        switch (weatherType){
            case thunderstorm:
                id = R.drawable.ic_thunder;
                break;
            case drizzle:
                id = R.drawable.ic_drizzle;
                break;
            case light_rain:
                id = R.drawable.ic_drizzle;
                break;
            case normal_rain:
                id = R.drawable.ic_rain_normal;
                break;
            case heavy_rain:
                id = R.drawable.ic_thunder_heavy_rain;
                break;
            case snow:
                id = R.drawable.ic_snow;
                break;
            case fog:
                id = R.drawable.ic_foggy;
                break;
            case clear_sky:
                id = R.drawable.ic_sunny;
                break;
            case few_clouds:
                id = R.drawable.ic_few_clouds;
                break;
            case scattered_clouds:
                id = R.drawable.ic_scattered_clouds;
                break;
            case broken_clouds:
                id = R.drawable.ic_broken_clouds;
                break;
            case unknown:
                id = R.drawable.ic_sunny;
                break;
        }

        return id;
    }


    @Override
    public String toString() {
        // The Current Temp line shows the day temperature in its stored unit, and the Wind Deg
        // line prints the WindDirection value rather than the degree.
        return "Weather Data \n\r" +
                "Current Temp : "+getTemperatureDay()+"\n\r"+
                "Min Temp : "+getTemperatureMin()+"\n\r"+
                "Max Temp : "+getTemperatureMax()+"\n\r"+
                "Humidity : "+getHumidity()+"\n\r"+
                "Wind Speed : "+getWindSpeed()+"\n\r"+
                "Wind Deg : "+getWindDirection()+"\n\r"+
                "Weather Id : "+getWeatherId()+"\n\r"+
                "Weather Des : "+getWeatherDes()+"\n\r";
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

    public WindDirection getWindDirection() {
        return windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public float getTemperatureDay() {
        return temperatureDay;
    }

    public float getTemperatureNight() {
        return temperatureNight;
    }

    public float getTemperatureMin() {
        return temperatureMin;
    }

    public float getTemperatureMax() {
        return temperatureMax;
    }

    public float getTemperatureEve() {
        return temperatureEve;
    }

    public float getTemperatureMorn() {
        return temperatureMorn;
    }

    public float getHumidity() {
        return humidity;
    }

    /**
     * Passes the millisecond timestamp from dt, or the creation time if dt was absent, to
     * GeneralUtils.formatDate.
     */
    public String getDateFormatted() {
        return GeneralUtils.formatDate(dateMillis);
    }

    /**
     * Subtracts 273.15 as a Kelvin-to-Celsius conversion, e.g. 295 becomes 21.85; an unset -1
     * gives -274.15. No other temperature in this class has a Celsius getter.
     */
    public float getTemperatureDayInCelsius() {
        return temperatureDay - 273.15f;
    }
}
