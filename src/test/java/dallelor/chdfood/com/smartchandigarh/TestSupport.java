package dallelor.chdfood.com.smartchandigarh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: plain HTTP calls (Parse REST with the master key, the weather stand-in), a bounded
 * wait on the main looper, and the texts a view tree shows.
 */
public class TestSupport {

    public static final String PARSE = "http://127.0.0.1:1337/parse/";

    public static String http(String method, String url, byte[] body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "app");
        c.setRequestProperty("X-Parse-Master-Key", "master");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        if (c.getResponseCode() >= 400) {
            throw new AssertionError(method + " " + url + ": " + bytes);
        }
        return bytes.toString("UTF-8");
    }

    /** Sends a JSON body to the Parse REST path and returns the JSON answer. */
    public static JSONObject parse(String method, String path, String json) throws Exception {
        return new JSONObject(http(method, PARSE + path, json == null ? null : json.getBytes("UTF-8"), "application/json"));
    }

    /** Uploads a file and returns its stored name. */
    public static String upload(String name, byte[] data) throws Exception {
        return new JSONObject(http("POST", PARSE + "files/" + name, data, "application/octet-stream")).getString("name");
    }

    public static String fileJson(String storedName) {
        return "{\"__type\":\"File\",\"name\":\"" + storedName + "\"}";
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** All texts of the visible TextViews under the view, one per line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }
}
