package dallelor.chdfood.com.smartchandigarh;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens HandbookActivity from a home card and clicks through the screens it shows. */
abstract class HandbookScreens extends TestSupport {
    HandbookActivity activity;
    ActivityController<HandbookActivity> controller;

    /**
     * Starts from the home screen and reaches the handbook through the given card. The controller
     * is kept so the test can recreate or stop the activity later.
     */
    void open(int homeCard) {
        controller = openController(launch().get(), homeCard, HandbookActivity.class);
        activity = controller.get();
    }

    /** Recreates the activity, as a rotation does, and goes on with the new one. */
    void recreate() {
        // The controller now holds a new instance, so the field must be reassigned. Otherwise
        // later lookups would search the destroyed activity.
        activity = controller.recreate().get();
        // Restored fragments commit on the main looper, so the looper is run before anything is
        // looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The view with this id on the topmost screen or dialog that has one. */
    View find(int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks from the last fragment added to the first, so a dialog or detail screen over the
        // root wins when both hold the same id. Null entries and fragments without a view are
        // skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            View v = f == null || f.getView() == null ? null : f.getView().findViewById(id);
            if (v != null) return v;
        }
        // Names the missing id's resource entry, so a failed lookup reads as a missing view rather
        // than a null pointer.
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
    }

    void click(int... ids) {
        for (int id : ids) {
            find(id).performClick();
            // Idles after every click, so the screen a click opens is in place before the next id
            // is looked up.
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
        assertEquals(activity.getString(title), text(page, R.id.title));
        assertTrue(shows, texts(page).contains(shows));
        return page;
    }

    /** Clicks the toolbar's Up button. */
    void up() {
        ViewGroup toolbar = activity.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Up is found by type, as it carries no id here; every ImageButton child of the
            // toolbar is clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    Intent started() {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked once. With none it returns null, and assertStarted then fails on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertStarted(String action, String uri) {
        Intent intent = started();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** Puts a file in Parse's Downloads class under this name and returns its URL. */
    String seedDownload(String name) throws Exception {
        // The bytes are just a PDF header. The URL Parse returns is what the queued download must
        // point at.
        return seedDownload(name, "%PDF-1.0".getBytes(), "application/pdf").getJSONObject("file").getString("url");
    }

    /** Waits for the download the screen queues and returns its shadow. */
    ShadowDownloadManager.ShadowRequest awaitDownload() throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request is queued after the file lookup returns, so the test waits for it rather
        // than idling a fixed time.
        until(() -> manager.getRequestCount() > 0);
        // Exactly one request is allowed, so a tap that queues the file twice fails.
        assertEquals(1, manager.getRequestCount());
        return shadowOf(manager.getRequest(0));
    }
}
