package dallelor.chdfood.com.smartchandigarh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: after each test it ends Parse and deletes the rows and files the test seeded or made. Helpers: plain HTTP
 * calls (Parse REST with the master key, the weather stand-in), the launcher with the splash waited out, a bounded
 * wait on the main looper, and the texts a view tree shows.
 */
public class TestSupport {

    public static final String PARSE = "http://127.0.0.1:1337/parse/";
    /**
     * Paths of rows and files to delete after the test, in creation order; static, so every test
     * class in the JVM shares it.
     */
    private static final List<String> seeded = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        ParseTestAccess.destroy();
        // Deletes from the newest entry back, so a Downloads row goes before the file it refers
        // to; a failing DELETE throws out of the loop.
        while (!seeded.isEmpty()) {
            delete(seeded.get(seeded.size() - 1));
        }
    }

    /**
     * Sends one request with the Parse app id and master key headers and returns the body as
     * UTF-8; a status of 400 or more becomes an AssertionError carrying the error body.
     */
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
        // Below 400 the body is on the input stream, otherwise on the error stream.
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

    /** Saves a row in a Parse class and returns its objectId; the row is deleted after the test. */
    public static String seed(String className, String json) throws Exception {
        String id = parse("POST", "classes/" + className, json).getString("objectId");
        seeded.add("classes/" + className + "/" + id);
        return id;
    }

    /** Uploads a file and returns its File field value; the file is deleted after the test. */
    public static JSONObject upload(String name, byte[] data, String type) throws Exception {
        JSONObject file = new JSONObject(http("POST", PARSE + "files/" + name, data, type));
        // Deletion uses the file name from the answer, which can differ from the name sent.
        seeded.add("files/" + file.getString("name"));
        // The "__type": "File" entry lets the object be stored as a File field of a row.
        return file.put("__type", "File");
    }

    /** Saves a public row of the Downloads class holding this file; returns the row with its objectId. */
    public static JSONObject seedDownload(String name, byte[] data, String type) throws Exception {
        JSONObject row = new JSONObject().put("name", name).put("public", true).put("file", upload(name, data, type));
        return row.put("objectId", seed("Downloads", row.toString()));
    }

    /** Deletes a row or file that the app made in the test after the test. */
    public static void deleteAfter(String path) {
        seeded.add(path);
    }

    /** Deletes a seeded row or file now. */
    public static void delete(String path) throws Exception {
        // Removed before the request, so the entry is gone even if the request fails.
        seeded.remove(path);
        http("DELETE", PARSE + path, null, null);
    }

    /** Starts the launcher and waits out the splash. */
    public static ActivityController<HomeActivity> launch() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Six seconds of looper time covers the splash.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return controller;
    }

    /** Clicks the view and sets up the activity the click started. */
    public static <T extends Activity> T openActivity(Activity from, int view, Class<T> type) {
        return openController(from, view, type).get();
    }

    /** Clicks the view and sets up the activity the click started; its controller can recreate it. */
    public static <T extends Activity> ActivityController<T> openController(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        // Builds the activity from the intent the click recorded, so the click must start an
        // activity.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs posted callbacks; the short sleep lets background threads make progress
            // between rounds.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    public static void tap(ListView list, int position) {
        // The position doubles as the row id; the view passed is null.
        list.performItemClick(null, position, position);
        // Half a second of looper time for the transaction the tap starts.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** All texts of the visible TextViews under the view, one per line. */
    public static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // TextView subclasses such as buttons and edit fields count as text and are not descended
        // into.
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

    /** The TextView under the view that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        // Exact, case-sensitive match; the first one found depth first in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
