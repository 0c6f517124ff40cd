/*
 * Fetches the current weather and, if asked, a daily forecast, using a response cached through
 * PreferencesManager when there is one and a WeatherRestClient request when there isn't. Cached
 * and downloaded bodies go through the same handlers, so both paths parse, re-cache and report in
 * the same way. The current-weather handler parses with CurrentWeather and wraps the result in a
 * ClubbedWeather. If withForecast is set it then calls fetchForecast, whose handler adds the
 * forecast to that same object, so the forecast step needs a successful current step first. The
 * cancel flag is checked at each stage, and once set it silences every later callback.
 */
package dallelor.chdfood.com.smartchandigarh.weather;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import dallelor.chdfood.com.smartchandigarh.callbacks.GeneralTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseWeatherError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.utils.PreferencesManager;

public class WeatherHelper {

	private GeneralTaskCallback callback;
	/**
	 * Starts false; cancel() sets it and nothing here clears it, so a helper stays cancelled once
	 * cancel() has run.
	 */
	private boolean cancel;
	private Context context;
	/**
	 * Stored by fetchWeather and read later in the current-weather handler to decide whether to go
	 * on to the forecast.
	 */
	private boolean withForecast;
	/**
	 * Built by the current-weather handler and filled by the forecast handler, which dereferences
	 * it without a null check.
	 */
	private ClubbedWeather clubbedWeather;

	public WeatherHelper(Context context, GeneralTaskCallback callback) {
		this.callback = callback;
		cancel = false;
		this.context = context;
	}

	public void cancel() {
		cancel = true;
	}
	
	public void fetchWeather(boolean withForecast){
		this.withForecast = withForecast;
		if(!cancel){
			if(PreferencesManager.isCurrentWeatherCacheAvailable(context)){
				String response = PreferencesManager.getCurrentWeatherCachedResponse(context);
				// A cached value of "none" counts as no cache and falls through to the network.
				// Status 0 and null headers are passed because the handler reads only the body.
				if(!response.equals("none")){
					currentWeatherQueryHandler.onSuccess(0, null, response.getBytes());
					return;
				}
			}
			
			// With no connection no request is sent, and the caller gets no_internet_connection at
			// once.
			if(GeneralUtils.noConnection(context)){
				if(callback!=null) callback.onError(BaseWeatherError.no_internet_connection);
			} else {
				RequestParams params = new RequestParams();
				params.put("id", "1274746");
				params.put("mode", "json");
				WeatherRestClient.get("weather", params, currentWeatherQueryHandler);
			}
		}
	}

	private AsyncHttpResponseHandler currentWeatherQueryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if(!cancel){
				String response = new String(responseBody);
				Log.i("Weather Helper", "current weather response : " + response);

				CurrentWeather cw = new CurrentWeather();
				Object parseResult = cw.parseWeatherData(response);

				// Only a BaseWeatherError result counts as failure; any other result, null
				// included, is treated as a good parse.
				if(parseResult!=null && parseResult instanceof BaseWeatherError){
					if(callback!=null) callback.onError(parseResult);
				} else {
					// The body is stored only after it parses, so a bad response never replaces
					// the cache; a cache hit is written back unchanged.
					PreferencesManager.setCurrentWeatherCachedResponse(context, response);

					clubbedWeather = new ClubbedWeather(cw);

					if(!withForecast){
						if(callback!=null) callback.onSuccess(clubbedWeather);
					} else {
						fetchForecast();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			if(!cancel){
				if(callback!=null){
					// Connectivity is checked again here to tell a lost connection apart from any
					// other request failure.
					if(GeneralUtils.noConnection(context))
						callback.onError(BaseWeatherError.no_internet_connection);
					else
						callback.onError(BaseWeatherError.unknown_error);
				}
			}
		}
	};

	private void fetchForecast() {
		if(!cancel){
			if(PreferencesManager.isForecastWeatherCacheAvailable(context)){
				String response = PreferencesManager.getForecastWeatherCachedResponse(context);
				// Same "none" rule as the current-weather cache.
				if(!response.equals("none")){
					forecastWeatherQueryHandler.onSuccess(0, null, response.getBytes());
					return;
				}
			}
			
			if(GeneralUtils.noConnection(context)){
				if(callback!=null) callback.onError(BaseWeatherError.no_internet_connection);
			} else {
				RequestParams params = new RequestParams();
				params.put("id", "1274746");
				params.put("cnt", "6");
				params.put("mode", "json");
				WeatherRestClient.get("forecast/daily", params, forecastWeatherQueryHandler);
			}
		}
	}

	private AsyncHttpResponseHandler forecastWeatherQueryHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if(!cancel){
				String response = new String(responseBody);
				Log.i("Weather Helper", "forecast response : " + response);

				// Uses the ClubbedWeather left by the current-weather handler, which is why this
				// request runs only after that step succeeds.
				Object parseResult = clubbedWeather.parseForecast(response);

				if(parseResult!=null && parseResult instanceof BaseWeatherError){
					if(callback!=null) callback.onError(parseResult);
				} else {
					PreferencesManager.setForecastWeatherCachedResponse(context, response);

					if(callback!=null) callback.onSuccess(clubbedWeather);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// Logged before the cancel check, so a failure is logged even after cancel().
			Log.e("WeatherHelper", "forecast request failed", error);
			if(!cancel){
				if(callback!=null){
					if(GeneralUtils.noConnection(context))
						callback.onError(BaseWeatherError.no_internet_connection);
					else
						callback.onError(BaseWeatherError.unknown_error);
				}
			}
		}
	};

}
