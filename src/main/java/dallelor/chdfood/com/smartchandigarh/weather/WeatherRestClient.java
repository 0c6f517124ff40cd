package dallelor.chdfood.com.smartchandigarh.weather;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends the weather requests; the base URL is a setting (system property "weather.base.url").
 */
public class WeatherRestClient {

    /**
     * Read once when the class loads, so setting the property later has no effect.
     */
    private static final String BASE_URL = System.getProperty("weather.base.url", "http://127.0.0.1:8081/data/2.5/");

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // url is appended with no separator, so it must be relative to BASE_URL, which ends in a
        // slash.
        client.get(BASE_URL + url, params, responseHandler);
    }
}
