/*
 * Runs the photo contest screens end to end against a local Parse server. Tests reach
 * ActivityPhoto through the tourism guide's competition card and log in. They then check the feed,
 * likes, uploads through UploadService and ClickUploader, logout and recreation. Data is seeded
 * and read back with TestSupport's seed, upload, parse and query helpers. A per-instance nanoTime
 * stamp in captions and usernames keeps this test's rows apart from others'. Results that arrive
 * asynchronously are awaited with until() polling. Files a test adds to server/files are found by
 * listing the folder before and after, and handed to deleteAfter.
 */
package dallelor.chdfood.com.smartchandigarh.tourism;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseTestAccess;
import com.parse.ParseUser;
import com.soundcloud.android.crop.Crop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import dallelor.chdfood.com.smartchandigarh.ActivityImageTutorial;
import dallelor.chdfood.com.smartchandigarh.ActivityIntermidiate;
import dallelor.chdfood.com.smartchandigarh.ActivityPhoto;
import dallelor.chdfood.com.smartchandigarh.Feed.Click;
import dallelor.chdfood.com.smartchandigarh.Feed.ClickUploader;
import dallelor.chdfood.com.smartchandigarh.Feed.FeedAdapter;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.TestSupport;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.services.UploadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo contest, against the local Parse server, from the tourism guide's competition card.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFeedTest extends TestSupport {
    /**
     * JPEG bytes read once from the app's assets, relative to the working directory. They are
     * reused for seeded images, picked files and crop output.
     */
    private static final byte[] JPEG = read("src/main/assets/tourism_pics/garden.jpg");
    /**
     * Unique per test instance; it is appended to captions and usernames so queries and on-screen
     * searches match only this test's rows.
     */
    private final String stamp = "" + System.nanoTime();

    /**
     * Rethrows IO failures unchecked so the read can run in a static initializer; a missing file
     * then fails loading of this class.
     */
    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private ActivityPhoto openPhoto() {
        // Opens the tourism guide, clicks its competition card and returns the ActivityPhoto that
        // it starts.
        return openActivity(TourismTest.openGuide(), R.id.card_competition, ActivityPhoto.class);
    }

    private static Fragment fragment(final ActivityPhoto photo, String tag) {
        return photo.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks login and waits for the feed fragment to be added, which marks a completed sign-in.
     */
    private static void login(final ActivityPhoto photo) throws Exception {
        photo.findViewById(R.id.login).performClick();
        until(() -> fragment(photo, "fragmentFeed") != null);
    }

    private static View row(ActivityPhoto photo, int index) {
        // getChildAt counts only the children currently laid out, so index 0 is the first row on
        // screen.
        return ((ListView) photo.findViewById(R.id.list)).getChildAt(index);
    }

    /**
     * Callable for until(): it is true once the row exists and contains a view with the given
     * text.
     */
    private static Callable<Boolean> rowShows(final ActivityPhoto photo, final int index, final String text) {
        return () -> row(photo, index) != null && findText(row(photo, index), text) != null;
    }

    private String seedClick(String caption, boolean winner) throws Exception {
        // Creates a new author per caption under a unique username; its first and last names
        // produce the "by Ravi Kumar" line.
        String author = seed("_User", new JSONObject().put("username", "author" + stamp + caption)
                .put("password", "p").put("firstName", "Ravi").put("lastName", "Kumar").put("fbId", "42").toString());
        // The Click refers to its author through a Parse Pointer, and both image fields get the
        // same JPEG uploaded twice. Winners get a winning date, the others an empty string.
        return seed("Click", new JSONObject()
                .put("imageBig", upload("big.jpg", JPEG, "image/jpeg"))
                .put("imageSmall", upload("small.jpg", JPEG, "image/jpeg"))
                .put("place", "Sukhna Lake").put("caption", caption).put("des", "").put("likeCount", 0)
                .put("isWinner", winner).put("winningDate", winner ? "May 2026" : "")
                .put("author", new JSONObject().put("__type", "Pointer").put("className", "_User")
                        .put("objectId", author)).toString());
    }

    private static JSONObject query(String className, JSONObject where) throws Exception {
        // The where clause is JSON, URL-encoded into the query string of a Parse REST GET.
        return parse("GET", "classes/" + className + "?where=" + URLEncoder.encode(where.toString(), "UTF-8"), null);
    }

    @Test
    public void signInGateLogsInOpensFeedAndShowsTutorialOnce() throws Exception {
        ActivityPhoto photo = openPhoto();
        // With no signed-in user the login fragment is shown and the image tutorial is started.
        assertNotNull(fragment(photo, "fragmentLogin"));
        Intent tutorial = shadowOf(photo).getNextStartedActivity();
        assertEquals(ActivityImageTutorial.class.getName(), tutorial.getComponent().getClassName());
        ActivityImageTutorial pages = Robolectric.buildActivity(ActivityImageTutorial.class, tutorial).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(pages.pager, "Take photos of the city"));
        // Moving the pager to index 3 must finish the tutorial activity.
        pages.pager.setCurrentItem(3);
        assertTrue(pages.isFinishing());

        login(photo);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        // Reads the user back from the server to check the names and fbId the login stored.
        JSONObject user = parse("GET", "classes/_User/" + ParseUser.getCurrentUser().getObjectId(), null);
        assertEquals("Asha", user.getString("firstName"));
        assertEquals("Verma", user.getString("lastName"));
        assertEquals("100000000000001", user.getString("fbId"));

        // The app starts again: the signed-in user and its access token are restored.
        ParseTestAccess.destroy();
        AccessToken.setCurrentAccessToken(null);
        RuntimeEnvironment.getApplication().onCreate();
        until(() -> AccessToken.getCurrentAccessToken() != null);
        assertEquals("100000000000001", AccessToken.getCurrentAccessToken().getUserId());
        ActivityPhoto again = Robolectric.buildActivity(ActivityPhoto.class).setup().get();
        assertNotNull(fragment(again, "fragmentFeed"));
        // The second opening goes straight to the feed and starts no tutorial.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void feedShowsNewestFirstWithAuthorAndWinnerAndOpensFullScreen() throws Exception {
        // Older is saved first, so in the newest-first feed it must be the second row, below
        // Newer.
        seedClick("Older " + stamp, false);
        seedClick("Newer " + stamp, true);
        ActivityPhoto photo = openPhoto();
        login(photo);
        until(rowShows(photo, 0, "Newer " + stamp));
        assertNotNull(findText(row(photo, 0), "by Ravi Kumar"));
        // The author picture loads asynchronously and ends as a rounded drawable.
        until(() -> ((ImageView) row(photo, 0).findViewById(R.id.dp)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The winning date is fully opaque on the winner row, and the winner view is transparent
        // on the non-winner row.
        assertEquals(1f, findText(row(photo, 0), "May 2026").getAlpha(), 0f);
        assertNotNull(findText(row(photo, 1), "Older " + stamp));
        assertEquals(0f, row(photo, 1).findViewById(R.id.winner).getAlpha(), 0f);

        ListView list = (ListView) photo.findViewById(R.id.list);
        // Clicking the first row must show the full-screen fragment with its caption and place.
        list.performItemClick(row(photo, 0), 0, 0);
        ShadowLooper.idleMainLooper();
        View full = fragment(photo, "FULL_SCREEN_FRAGMENT").getView();
        assertNotNull(findText(full, "Newer " + stamp));
        assertNotNull(findText(full, "Sukhna Lake"));
    }

    /** Picks a photo, answers the crop, fills the upload form and returns the service start. */
    private Intent upload(ActivityPhoto photo, String place, String caption) throws Exception {
        // The gallery click starts ActivityIntermidiate for a result; the test answers it with a
        // file URI as if a photo had been picked.
        photo.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(ActivityIntermidiate.class.getName(), pick.intent.getComponent().getClassName());
        File picked = new File(photo.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), JPEG);
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop request names its output file, and copying the picked JPEG there gives the crop
        // result a real image.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picked.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        assertNotNull(fragment(photo, "fragmentPhotoUpload"));
        // A first OK with empty fields must only show the required-fields toast and start no
        // service.
        photo.findViewById(R.id.ok).performClick();
        assertEquals(photo.getString(R.string.enter_all_required_fields_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photo).getNextStartedService());
        ((EditText) photo.findViewById(R.id.location)).setText(place);
        ((EditText) photo.findViewById(R.id.caption)).setText(caption);
        photo.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the UploadService start intent unexecuted, so the caller decides when and how
        // the service runs it.
        return shadowOf(photo).getNextStartedService();
    }

    /** The files of the server's files folder, where server/index.js keeps uploads. */
    private static List<String> serverFiles() {
        // File.list returns null when the folder is missing, which is treated as no files.
        String[] names = new File("server/files").list();
        return names == null ? Arrays.<String>asList() : Arrays.asList(names);
    }

    @Test
    public void uploadedPhotoShowsInFeedAndAnUploadCanBeCancelled() throws Exception {
        // Snapshot of the server files before the test, so only files created here are removed
        // afterwards.
        List<String> files = serverFiles();
        final ActivityPhoto photo = openPhoto();
        login(photo);
        Intent start = upload(photo, "Sector 17", "Cancelled " + stamp);
        // Started and cancelled with no main looper turn (a service controller step would idle it),
        // so the upload cannot finish first.
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        // onStartCommand is called directly on a created service rather than through the started
        // intent, so the test controls the timing.
        service.onStartCommand(start, 0, 1);
        // Sends the update broadcast synchronously, then forces a measure and layout so the list
        // shows the pending row without a looper turn.
        LocalBroadcastManager.getInstance(photo).sendBroadcastSync(new Intent("com.cu.actionupdate"));
        ListView list = (ListView) photo.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(rowShows(photo, 0, "Uploading…").call());
        // Cancelling sends a new intent to the service, delivered by hand as start id 2;
        // afterwards no uploaders may remain.
        row(photo, 0).findViewById(R.id.cancel_house).performClick();
        service.onStartCommand(shadowOf(photo).getNextStartedService(), 0, 2);
        assertEquals("Upload cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UploadService.uploaders.size());

        // A second upload runs to completion as start id 3.
        service.onStartCommand(upload(photo, "Rose Garden", "Uploaded " + stamp), 0, 3);
        until(rowShows(photo, 0, "Uploaded " + stamp));
        assertNotNull(findText(row(photo, 0), "by Asha Verma"));
        JSONObject saved = query("Click", new JSONObject().put("caption", "Uploaded " + stamp))
                .getJSONArray("results").getJSONObject(0);
        // Deletions are registered before the checks below, so they are recorded even if a check
        // fails.
        deleteAfter("classes/Click/" + saved.getString("objectId"));
        for (String name : serverFiles()) {
            if (!files.contains(name)) deleteAfter("files/" + name);
        }
        assertEquals("Rose Garden", saved.getString("place"));
        assertTrue(saved.getJSONObject("imageSmall").getString("url").endsWith("imageSmall.jpg"));
        // The cancelled upload left no Click with its caption on the server.
        assertEquals(0, query("Click", new JSONObject().put("caption", "Cancelled " + stamp)).getJSONArray("results").length());
    }

    private static ImageView heart(ActivityPhoto photo) {
        return (ImageView) row(photo, 0).findViewById(R.id.like_heart);
    }

    @Test
    public void likesFollowTheTapsAndSurviveAReload() throws Exception {
        final String id = seedClick("Liked " + stamp, false);
        ActivityPhoto photo = openPhoto();
        login(photo);
        until(rowShows(photo, 0, "Liked " + stamp));
        // Tapping the heart area must raise the count to 1 at once; the server side is polled
        // next.
        row(photo, 0).findViewById(R.id.like_house).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", ((TextView) row(photo, 0).findViewById(R.id.like_count)).getText().toString());
        // A $relatedTo query selecting the users in this Click's likedBy relation.
        final JSONObject likedBy = new JSONObject().put("$relatedTo", new JSONObject().put("key", "likedBy")
                .put("object", new JSONObject().put("__type", "Pointer").put("className", "Click").put("objectId", id)));
        final String me = ParseUser.getCurrentUser().getObjectId();
        // Waits until both the relation and the likeCount field reflect the like.
        until(() -> query("_User", likedBy).getJSONArray("results").length() == 1
                && parse("GET", "classes/Click/" + id, null).getInt("likeCount") == 1);
        assertEquals(me, query("_User", likedBy).getJSONArray("results").getJSONObject(0).getString("objectId"));

        // A new ActivityPhoto reloads the feed; the filled heart drawable shows that the like was
        // restored.
        final ActivityPhoto reloaded = Robolectric.buildActivity(ActivityPhoto.class).setup().get();
        until(() -> rowShows(reloaded, 0, "Liked " + stamp).call()
                && shadowOf(heart(reloaded).getDrawable()).getCreatedFromResId() == R.drawable.heart_dark);
        assertEquals("1", ((TextView) row(reloaded, 0).findViewById(R.id.like_count)).getText().toString());
        // Tapping again unlikes: the outline heart shows at once, and the relation and count on
        // the server return to zero.
        row(reloaded, 0).findViewById(R.id.like_house).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.heart_line_dark, shadowOf(heart(reloaded).getDrawable()).getCreatedFromResId());
        until(() -> query("_User", likedBy).getJSONArray("results").length() == 0
                && parse("GET", "classes/Click/" + id, null).getInt("likeCount") == 0);
    }

    @Test
    public void logoutReturnsToTheSignInGateAndSignInWorksAgain() throws Exception {
        final ActivityPhoto photo = openPhoto();
        login(photo);
        // Logout must clear both the Parse user and the Facebook token and bring back the login
        // fragment.
        photo.findViewById(R.id.logout).performClick();
        until(() -> fragment(photo, "fragmentLogin") != null);
        assertNull(ParseUser.getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
        // Clears earlier toasts so the check below sees only the second login's toast.
        ShadowToast.reset();
        login(photo);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertNotNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void recreatedScreensKeepOneFragmentAndTheCameraFileAndAskNothingAgain() throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ActivityIntermidiate.class)
                .putExtra(ActivityIntermidiate.KEY_INTENT, ActivityIntermidiate.INTENT_PICK);
        ActivityController<ActivityIntermidiate> picker = Robolectric.buildActivity(ActivityIntermidiate.class, pick).setup();
        // The picker starts an ACTION_PICK once; after recreation it must not ask again.
        assertEquals(Intent.ACTION_PICK, shadowOf(picker.get()).getNextStartedActivityForResult().intent.getAction());
        picker.recreate();
        assertNull(shadowOf(picker.get()).getNextStartedActivityForResult());

        ActivityController<ActivityPhoto> controller = Robolectric.buildActivity(ActivityPhoto.class).setup();
        Uri shot = Uri.fromFile(new File(controller.get().getCacheDir(), "shot.jpg"));
        // Stores a pending camera output URI, which must survive recreation.
        controller.get().lastOutputUri(shot);
        controller.recreate();
        ActivityPhoto photo = controller.get();
        // Recreation must not add a second fragment.
        assertEquals(1, photo.getSupportFragmentManager().getFragments().size());
        // Delivers an OK result for request code 1198 with no data; the activity it starts must
        // carry the saved URI as its output.
        shadowOf(photo).callOnActivityResult(1198, Activity.RESULT_OK, null);
        assertEquals(shot, shadowOf(photo).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    private static Object dp(View row) {
        return ((ImageView) row.findViewById(R.id.dp)).getDrawable();
    }

    @Test
    public void aRowReboundToAPendingUploadGetsNoLateAuthorPicture() throws Exception {
        ActivityPhoto photo = openPhoto();
        login(photo);
        Click posted = new Click();
        // The posted row has a remote image link and an fbId, so its author picture loads; the
        // pending row has only a local path.
        posted.imageBigLink = posted.imageSmallLink = "http://127.0.0.1:1337/parse/files/none.jpg";
        posted.author.fbId = "42";
        Click pending = new Click();
        pending.imageBigLink = new File(photo.getCacheDir(), "pending.jpg").getPath();
        FeedAdapter adapter = new FeedAdapter(photo, Arrays.asList(posted, pending));
        ListView list = (ListView) photo.findViewById(R.id.list);
        // Builds row 0's view and at once rebinds it to row 1, so a picture load started for row 0
        // must not land on it.
        View rebound = adapter.getView(1, adapter.getView(0, null, list), list);
        View kept = adapter.getView(0, null, list);
        until(() -> dp(kept) instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // Waits a further second after the kept row's picture arrived, giving any late load time
        // to land.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        assertFalse(dp(rebound) instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void anUploadCancelledAfterItsFilesAreSavedIsNotPosted() throws Exception {
        List<String> files = serverFiles();
        ActivityPhoto photo = openPhoto();
        login(photo);
        File picked = new File(photo.getCacheDir(), "late.jpg");
        Files.write(picked.toPath(), JPEG);
        final Click click = new Click();
        click.imageBigLink = picked.getPath();
        click.caption = "Late " + stamp;
        final List<Object> results = new ArrayList<>();
        // Reflection reads the private fileSmall field to tell when the small file has been saved.
        final Field small = ClickUploader.class.getDeclaredField("fileSmall");
        small.setAccessible(true);
        // The callback records whatever reaches onSuccess or onError, so the test can check that
        // the click is never reported.
        final ClickUploader uploader = new ClickUploader(photo, click, new ParseTaskCallback(null) {
            public void onSuccess(Object m) { results.add(m); }
            public void onError(Object m) { results.add(m); }
        }) {
            @Override
            public void done(ParseException e) {
                ParseFile file;
                try {
                    file = (ParseFile) small.get(this);
                } catch (IllegalAccessException impossible) {
                    throw new AssertionError(impossible);
                }
                // super.done runs first; cancel follows only once fileSmall has a URL.
                super.done(e);
                // the small file's save ends: both files are saved, the row is not, and it is cancelled now
                if (file != null && file.getUrl() != null) cancel();
            }
        };
        uploader.upload();
        // Waits three seconds so any posting would have happened before the checks.
        long end = System.currentTimeMillis() + 3000;
        until(() -> System.currentTimeMillis() > end);
        for (String name : serverFiles()) {
            if (!files.contains(name)) deleteAfter("files/" + name);
        }
        // The click must not have reached the callback, and no Click with this caption may appear
        // on the server.
        assertFalse(results.contains(click));
        until(() -> query("Click", new JSONObject().put("caption", "Late " + stamp)).getJSONArray("results").length() == 0);
    }

    @Test
    public void aFailedUploadLeavesTheServiceWhichThenStops() throws Exception {
        ActivityPhoto photo = openPhoto();
        login(photo);
        Intent start = upload(photo, "Sector 9", "Failed " + stamp);
        // the session ends on the server, so the upload is refused
        JSONObject session = query("_Session", new JSONObject().put("sessionToken", ParseUser.getCurrentUser().getSessionToken()))
                .getJSONArray("results").getJSONObject(0);
        delete("classes/_Session/" + session.getString("objectId"));
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        service.onStartCommand(start, 0, 1);
        // The failed uploader must leave the shared uploaders list, and the service must then have
        // stopped itself.
        until(() -> UploadService.uploaders.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fullScreenAndUploadFormSurviveRecreation() throws Exception {
        seedClick("Kept " + stamp, false);
        ActivityController<ActivityPhoto> controller = Robolectric.buildActivity(ActivityPhoto.class).setup();
        ActivityPhoto photo = controller.get();
        login(photo);
        until(rowShows(photo, 0, "Kept " + stamp));
        ((ListView) photo.findViewById(R.id.list)).performItemClick(row(photo, 0), 0, 0);
        ShadowLooper.idleMainLooper();
        // Recreating with the full-screen fragment open must keep it and its caption.
        photo = controller.recreate().get();
        assertNotNull(findText(fragment(photo, "FULL_SCREEN_FRAGMENT").getView(), "Kept " + stamp));

        File picked = new File(photo.getCacheDir(), "picked.jpg");
        // Opens the upload form for a picked file directly; after recreation the form must still
        // send that file.
        photo.reviewPhotoForUpload(Uri.fromFile(picked));
        ShadowLooper.idleMainLooper();
        photo = controller.recreate().get();
        ((EditText) fragment(photo, "fragmentPhotoUpload").getView().findViewById(R.id.location)).setText("Sector 17");
        fragment(photo, "fragmentPhotoUpload").getView().findViewById(R.id.ok).performClick();
        // The service intent carries the Click under this extra; its big image link must end with
        // the picked path.
        Click sent = shadowOf(photo).getNextStartedService().getParcelableExtra("com.dallelor.newclick");
        assertTrue(sent.imageBigLink.endsWith(picked.getPath()));
    }

    @Test
    public void loginResultAfterTheScreenIsGoneIsDropped() throws Exception {
        ActivityController<ActivityPhoto> controller = Robolectric.buildActivity(ActivityPhoto.class).setup();
        controller.get().findViewById(R.id.login).performClick();
        // The screen is destroyed before the login result arrives.
        controller.pause().stop().destroy();
        // The login itself still completes, but two seconds of looper turns must produce no toast.
        until(() -> ParseUser.getCurrentUser() != null);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNull(ShadowToast.getLatestToast());
    }
}
