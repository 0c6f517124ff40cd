/*
 * Drives the home screen's weather card and its forecast dialog under Robolectric. Each UI test
 * waits with until() for the card to fill, then compares the views with the JSON answers that
 * PreferencesManager has cached. Some tests seed the cached current-weather answer before launch.
 * This steers which city's answer the card shows and whether the service is asked again.
 * Connectivity is cleared through the shadow ConnectivityManager to reach the no-connection error.
 * One test calls ForecastWeather.parseWeatherData directly on an inline JSON body.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.NumberFormat;

import dallelor.chdfood.com.smartchandigarh.errors.BaseWeatherError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.utils.PreferencesManager;
import dallelor.chdfood.com.smartchandigarh.weather.ForecastWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home weather card and forecast dialog against the weather stand-in (city 1274746). */
@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest extends TestSupport {

    /**
     * Base URL of the service on the loopback address; the tests append paths such as
     * weather?id=...&mode=json and send them through http().
     */
    private static final String SERVICE = "http://127.0.0.1:8081/data/2.5/";

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Rebuilds the temperature text from a Kelvin value, subtracting in float and formatting with
     * exactly one decimal in the default locale. For example, 300.15 K minus 273.15 gives 27.0,
     * shown as "27.0° C".
     */
    private static String celsius(double kelvin) {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(1);
        formatter.setMaximumFractionDigits(1);
        return formatter.format((float) kelvin - 273.15f) + "° C";
    }

    @Test
    public void cardShowsCurrentWeather() throws Exception {
        final HomeActivity activity = launch().get();
        // The card fills asynchronously, so nothing is read until the temperature text is
        // non-empty.
        until(() -> !text(activity, R.id.weather_temperature).isEmpty());
        // The card shows what the service answered, converted from Kelvin.
        JSONObject answer = new JSONObject(PreferencesManager.getCurrentWeatherCachedResponse(activity));
        // The expected value comes from the same cached JSON the card was filled from, so the
        // check holds whatever temperature the service answered.
        assertEquals(celsius(answer.getJSONObject("main").getDouble("temp")), text(activity, R.id.weather_temperature));
        assertEquals("clear sky", text(activity, R.id.weather_des));
        assertEquals(GeneralUtils.getCurrentDateFormatted(), text(activity, R.id.weather_group_date));
        // Checks only that some icon drawable was set, not which one.
        assertNotNull(((ImageView) activity.findViewById(R.id.weather_icon)).getDrawable());
    }

    @Test
    public void tapOpensForecastWithOneRowPerDay() throws Exception {
        final HomeActivity activity = launch().get();
        until(() -> !text(activity, R.id.weather_temperature).isEmpty());
        // Tapping the card opens the forecast dialog; idling the main looper runs the click's
        // posted work before the latest dialog is fetched.
        activity.findViewById(R.id.weather).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout days = (LinearLayout) dialog.findViewById(R.id.forecast_house);
        // cnt=6 days asked, the first (today) is skipped.
        assertEquals(5, days.getChildCount());
        // Expected main conditions of forecast days 1 to 5, in the order the cached forecast lists
        // them.
        String[] mains = {"Clouds", "Clouds", "Rain", "Haze", "Clear"};
        JSONObject forecast = new JSONObject(PreferencesManager.getForecastWeatherCachedResponse(activity));
        for (int i = 0; i < 5; i++) {
            // Row i of the dialog matches list entry i + 1 of the cached forecast, because entry 0
            // is today. So row 0 is compared with entry 1, and row 4 with entry 5.
            JSONObject day = forecast.getJSONArray("list").getJSONObject(i + 1);
            assertEquals(mains[i], ((TextView) days.getChildAt(i).findViewById(R.id.climate)).getText().toString());
            assertEquals(celsius(day.getJSONObject("temp").getDouble("day")),
                    ((TextView) days.getChildAt(i).findViewById(R.id.temperature)).getText().toString());
            // dt is in seconds while formatDate is given milliseconds, hence the factor 1000.
            assertEquals(GeneralUtils.formatDate(day.getLong("dt") * 1000),
                    ((TextView) days.getChildAt(i).findViewById(R.id.date)).getText().toString());
        }
        // The dialog carries today's description in its own weather_des view.
        assertEquals("clear sky", ((TextView) dialog.findViewById(R.id.weather_des)).getText().toString());
    }

    @Test
    public void unknownCityOrNoNetworkShowsTheCardError() throws Exception {
        // The app always asks for city 1274746, so the service's answer for an unknown city reaches
        // it here as the cached answer of the last minute.
        Context context = RuntimeEnvironment.getApplication();
        // Seeds the cache with the service's real answer for id 42, which the card must then
        // report as unavailable.
        PreferencesManager.setCurrentWeatherCachedResponse(context,
                http("GET", SERVICE + "weather?id=42&mode=json", null, null));
        ActivityController<HomeActivity> controller = launch();
        final HomeActivity activity = controller.get();
        // The error layout is shown by making it fully opaque, so alpha 1 marks that the error
        // state was reached.
        until(() -> activity.findViewById(R.id.weather_error_layout).getAlpha() == 1f);
        assertEquals(activity.getString(R.string.weather_unavail), text(activity, R.id.weather_error_text));

        // Overwrites the seeded error answer and removes the active network, so the next load
        // cannot reuse the cache and must meet the missing connection.
        PreferencesManager.setCurrentWeatherCachedResponse(context, "none");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Pausing and resuming makes the activity load the weather again, now without a network.
        controller.pause().resume();
        until(() -> text(activity, R.id.weather_error_text).equals(activity.getString(R.string.no_conn))
                && activity.findViewById(R.id.weather_error_layout).getAlpha() == 1f);
    }

    @Test
    public void answerOfTheLastMinuteIsNotAskedAgain() throws Exception {
        // A fresh cached answer (another city's) is shown as is: the service is not asked.
        Context context = RuntimeEnvironment.getApplication();
        // Seeds a real answer for another city whose description is haze; seeing haze on the card
        // proves the cache was used instead of a request.
        PreferencesManager.setCurrentWeatherCachedResponse(context,
                http("GET", SERVICE + "weather?id=1273294&mode=json", null, null));
        ActivityController<HomeActivity> controller = launch();
        final HomeActivity activity = controller.get();
        // Waits for "haze" to appear on the card.
        until(() -> text(activity, R.id.weather_des).equals("haze"));

        // Older than a minute: the service is asked again.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("key.cwct4", System.currentTimeMillis() - 61000).commit();
        // The stored time was set 61 s back, past the one-minute window, so resuming fetches the
        // default city again and shows clear sky.
        controller.pause().resume();
        until(() -> text(activity, R.id.weather_des).equals("clear sky"));
    }

    /** A forecast entry that answers 404 without the word error is a not-found city. */
    @Test
    public void forecastEntryWith404IsCityNotFound() throws Exception {
        // No activity or network is involved: the body is built inline and handed straight to
        // parseWeatherData.
        assertEquals(BaseWeatherError.city_not_found,
                new ForecastWeather().parseWeatherData(new JSONObject("{\"cod\":\"404\",\"message\":\"city not found\"}")));
    }
}
