/*
 * Runs the photo screen by swapping fragments in container R.id.house: login, feed, upload review
 * and full-screen view. Login and logout callbacks switch between the first two. A camera result
 * (request 1198) or gallery pick (1199) is cropped with Crop into lastOutputUri, and a successful
 * crop opens the upload review. Like toggles are written to Parse while the local count, flag and
 * clicksLiked list are updated at once. While resumed, local "com.cu.actionupdate" broadcasts
 * refresh the feed, and fragments drive the toolbar and status bar colors through the from/to
 * color setters, fade fractions and an animated fade.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.Feed.Click;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentFeed;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentFullScreen;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentLogin;
import dallelor.chdfood.com.smartchandigarh.Fragments.FragmentPhotoUpload;
import dallelor.chdfood.com.smartchandigarh.callbacks.LikeCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.LoginFragmentCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.PhotoListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.ToolbarCallback;
import dallelor.chdfood.com.smartchandigarh.utils.ArgbEvaluator;
import dallelor.chdfood.com.smartchandigarh.utils.PreferencesManager;

public class ActivityPhoto extends AppCompatActivity implements LoginFragmentCallback, PhotoListener, ToolbarCallback, LikeCallback {

    private View root;
    /**
     * Shared target file for the camera capture, for both crop outputs and for the upload review.
     * It is set through lastOutputUri(Uri) and kept across recreation via onSaveInstanceState.
     */
    public Uri lastOutputUri;
    private Toolbar toolbar;
    /**
     * Clicks liked from this activity; onLikeClicked adds and removes entries, and fragments read
     * the list through getClicksLiked.
     */
    public ArrayList<Click> clicksLiked = new ArrayList<>();

    //Variables for control over animation and color change
    private ValueAnimator toolbarBgAnimator;
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private Handler mHandler;
    /**
     * Toolbar colors (fromColor/toColor) and status bar colors (the Status pair) used as fade
     * endpoints; all are 0 until a setter or fadeToColor assigns them.
     */
    int fromColor = 0;
    int toColor = 0;
    int fromColorStatus = 0;
    int toColorStatus = 0;

    /**
     * Variables for reading a view's background color on old platforms
     */
    private Canvas mCanvas;
    /**
     * Created lazily by initIfNeeded and used only by getViewColor on platforms below Honeycomb.
     */
    private Bitmap mBitmap;
    private Rect mBounds;

    private Window window;
    private UpdateBroadcastReceiver updateBroadcastReceiver;

    /**
     * onCreate Override. Initiates the stuff needed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        window = getWindow();

        // On Lollipop and later the window must draw the system bar background and drop the
        // translucent status flag, or setStatusBarColor has no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // set contentView
        setContentView(R.layout.activity_photo);

        // get root view
        root = findViewById(R.id.root);

        // create a main thread handler
        mHandler = new Handler(Looper.getMainLooper());

        // set up toolbar, first fragment and tutorial
        setUpActionBar();
        // Adds the feed if the user is logged in, otherwise the login screen, into the container
        // R.id.house; a recreated activity gets its fragments and camera file back instead.
        if (savedInstanceState == null) {
            setUpFragment();
        } else {
            // Fragments come back from the saved state, so only the camera file URI is restored
            // here; adding fragments again would stack duplicates in R.id.house.
            lastOutputUri = savedInstanceState.getParcelable("lastOutputUri");
        }
        // Called on every creation, including recreation, but the preference check inside lets the
        // tutorial open only once.
        startTutorial();
    }

    /**
     * To get height of status bar
     *
     * @return
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension; if it is not found the id is 0 and the method
        // returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Set up toolbar as action bar and collapse the pseudo status bar view
     */
    private void setUpActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);

        // Collapses the pad view to zero height.
        findViewById(R.id.pad).getLayoutParams().height = 0;

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.show();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            // Up first pops the back stack, which holds the upload review and full-screen
            // fragments; only when nothing is left to pop does the activity finish.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                finish();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    void setUpFragment() {
        // The feed is shown only when the application's fbUtils reports a logged-in user;
        // otherwise the login fragment is shown.
        if (((MainApplication) getApplication()).fbUtils.isLoggedIn()) {
            FragmentFeed f = FragmentFeed.newInstance(false);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.house, f, "fragmentFeed").commit();
        } else {
            FragmentLogin f = FragmentLogin.newInstance();
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.house, f, "fragmentLogin").commit();
        }
    }

    void startTutorial() {
        // The flag is stored right after the tutorial starts, so it is not shown again even if the
        // user leaves it early.
        if (!PreferencesManager.hasShownImageTut(this)) {
            startActivity(new Intent(this, ActivityImageTutorial.class));
            PreferencesManager.setHasShownImageTut(true, this);
        }
    }

    /**
     * Call back on activity activity results.
     * Check for the image file uri used before.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera wrote to lastOutputUri, so that file is cropped in place.
        if (requestCode == 1198 && resultCode == RESULT_OK) {
            // The camera wrote its image to lastOutputUri, so that file is both the crop input and
            // the crop output.
            new Crop(lastOutputUri).output(lastOutputUri).start(this);
        }

        if (requestCode == 1199 && resultCode == RESULT_OK) {
            // A gallery pick returns its image URI in data; the crop writes into lastOutputUri, so
            // the crop handler below always reads the same file.
            Uri imageUri = data.getData();
            new Crop(imageUri).output(lastOutputUri).start(this);
        }

        // A successful crop from either source opens the upload review for the cropped file.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            reviewPhotoForUpload(lastOutputUri);
        }

        // Every result is also passed to ParseFacebookUtils so a Facebook login started from a
        // fragment can finish, whatever the request code.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
        Log.v("SmartChandigarh", "Result Code : " + resultCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("lastOutputUri", lastOutputUri);
    }

    @Override
    public void onLogin() {
        FragmentFeed f = FragmentFeed.newInstance(false);
        FragmentManager fm = getSupportFragmentManager();
        // Uses replace without a back stack entry, so back from the feed does not return to the
        // login screen.
        fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.house, f, "fragmentFeed").commit();
    }

    @Override
    public void onLogout() {
        FragmentLogin f = FragmentLogin.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.house, f, "fragmentLogin").commit();
    }

    @Override
    public void reviewPhotoForUpload(Uri lastOutputUri) {
        FragmentPhotoUpload f = FragmentPhotoUpload.newInstance(lastOutputUri);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.house, f, "fragmentPhotoUpload").addToBackStack("something").commit();
    }

    @Override
    public void openFullScreen(Click click) {
        FragmentFullScreen f = FragmentFullScreen.newInstance(click);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.house, f, "FULL_SCREEN_FRAGMENT").addToBackStack("something_lol").commit();
    }

    @Override
    public void lastOutputUri(Uri lastOutputUri) {
        // Stored here and later read when camera, gallery or crop results come back.
        this.lastOutputUri = lastOutputUri;
    }

    @Override
    public ArrayList<Click> getClicksLiked() {
        return clicksLiked;
    }

    @Override
    public void onLikeClicked(Click click) {
        // Unlike path: removes the current user from the photo's liked-by relation and lowers the
        // count. The local Click changes at once, while the save runs in the background and a
        // failure is only logged.
        if (click.likedByYou) {
            // Builds a reference by objectId without fetching the object, so only the fields set
            // here are sent in the save.
            ParseObject photo = ParseObject.createWithoutData(Click.PARSE_CLASS_NAME, click.objectId);
            ParseRelation<ParseObject> relation = photo.getRelation(Click.KEY_LIKED_BY);
            relation.remove(ParseUser.getCurrentUser());
            click.likeCount--;
            click.likedByYou = false;
            photo.put(Click.KEY_LIKE_COUNT, click.likeCount);
            photo.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e != null) {
                        Log.v("Like Callback", "Error vould not save like");
                    }
                }
            });
            // Drops entries whose objectId matches the unliked click.
            for (int i = 0; i < clicksLiked.size(); i++) {
                if (clicksLiked.get(i).objectId.equals(click.objectId)) {
                    clicksLiked.remove(i);
                }
            }
        } else {
            ParseObject photo = ParseObject.createWithoutData(Click.PARSE_CLASS_NAME, click.objectId);
            ParseRelation<ParseObject> relation = photo.getRelation(Click.KEY_LIKED_BY);
            // Like path mirrors the unlike path: it adds the user, raises the count and saves in
            // the background without a callback, then records the click locally.
            relation.add(ParseUser.getCurrentUser());
            click.likeCount++;
            click.likedByYou = true;
            photo.put(Click.KEY_LIKE_COUNT, click.likeCount);
            photo.saveInBackground();
            clicksLiked.add(click);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts reach the receiver only while
        // the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateBroadcastReceiver, new IntentFilter("com.cu.actionupdate"));
    }

    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean gotoTop = false;
            // Broadcasts are ignored unless a fragment tagged "fragmentFeed" is present.
            Fragment f = getSupportFragmentManager().findFragmentByTag("fragmentFeed");
            if (f != null) {
                // goToTop is false unless the broadcast carries the extra.
                if (intent.hasExtra("com.cu.goToTop")) {
                    gotoTop = intent.getBooleanExtra("com.cu.goToTop", gotoTop);
                }
                // A broadcast carrying a completed click is passed to onCompletedClick; any other
                // broadcast triggers update(gotoTop).
                if (intent.hasExtra("com.cu.compclick")) {
                    Click compClick = intent.getParcelableExtra("com.cu.compclick");

                    ((FragmentFeed) f).onCompletedClick(compClick);
                } else {
                    ((FragmentFeed) f).update(gotoTop);
                }
            }
        }
    }

    /**
     * Animates the action bar and status bar colors from "from" colors to "to" colors
     */
    public void fadeToColor() {
        if (toolbar != null) {
            // Cancels a running fade first, so two animators never write colors in the same
            // frames.
            if (toolbarBgAnimator != null) {
                toolbarBgAnimator.cancel();
            }
            // Start colors come from the toolbar's current background and the last status bar
            // color set, replacing any values from setFromColor, so the fade starts from what is
            // on screen.
            fromColor = getViewColor(toolbar);
            fromColorStatus = getSystemBarColor();
            // Animates a fraction from 0 to 1 over 400 ms; each frame blends both color pairs, and
            // a fraction of 0.5 gives the midpoint between from and to.
            toolbarBgAnimator = ValueAnimator.ofFloat(0, 1);
            toolbarBgAnimator.setDuration(400);
            toolbarBgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            toolbarBgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float f = valueAnimator.getAnimatedFraction();
                    int value = (Integer) evaluator.evaluate(f, fromColor, toColor);
                    toolbar.setBackgroundColor(value);

                    value = (Integer) evaluator.evaluate(f, fromColorStatus, toColorStatus);
                    setSystemBarColor(value);
                }
            });
            toolbarBgAnimator.start();
        }
    }

    @Override
    public void setFromColor(int color, int colorStatus) {
        fromColor = color;
        fromColorStatus = colorStatus;
    }

    @Override
    public void setToColor(int color, int colorStatus) {
        toColor = color;
        toColorStatus = colorStatus;
    }

    @Override
    public void setActionBarFade(float fraction) {
        // For scroll-driven fades: a fraction of 0 gives the from colors and 1 gives the to
        // colors, computed with the same evaluator as the animation.
        int color = (Integer) evaluator.evaluate(fraction, fromColor, toColor);
        toolbar.setBackgroundColor(color);
        int colorStatus = (Integer) evaluator.evaluate(fraction, fromColorStatus, toColorStatus);
        setSystemBarColor(colorStatus);
    }

    @Override
    public void setColor(final int color, final int colorStatus) {
        toolbar.setBackgroundColor(color);
        setSystemBarColor(colorStatus);
    }

    /**
     * Changes only on Lollipop and later, so on older versions getSystemBarColor keeps returning
     * 0.
     */
    int lastSystemBarColor;

    private void setSystemBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
            lastSystemBarColor = color;
        }
    }

    int getSystemBarColor() {
        return lastSystemBarColor;
    }

    public void initIfNeeded() {
        if (mBitmap == null) {
            // A single ARGB_8888 pixel is enough to read back a solid color.
            mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mBounds = new Rect();
        }
    }

    public int getViewColor(View view) {
        // Black is returned when the background is not a ColorDrawable.
        int dominantColor = Color.BLACK;
        if (view.getBackground() instanceof ColorDrawable) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // ColorDrawable.getColor() is unavailable here, so draw one pixel and read it back
                initIfNeeded();
                ColorDrawable drawable = (ColorDrawable) view.getBackground();
                // The drawable's bounds are saved and restored after drawing into the 1x1 bitmap,
                // so the view still draws its background at full size.
                mBounds.set(drawable.getBounds());
                drawable.setBounds(0, 0, 1, 1);
                drawable.draw(mCanvas);
                dominantColor = mBitmap.getPixel(0, 0);
                drawable.setBounds(mBounds);
            } else {
                dominantColor = ((ColorDrawable) view.getBackground()).getColor();
            }
        }
        return dominantColor;
    }
}
