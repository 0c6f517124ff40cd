package dallelor.chdfood.com.smartchandigarh;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens HandbookActivity from a home card and clicks through the screens it shows. */
abstract class HandbookScreens {
    HandbookActivity activity;
    private String rowId, fileName;

    @After
    public void tearDown() throws Exception {
        if (rowId != null) rest("DELETE", "classes/Downloads/" + rowId, null, null);
        if (fileName != null) rest("DELETE", "files/" + fileName, null, null);
        ParseTestAccess.destroy();
    }

    void open(int homeCard) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        home.findViewById(homeCard).performClick();
        activity = Robolectric.buildActivity(HandbookActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The view with this id on the topmost screen or dialog that has one. */
    View find(int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            View v = f == null || f.getView() == null ? null : f.getView().findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
    }

    void click(int... ids) {
        for (int id : ids) {
            find(id).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    Fragment shown(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    /** Opens a tile's FragmentDetail and checks its heading and that the page shows this text. */
    View detail(int tile, int title, String shows) {
        click(tile);
        View page = shown("DETAIL_FRAGMENT").getView();
        assertEquals(activity.getString(title), ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(shows, contains(page, shows));
        return page;
    }

    static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (contains(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Clicks the toolbar's Up button. */
    void up() {
        ViewGroup toolbar = activity.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertStarted(String action, String uri) {
        Intent intent = started();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** Puts a file in Parse's Downloads class under this name and returns its URL. */
    String seedDownload(String name) throws Exception {
        JSONObject file = rest("POST", "files/" + name, "application/pdf", "%PDF-1.0");
        fileName = file.getString("name");
        rowId = rest("POST", "classes/Downloads", "application/json", "{\"name\":\"" + name + "\",\"public\":true,\"file\":"
                + "{\"__type\":\"File\",\"name\":\"" + fileName + "\",\"url\":\"" + file.getString("url") + "\"}}").getString("objectId");
        return file.getString("url");
    }

    /** Waits for the download the screen queues and returns its shadow. */
    ShadowDownloadManager.ShadowRequest awaitDownload() throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        for (int i = 0; i < 400 && manager.getRequestCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, manager.getRequestCount());
        return shadowOf(manager.getRequest(0));
    }

    /** Calls the local Parse Server's REST API with the master key. */
    static JSONObject rest(String method, String path, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "app");
        c.setRequestProperty("X-Parse-Master-Key", "master");
        if (body != null) {
            c.setRequestProperty("Content-Type", type);
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        InputStream in = c.getInputStream();
        Scanner reply = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return new JSONObject(reply.hasNext() ? reply.next() : "{}");
    }
}
